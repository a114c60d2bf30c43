/*
 * Holds one academic entry: id, word, context, type and collocation. It is Serializable, so
 * instances can be written with Java serialization, for example into a Bundle.
 */
package thesaurus.collocations.english.one.model.entity;

import java.io.Serializable;

public class Academic implements Serializable {
    private int id;
    private String word;
    private String context;
    private String type;
    private String collocation;

    public Academic(int id, String word, String context, String type, String collocation) {
        this.id = id;
        this.word = word;
        this.context = context;
        this.type = type;
        this.collocation = collocation;
    }

    public int getId() {
        return id;
    }

    /**
     * The only setter; context is the one field that can change after construction.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getWord() {
        return word;
    }

    public String getContext() {
        return context;
    }

    public String getType() {
        return type;
    }
}
