/*
 * A named vocabulary group with an icon name and five int fields: word, collocation, thesaurus,
 * culture and academic. VocabularyGroup2Adapter resolves the icon string as a drawable resource
 * name at bind time, so renaming a drawable leaves any group that stores the old name without its
 * icon.
 */
package thesaurus.collocations.english.one.model.entity;

public class VocabularyGroup {
    private int id;
    private String name;
    private String icon;
    private int word;
    private int collocation;
    private int thesaurus;
    private int culture;
    private int academic;

    public VocabularyGroup() {
    }

    public VocabularyGroup(int id, String name, String icon, int word, int collocation, int thesaurus, int culture, int academic) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.word = word;
        this.collocation = collocation;
        this.thesaurus = thesaurus;
        this.culture = culture;
        this.academic = academic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
