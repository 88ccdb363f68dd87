/*
 * Builds multipart/form-data requests by hand over HttpURLConnection for the server's
 * registration, upload and comment endpoints. Each public method turns its arguments into ordered
 * name/value pairs, plus name/path pairs for files, and hands them to post, which writes text
 * parts, then file parts, reads the answer as UTF-8 and returns "" on any IOException. Calls share
 * only the fixed boundary, so they are independent.
 */
package utils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking multipart posts to the server for sign-up, uploads and task comments; each returns the
 * server's JSON answer, or "" when the server could not be reached. Run them off the main thread.
 * Every part is named after the parameter it carries.
 */
public class UserFunction {

    /**
     * The boundary must not occur inside any part's bytes, since the body is split on it.
     */
    private static final String BOUNDARY = "----BareecBoundary";

    public static String doStudentRegistration(String firstName, String lastName, String email, String password,
                                               String mobile, String androidDeviceToken, String iosDeviceToken,
                                               String governorateId, String areaId, String schoolId, String teacherId,
                                               String usertype, String imagePath, String[] classsectionarray,
                                               String deviceType) {
        // The twelve shared fields come first, then teacherId, then the class sections, in that
        // order on the wire.
        List<String[]> fields = registrationFields(firstName, lastName, email, password, mobile, androidDeviceToken,
                iosDeviceToken, governorateId, areaId, schoolId, usertype, deviceType);
        fields.add(new String[]{"teacherId", teacherId});
        // An array is sent as repeated parts: {"3-A", "3-B"} becomes two parts both named
        // classsectionarray, and an empty array sends none.
        for (String section : classsectionarray) {
            fields.add(new String[]{"classsectionarray", section});
        }
        // A null userid means no userid or sessionid headers; a missing or unreadable imagePath
        // just drops the photo part.
        return post("studentregistration", null, null, fields, new String[][]{{"imagePath", imagePath}});
    }

    public static String doEducationRegistration(String firstName, String lastName, String email, String password,
                                                 String mobile, String androidDeviceToken, String iosDeviceToken,
                                                 String governorateId, String areaId, String schoolId, String jobRoleId,
                                                 String usertype, String imagePath, String deviceType) {
        List<String[]> fields = registrationFields(firstName, lastName, email, password, mobile, androidDeviceToken,
                iosDeviceToken, governorateId, areaId, schoolId, usertype, deviceType);
        fields.add(new String[]{"jobRoleId", jobRoleId});
        return post("educationregistration", null, null, fields, new String[][]{{"imagePath", imagePath}});
    }

    public static String doUploads(File[] uploadFiles, String userid) {
        List<String[]> fields = new ArrayList<String[]>();
        fields.add(new String[]{"userid", userid});
        List<String[]> files = new ArrayList<String[]>();
        // Null entries are skipped; each other file becomes its own part named uploadFiles.
        for (File file : uploadFiles) {
            if (file != null) {
                files.add(new String[]{"uploadFiles", file.getAbsolutePath()});
            }
        }
        // Uploads take the session from MyCommon.sessionid, not a parameter, so it must already be
        // set, as putLoggedInDetails or MyApplication.onCreate does.
        return post("postuseruploads", userid, MyCommon.sessionid, fields, files.toArray(new String[0][]));
    }

    public static String doSendCommentFromStudent(String userid, String sessionid, String taskid, String bookid,
                                                  String comment, String tasksectionid, String imageAddress) {
        List<String[]> fields = new ArrayList<String[]>();
        fields.add(new String[]{"userid", userid});
        fields.add(new String[]{"sessionid", sessionid});
        fields.add(new String[]{"taskid", taskid});
        fields.add(new String[]{"bookid", bookid});
        fields.add(new String[]{"comment", comment});
        fields.add(new String[]{"tasksectionid", tasksectionid});
        // Here the session id goes both as a form part and as a header.
        return post("posttaskcomments", userid, sessionid, fields, new String[][]{{"imageAddress", imageAddress}});
    }

    private static List<String[]> registrationFields(String firstName, String lastName, String email,
                                                     String password, String mobile, String androidDeviceToken,
                                                     String iosDeviceToken, String governorateId, String areaId,
                                                     String schoolId, String usertype, String deviceType) {
        List<String[]> fields = new ArrayList<String[]>();
        fields.add(new String[]{"firstName", firstName});
        fields.add(new String[]{"lastName", lastName});
        fields.add(new String[]{"email", email});
        fields.add(new String[]{"password", password});
        fields.add(new String[]{"mobile", mobile});
        fields.add(new String[]{"androidDeviceToken", androidDeviceToken});
        fields.add(new String[]{"iosDeviceToken", iosDeviceToken});
        fields.add(new String[]{"governorateId", governorateId});
        fields.add(new String[]{"areaId", areaId});
        fields.add(new String[]{"schoolId", schoolId});
        fields.add(new String[]{"usertype", usertype});
        fields.add(new String[]{"deviceType", deviceType});
        return fields;
    }

    /**
     * Posts the fields and files (pairs of part name and value or local path) to MAIN_URL + path,
     * with the userid and sessionid headers when userid is given. A file path may be a "file:" URI;
     * one that is empty or names no readable file is left out.
     */
    private static String post(String path, String userid, String sessionid, List<String[]> fields, String[][] files) {
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        try {
            // MAIN_URL is expected to end in '/', so path is appended without one.
            connection = (HttpURLConnection) new URL(MyCommon.MAIN_URL + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (userid != null) {
                connection.setRequestProperty("userid", userid);
                // String.valueOf sends a null session as the text "null" rather than failing.
                connection.setRequestProperty("sessionid", String.valueOf(sessionid));
            }
            out = new DataOutputStream(connection.getOutputStream());
            for (String[] field : fields) {
                // Each text part is the boundary line, a Content-Disposition naming the part, a
                // blank line, the value and a CRLF.
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n");
                // Values are written as UTF-8 bytes because writeBytes keeps only the low byte of
                // each char, which would mangle non-Latin text; a null value becomes "null".
                out.write(String.valueOf(field[1]).getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            for (String[] file : files) {
                File local = file[1] == null ? null
                        : file[1].startsWith("file:") ? new File(Uri.parse(file[1]).getPath()) : new File(file[1]);
                if (local == null || !local.isFile()) {
                    continue;
                }
                // The MIME type is guessed from the file's extension, falling back to
                // application/octet-stream when unknown.
                String type = URLConnection.guessContentTypeFromName(local.getName());
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0]
                        + "\"; filename=\"");
                out.write(local.getName().getBytes("UTF-8"));
                out.writeBytes("\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                // copy closes the FileInputStream itself, even when the copy fails.
                copy(new FileInputStream(local), out);
                out.writeBytes("\r\n");
            }
            // The closing boundary carries two trailing dashes; without it the body has no
            // recognised end.
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            // Closing the request stream before asking for the response code finishes sending the
            // body; the second close in finally then does nothing harmful.
            out.close();
            // As in QWebService, codes of 400 and above read the error stream, so an error body is
            // returned as text rather than as "".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure, from connecting to reading, yields "", which callers must treat as no
            // answer.
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream and always closes in, but never out, which stays
     * with the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
