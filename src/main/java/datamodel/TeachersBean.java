package datamodel;

/**
 * One teacher of a school with his user id and names.
 */
public class TeachersBean {
    String userid;
    String ufirstname;
    String ulastname;

    public String getUserid() {
        return userid;
    }

    public String getUfirstname() {
        return ufirstname;
    }

    public String getUlastname() {
        return ulastname;
    }
}
