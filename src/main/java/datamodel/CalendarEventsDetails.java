package datamodel;

/**
 * Holds one calendar event as four strings: id, title, description and date. The constructor sets
 * all four, and the setters can replace each one later.
 */
public class CalendarEventsDetails {
    private String event_id;
    private String event_title;
    private String event_desc;
    private String event_date;

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps fields. The date is stored as given and is never parsed.
     */
    public CalendarEventsDetails(String event_id, String event_title, String event_desc, String event_date
    ) {
        this.event_id = event_id;
        this.event_title = event_title;
        this.event_desc = event_desc;
        this.event_date = event_date;
    }

    public String getEventId() {
        return event_id;
    }

    public void setEventId(String eventId) {
        this.event_id = eventId;
    }

    public String getEventTitle() {
        return event_title;
    }

    public void setEventTitle(String event_title) {
        this.event_title = event_title;
    }

    public String getEventDesc() {
        return event_desc;
    }

    public void setEventDesc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getEventDate() {
        return event_date;
    }

    public void setEventDate(String event_date) {
        this.event_date = event_date;
    }

}
