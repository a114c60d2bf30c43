/*
 * One recording entry: id, display name, file path, duration as a string, an int status and a
 * created string. All six are set by the constructor. id, name, path and status can change
 * afterwards, while duration and created have getters only.
 */
package thesaurus.collocations.english.one.model.entity;

public class Record {
    private int id;
    private String name;
    private String path;
    private String duration;
    private int status;
    private String created;

    public Record(int id, String name, String path, String duration, int status, String created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.status = status;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }
}
