/*
 * Loads and lists the notifications for the signed-in student, fetched through the app's REST
 * service into a RecyclerView. onCreateView builds a blocking progress dialog, reads the session
 * id and user id, sets up the list and then starts the fetch. The callback closes the dialog and
 * then does one of two things: it shows a "no records" message whose OK leaves the screen, or it
 * installs an adapter whose row taps open the send-notification fragment. The progress dialog is
 * shared by onCreateView, the fetch, both callbacks and onDestroy.
 */
package fragments;

import adapter.TeacherNotificationByStudentAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityStudent;
import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import datamodel.NotificationTeacherByStudentResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentStudentNotification extends Fragment {
    View rootView;
    Intent intent;
    RecyclerView recyclerView;
    TeacherNotificationByStudentAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;

    int[] drawablearray= new int[]{
            R.drawable.tm1,R.drawable.tm2,R.drawable.tm2,
            R.drawable.tm1,R.drawable.tm2,R.drawable.tm2

    };
    /**
     * Built in onCreateView, shown by the fetch and closed by either callback or by onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Captured once per view creation and sent with every request made from this fragment.
     */
    String sessionid,userid;
    public MyApplication app;
    public ConnectionDetector conDec;
    Typeface custom_fontbold,custom_fontnormal;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Runs on every return to the front, for example after Back from the send-notification
        // fragment, so the header is restored. MyCommon.isEditStudentCode is read fresh each time,
        // so a change made elsewhere shows on the next resume.
        MainActivityStudent.getInstance().setHeader(R.string.notifications, false, true, MyCommon.isEditStudentCode);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_student_notification, container, false);
        relativeLayout=(RelativeLayout)rootView.findViewById(R.id.mainLinear);
        // A tap anywhere on the root layout that no child consumes opens WebViewActivity with no
        // extras and no transition animation.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // The service used by the fetch lives on the application object, so this cast must happen
        // before the fetch runs.
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
        custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Because the dialog cannot be cancelled, Back cannot close it, and only a callback or
        // onDestroy removes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // MyCommon.sessionid is snapshotted here, so a later change to it only takes effect after
        // the view is rebuilt.
        sessionid=String.valueOf(MyCommon.sessionid);
        userid=new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fetch runs at the end of every onCreateView, so the list reloads each time the view
        // is recreated, including on return from the back stack.
        doGetTeacherNotificationByStudentApi();

        return rootView;
    }

    //Do get teacher notification by student api
    public void doGetTeacherNotificationByStudentApi(){
        // When there is no connection, no request is made and no message appears, so the list
        // stays empty.
        if(conDec.isConnectingToInternet()){
            progressDialog.show();
            app.bareecService.doGetTeacherNotificationByStudent(userid,sessionid,"Notifications", new Callback<NotificationTeacherByStudentResponseBean>() {
                @Override
                public void success(NotificationTeacherByStudentResponseBean bean, Response response) {
                    // The dialog is dismissed before the detach check so that it does not stay on
                    // screen when the fragment is already gone.
                    progressDialog.dismiss();
                    // Once the fragment is detached, getResources and getActivity below cannot be
                    // used, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if(bean.getStatus()==0){
                        show_dialog(getResources().getString(R.string.no_records));
                    }
                    else{
                        adapter = new TeacherNotificationByStudentAdapter(getActivity(), bean.getInfo());
                        Log.v("Size****", "" + bean.getInfo().size());
                        adapter.setOnClickListener(new TeacherNotificationByStudentAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                // Every row opens the same fragment; position is ignored and no
                                // arguments are passed. commitAllowingStateLoss lets the
                                // transaction run even after the activity has saved its state.
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.student_container_current, new FragmentAdminStudentSendNotification(), "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            }
                        });
                    }
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog only closes: no message appears and the list keeps its
                    // previous contents.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a message in the shared dialog layout, titled with the app_name string of the
     * ResideMenu library. Its OK button pops the back stack, so confirming the message also leaves
     * this screen.
     */
    private void show_dialog(String msg) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.dialog, null);
        final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
        dialog1.setView(promptView);
        final TextView textView=(TextView)promptView.findViewById(R.id.txt_pack_name);
        final TextView text_dialog_name=(TextView)promptView.findViewById(R.id.txt_dialog_name);
        text_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        final Button okay=(Button)promptView.findViewById(R.id.dialog_btn_okay);

        textView.setText(msg);
        // Makes any links in the message clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
        dialog1.show();
    }

    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
