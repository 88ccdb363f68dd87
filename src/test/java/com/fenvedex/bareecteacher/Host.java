package com.fenvedex.bareecteacher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/** Test helper: the stub server the app talks to, and running the main looper until a condition holds. */
public final class Host {

    private static StubServer server;

    /**
     * Starts the stub server once, brings it back to the seed's state and points the app (MAIN_URL
     * and its Retrofit service) at it.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        MyCommon.MAIN_URL = server.baseUrl();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        return server;
    }

    /**
     * Stores the login of a seeded user as his sign-in screen would (prefs, session, school-leader
     * flag) in the given language, without the sign-in screen. Call server() first.
     */
    public static void signIn(String userid, String language) {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = server.userBean(server.user(userid));
        LanguageHelper helper = new LanguageHelper(context);
        helper.changeLanguage(language);
        JsonArray grades = user.getAsJsonArray("classgradearray");
        JsonObject grade = grades.size() > 0 ? grades.get(0).getAsJsonObject() : new JsonObject();
        String session = "s-" + userid;
        server.user(userid).addProperty("sessionid", session);
        helper.putLoggedInDetails(userid, session, StubServer.str(user, "usertype"), StubServer.str(user, "avadarimgurl"),
                StubServer.str(user, "areaid"), StubServer.str(user, "schoolid"), StubServer.str(grade, "class_id"),
                StubServer.str(grade, "section_id"), module(user));
        context.getSharedPreferences("Bareec", Context.MODE_PRIVATE).edit()
                .putString("IsSchoolLeader", StubServer.str(user, "is_school_leader")).commit();
    }

    /** The "Module" name that the splash stores for the user's role. */
    private static String module(JsonObject user) {
        String type = StubServer.str(user, "usertype");
        if (type.equals("Education")) {
            return "Educationalist";
        }
        return type.equals("Teacher") && StubServer.str(user, "is_school_leader").equals("1") ? "School Team Leader" : type;
    }

    /** Lets the main looper, background tasks and delayed posts run until the condition holds (10 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the screen and runs it until the server calls it makes on opening are answered. */
    public static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        quiet();
        return activity;
    }

    /**
     * Runs the looper until no Retrofit call is on its way (Retrofit names its thread after the call
     * it runs) and no answer waits, so that no late answer reaches a screen that a tap has replaced.
     */
    public static void quiet() {
        long end = System.currentTimeMillis() + 10000;
        for (int still = 0; still < 3; ) {
            run(100);
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle"));
            still = busy ? 0 : still + 1;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("server calls still running");
            }
        }
    }

    /** Lets the screen run for that much looper time, with its server calls answered meanwhile. */
    public static void run(int millis) {
        for (int i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the home screen's drawer, on the saved language's side, and taps its item at that
     * position; answers the fragment it shows.
     */
    public static Fragment tapDrawerItem(AppCompatActivity home, int position) {
        itemAt(openDrawer(home), position).performClick();
        return shown(home);
    }

    /** The same for the drawer's item of that title. */
    public static Fragment tapDrawerItem(AppCompatActivity home, String title) {
        RecyclerView items = openDrawer(home);
        for (int position = 0; position < items.getAdapter().getItemCount(); position++) {
            View item = itemAt(items, position);
            if (text(item, R.id.tv_title).equals(title)) {
                item.performClick();
                return shown(home);
            }
        }
        throw new AssertionError("no " + title + " item in the drawer");
    }

    private static RecyclerView openDrawer(AppCompatActivity home) {
        home.findViewById(R.id.Header_Menu_Button).performClick();
        ResideMenu menu = (ResideMenu) ((ViewGroup) home.getWindow().getDecorView()).getChildAt(0);
        boolean arabic = new LanguageHelper(home).getSavedLanguage().equals("Arabic");
        return (arabic ? menu.getRightMenuView() : menu.getLeftMenuView()).findViewById(R.id.menu_recycler_view);
    }

    private static View itemAt(RecyclerView items, int position) {
        items.scrollToPosition(position);
        runUntil(() -> items.findViewHolderForAdapterPosition(position) != null);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment the home screen shows, once the transactions and server calls already due have run. */
    public static Fragment shown(AppCompatActivity activity) {
        quiet();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The text of a TextView under root. */
    public static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The message of the showing dialog, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.txt_pack_name);
        return message == null ? null : message.getText().toString();
    }

    /** The server's answer to a GET of a call as that user, with header name/value pairs. */
    public static JsonObject get(String path, String userid, String... headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("userid", userid);
            c.setRequestProperty("sessionid", "s-" + userid);
            for (int i = 0; i + 1 < headers.length; i += 2) {
                if (!headers[i].isEmpty()) {
                    c.setRequestProperty(headers[i], headers[i + 1]);
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
