/*
 * Links one saved word to its VocabularyGroup and carries references to a Thesaurus, a
 * Collocations and an Academic entry, plus a type string and an int show value. All fields are
 * fixed by the constructor and exposed read-only, except id, which has no getter.
 */
package thesaurus.collocations.english.one.model.entity;

public class VocabularyWord {
    private int id;
    private VocabularyGroup vocabularyGroup;
    private Thesaurus thesaurus;
    private Collocations collocations;
    private Academic academic;
    private String type;
    private int show;

    public VocabularyWord(int id, VocabularyGroup vocabularyGroup, Thesaurus thesaurus, Collocations collocations, Academic academic, String type, int show) {
        this.id = id;
        this.vocabularyGroup = vocabularyGroup;
        this.thesaurus = thesaurus;
        this.collocations = collocations;
        this.academic = academic;
        this.type = type;
        this.show = show;
    }

    public VocabularyGroup getVocabularyGroup() {
        return vocabularyGroup;
    }

    public Thesaurus getThesaurus() {
        return thesaurus;
    }

    public Collocations getCollocations() {
        return collocations;
    }

    public Academic getAcademic() {
        return academic;
    }

    public String getType() {
        return type;
    }

    public int getShow() {
        return show;
    }
}
