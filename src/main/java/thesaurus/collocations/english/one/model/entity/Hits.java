/*
 * Mutable holder of three ints, id, video and post, each with a getter and a setter. Build it
 * empty and fill it with the setters, or pass all three to the constructor.
 */
package thesaurus.collocations.english.one.model.entity;

public class Hits {
    private int id;
    private int video;
    private int post;

    public Hits() {
    }

    public Hits(int id, int video, int post) {
        this.id = id;
        this.video = video;
        this.post = post;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }
}
