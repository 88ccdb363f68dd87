/*
 * Shows a school leader three lists of notifications, grouped as Student, Education and Admin, on
 * one screen where three buttons choose which list is visible. Choosing a tab sets categoryType,
 * swaps list visibility and button colors, then calls that tab's fetch method. The fetch shows a
 * blocking progress dialog, moves the swipe handler onto that tab's list, updates the activity
 * header and requests the data from the remote service, whose reply fills that list's adapter. Row
 * clicks open a message screen with the sender's id, name and token, and a left swipe leads
 * through a confirmation dialog to a delete request and then a reload. categoryType is the shared
 * state that every swipe, redraw and reload reads to pick its list and adapter.
 */
package fragments.SchoolLeader;

import adapter.AdminNotificationAdapter;
import adapter.EducationNotificationAdapter;
import adapter.StudentNotificationAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CommentsResponseBean;
import datamodel.NotificationAdminByTeacherResnponseBean;
import datamodel.NotificationEducationByTeacherResponseBean;
import datamodel.NotificationStudentByTeacherResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

public class FragmentNotificationsFromSchoolLeader extends Fragment {
    /**
     * Cached after the first inflation, so when the view is created again the same views, adapters
     * and loaded rows are reused instead of being built and fetched anew.
     */
    View rootView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    Context context;
    /**
     * categoryType holds "Student", "Education" or "Admin" and must match the visible list; swipe
     * attachment, redraws and reloads all branch on it, and with any other value they attach,
     * redraw or reload nothing.
     */
    String sessionid, userid, text, categoryType;
    android.support.v4.view.ViewPager view_pager;
    SlidingTabLayout tabLayout_1;
    /**
     * One list per category, in the order Student, Education, Admin; the tab handlers keep exactly
     * one of them visible.
     */
    RecyclerView recyclerView, recyclerView2, recyclerView3;
    /**
     * Each adapter field is replaced on every successful load of its category and is what the
     * swipe handler and redrawSwipedRow read.
     */
    StudentNotificationAdapter adapter;
    EducationNotificationAdapter adapter2;
    AdminNotificationAdapter adapter3;
    LinearLayoutManager linearLayoutManager, linearLayoutManager2, linearLayoutManager3;
    Button studentNotificationBtn, adminNotificationBtn, educationNotificationBtn;
    /**
     * Id of the most recently swiped row, taken from the active adapter and handed to the
     * confirmation dialog.
     */
    String my_notify_id;
    Fragment fragment;
    Fragment visible_fragment;
    /**
     * The helper currently attached, kept so the next setSwipeForRecyclerView call can detach it
     * before attaching a new one.
     */
    ItemTouchHelper touchHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while rootView is still null; when the view is created again, for
        // example on return from the message screen, the cached view comes back with whatever list
        // was last loaded and no new fetch happens.
        if (rootView == null) {
            // The layout variant depends on the saved language: "Arabic" picks the Arabic layout
            // and every other value the English one.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_notification_school_leader_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_notification_school_leader_en, container, false);
            }
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id is read from the static field once, when the view is first built; a
            // later change to MyCommon.sessionid is not seen by the requests below.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
            Log.v("UserID******", userid);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);
            recyclerView3 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view3);
            // Fixed size tells each RecyclerView that adapter changes do not alter its own size,
            // so it can skip a full relayout on updates.
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            recyclerView3.setHasFixedSize(true);

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);
            linearLayoutManager3 = new LinearLayoutManager(getActivity());
            recyclerView3.setLayoutManager(linearLayoutManager3);

            // categoryType has to be set before the first fetch, because the fetch attaches the
            // swipe handler to the list that categoryType names at call time.
            categoryType = "Student";
            doGetStudNotificationByTeacherApi();

            studentNotificationBtn = (Button) rootView.findViewById(R.id.studentNotificationBtn);
            educationNotificationBtn = (Button) rootView.findViewById(R.id.educationNotificationBtn);
            adminNotificationBtn = (Button) rootView.findViewById(R.id.adminNotificationBtn);

            // Starting visibility and colors match the initial "Student" category; the same
            // visibility and color pattern is repeated in each tab handler below.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);

            studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
        }



        // The three listeners are set on every call, outside the once-only block, so each call
        // replaces the previous listeners on the same cached buttons.
        studentNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing and does not reload;
                // categoryType is changed first so the fetch moves the swipe handler to the newly
                // shown list.
                if (!categoryType.equals("Student")) {
                    categoryType = "Student";

                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.GONE);

                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    // Without a connection the fetch returns at once, so the list switches but
                    // shows whatever it held before, or nothing if it was never loaded.
                    doGetStudNotificationByTeacherApi();
                }
            }
        });
        educationNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the Student handler, with recyclerView2 shown and the Education
                // fetch called.
                if (!categoryType.equals("Education")) {
                    categoryType = "Education";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    recyclerView3.setVisibility(View.GONE);

                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    doGetEducationNotificationByTeacherApi();
                }
            }
        });
        adminNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps again, with recyclerView3 shown and the Admin fetch called.
                if (!categoryType.equals("Admin")) {
                    categoryType = "Admin";

                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.VISIBLE);

                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                    doGetAdminNotificationByTeacherApi();
                }
            }
        });



        return rootView;
    }


    /**
     * Loads Student notifications into recyclerView. Without a connection it returns at once, with
     * no dialog, header change or request. Otherwise the progress dialog stays up until the
     * success or failure callback dismisses it.
     */
    public void doGetStudNotificationByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The swipe handler moves before the reply arrives, so while the request is pending, a
            // swipe reads the adapter left from the previous load.
            setSwipeForRecyclerView();
            // The Student and Education fetches pass true as the fifth flag with header numbers 1
            // and 2, while the Admin fetch passes false with 3; onResume repeats this split.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivitySchoolLeader) getActivity()).setHeaders(("الإخطارات"), false, false, false, true, 1);
            }
            else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS",false, false,
                        false, true, 1);
            }
            // The same number as the header is passed here; onResume later reads a preference
            // named "Code" and parses it with Integer.parseInt, which throws for any non-numeric
            // value.
            new LanguageHelper(getActivity()).code("1");
            // The request takes the user id, the session id and the fixed string "Notifications";
            // Retrofit 1 delivers the callback on the main thread, so views are touched directly
            // inside it.
            app.bareecService.doGetStudentNotificationByTeacher(userid, sessionid, "Notifications", new Callback<NotificationStudentByTeacherResponseBean>() {
                @Override
                public void success(final NotificationStudentByTeacherResponseBean notificationResponseBean, retrofit.client.Response response) {
                    // The dialog is dismissed before the activity check, so it never stays up when
                    // the reply arrives after the fragment has been detached.
                    progressDialog.dismiss();
                    // getActivity() is null once the fragment is detached, and every step below
                    // needs the activity for dialogs, adapters or the fragment manager.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means no notifications. The list is emptied, so no rows from an
                    // earlier load stay on screen under the dialog.
                    if (notificationResponseBean.getStatus() == 0) {
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        }
                        else {
                            show_dialog("No Notifications available");
                        }
                    }

                    else {
                        // A new adapter is built for every load and replaces the old one, both on
                        // the list and in the field that the swipe handler and redraws read.
                        adapter = new StudentNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnClickListener(new StudentNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                // Each click builds a fresh message screen with the chosen row's
                                // category, title and sender details as arguments.
                                final FragmentReadNotificationMessageFromSchoolLeader leader = new FragmentReadNotificationMessageFromSchoolLeader();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Student");
                                // position is an index into this reply's getInfo() list, the same
                                // list that was handed to the adapter.
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                ArrayList<String> teacherIdAL = new ArrayList<>();
                                ArrayList<String> teacherNameAL = new ArrayList<>();
                                ArrayList<String> teacherTokenAL = new ArrayList<>();
                                // The arrays hold one entry each, the student id, first name and
                                // device token of the clicked row, though their keys are plural.
                                teacherIdAL.add(notificationResponseBean.getInfo().get(position).getStudentId());
                                teacherNameAL.add(notificationResponseBean.getInfo().get(position).getUfirstname());
                                teacherTokenAL.add(notificationResponseBean.getInfo().get(position).getReg_android_device_token());
                                // The arrays are also stored in MyCommon static fields,
                                // overwritten on every row click in any of the three tabs.
                                MyCommon.teacherIdArr2 = teacherIdAL.toArray(new String[teacherIdAL.size()]);
                                MyCommon.teacherNameArr2 = teacherNameAL.toArray(new String[teacherNameAL.size()]);
                                MyCommon.teacherDeviceTokenArr2 = teacherTokenAL.toArray(new String[teacherTokenAL.size()]);
                                bundle.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                                bundle.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                                bundle.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);
                                leader.setArguments(bundle);
                                // The message screen replaces the content of main_fragment and
                                // goes on the back stack, so Back returns here with the cached
                                // rootView; commitAllowingStateLoss does not throw after the
                                // activity has saved its state, but the transaction can then be
                                // lost.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, leader, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // On failure only a message is shown; the list keeps whatever rows it already
                    // had.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الإخطارات، يرجى المحاولة مرة أخرى");
                    }
                    else {
                        show_dialog("Could not load notifications, please try again");
                    }
                }
            });
        }
    }


    /**
     * Loads Education notifications into recyclerView2 along the same path as the Student fetch,
     * with header number 2 and the sender id taken from getTeacherId.
     */
    public void doGetEducationNotificationByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivitySchoolLeader) getActivity()).setHeaders(("الإخطارات"), false, false, false, true, 2);
            }
            else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS",false, false, false, true, 2);
            }
            new LanguageHelper(getActivity()).code("2");
            app.bareecService.doGetEducationNotificationByTeacher(userid, sessionid, "Notifications", new Callback<NotificationEducationByTeacherResponseBean>() {
                @Override
                public void success(final NotificationEducationByTeacherResponseBean notificationResponseBean, retrofit.client.Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means no notifications; the adapter is removed so rows from an
                    // earlier load do not stay on screen under the dialog.
                    if (notificationResponseBean.getStatus() == 0) {
                        recyclerView2.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        }
                        else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        adapter2 = new EducationNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView2.setAdapter(adapter2);
                        adapter2.setOnClickListener(new EducationNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                final FragmentReadNotificationMessageFromSchoolLeader leader = new FragmentReadNotificationMessageFromSchoolLeader();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Education");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                ArrayList<String> teacherIdAL = new ArrayList<>();
                                ArrayList<String> teacherNameAL = new ArrayList<>();
                                ArrayList<String> teacherTokenAL = new ArrayList<>();
                                // Education rows carry a teacher id where Student rows carry a
                                // student id; the name and token are read the same way.
                                teacherIdAL.add(notificationResponseBean.getInfo().get(position).getTeacherId());
                                teacherNameAL.add(notificationResponseBean.getInfo().get(position).getUfirstname());
                                teacherTokenAL.add(notificationResponseBean.getInfo().get(position).getReg_android_device_token());
                                MyCommon.teacherIdArr2 = teacherIdAL.toArray(new String[teacherIdAL.size()]);
                                MyCommon.teacherNameArr2 = teacherNameAL.toArray(new String[teacherNameAL.size()]);
                                MyCommon.teacherDeviceTokenArr2 = teacherTokenAL.toArray(new String[teacherTokenAL.size()]);
                                bundle.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                                bundle.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                                bundle.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);
                                leader.setArguments(bundle);
                                // Same transaction as the Student click: replace, back stack,
                                // commit allowing state loss.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, leader, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الإخطارات، يرجى المحاولة مرة أخرى");
                    }
                    else {
                        show_dialog("Could not load notifications, please try again");
                    }
                }
            });
        }
    }


    /**
     * Loads Admin notifications into recyclerView3 along the same path, but with header number 3
     * and false as the fifth header flag, and with sender details taken from admin fields.
     */
    public void doGetAdminNotificationByTeacherApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivitySchoolLeader) getActivity()).setHeaders(("الإخطارات"), false, false, false, false, 3);
            }
            else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS",false, false, false, false, 3);
            }
            new LanguageHelper(getActivity()).code("3");
            app.bareecService.doGetAdminNotificationByTeacher(userid, sessionid, "Notifications", new Callback<NotificationAdminByTeacherResnponseBean>() {
                @Override
                public void success(final NotificationAdminByTeacherResnponseBean notificationResponseBean, retrofit.client.Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0) {
                        // An empty Admin reply clears recyclerView3 in the same way as the other
                        // two categories.
                        recyclerView3.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_dialog("لا توجد إخطارات");
                        }
                        else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        adapter3 = new AdminNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView3.setAdapter(adapter3);
                        // get(0) expects a non-zero status to come with at least one entry; the
                        // first entry's admin name is stored in MyCommon.userName on every
                        // non-empty Admin load, before any row is clicked.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getAdminName();
                        adapter3.setOnClickListener(new AdminNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                final FragmentReadNotificationMessageFromSchoolLeader leader = new FragmentReadNotificationMessageFromSchoolLeader();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Admin");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                ArrayList<String> teacherIdAL = new ArrayList<>();
                                ArrayList<String> teacherNameAL = new ArrayList<>();
                                ArrayList<String> teacherTokenAL = new ArrayList<>();
                                // Admin rows supply an admin id and admin name instead of the id
                                // and first name fields used by the other categories.
                                teacherIdAL.add(notificationResponseBean.getInfo().get(position).getAdminid());
                                teacherNameAL.add(notificationResponseBean.getInfo().get(position).getAdminName());
                                // No device token is read for Admin rows; the slot holds a single
                                // space, so each of the three arrays still has one entry.
                                teacherTokenAL.add(" ");
                                MyCommon.teacherIdArr2 = teacherIdAL.toArray(new String[teacherIdAL.size()]);
                                MyCommon.teacherNameArr2 = teacherNameAL.toArray(new String[teacherNameAL.size()]);
                                MyCommon.teacherDeviceTokenArr2 = teacherTokenAL.toArray(new String[teacherTokenAL.size()]);
                                bundle.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                                bundle.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                                bundle.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);
                                leader.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, leader, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الإخطارات، يرجى المحاولة مرة أخرى");
                    }
                    else {
                        show_dialog("Could not load notifications, please try again");
                    }
                }
            });
        }
    }


    /**
     * Builds a left-swipe handler and attaches it to the list for the current categoryType. The
     * handler is created anew on every fetch and reload, and the previous one is detached first.
     */
    private void setSwipeForRecyclerView() {
        // Each call builds a new callback; its onSwiped reads categoryType when the swipe happens,
        // not when the callback was built.
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position of the swiped row picks the item from whichever adapter
                // categoryType names at swipe time.
                final int swipedPosition = viewHolder.getAdapterPosition();
                if (categoryType.equals("Student")) {
                    my_notify_id = adapter.getItem(swipedPosition).getMynotify_id();
                }
                else if (categoryType.equals("Education")) {
                    my_notify_id = adapter2.getItem(swipedPosition).getMynotify_id();
                }
                else if (categoryType.equals("Admin")) {
                    my_notify_id = adapter3.getItem(swipedPosition).getMynotify_id();
                }
                // The row stays swiped out of view until the dialog is answered; No and a failed
                // delete redraw the list to bring it back.
                Log.v("Ids***", my_notify_id);
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد القيام بالحذف؟",my_notify_id);
                } else {
                    deleteDialog("Are you sure want to delete?",my_notify_id);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        // Detaching the old helper leaves only one list with swipe handling; a helper left on
        // another list would pass that list's positions to the adapter of the current category.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(swipeUtil);
        final ItemTouchHelper itemTouchhelper = touchHelper;
        // Attachment follows categoryType at call time, which is why the tab handlers set
        // categoryType before they call a fetch.
        if (categoryType.equals("Student")) {
            itemTouchhelper.attachToRecyclerView(recyclerView);
        }
        else if (categoryType.equals("Education")) {
            itemTouchhelper.attachToRecyclerView(recyclerView2);
        }
        else if (categoryType.equals("Admin")) {
            itemTouchhelper.attachToRecyclerView(recyclerView3);
        }
        swipeUtil.setLeftSwipeLable("");
        swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));
    }


    /**
     * Asks the user to confirm deleting notify_id. Yes closes the dialog and posts the delete; No
     * closes it and redraws the active list.
     */
    private void deleteDialog(String Message, final String notify_id) {
        LayoutInflater factory = LayoutInflater.from(getActivity());

        final View dialog_view = factory.inflate(R.layout.delete_dialog, null);


        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialog_view);
        TextView packNameText = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        // The title is first set from the app name resource and then overwritten below by the
        // language-specific text.
        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name) );
        Button button = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);
        Button noButton = (Button) dialog_view.findViewById(R.id.dialog_btn_no);

        // Button and title text depend on the saved language, with the English text used for every
        // value other than "Arabic".
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
            button.setText("نعم حقا");
            noButton.setText("لا");
            dialogNameText.setText("بريق");
        }
        else {
            button.setText("Yes");
            noButton.setText("No");
            dialogNameText.setText("Bareec");
        }


        packNameText.setText(Message);
        // LinkMovementMethod makes any links in the message text clickable.
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The dialog closes before the request starts; the progress dialog then covers the
                // screen until the delete reply arrives.
                doPostRemoveNotificationByIdApi(notify_id);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // Redraw the list so the swiped row comes back
                redrawSwipedRow();
            }
        });

        Dialog.show();
    }
    /** Redraws the active tab's list, which brings back a row that a swipe moved out of view. */
    private void redrawSwipedRow() {
        if (categoryType.equals("Student")) {
            adapter.notifyDataSetChanged();
        }
        else if (categoryType.equals("Education")) {
            adapter2.notifyDataSetChanged();
        }
        else if (categoryType.equals("Admin")) {
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Posts a delete for one notification id with the user and session ids. Without a connection
     * it returns with no request and no dialog. Success shows a dialog whose Ok reloads the active
     * tab; failure shows an error and redraws the list.
     */
    public void doPostRemoveNotificationByIdApi(String my_notify_id) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveNotificationById(userid, sessionid, my_notify_id,new Callback<CommentsResponseBean>() {
                @Override
                public void success(final CommentsResponseBean notificationResponseBean, retrofit.client.Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 shows a fixed English message in either language and leaves the
                    // list as it is.
                    if (notificationResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    }
                    else {
                        // Non-zero status means the delete went through; the deleted row
                        // disappears only when Ok on the dialog reloads the active tab.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                            show_deleted_dialog("تم الحذف");
                        }
                        else {
                            show_deleted_dialog("Deleted");
                        }
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر الحذف، يرجى المحاولة مرة أخرى");
                    }
                    else {
                        show_dialog("Could not delete, please try again");
                    }
                    // The redraw comes after the failure message so the swiped row returns beneath
                    // the dialog.
                    redrawSwipedRow();
                }
            });
        }
    }

    /**
     * Works like show_dialog, except that its Ok button also reloads the active category from the
     * server, which is how a deleted row leaves the list.
     */
    private void show_deleted_dialog(String s) {
        LayoutInflater factory = LayoutInflater.from(getActivity());

        final View dialog_view = factory.inflate(R.layout.dialog, null);


        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialog_view);
        TextView packNameText = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button button = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);


        // Only the button text depends on the language; the title gets the same English text in
        // both branches.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            button.setText("حسنا");
            dialogNameText.setText("Bareec");
        } else {
            button.setText("Ok");
            dialogNameText.setText("Bareec");
        }


        packNameText.setText(s);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                // The reload goes through the normal fetch, so it also shows the progress dialog
                // and rebinds the swipe handler to the same list.
                if (categoryType.equals("Student")) {
                    doGetStudNotificationByTeacherApi();
                }
                else if (categoryType.equals("Education")) {
                    doGetEducationNotificationByTeacherApi();
                }
                else if (categoryType.equals("Admin")) {
                    doGetAdminNotificationByTeacherApi();
                }
            }
        });

        Dialog.show();
    }

    /**
     * Shows a message with a single Ok button that only dismisses the dialog; it is used for empty
     * results, load errors and delete errors.
     */
    private void show_dialog(String s) {
        LayoutInflater factory = LayoutInflater.from(getActivity());

        final View dialog_view = factory.inflate(R.layout.dialog, null);


        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialog_view);
        TextView packNameText = (TextView) dialog_view.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialog_view.findViewById(R.id.txt_dialog_name);
        // As in the other dialogs, the resource title is replaced below by the language-specific
        // text.
        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button button = (Button) dialog_view.findViewById(R.id.dialog_btn_okay);


        packNameText.setText(s);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialogNameText.setText("بريق");
            button.setText("حسنا");
        } else {
            dialogNameText.setText("Bareec");
            button.setText("Ok");
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });

        Dialog.show();
    }

    /**
     * Runs on every resume, including the return from the message screen, and sets the header
     * again because onCreateView skips the fetch that would otherwise set it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The header number comes from the stored "Code" preference, so it follows the last value
        // saved there rather than the current categoryType.
        String code = new LanguageHelper(getActivity()).getPreference(getActivity(),"Code");
        Log.v("Code*******", code);
        // "3" gets false as the fifth flag, like the Admin fetch; any other code gets true, like
        // the Student and Education fetches. Integer.parseInt throws if the stored code is not a
        // number.
        if (code.equals("3")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivitySchoolLeader) getActivity()).setHeaders("الإخطارات",false, false, false, false, Integer.parseInt(code));
            }
            else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS",false, false, false, false, Integer.parseInt(code));
            }
        }

        else {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                ((MainActivitySchoolLeader) getActivity()).setHeaders("الإخطارات",false, false, false, true, Integer.parseInt(code));
            }
            else {
                ((MainActivitySchoolLeader) getActivity()).setHeaders("NOTIFICATIONS",false, false, false, true, Integer.parseInt(code));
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
