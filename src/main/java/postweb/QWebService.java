/*
 * Builds a URL-encoded form from every string in a Bundle and sends it over HttpURLConnection, in
 * the body for POST and in the query string otherwise, then reads the whole answer as UTF-8 text.
 * Each call opens, uses and disconnects its own connection, so calls share nothing.
 */
package postweb;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a Bundle of string parameters to a URL as a form and returns the answer's body.
 */
public class QWebService {

    /** POST sends params as a form body; any other method sends them in the query string. */
    public static String openUrl(String method, String url, Bundle params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String key : params.keySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A missing or non-string value is sent as an empty value, so {name: null} becomes
            // "name=".
            String value = params.getString(key);
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        boolean post = "POST".equals(method);
        // With an empty form the URL is used as given, so no bare "?" is appended; a GET with {a:
        // "1 2"} opens url?a=1+2.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                post || form.length() == 0 ? url : url + "?" + form).openConnection();
        connection.setRequestMethod(method);
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // Codes of 400 and above are read from the error stream, so the server's error body
            // comes back as text instead of an exception; a null stream yields "".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
