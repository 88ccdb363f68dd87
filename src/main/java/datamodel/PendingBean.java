package datamodel;

import java.util.ArrayList;

/**
 * One teacher waiting for approval, with his classes and sections.
 */
public class PendingBean extends StudentPendingBean {
    ArrayList<ClassGradeBean> classgradearray;

    public ArrayList<ClassGradeBean> getClassgradearray() {
        return classgradearray;
    }
}
