/*
 * Mutable holder of four int values: id, open_app, open_video and open_banner_footer, each with a
 * getter and a setter. The empty constructor plus the setters lets a caller fill it field by
 * field, while the second constructor sets all four at once.
 */
package thesaurus.collocations.english.one.model.entity;

public class Ads {
    private int id;
    private int open_app;
    private int open_video;
    private int open_banner_footer;

    public Ads() {
    }

    public Ads(int id, int open_app, int open_video, int open_banner_footer) {
        this.id = id;
        this.open_app = open_app;
        this.open_video = open_video;
        this.open_banner_footer = open_banner_footer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpen_app() {
        return open_app;
    }

    public void setOpen_app(int open_app) {
        this.open_app = open_app;
    }

    public int getOpen_video() {
        return open_video;
    }

    public void setOpen_video(int open_video) {
        this.open_video = open_video;
    }

    public int getOpen_banner_footer() {
        return open_banner_footer;
    }

    public void setOpen_banner_footer(int open_banner_footer) {
        this.open_banner_footer = open_banner_footer;
    }
}
