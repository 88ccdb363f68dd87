/*
 * Shows a student's notifications in two lists, one sent by teachers and one by admins, and loads
 * each list from the server through the app's Retrofit service. onCreateView builds the screen
 * once, starts on the teacher list and fetches it; the tab buttons swap which list is visible and
 * fetch that list again. The fields categoryType and selectedTab hold the active list, and swipe
 * handling, row redraw and the reload after a delete all read them. A left swipe leads to a
 * confirmation dialog and then a delete request. A successful delete ends in a dialog that reloads
 * the active list; a refusal or failure redraws the row instead. Tapping a row opens
 * FragmentReadNotificationMessageFromStudent with that row's title and sender name.
 */
package fragments;

import adapter.AdminNotificationAdapter;
import adapter.TeacherNotificationsByStudentAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CommentsResponseBean;
import datamodel.NotificationAdminByTeacherResnponseBean;
import datamodel.NotificationTeacherByStudentResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

public class FragmentStudentNotificationMain extends Fragment {

    /**
     * Application object whose bareecService makes every server call in this fragment.
     */
    public MyApplication app;
    /**
     * Checked before each request; when it reports no connection, the request method returns
     * without showing anything, so nothing is fetched or deleted.
     */
    public ConnectionDetector conDec;
    /**
     * One progress dialog is shared by all three requests. Because it is not cancelable, the user
     * waits until the success or failure callback dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Kept across view recreation so that onCreateView can reuse the existing view instead of
     * inflating and fetching again.
     */
    View rootView;
    /**
     * Both are read once in onCreateView, userid from the "userid" preference and sessionid from
     * MyCommon.sessionid, and are sent with every request.
     */
    String userid, sessionid;

    /**
     * recyclerView holds the teacher list and recyclerView2 the admin list; the tab handlers keep
     * one visible and the other gone.
     */
    RecyclerView recyclerView, recyclerView2;
    /**
     * Two button pairs: the unsuffixed pair sits in buttonsLayout, shown for non-Arabic, and the
     * pair ending in 1 sits in buttonsLayout1, shown for Arabic.
     */
    Button teacherNotificationBtn, adminNotificationBtn, teacherNotificationBtn1, adminNotificationBtn1;
    /**
     * Either "Teacher" or "Admin". It picks which adapter and list the swipe helper, the row
     * redraw and the post-delete reload act on, so it must be set before any of them runs.
     */
    String categoryType;
    LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    TeacherNotificationsByStudentAdapter adapter;
    AdminNotificationAdapter adapter2;

    // "1" = teacher notifications shown, "2" = admin notifications shown
    String selectedTab;
    /**
     * Id of the most recently swiped row, read from the active adapter in onSwiped and handed to
     * deleteDialog.
     */
    String my_notify_id;
    /**
     * Kept so that the helper from the previous fetch can be detached before a new one is
     * attached.
     */
    ItemTouchHelper itemTouchhelper;

    ViewPager view_pager;
    SlidingTabLayout tabLayout_1;
    Fragment pageFragment;
    Context context;
    /**
     * Set by MyPagerAdapter.setPrimaryItem to whichever page object the pager reports as primary.
     */
    Fragment visible_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first fetch runs only when no view exists yet. When the fragment
        // comes back after a replace with back stack, the cached view and its lists are reused
        // without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification_new, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            // Indeterminate and non-cancelable: it only signals that a request is pending and
            // cannot be dismissed by Back.
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);
            // The user id is read from preferences here, so a change to that preference is not
            // seen until a new fragment instance is created.
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);

            teacherNotificationBtn = (Button) rootView.findViewById(R.id.studentNotificationBtn);
            adminNotificationBtn = (Button) rootView.findViewById(R.id.adminNotificationBtn);
            teacherNotificationBtn1 = (Button) rootView.findViewById(R.id.studentNotificationBtn1);
            adminNotificationBtn1 = (Button) rootView.findViewById(R.id.adminNotificationBtn1);

            LinearLayout btnsLayout = (LinearLayout) rootView.findViewById(R.id.buttonsLayout);
            LinearLayout btnsLayout1 = (LinearLayout) rootView.findViewById(R.id.buttonsLayout1);

            // The screen always opens on the teacher list, matching the categoryType and
            // selectedTab values set below.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);

            // The saved language decides which button row is shown. Only the visible row's buttons
            // can be tapped, and each row's handlers recolor only their own pair.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                btnsLayout1.setVisibility(View.VISIBLE);
                btnsLayout.setVisibility(View.GONE);

                teacherNotificationBtn1.setText("إخطارات المعلم");
                adminNotificationBtn1.setText("إخطارات المشرف");

                // Yellow marks the active tab and grey the inactive one; the click handlers swap
                // these same two values.
                teacherNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));

            }else {

                btnsLayout.setVisibility(View.VISIBLE);
                btnsLayout1.setVisibility(View.GONE);

                teacherNotificationBtn.setText("Teacher Notification");
                adminNotificationBtn.setText("Admin Notification");
                teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }
            // These must be set before the fetch, because the fetch calls setSwipeForRecyclerView,
            // which calls equals on categoryType to choose the list.
            categoryType = "Teacher";
            selectedTab = "1";
            doGetTeacherNotificationByStudentApi();

        }

        // The listeners are set outside the null check, so they are reattached each time
        // onCreateView runs, also when the cached view is reused.
        teacherNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching away from the admin tab. Tapping the tab that is
                // already active does nothing, so it never triggers a duplicate fetch.
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    // categoryType changes before the fetch so that the swipe helper attaches to
                    // the teacher list rather than the admin one.
                    categoryType = "Teacher";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    // Each switch refetches, so the list shown always comes from a fresh server
                    // reply rather than the previously set adapter.
                    doGetTeacherNotificationByStudentApi();
                }
            }
        });

        adminNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the teacher guard: proceeds only when the teacher tab is active,
                // setting selectedTab to "2" and categoryType to "Admin" before the admin fetch.
                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    categoryType = "Admin";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    doGetAdminNotificationByStudentApi();
                }
            }
        });

        // The Arabic-row handlers behave the same as the ones above, but recolor
        // teacherNotificationBtn1 and adminNotificationBtn1 instead.
        teacherNotificationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    categoryType = "Teacher";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    teacherNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    doGetTeacherNotificationByStudentApi();
                }
            }
        });

        adminNotificationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    categoryType = "Admin";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    teacherNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    doGetAdminNotificationByStudentApi();
                }
            }
        });

        return rootView;
    }

    /**
     * Fetches the teacher-sent notifications and binds them to recyclerView. It first moves swipe
     * handling to the active list and sets the header, and the callback then either shows the
     * empty-list dialog or installs a new adapter with tap handling.
     */
    public void doGetTeacherNotificationByStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The swipe helper is rebuilt on every fetch so that it follows the current
            // categoryType.
            setSwipeForRecyclerView();

            // The header gets tab number 1, and the same number is passed to LanguageHelper.code.
            // onResume later rebuilds the header from the "Code" preference, parsed as an integer.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, 1);
            }else {
                ((MainActivityStudentNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 1);
            }
            new LanguageHelper(getActivity()).code("1");

            // The third argument is the literal "Notifications"; userid and sessionid come from
            // the values captured in onCreateView.
            app.bareecService.doGetTeacherNotificationByStudent(userid, sessionid, "Notifications", new Callback<NotificationTeacherByStudentResponseBean>() {
                @Override
                public void success(final NotificationTeacherByStudentResponseBean notificationResponseBean, retrofit.client.Response response) {
                    // Dismissal comes before the activity check so that the dialog is closed in
                    // every outcome of the reply.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment has been detached; getActivity() is
                    // then null, and every later step needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 is handled as "no notifications": a dialog whose Ok pops the back
                    // stack. Whatever adapter the list already had is left in place.
                    if (notificationResponseBean.getStatus() == 0) {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        }else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        // A new adapter is built from each successful reply, replacing the old
                        // list as a whole rather than merging with it.
                        adapter = new TeacherNotificationsByStudentAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);

                        // Item 0 is read unconditionally, so this branch relies on a nonzero
                        // status coming with at least one notification.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getUfirstname();

                        // The listener captures notificationResponseBean, so the tapped position
                        // indexes into the same list the adapter was built from.
                        adapter.setOnClickListener(new TeacherNotificationsByStudentAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                FragmentReadNotificationMessageFromStudent studentNotification = new FragmentReadNotificationMessageFromStudent();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Teacher");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(position).getUfirstname());
                                studentNotification.setArguments(bundle);
                                // replace plus addToBackStack lets Back return to this fragment.
                                // commitAllowingStateLoss lets the commit go through even after
                                // the activity has saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, studentNotification, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A failed request only closes the progress dialog. No message is shown and
                    // the list keeps its current contents.
                    progressDialog.dismiss();
                }

            });
        }
    }

    /**
     * Admin counterpart of the teacher fetch. It binds to recyclerView2 with
     * AdminNotificationAdapter, uses tab number 2 for the header and code, and takes the sender
     * name from getAdminName.
     */
    public void doGetAdminNotificationByStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityStudentNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, 2);
            }else {
                ((MainActivityStudentNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 2);
            }
            new LanguageHelper(getActivity()).code("2");

            app.bareecService.doGetAdminNotificationByStudent(userid, sessionid, "Notifications", new Callback<NotificationAdminByTeacherResnponseBean>() {
                @Override
                public void success(final NotificationAdminByTeacherResnponseBean notificationResponseBean, retrofit.client.Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0) {

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        }else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        adapter2 = new AdminNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView2.setAdapter(adapter2);

                        // As in the teacher branch, item 0 is read, so a nonzero status is
                        // expected to come with a non-empty list.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getAdminName();

                        adapter2.setOnClickListener(new AdminNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                FragmentReadNotificationMessageFromStudent studentNotification = new FragmentReadNotificationMessageFromStudent();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Admin");
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(position).getAdminName());
                                studentNotification.setArguments(bundle);
                                // Same navigation as the teacher tap, with "Admin" as the User
                                // argument and a different fragment tag.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, studentNotification, "FragmentAdminStudentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    // Swiping an item left asks whether to delete that notification
    private void setSwipeForRecyclerView() {
        // Built with 0 and ItemTouchHelper.LEFT. onSwiped looks up the swiped row's id in
        // whichever adapter categoryType selects and asks for confirmation.
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                // The adapter position indexes the active adapter directly; for example, swiping
                // the third row gives position 2 and reads getItem(2).
                final int position = viewHolder.getAdapterPosition();
                if (categoryType.equals("Teacher")) {
                    my_notify_id = adapter.getItem(position).getMynotify_id();
                }else if (categoryType.equals("Admin")) {
                    my_notify_id = adapter2.getItem(position).getMynotify_id();
                }
                Log.v("Ids***", my_notify_id);
                // The row stays swiped out while the dialog is open. No brings it back through
                // redrawSwipedRow, and Yes sends the delete.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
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

        // attachToRecyclerView(null) removes the old helper from its list. Without it, the
        // previously active list would keep reacting to swipes after a tab switch.
        if (itemTouchhelper != null) {
            itemTouchhelper.attachToRecyclerView(null);
        }
        itemTouchhelper = new ItemTouchHelper(swipeUtil);
        // Only the list matching categoryType gets the new helper; any value other than the two
        // names leaves the helper unattached.
        if (categoryType.equals("Teacher")) {
            itemTouchhelper.attachToRecyclerView(recyclerView);
        } else if (categoryType.equals("Admin")) {
            itemTouchhelper.attachToRecyclerView(recyclerView2);
        }
        // An empty label and the swipe_bg color are set for the background drawn behind a row
        // while it is swiped.
        swipeUtil.setLeftSwipeLable("");
        swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));
    }

    /**
     * Shows a Yes/No confirmation for deleting one notification. Yes sends the delete request with
     * the id captured at swipe time, and No restores the swiped row.
     */
    private void deleteDialog(String str_show_value, final String id) {
        View dialogView_del = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView_del);
        TextView tv_message = (TextView) dialogView_del.findViewById(R.id.txt_pack_name);
        TextView tv_dialog_name = (TextView) dialogView_del.findViewById(R.id.txt_dialog_name);
        // The title is first set from the app_name resource and then replaced by the language
        // branch below.
        tv_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialogView_del.findViewById(R.id.dialog_btn_okay);
        Button dialog_btn_no = (Button) dialogView_del.findViewById(R.id.dialog_btn_no);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialog_btn_okay.setText("نعم حقا");
            dialog_btn_no.setText("لا");
            tv_dialog_name.setText("بريق");
        } else {
            dialog_btn_okay.setText("Yes");
            dialog_btn_no.setText("No");
            tv_dialog_name.setText("Bareec");
        }

        tv_message.setText(str_show_value);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the request starts, so the progress dialog is the only
                // dialog on screen while the delete runs.
                doPostRemoveNotificationByIdApi(id);
            }
        });
        dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                redrawSwipedRow();
            }
        });
        dialog.show();
    }

    /** Redraws the active tab's list, which brings back a row that a swipe moved out of view. */
    private void redrawSwipedRow() {
        if (categoryType.equals("Teacher")) {
            adapter.notifyDataSetChanged();
        }else if (categoryType.equals("Admin")) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Sends the delete request for one notification id. A success shows a Deleted dialog, whose Ok
     * refetches the active list, while a failure redraws the swiped row and shows a toast.
     */
    public void doPostRemoveNotificationByIdApi(String myID) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveNotificationById(userid, sessionid, myID, new Callback<CommentsResponseBean>() {
                @Override
                public void success(final CommentsResponseBean commentsResponseBean, retrofit.client.Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 shows "Fields are required" in English whatever the saved language
                    // is. Because it goes through show_dialog, its Ok pops the back stack.
                    if (commentsResponseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        // On success, the list is not refreshed until the user presses Ok in the
                        // Deleted dialog.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_deleted_dialog("تم الحذف");
                        }else {
                            show_deleted_dialog("Deleted");
                        }

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // The row is redrawn first so that it reappears together with the failure
                    // toast.
                    redrawSwipedRow();
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        Toast.makeText(getActivity(), "تعذر الحذف", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Could not delete", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Confirmation dialog after a delete. Its Ok refetches the list named by categoryType, which
     * builds a fresh adapter from the server reply.
     */
    private void show_deleted_dialog(String str_show_value) {
        View dialogView_del = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView_del);
        TextView tv_message = (TextView) dialogView_del.findViewById(R.id.txt_pack_name);
        TextView tv_dialog_name = (TextView) dialogView_del.findViewById(R.id.txt_dialog_name);
        // As in the other dialogs, the app_name title is overwritten by the language branch that
        // follows.
        tv_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialogView_del.findViewById(R.id.dialog_btn_okay);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            tv_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            tv_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        tv_message.setText(str_show_value);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The refetch goes through the same fetch method as a tab switch, so it also
                // reattaches the swipe helper and resets the header.
                if (categoryType.equals("Teacher")) {
                    doGetTeacherNotificationByStudentApi();
                }else if (categoryType.equals("Admin")) {
                    doGetAdminNotificationByStudentApi();
                }
            }
        });
        dialog.show();
    }

    /**
     * Message dialog used for an empty notification list and for a delete reply with status 0. Its
     * Ok pops the back stack, so the user leaves this screen.
     */
    private void show_dialog(String str_show_value) {
        View dialogView_del = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialogView_del);
        TextView tv_message = (TextView) dialogView_del.findViewById(R.id.txt_pack_name);
        TextView tv_dialog_name = (TextView) dialogView_del.findViewById(R.id.txt_dialog_name);
        tv_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialogView_del.findViewById(R.id.dialog_btn_okay);
        tv_message.setText(str_show_value);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            tv_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            tv_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }

        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Popping the back stack returns to the previous back-stack entry instead of
                // staying on an empty list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        dialog.show();
    }

    /**
     * The header is rebuilt on every resume, including the return from the message screen. The
     * "Code" preference is parsed as an integer, so for example "2" leads to setHeaders with 2.
     */
    @Override
    public void onResume() {
        super.onResume();

        String str = new LanguageHelper(getActivity()).getPreference(getActivity(), "Code");
        Log.v("Code*******", str);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityStudentNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, Integer.parseInt(str));
        }else {
            ((MainActivityStudentNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, Integer.parseInt(str));
        }
    }

    public void passValues() {
    }

    /**
     * If the pager is on page 0 or 1, it moves to page 0 and returns false; any other index leaves
     * the pager alone and returns true. For example, on page 1 it calls setCurrentItem(0) and
     * returns false.
     */
    public boolean changeCurrentTabIfRequired() {

        int current_tab_position = view_pager.getCurrentItem();
        if (current_tab_position==0 || current_tab_position==1) {
            view_pager.setCurrentItem(0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Two-page pager adapter: getItem creates the teacher container for position 0 and the admin
     * container for any other position, and titles come from TITLES.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length gives getCount, and getPageTitle indexes it directly, so only positions
         * 0 and 1 are valid.
         */
        private final String[] TITLES = {"TEACHER NOTIFICATION", "ADMIN NOTIFICATION"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page that is becoming primary before the superclass updates its own
            // state.
            if (visible_fragment != object)
                visible_fragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // Each call creates a new fragment and also stores it in pageFragment, so pageFragment
            // holds the last page built, which need not be the page on screen.
            if (position == 0) {
                pageFragment = new Fragment_Student_Notification_Container();
            } else {
                pageFragment = new Fragment_Admin_Notification_Container();
            }
            return pageFragment;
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
