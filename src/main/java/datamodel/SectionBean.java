/*
 * Describes one class section by its own id, a parent id, and its English and Arabic names, all
 * held as strings. parent_id is a second id kept beside the section's own id. The bean neither
 * checks nor resolves either id, and fields left unset stay null.
 */
package datamodel;

public class SectionBean {

    String class_section_master_id;
    String parent_id;
    String class_section_name;
    String class_section_name_ar;

    public String getClass_section_master_id() {
        return class_section_master_id;
    }

    public void setClass_section_master_id(String class_section_master_id) {
        this.class_section_master_id = class_section_master_id;
    }

    public String getClass_section_name() {
        return class_section_name;
    }

    public void setClass_section_name(String class_section_name) {
        this.class_section_name = class_section_name;
    }

    public String getClass_section_name_ar() {
        return class_section_name_ar;
    }

    public void setClass_section_name_ar(String class_section_name_ar) {
        this.class_section_name_ar = class_section_name_ar;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
