/*
 * Read-only holder for one task: the package-private fields have no setters, so each getter
 * returns whatever value the object was filled with.
 */
package datamodel;

/**
 * One task of a completed book with its names, image, dates and active state.
 */
public class StudentCompletedTaskBean {
    String task_id;
    String task_name;
    String task_name_ar;
    String task_image;
    String task_start_date;
    String task_end_date;
    /**
     * The only non-String field, so a task whose value was never filled reads as 0 from
     * getActivetask.
     */
    int activetask;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_name_ar() {
        return task_name_ar;
    }

    public String getTask_image() {
        return task_image;
    }

    public String getTask_start_date() {
        return task_start_date;
    }

    public String getTask_end_date() {
        return task_end_date;
    }

    public int getActivetask() {
        return activetask;
    }
}
