/*
 * Thesaurus entry with id, word, code, context, type, spelling, ame, bre, meaning and vector.
 * Either build it empty and fill it with setters, or set all ten fields through the constructor.
 * Only id can be read back.
 */
package thesaurus.collocations.english.one.model.entity;

public class Thesaurus {
    private int id;
    private String word;
    private String code;
    private String context;
    private String type;
    private String spelling;
    private String ame;
    private String bre;
    private String meaning;
    private int vector;

    public Thesaurus() {
    }

    /**
     * The argument order differs from Collocations: ame comes before bre here, so values passed in
     * the Collocations order would land in the wrong fields.
     */
    public Thesaurus(int id, String word, String code, String context, String type, String spelling, String ame, String bre, String meaning, int vector) {
        this.id = id;
        this.word = word;
        this.code = code;
        this.context = context;
        this.type = type;
        this.spelling = spelling;
        this.ame = ame;
        this.bre = bre;
        this.meaning = meaning;
        this.vector = vector;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public void setAme(String ame) {
        this.ame = ame;
    }
}
