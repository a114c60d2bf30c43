/*
 * Holds a note's id and text content; it is built empty and filled through setters, and only
 * content can be read back.
 */
package thesaurus.collocations.english.one.model.entity;

public class Note {
    private int id;
    private String content;

    public Note() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
