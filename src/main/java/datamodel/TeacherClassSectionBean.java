/*
 * Holds one class-and-section pair that a teacher is linked to: ids, plus class and section names
 * in two language variants.
 */
package datamodel;

public class TeacherClassSectionBean {
    String class_id;
    String section_id;
    String class_name;
    String class_name_ar;
    String section_name;
    String section_name_ar;

    /**
     * The camelCase accessor names map onto underscore field names, for example getClassId reads
     * class_id.
     */
    public String getClassId() {
        return class_id;
    }

    public void setClassId(String class_id) {
        this.class_id = class_id;
    }

    public String getSectionId() {
        return section_id;
    }

    public void setSectionId(String section_id) {
        this.section_id = section_id;
    }

    public String getClassName() {
        return class_name;
    }

    public void setClassName(String class_name) {
        this.class_name = class_name;
    }

    public String getClassName_ar() {
        return class_name_ar;
    }

    public void setClassName_ar(String class_name_ar) {
        this.class_name_ar = class_name_ar;
    }

    public String getSectionName() {
        return section_name;
    }

    public void setSectionName(String section_name) {
        this.section_name = section_name;
    }

    public String getSectionName_ar() {
        return section_name_ar;
    }

    public void setSectionName_ar(String section_name_ar) {
        this.section_name_ar = section_name_ar;
    }
}
