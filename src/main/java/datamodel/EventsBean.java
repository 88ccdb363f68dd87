package datamodel;

import java.util.ArrayList;

/**
 * One event with its English and Arabic titles and its image URLs.
 */
public class EventsBean {
    String event_title;
    String event_title_ar;
    ArrayList<String> event_images;

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_title_ar() {
        return event_title_ar;
    }

    public ArrayList<String> getEvent_images() {
        return event_images;
    }
}
