/*
 * One collocation entry whose id, word, code, type, spelling, bre, ame, meaning and vector are
 * fixed by the constructor. It is Serializable, so it can be written with Java serialization, for
 * example into a Bundle.
 */
package thesaurus.collocations.english.one.model.entity;

import java.io.Serializable;

public class Collocations implements Serializable {
    private int id;
    private String word;
    private String code;
    private String type;
    private String spelling;
    private String bre;
    private String ame;
    private String meaning;
    private int vector;
    /**
     * Not a constructor argument: it stays null until setContext is called, and it is the only
     * field that can change after construction.
     */
    private String context;

    public Collocations(int id, String word, String code, String type, String spelling, String bre, String ame, String meaning, int vector) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.spelling = spelling;
        this.bre = bre;
        this.ame = ame;
        this.meaning = meaning;
        this.vector = vector;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getType() {
        return type;
    }

    public String getSpelling() {
        return spelling;
    }

    public String getBre() {
        return bre;
    }

    public String getAme() {
        return ame;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
