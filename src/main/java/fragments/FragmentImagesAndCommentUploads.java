/*
 * Shows thumbnails of the image and video paths passed in its arguments, with a comment box below
 * them, and on a tap sends the files and the comment as one multipart request. onCreateView reads
 * the arguments and adds one square thumbnail per path. onClick stores the comment and starts
 * PostUploadsTask, which runs postUploads off the main thread and then parses the JSON reply into
 * status and msg. show_dialog_response shows that message. onResume titles whichever of four host
 * activity types is present.
 */
package fragments;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LanguageHelper;
import utils.MyCommon;

/**
 * Second step of FragmentUploadsNew (arguments ImagesArrList, VideosArrList, UserType): shows the
 * picked files and a comment box, and posts them together to MAIN_URL + "postuseruploads".
 */
public class FragmentImagesAndCommentUploads extends Fragment implements View.OnClickListener {

    View parentView;
    LinearLayout filesLinear;
    EditText commentEt;
    Button postButton;
    /**
     * Absolute file paths taken from the arguments. Both lists must be non-null, since
     * onCreateView and postUploads iterate them without checks.
     */
    ArrayList<String> imagesArrList, videosArrList;
    /**
     * comment is captured on the main thread in onClick, so the background post never reads the
     * EditText. status and msg hold the last parsed reply.
     */
    String userid, sessionid, user_type, comment, status, msg;
    /**
     * Created anew in each PostUploadsTask.onPreExecute, so it always refers to the latest post's
     * dialog.
     */
    ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_images_and_comment_uploads, container, false);
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        // The caller must have set the arguments; without them bundle is null and the reads below
        // throw.
        Bundle bundle = getArguments();
        imagesArrList = bundle.getStringArrayList("ImagesArrList");
        videosArrList = bundle.getStringArrayList("VideosArrList");
        user_type = bundle.getString("UserType");

        filesLinear = (LinearLayout) parentView.findViewById(R.id.filesLinear);
        commentEt = (EditText) parentView.findViewById(R.id.uploadCommentText);
        postButton = (Button) parentView.findViewById(R.id.postButton);
        postButton.setOnClickListener(this);

        // 100 dp converted to pixels: on a screen with density 2.0, size is 200, so each thumbnail
        // is 200x200 px.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 4000x3000 photo becomes about 1000x750, a
        // sixteenth of the pixels. This keeps memory low when many thumbnails are shown.
        options.inSampleSize = 4;
        for (String path : imagesArrList) {
            // decodeFile returns null for a file it cannot decode, which leaves that tile blank
            // instead of failing.
            addThumbnail(size).setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        for (String path : videosArrList) {
            // MINI_KIND asks for a small frame. A video that yields no frame gives null and a
            // blank tile.
            addThumbnail(size).setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
        }

        // Only the Arabic case is set here; otherwise the hint and the button keep the layout's
        // text.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            commentEt.setHint("اكتب تعليقك");
            postButton.setText("تحميل الآن");
        }
        return parentView;
    }

    /**
     * Appends a size-by-size, centre-cropped ImageView to filesLinear in call order. The screen
     * therefore shows images first and videos after, the reverse of the order used in the post.
     */
    private ImageView addThumbnail(int size) {
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Margins are raw pixels and are not scaled by density the way size is.
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        filesLinear.addView(imageView);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Read here on the main thread; the background step uses only the stored value.
        comment = MyCommon.getStringFromView(commentEt);
        // A fresh AsyncTask is needed on each tap, because an AsyncTask instance can be executed
        // only once.
        new PostUploadsTask().execute();
    }

    /**
     * The multipart post of FragmentUploadsNew.HttpHandlerp: videos as video1.., then images
     * numbered on after them, then the comment as upload_comment_box. Returns the body, or null on
     * any failure.
     */
    private String postUploads() {
        // The same boundary text must appear in the header and in every separator below. Each part
        // opens with --boundary, and the body ends with --boundary--.
        String boundary = "*****";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(MyCommon.MAIN_URL + "postuseruploads").openConnection();
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The ids travel as custom request headers, not as form fields.
            conn.setRequestProperty("userid", userid);
            conn.setRequestProperty("sessionid", sessionid);
            conn.setRequestProperty("usertype", user_type);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // getOutputStream connects, so every request property must be set before this line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            ArrayList<String[]> files = new ArrayList<>();
            for (int i = 0; i < videosArrList.size(); i++) {
                // Videos are numbered from 1 and images continue after them. With two videos and
                // three images, the names are video1, video2, image3, image4 and image5, so no
                // field number repeats.
                files.add(new String[]{"video" + (i + 1), videosArrList.get(i), "video/mp4"});
            }
            for (int i = 0; i < imagesArrList.size(); i++) {
                files.add(new String[]{"image" + (videosArrList.size() + i + 1), imagesArrList.get(i), "image/jpeg"});
            }
            for (String[] file : files) {
                dos.writeBytes("--" + boundary + "\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"" + file[0] + "\";filename=\"");
                // The full path is sent as filename, written as UTF-8 bytes, because writeBytes
                // keeps only the low byte of each char.
                dos.write(file[1].getBytes("UTF-8"));
                dos.writeBytes("\"\r\nContent-Type: " + file[2] + "\r\n\r\n");
                // A missing file throws here, which aborts the whole post and returns null. The
                // finally block closes each file even when a write fails.
                FileInputStream fileInputStream = new FileInputStream(file[1]);
                try {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // Copies in 8 KB chunks so a large video is never held whole in memory; the
                    // loop ends when read returns -1.
                    while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                        dos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fileInputStream.close();
                }
                // CRLF ends this part's data before the next boundary line.
                dos.writeBytes("\r\n");
            }
            dos.writeBytes("--" + boundary + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"upload_comment_box\"\r\n\r\n");
            dos.write(comment.getBytes("UTF-8"));
            // The closing boundary with trailing dashes marks the end of the multipart body for
            // the server.
            dos.writeBytes("\r\n--" + boundary + "--\r\n");
            dos.flush();
            dos.close();

            // getInputStream throws for an HTTP error status, so a 4xx or 5xx reply also ends in a
            // null result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with a trailing \n each; JSONObject ignores that whitespace.
                result.append(line).append("\n");
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            Log.e("Exception", "Exception: " + e.getMessage());
            return null;
        } finally {
            // Runs on both the success and the failure path, releasing the connection after the
            // body has been read or the error caught.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts off the main thread, then dismisses the dialog and handles the reply back on it.
     */
    private class PostUploadsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setCancelable(false);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("Posting...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return postUploads();
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // pDialog is non-null here, since onPreExecute always runs before this method.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Reset before parsing so values from an earlier post never carry over.
            status = "";
            msg = "";
            if (jsonStr != null) {
                try {
                    // getString throws if status or msg is missing, which leaves msg empty. If
                    // status parsed but msg did not, the next step clears status again.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    Log.e("JSONException", "JSONException: " + e.getMessage());
                }
            }
            // An empty msg, from a null body, invalid JSON or a missing key, is replaced by the
            // retry text, and status is cleared. Example: an HTTP 500 gives jsonStr null and msg
            // "", so the retry text is shown with leave false.
            if (msg.equals("") && getActivity() != null) {
                status = "";
                msg = new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "تعذر النشر، يرجى المحاولة مرة أخرى" : "Posting failed, please try again";
            }
            // Skipped when the fragment has lost its activity, since the dialog needs one. A
            // status of exactly "1" is the only case where OK leaves this screen.
            if (getActivity() != null && !msg.equals("")) {
                show_dialog_response(msg, status.equals("1"));
            }
        }
    }

    /**
     * Message dialog; with leave set, its OK goes back to the picker.
     */
    private void show_dialog_response(String dialog_message, final boolean leave) {
        // Inflated without a parent because the AlertDialog provides its own window.
        final View dialog1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(dialog1);
        TextView pack_name = (TextView) dialog1.findViewById(R.id.txt_pack_name);
        TextView dialogname = (TextView) dialog1.findViewById(R.id.txt_dialog_name);
        Button btn_okay = (Button) dialog1.findViewById(R.id.dialog_btn_okay);
        pack_name.setText(dialog_message);
        // Makes any link spans inside the message text tappable.
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogname.setText("بريق");
            btn_okay.setText("حسنا");
        } else {
            dialogname.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (leave) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic") ? "التحميل" : "UPLOAD";
        // Each host type has its own setHeaders, and the admin one takes a seventh argument. A
        // host of any other type keeps its current title.
        if (getActivity() instanceof MainActivityAdminNew) {
            ((MainActivityAdminNew) getActivity()).setHeaders(title, true, false, false, false, 0, false);
        } else if (getActivity() instanceof MainActivityNew) {
            ((MainActivityNew) getActivity()).setHeaders(title, true, false, false, false, 0);
        } else if (getActivity() instanceof MainActivitySchoolLeader) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders(title, true, false, false, false, 0);
        } else if (getActivity() instanceof MainActivityEducation) {
            ((MainActivityEducation) getActivity()).setHeaders(title, true, false, false, false, 0);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
