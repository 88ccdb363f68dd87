/*
 * Groups unrelated UI and data helpers: toasts, keyboard control, OK dialogs, list sizing, time
 * formatting, JSON field reads, YouTube id extraction, image saving and email checks. Instance
 * methods work through the Context passed to the constructor. get_device_width and showOkDialogBox
 * cast that context to Activity, so they need an Activity. The static methods take what they need
 * as parameters. The JSON readers catch errors and fall back to "" or -1 instead of throwing.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Helper {
    /**
     * Context used by the instance methods; it must be an Activity for the methods that cast it.
     */
    public Context context;

    public Helper(Context context)

    {
        this.context=context;
    }



    public void showToast(String msg)
    {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
    public void  showKeyBoard(EditText editText,Context c)
    {
        InputMethodManager imm= (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with the forced-show flag and then focuses the field; it uses
        // the Context argument rather than the stored one.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        editText.requestFocus();
    }
    /**
     * Sizes a ListView to show all rows at once by measuring every adapter view unconstrained and
     * adding divider gaps. For example, 3 rows of 50px with 2px dividers give 150 + 2·2 = 154px.
     * With no adapter nothing changes, and 0 items give height 0.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(0, numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

        }
    }

    /**
     * msgTime is epoch seconds as text and is scaled to milliseconds. Long.parseLong sits outside
     * the try, so non-numeric input throws NumberFormatException to the caller. Countries map to
     * fixed offsets with no daylight rules, and unknown names use UTC. For example, "3600" formats
     * as "01:00 AM" in UTC and "03:00 AM" for Spain.
     */
    public String millis_to_time(String msgTime,String country) {
        TimeZone tz;

        if(country.equalsIgnoreCase("Spain"))
            tz= TimeZone.getTimeZone("GMT+2");
        else if(country.equalsIgnoreCase("Germany"))
            tz= TimeZone.getTimeZone("GMT+2");
        else if(country.equalsIgnoreCase("United Kingdom"))
            tz= TimeZone.getTimeZone("GMT+1");
        else if(country.equalsIgnoreCase("United States"))
            tz= TimeZone.getTimeZone("UTC");
        else
            tz= TimeZone.getTimeZone("UTC");

        Calendar calendar = Calendar.getInstance();
        long timestamp = Long.parseLong(msgTime) * 1000;
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        sdf.setTimeZone(tz);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdf.format(cal.getTime()).toString();
    }
    /**
     * Valid means non-null, not blank after trimming, and not the text "null" in any letter case.
     */
    boolean Is_String_Valid(String str)

    {
        if (str == null) {
            return false;
        }
        if (str.trim().isEmpty()) {
            return false;
        }
        if (str.trim().equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    /**
     * Returns "" when the key is absent or reading fails; otherwise returns the value with a
     * literal "null" blanked and whitespace trimmed.
     */
    public String get_string_value_from_json(JSONObject value,String key) {
        String str = "";
        try {
            if (value.has(key)) {
                str=get_correct_string(value.getString(key));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns null or an exact "null" (any case) into "" and trims whatever else remains.
     */
    private String get_correct_string(String s) {
        if(s==null)
        {
            s="";
        }
        if(s.equalsIgnoreCase("null"))
        {
            s="";
        }
        return s.trim();
    }


    /**
     * Returns -1 when the key is absent or the value cannot be read as an int, so -1 cannot be
     * told apart from a stored -1.
     */
    public int get_int_value_from_json(JSONObject value,String key) {
        int i = -1;
        try {
            if (value.has(key)) {
                i=value.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns the default display's width in pixels and throws ClassCastException if the stored
     * context is not an Activity.
     */
    public int get_device_width()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
    public void hideKeyBoard(View view )
    {
        InputMethodManager imm= (InputMethodManager)context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    public void showOkDialogBox(String title,String msg)
    {
        // Builds a non-cancelable dialog whose single OK button only closes it; the dialog is
        // shown only while the owning Activity is not finishing.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.Okay),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        if(this.context!=null && !((Activity) this.context).isFinishing())
            alertDialog.show();
    }
    /**
     * Reports whether the package manager knows the package name, mapping NameNotFoundException to
     * false.
     */
    static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Despite the name, returns the captured video id, not a thumbnail. The id is the text after a
     * marker such as "youtu.be/", "embed/" or "watch?v=", up to the first '#', '&' or '?'. For
     * example, "x/watch?v=abc&t=5" yields "abc". Returns null when no marker matches.
     */
    public static String Youtube_URL_To_Thumb(String url)
    {
        String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";

        // Instantiate a Pattern object.
        Pattern r = Pattern.compile(pattern);

        // Instantiate a Matcher object
        Matcher m = r.matcher(url);
        if (m.matches()) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * True only when the path exists and is a directory; a plain file at that path gives false.
     */
    public boolean dir_exists(String dir_path)
    {
        boolean ret = false;
        File dir = new File(dir_path);
        if(dir.exists() && dir.isDirectory())
            ret = true;
        return ret;
    }

    /**
     * Encodes the bitmap as PNG (the quality value does not apply to this lossless format), then
     * writes it under external storage in a fixed subfolder plus folder_name. Missing folders are
     * created, and an existing file of that name is overwritten. Failures are only logged, so
     * callers get no error signal.
     */
    public void save_image_to_external_storages(Bitmap bitmap,String image_name,String folder_name)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File sdCardDirectory = Environment.getExternalStorageDirectory();

        String folderToSave = sdCardDirectory.toString();

        Log.d("directory : ", folderToSave);
        File myDir = new File(folderToSave + File.separator + "VoyageIT" + File.separator + folder_name);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File f = new File(myDir, image_name);
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }
    /**
     * Null returns false; anything else must match the platform's email address pattern in full.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
