/*
 * Plain holder for a job role's id and its two names, all strings, each behind one getter/setter
 * pair with no checks.
 */
package datamodel;

public class JobRoleBean {
    String jobrole_id, jobrole_name, jobrole_name_ar;

    public String getJobrole_id() {
        return jobrole_id;
    }

    public void setJobrole_id(String jobrole_id) {
        this.jobrole_id = jobrole_id;
    }

    public String getJobrole_name() {
        return jobrole_name;
    }

    public void setJobrole_name(String jobrole_name) {
        this.jobrole_name = jobrole_name;
    }

    public String getJobrole_name_ar() {
        return jobrole_name_ar;
    }

    public void setJobrole_name_ar(String jobrole_name_ar) {
        this.jobrole_name_ar = jobrole_name_ar;
    }
}
