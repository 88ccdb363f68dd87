package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of EventsBean entries under "info".
 */
public class EventsResponseBean {
    ArrayList<EventsBean> info;

    public ArrayList<EventsBean> getInfo() {
        return info;
    }
}
