package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of SectionBean entries under "info".
 */
public class SectionResponseBean {
    ArrayList<SectionBean> info;

    public ArrayList<SectionBean> getInfo() {
        return info;
    }
}
