// Stand-in for the AdMinh ads SDK (not served by any registry): the ad fields MinhAds reads and sets.
package thesaurus.collocations.english.one.AdMinh;

public class AdModel {
    private String id;
    private String type;
    private String url;
    private String _package;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String get_package() {
        return _package;
    }
}
