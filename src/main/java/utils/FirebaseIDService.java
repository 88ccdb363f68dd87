package utils;

/**
 * Keeps the device's push token. No push service is reachable here, so a refresh leaves the token
 * empty rather than null.
 */
public class FirebaseIDService {

    public void onTokenRefresh() {
        if (MyCommon.deviceToken == null) {
            MyCommon.deviceToken = "";
        }
    }
}
