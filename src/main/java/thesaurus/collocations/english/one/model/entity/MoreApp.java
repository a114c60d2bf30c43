/*
 * Immutable entry for one listed app: id, display name, package name pack, icon image img and an
 * integer rate. DictionaryUsAdapter reads these to fill a row and to build the store link.
 */
package thesaurus.collocations.english.one.model.entity;

public class MoreApp {
    private int id;
    private String name;
    private String pack;
    private String img;
    private int rate;

    public MoreApp(int id, String name, String pack, String img, int rate) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.img = img;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public String getImg() {
        return img;
    }

    public int getRate() {
        return rate;
    }
}
