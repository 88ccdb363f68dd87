/*
 * Describes one task: name, image, id, section id, an integer score, an integer active flag, and
 * two lists of section ids and section names. The plain accessors hold no logic.
 */
package datamodel;

import java.util.ArrayList;

public class TaskBean {
    int activeTask;
    String taskName,taskImage,taskId,taskSectionId;
    int taskScore;
    /**
     * Both lists are reached through accessors named TeacherClassSection. Nothing here keeps the
     * id list and the name list the same length or in matching order.
     */
    ArrayList<String> tasksectionsidarr,tasksectionsnamearr;

    public int getActiveTask() {
        return activeTask;
    }

    public void setActiveTask(int activeTask) {
        this.activeTask = activeTask;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(String taskImage) {
        this.taskImage = taskImage;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskSectionId() {
        return taskSectionId;
    }

    public void setTaskSectionId(String taskSectionId) {
        this.taskSectionId = taskSectionId;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * bean.
     */
    public ArrayList<String> getTeacherClassSectionId() {
        return tasksectionsidarr;
    }

    public void setTeacherClassSectionId(ArrayList<String> tasksectionsidarr) {
        this.tasksectionsidarr = tasksectionsidarr;
    }

    public ArrayList<String> getTeacherClassSectionName() {
        return tasksectionsnamearr;
    }

    public void setTeacherClassSectionName(ArrayList<String> tasksectionsnamearr) {
        this.tasksectionsnamearr = tasksectionsnamearr;
    }
}
