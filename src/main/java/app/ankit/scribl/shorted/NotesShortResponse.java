package app.ankit.scribl.shorted;

/**
 * A note's preview as the list shows it. The field names are the note's keys in the database, so
 * a snapshot of a note maps onto them.
 */
public class NotesShortResponse {
    private String id;
    private String shorted;
    private int read_time;
    private long timestamp;
    private String image;

    public NotesShortResponse() {
    }

    public NotesShortResponse(String id, String shorted, int readTime, long timestamp, String image) {
        this.id = id;
        this.shorted = shorted;
        this.read_time = readTime;
        this.timestamp = timestamp;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getShorted() {
        return shorted;
    }

    public int getReadTime() {
        return read_time;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
