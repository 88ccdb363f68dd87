/*
 * Fetches the student list for the "University" category from the app's remote service and shows
 * it in a vertical RecyclerView, or shows an inline coming-soon text when the reply's status is 0.
 * onCreateView builds the view once, keeps it in parentView, reads the session id and stored user
 * id, and then starts the request. The Retrofit callback fills the list and makes each item tap
 * open a student profile fragment in the activity's main container. onResume retitles the host
 * activity's header by stored user type and language, and onDestroy closes a spinner that is still
 * showing.
 */
package fragments;

import adapter.BareecTop10UniversityDetailAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;

import datamodel.StudentsBySchoolIdBeanResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class MyUniversityTop10Fragment extends Fragment {

    /**
     * Cached root view: when the fragment comes back from the back stack, onCreateView returns
     * this view as it is, so the list keeps its adapter and no second request is sent.
     */
    View parentView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    int[] drawablearray = {R.drawable.tm1, R.drawable.tm2, R.drawable.tm2};
    Intent intent;
    RelativeLayout mainLinear;
    TextView comingSoonText;
    public ConnectionDetector conDec;
    public MyApplication app;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    ProgressDialog progressDialog;
    /**
     * All three are filled in onCreateView; onResume reads userType, which works because the
     * fragment lifecycle always runs onCreateView before onResume.
     */
    String sessionid, userid, userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds the view and starts the request; any later call skips this
        // whole block.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_top10_university, container, false);
            comingSoonText = (TextView) parentView.findViewById(R.id.comingSoonText);
            recyclerView = (RecyclerView) parentView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            // The cast needs the application class to be MyApplication, since the request goes
            // through its bareecService field.
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");
            // The spinner is not cancelable, so it stays up until one of the callback's two paths
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // Reads the shared static session id and stores it as a string, which is the form the
            // service call takes.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            userType = new LanguageHelper(getActivity()).getPreference(getActivity(), "usertype");
            // Called last, so every field the request and its callback use is already set.
            doGetStudentsBySchoolidApi();
        }

        return parentView;
    }

    /**
     * Does nothing when offline: no spinner, no message, and the list stays empty until the view
     * is built again. When online it shows the spinner and sends one request, and the callback
     * dismisses the spinner on both success and failure.
     */
    public void doGetStudentsBySchoolidApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The literal "University" picks the category of the list. Retrofit's callback runs on
            // the main thread, so it can touch the views directly.
            app.bareecService.doGetBareecTop10(userid, sessionid,"University", new Callback<StudentsBySchoolIdBeanResponseBean>() {
                @Override
                public void success(final StudentsBySchoolIdBeanResponseBean studentsBySchoolIdBeanResponseBean, Response response) {
                    // The spinner is dismissed before the activity check, so it closes even when
                    // the fragment is no longer attached.
                    progressDialog.dismiss();
                    // A null activity means the fragment is detached; LanguageHelper and the
                    // dialog both need its context, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // A status of 0 means there is no list to show, so the recycler is hidden and
                    // the text appears in the saved language. Any other status is treated as
                    // success.
                    if (studentsBySchoolIdBeanResponseBean.getStatus() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        comingSoonText.setVisibility(View.VISIBLE);
                        // Only the saved value "Arabic" selects the Arabic text; any other value,
                        // including an unset language, falls back to English.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            comingSoonText.setText("إنتظرونا");
                        } else {
                            comingSoonText.setText("Coming Soon");
                        }
                    } else {
                        comingSoonText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // The listener is attached before the adapter is set, so taps work from
                        // the first item that is drawn.
                        BareecTop10UniversityDetailAdapter adapter = new BareecTop10UniversityDetailAdapter(getActivity(), studentsBySchoolIdBeanResponseBean.getInfo());
                        adapter.setOnClickListener(new BareecTop10UniversityDetailAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle mBundle = new Bundle();
                                // The position indexes the same list handed to the adapter.
                                mBundle.putParcelable("studentProfile", studentsBySchoolIdBeanResponseBean.getInfo().get(position));
                                StudentUniversityProfileFragment studentUniversityProfileFragment = new StudentUniversityProfileFragment();
                                studentUniversityProfileFragment.setArguments(mBundle);
                                // Replaces the main container and adds the change to the back
                                // stack, so Back returns to this cached list.
                                // commitAllowingStateLoss lets the commit go through even after
                                // the activity has saved its state, but that change may then be
                                // lost on restore.
                                getActivity().getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.main_fragment, studentUniversityProfileFragment, "StudentProfileFragment")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the spinner closes and the user is told the list did not load.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل القائمة، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load the list, please try again");
                    }
                }
            });
        }
    }

    /**
     * Builds a one-button alert from the custom dialog layout. The title comes from the app_name
     * string in the ResideMenu library resources, the body is the given text, and OK only
     * dismisses the dialog.
     */
    private void show_dialog(String text) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(text);
        // LinkMovementMethod makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity is cast to the class that matches the stored user type; the admin
        // activity's setHeaders takes one more boolean than the others. For any other user type
        // the header is left unchanged.
        if (userType.equals("Admin")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew) getActivity()).setHeaders("افضل 10 من بريق", true, false, false, false, 0, false);
            } else {
                ((MainActivityAdminNew) getActivity()).setHeaders("Bareec Top 10 Students", true, false, false, false, 0, false);
            }
        } else if (userType.equals("Teacher")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("افضل 10 من بريق", true, false, false, false, 0);
        } else {
            ((MainActivityNew) getActivity()).setHeaders("Bareec Top 10 Students", true, false, false, false, 0);
           }
        } else if (userType.equals("Student")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("افضل 10 من بريق", true,false,false,false, 0);
            } else {
                ((MainActivityStudentNew) getActivity()).setHeaders("Bareec Top 10 Students", true,false,false,false, 0);
            }
        }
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
