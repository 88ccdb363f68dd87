package datamodel;

import java.util.ArrayList;

/**
 * Server answer with a status and the list of EducationalistProfileBeanByEducationalistId entries under "info".
 */
public class EducationalistProfileBeanByEducationalistIdResponseBean {
    int status;
    ArrayList<EducationalistProfileBeanByEducationalistId> info;

    public int getStatus() {
        return status;
    }

    public ArrayList<EducationalistProfileBeanByEducationalistId> getInfo() {
        return info;
    }
}
