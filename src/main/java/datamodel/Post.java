/*
 * Tracks one item's clicked flag and its position. position defaults to -1 with the no-argument
 * constructor and otherwise takes the value passed in.
 */
package datamodel;

public class Post {


    String userid;
    String ufirstname;
    String ulastname;
    String reg_android_device_token;
    String reg_ios_device_token;

    public boolean isClicked =false;
    public int position= -1;

    public Post(){}

    public Post(int position){
        this.position = position;
    }

    public boolean isClicked() {
        return isClicked;
    }

    /**
     * Stores the flag and returns the stored value, so a caller can set it and use the result in
     * one expression.
     */
    public boolean setClicked(boolean clicked) {
        isClicked = clicked;
        return isClicked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
