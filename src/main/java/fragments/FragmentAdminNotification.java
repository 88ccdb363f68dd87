/*
 * Admin notifications screen that inflates its layout and opens WebViewActivity without a
 * transition when the main layout is tapped. It also prepares a vertical list, the application
 * service, a connection detector, a progress dialog and the session and user ids for later
 * requests. The header is set through the MainActivityAdmin instance each time the screen resumes.
 */
package fragments;

import adapter.AdminNotificationAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityAdmin;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminNotification extends Fragment {

    View rootView;


    public MyApplication app;
    public ConnectionDetector conDec;
    Typeface custom_fontbold, custom_fontnormal;

    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    AdminNotificationAdapter adapter;

    String sessionid, userid;
    Intent intent;
    RelativeLayout relativeLayout;
    int drawablearray[] = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2, R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};

    /**
     * Runs on every return to this screen, for example back from WebViewActivity, so the
     * notifications title is restored whenever this fragment is visible.
     */
    @Override
    public void onResume() {
        MainActivityAdmin.getInstance().setHeader(R.string.notifications, false, true);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_admin_notification, container, false);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);

        // Any tap on the main layout opens the web view, and intent is overwritten on each tap.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(getActivity(), WebViewActivity.class);
                // Suppresses the activity transition animation for the web view.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // setHasFixedSize lets the RecyclerView skip re-measuring itself when item contents
        // change.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The session id is read from the static MyCommon field and turned into a string, and the
        // user id comes from the saved preference "userid".
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


        return rootView;
    }


    /**
     * Shows a message in the shared dialog layout with the app name as title and makes any links
     * in the message tappable.
     */
    private void show_dialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View dialogView = inflater.inflate(R.layout.dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setView(dialogView);
        TextView pack_name = (TextView) dialogView.findViewById(R.id.txt_pack_name);

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.txt_dialog_name);

        dialog_title.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_ok = (Button) dialogView.findViewById(R.id.dialog_btn_okay);

        pack_name.setText(message);
        pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Unlike a plain close, OK also pops the back stack, so dismissing the message
                // leaves this screen.
                getActivity().getSupportFragmentManager().popBackStack();


            }
        });


        dialog.show();
    }
}
