/*
 * Shows an education user's notifications in two tabs: messages from school team leaders and
 * messages from admins. Each tab has its own RecyclerView, and only one of them is visible at a
 * time. The categoryType string is the shared state: the tab buttons switch it, and the loaders,
 * swipe handler, redraw and post-delete reload all branch on it to pick the matching adapter and
 * list. Each load shows the progress dialog, attaches a fresh left-swipe helper to the active
 * list, sets the activity header and then fills the list from the service reply. A swipe asks for
 * confirmation and calls the delete service; acknowledging the result reloads the active tab,
 * while cancelling or a failed request redraws the list.
 */
package fragments.Education;

import adapter.AdminNotificationAdapter;
import adapter.SchoolLeaderNotificationsByEducationalistAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CommentsResponseBean;
import datamodel.NotificationAdminByTeacherResnponseBean;
import datamodel.NotificationTeacherByStudentResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

/**
 * Keeps its views and adapters in fields, so a fragment instance that comes back from the back
 * stack reuses them instead of inflating and fetching again.
 */
public class FragmentNotificationForEducation extends Fragment {

    /**
     * Cached inflated layout; it stays non-null after the first onCreateView, and that is what
     * makes setup run only once per instance.
     */
    View rootView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;

    RecyclerView recyclerView, recyclerView2;
    LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    Button schoolLeaderNotificationBtn, adminNotificationBtn;
    SchoolLeaderNotificationsByEducationalistAdapter adapter;
    AdminNotificationAdapter adapter2;

    /**
     * Credentials sent with every service call; both are read once during first setup and not
     * refreshed afterwards.
     */
    String userid, sessionid;
    /**
     * Holds exactly "School Team Leader" or "Admin"; every branch compares against these literals,
     * so any other value makes those branches do nothing.
     */
    String categoryType;

    Button adminNotificationBtn1, teacherNotificationBtn1;
    ViewPager view_pager;
    SlidingTabLayout tabLayout_1;
    Fragment fragment, visible_fragment;
    String text, my_notify_id;
    Context context;
    /**
     * The helper currently attached to a list, kept so that the next call to
     * setSwipeForRecyclerView can detach it before attaching its replacement.
     */
    ItemTouchHelper swipeTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First creation only: a later call, such as returning via Back from the read screen,
        // skips this block and keeps the loaded lists without a new request.
        if (rootView == null) {

            // The saved language picks between the Arabic and English layout files; any value
            // other than "Arabic" gets the English one.
            String language = new LanguageHelper(getActivity()).getSavedLanguage();

            if (language.equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_education_notification_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_education_notification_en, container, false);
            }


            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            // The session id comes from a static value in MyCommon, while the user id comes from
            // stored preferences.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);

            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);


            schoolLeaderNotificationBtn = (Button) rootView.findViewById(R.id.schoolLeaderNotificationBtn);
            adminNotificationBtn = (Button) rootView.findViewById(R.id.adminNotificationBtn);

            // Starts on the school leader tab, so its button gets the highlight colour and the
            // admin button the dimmed one, matching the visible list below.
            schoolLeaderNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            // Must be set before the first load, because setSwipeForRecyclerView, called inside
            // the loader, reads it to decide which list gets the swipe helper.
            categoryType = "School Team Leader";

            doGetSchoolLeaderNotificationByEducationLeaderApi();


        }
        // The listeners are set on every onCreateView, replacing earlier ones on the same buttons.
        // Each acts only when switching away from the other tab, so tapping the tab already shown
        // does not refetch.
        schoolLeaderNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs swaps visibility and button colours, then reloads that tab; the
                // new load moves the swipe helper to the newly visible list.
                if (categoryType.equals("Admin")) {

                    categoryType = "School Team Leader";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);

                    schoolLeaderNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    doGetSchoolLeaderNotificationByEducationLeaderApi();
                }
            }
        });
        // Mirror of the school leader button: it acts only when the current tab is the leader tab,
        // and it loads the admin list into recyclerView2.
        adminNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryType.equals("School Team Leader")) {

                    categoryType = "Admin";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);

                    schoolLeaderNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                    doGetAdminNotificationByStudentApi();
                }
            }
        });
        return rootView;
    }

    /**
     * Loads the school leader tab. It tags the header and LanguageHelper code with tab number 1,
     * fetches the list, builds a fresh adapter on recyclerView and wires row taps to open the read
     * screen. Nothing at all happens when offline: no dialog, no request, and the list stays as it
     * was.
     */
    public void doGetSchoolLeaderNotificationByEducationLeaderApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Runs on every load, so each reload replaces the ItemTouchHelper on the active list.
            setSwipeForRecyclerView();

            String language = new LanguageHelper(getActivity()).getSavedLanguage();

            if (language.equals("Arabic")) {

                ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", false, false, false, true, 1);
            } else {
                ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 1);
            }

            // Passes the same tab number to LanguageHelper.code as was given to setHeaders just
            // above; the admin loader uses 2.
            new LanguageHelper(getActivity()).code("1");

            // Retrofit callback style: the reply arrives later in success or failure, and until
            // then the non-cancelable progress dialog blocks the screen.
            app.bareecService.doGetSchoolLeaderNotificationByEducationLeader(userid, sessionid, "Notifications", new Callback<NotificationTeacherByStudentResponseBean>() {
                @Override
                public void success(final NotificationTeacherByStudentResponseBean notificationResponseBean, Response response) {
                    // Dismissed before the activity check, so the dialog closes even when the
                    // fragment has been detached in the meantime.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment left its activity, in which case
                    // getActivity() is null and the UI work below is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 is treated as no notifications; show_dialog's OK then pops the back
                    // stack, leaving this screen entirely.
                    if (notificationResponseBean.getStatus() == 0) {

                        String language = new LanguageHelper(getActivity()).getSavedLanguage();

                        if (language.equals("Arabic")) {

                            show_dialog("لا توجد إخطارات");
                        } else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        // A new adapter replaces any previous one, so every reload, including the
                        // one after a delete, shows only the rows in this reply.
                        adapter = new SchoolLeaderNotificationsByEducationalistAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        // Stores the sender name of the first entry in the shared
                        // MyCommon.userName.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getUfirstname();

                        adapter.setOnClickListener(new SchoolLeaderNotificationsByEducationalistAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int pos, View view) {
                                // The tap position indexes the same reply list handed to the
                                // adapter, and that row's title, first name and teacher id become
                                // the read screen's arguments.
                                FragmentReadNotificationMessageFromEducationLeader read = new FragmentReadNotificationMessageFromEducationLeader();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "School Team Leader");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(pos).getMynotify_msg_title().toString());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(pos).getUfirstname());
                                bundle.putString("Id", notificationResponseBean.getInfo().get(pos).getTeacherid());
                                read.setArguments(bundle);
                                // Replaces the main container and adds the change to the back
                                // stack, so Back returns here with this fragment's state kept;
                                // commitAllowingStateLoss lets it commit even after the activity
                                // has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, read, "FragmentSendNotification").setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                // On a network or HTTP error only the dialog is closed; no message is shown and
                // the list keeps its previous contents.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Admin tab counterpart of the leader loader: it uses tab number 2, recyclerView2 and
     * adapter2, and passes the admin name and admin id to the read screen.
     */
    public void doGetAdminNotificationByStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();

            String language = new LanguageHelper(getActivity()).getSavedLanguage();

            if (language.equals("Arabic")) {
                ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", false, false, false, true, 2);
            } else {
                ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 2);
            }
            // Same tab number as passed to setHeaders above.
            new LanguageHelper(getActivity()).code("2");

            app.bareecService.doGetAdminNotificationByStudent(userid, sessionid, "Notifications", new Callback<NotificationAdminByTeacherResnponseBean>() {
                @Override
                public void success(final NotificationAdminByTeacherResnponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0) {

                        String language = new LanguageHelper(getActivity()).getSavedLanguage();

                        if (language.equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        } else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        adapter2 = new AdminNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView2.setAdapter(adapter2);


                        // As in the leader loader, the first entry's sender (here the admin name)
                        // goes into MyCommon.userName.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getAdminName();

                        adapter2.setOnClickListener(new AdminNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int pos, View view) {
                                FragmentReadNotificationMessageFromEducationLeader read = new FragmentReadNotificationMessageFromEducationLeader();
                                Bundle bundle = new Bundle();
                                // "Admin" here matches the User value the read screen forwards to
                                // the reply screen.
                                bundle.putString("User", "Admin");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(pos).getMynotify_msg_title().toString());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(pos).getAdminName());
                                bundle.putString("Id", notificationResponseBean.getInfo().get(pos).getAdminid());
                                read.setArguments(bundle);
                                // Uses a different fragment tag than the leader path; otherwise
                                // the transaction is the same.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, read, "FragmentAdminStudentSendNotification").setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Builds a SwipeUtil configured for left swipes and attaches it only to the list for the
     * current categoryType, detaching the earlier helper first.
     */
    private void setSwipeForRecyclerView() {
        SwipeUtil swipeHelper = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Adapter position of the swiped row, used to look up its notification id in the
                // active tab's adapter.
                final int position = viewHolder.getAdapterPosition();

                // The helper sits only on the list of the tab that was active when it was
                // attached, and switching tabs reattaches it, so categoryType here names the
                // adapter of the swiped list.
                if (categoryType.equals("School Team Leader")) {
                    my_notify_id = adapter.getItem(position).getMynotify_id();
                } else if (categoryType.equals("Admin")) {
                    my_notify_id = adapter2.getItem(position).getMynotify_id();
                }
                Log.v("Ids***", my_notify_id);

                // Only a confirmation is shown here; the delete request waits for the dialog's Yes
                // button.
                String language = new LanguageHelper(getActivity()).getSavedLanguage();

                if (language.equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد القيام بالحذف؟", my_notify_id);
                } else {
                    deleteDialog("Are you sure want to delete?", my_notify_id);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeHelper);
        // Detaching the old helper keeps exactly one list swipeable; otherwise the hidden tab's
        // list would still react to swipes and read ids from the other adapter.
        if (swipeTouchHelper != null) {
            swipeTouchHelper.attachToRecyclerView(null);
        }
        swipeTouchHelper = itemTouchhelper;
        if (categoryType.equals("School Team Leader")) {
            itemTouchhelper.attachToRecyclerView(recyclerView);
        } else if (categoryType.equals("Admin")) {
            itemTouchhelper.attachToRecyclerView(recyclerView2);
        }
        // Set left swipe label
        swipeHelper.setLeftSwipeLable("");
        // Set swipe background color
        swipeHelper.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));

    }

    /**
     * Confirmation dialog for a swipe. Yes dismisses it and sends the delete for notify_id; No
     * dismisses it and redraws the list so the swiped row comes back.
     */
    private void deleteDialog(String msg, final String notify_id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View subView = inflater.inflate(R.layout.delete_dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(subView);

        TextView txtPackName = (TextView) subView.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) subView.findViewById(R.id.txt_dialog_name);
        // This app-name title from resources is overwritten just below by the language-specific
        // title.
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogBtn = (Button) subView.findViewById(R.id.dialog_btn_okay);
        Button dialogBtnCancel = (Button) subView.findViewById(R.id.dialog_btn_no);

        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        if (language.equals("Arabic")) {
            dialogBtn.setText("نعم حقا");
            dialogBtnCancel.setText("لا");
            txtDialogName.setText("بريق");
        } else {
            dialogBtn.setText("Yes");
            dialogBtnCancel.setText("No");
            txtDialogName.setText("Bareec");
        }
        txtPackName.setText(msg);
        // LinkMovementMethod makes any links in the message text clickable.
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The dialog closes first; the request's own progress dialog then covers the wait.
                doPostRemoveNotificationByIdApi(notify_id);
            }
        });
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                redrawSwipedRow();
            }
        });
        Dialog.show();
    }

    /** Redraws the active tab's list, which brings back a row that a swipe moved out of view. */
    private void redrawSwipedRow() {
        if (categoryType.equals("School Team Leader")) {
            adapter.notifyDataSetChanged();
        } else if (categoryType.equals("Admin")) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Sends the delete for one notification id. A status of 0 shows "Fields are required" in
     * English whatever the language, and any other status shows the deleted dialog, whose OK
     * reloads the tab. When offline nothing is sent and no dialog is shown.
     */
    public void doPostRemoveNotificationByIdApi(String notify_id) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doPostRemoveNotificationById(userid, sessionid, notify_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(final CommentsResponseBean commentsbean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // show_dialog's OK pops the back stack, so a status of 0 also leaves this
                    // screen.
                    if (commentsbean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        String language = new LanguageHelper(getActivity()).getSavedLanguage();

                        if (language.equals("Arabic")) {
                            show_deleted_dialog("تم الحذف");
                        } else {
                            show_deleted_dialog("Deleted");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request brings back the swiped row by redrawing, since nothing was
                    // removed on the server.
                    progressDialog.dismiss();
                    redrawSwipedRow();
                }
            });
        }
    }

    /**
     * Acknowledgement after a delete. OK reloads the active tab's list from the service, and that
     * reload builds a new adapter without the removed row.
     */
    private void show_deleted_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View subView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(subView);

        TextView txtPackName = (TextView) subView.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) subView.findViewById(R.id.txt_dialog_name);
        // Title from resources, replaced below by the language-specific one.
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogBtn = (Button) subView.findViewById(R.id.dialog_btn_okay);

        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        if (language.equals("Arabic")) {
            txtDialogName.setText("بريق");
            dialogBtn.setText("حسنا");
        } else {
            txtDialogName.setText("Bareec");
            dialogBtn.setText("Ok");
        }
        txtPackName.setText(msg);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

                // Reload by categoryType, so the tab the user swiped in is refreshed and its swipe
                // helper is reattached.
                if (categoryType.equals("School Team Leader")) {
                    doGetSchoolLeaderNotificationByEducationLeaderApi();
                } else if (categoryType.equals("Admin")) {
                    doGetAdminNotificationByStudentApi();
                }
            }
        });
        Dialog.show();
    }


    /**
     * General message dialog used for an empty list and for a failed delete status. Its OK
     * dismisses it and pops the back stack, which leaves this fragment.
     */
    private void show_dialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View subView = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(subView);

        TextView txtPackName = (TextView) subView.findViewById(R.id.txt_pack_name);
        TextView txtDialogName = (TextView) subView.findViewById(R.id.txt_dialog_name);
        txtDialogName.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogBtn = (Button) subView.findViewById(R.id.dialog_btn_okay);

        txtPackName.setText(msg);
        txtPackName.setMovementMethod(LinkMovementMethod.getInstance());


        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        if (language.equals("Arabic")) {
            txtDialogName.setText("بريق");
            dialogBtn.setText("حسنا");
        } else {
            txtDialogName.setText("Bareec");
            dialogBtn.setText("Ok");
        }

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Pops whatever transaction is on top of the activity's back stack, normally
                // returning from this screen to the previous one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Dialog.show();
    }

    /**
     * Restores the header whenever the fragment becomes visible again, for example after Back from
     * the read screen, whose onResume sets its own header.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The "Code" preference is parsed as an int for setHeaders; the loaders pass 1 or 2 for
        // the same argument.
        String code = new LanguageHelper(getActivity()).getPreference(getActivity(), "Code");
        Log.v("Code*******", code);

        String language = new LanguageHelper(getActivity()).getSavedLanguage();

        if (language.equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("الإخطارات", false, false, false, true, Integer.parseInt(code));
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, Integer.parseInt(code));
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
