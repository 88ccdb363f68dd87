/*
 * Holds a single string, info, with a plain getter and setter.
 */
package datamodel;

public class ProfileUpdateBean {


    String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }


}
