/*
 * Shows notifications in two lists, student and admin, with a pair of buttons to switch between
 * them; one pair is shown for the Arabic language setting and another pair for all other
 * languages. Each switch sets categoryType and selectedTab, then fetches that list through
 * app.bareecService and fills the matching RecyclerView. Tapping a row opens
 * FragmentReadNotificationMessageFromTeacher with that row's details. Swiping a row left asks for
 * confirmation and posts a delete; the success dialog's Ok then reloads the active list.
 * categoryType is shared by the swipe, delete and reload code, so it must name the active tab
 * before any fetch starts.
 */
package fragments;

import adapter.AdminNotificationAdapter;
import adapter.StudentNotificationAdapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CommentsResponseBean;
import datamodel.NotificationAdminByTeacherResnponseBean;
import datamodel.NotificationStudentByTeacherResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

public class FragmentNotification extends Fragment {

    /**
     * categoryType is "Student" or "Admin" and picks which list, adapter and touch helper the
     * swipe and reload code use. selectedTab is "1" (student) or "2" (admin), so tapping the
     * button of the tab already shown does nothing. my_notify_id holds the id of the row swiped
     * most recently.
     */
    String my_notify_id, sessionid, userid, categoryType, selectedTab;
    public MyApplication app;
    public ConnectionDetector conDec;
    Context context;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * The unsuffixed pair sits in buttonsLayout (non-Arabic) and the pair ending in 1 sits in
     * buttonsLayout1 (Arabic). Only one layout is visible, but both pairs get click listeners.
     */
    Button studentNotificationBtn, adminNotificationBtn, studentNotificationBtn1, adminNotificationBtn1;
    SlidingTabLayout tabLayout_1;
    ViewPager view_pager;
    /**
     * Written only by MyPagerAdapter.setPrimaryItem.
     */
    Fragment visible_fragment;
    Fragment fragment;
    LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    /**
     * recyclerView holds student rows and recyclerView2 holds admin rows. Exactly one of them is
     * visible at a time.
     */
    RecyclerView recyclerView, recyclerView2;
    StudentNotificationAdapter adapter;
    AdminNotificationAdapter adapter2;
    /**
     * The current helper for each list is kept so it can be detached before a new one is attached.
     * Each fetch builds a new helper, so without this every load would add another helper to the
     * same list.
     */
    ItemTouchHelper studentTouchHelper, adminTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The setup block runs only for the first onCreateView of this instance. When the user
        // comes back from the back stack after reading a notification, the cached view is returned
        // with its list and selected tab intact, and no fetch is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification_new, container, false);
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id is copied once at first creation, so a later change to
            // MyCommon.sessionid is not seen by this instance.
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


            // This must be set before the fetch, because the fetch calls setSwipeForRecyclerView,
            // which reads categoryType to decide which list gets the swipe helper.
            categoryType = "Student";
            doGetStudNotificationByTeacherApi();

            studentNotificationBtn = (Button) rootView.findViewById(R.id.studentNotificationBtn);
            adminNotificationBtn = (Button) rootView.findViewById(R.id.adminNotificationBtn);
            studentNotificationBtn1 = (Button) rootView.findViewById(R.id.studentNotificationBtn1);
            adminNotificationBtn1 = (Button) rootView.findViewById(R.id.adminNotificationBtn1);
            LinearLayout buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttonsLayout);
            LinearLayout buttonsLayout1 = (LinearLayout) rootView.findViewById(R.id.buttonsLayout1);

            // The starting visibility matches selectedTab "1" set below: the student list is shown
            // and the admin list is hidden.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);


            // The saved language decides which button row appears and what its labels say. In both
            // rows the student button starts highlighted (#FFCB05) and the admin button starts in
            // #7E7E7E.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                buttonsLayout1.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                studentNotificationBtn1.setText("إخطارات طالب");
                adminNotificationBtn1.setText("إخطارات المشرف");
                studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout1.setVisibility(View.GONE);
                studentNotificationBtn.setText("Students Notification");
                adminNotificationBtn.setText("Admin Notification");
                studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            }
            // The click handlers below compare against this value, so it must agree with the
            // visible list.
            selectedTab = "1";

        }

        // Listeners are set outside the once-only block, so every onCreateView sets them again on
        // the same cached buttons, replacing the earlier ones. Each handler acts only when the
        // other tab is selected. Example: with selectedTab "1", tapping the student button does
        // nothing, and tapping the admin button switches to "2" and fetches the admin list.
        studentNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    categoryType = "Student";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    doGetStudNotificationByTeacherApi();
                }
            }
        });

        // The state is switched first (tab, category, visibility, colors) and the fetch comes
        // last, because the fetch reads categoryType to attach the swipe helper to recyclerView2.
        adminNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    categoryType = "Admin";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    doGetAdminNotificationByTeacherApi();
                }
            }
        });

        // This Arabic pair mirrors the handlers above but recolors only its own two buttons.
        studentNotificationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    categoryType = "Student";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    studentNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    adminNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    doGetStudNotificationByTeacherApi();
                }
            }
        });

        adminNotificationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    categoryType = "Admin";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    studentNotificationBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    adminNotificationBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    doGetAdminNotificationByTeacherApi();
                }
            }
        });

        return rootView;
    }

    /**
     * Without internet this returns at once: no dialog, no request, and the list keeps whatever it
     * showed. Otherwise it shows the progress dialog, rebuilds the swipe helper for the student
     * list, sets the header with 1 as the last argument, and sends the request. The list is filled
     * later in the callback. Every caller sets categoryType to "Student" before calling.
     */
    public void doGetStudNotificationByTeacherApi() {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, 1);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 1);
            }
            // The same 1 is given to setHeaders just above. onResume later passes Integer.parseInt
            // of the "Code" preference in that same position.
            new LanguageHelper(getActivity()).code("1");
            // The request and its callback are asynchronous, so this method returns before any
            // rows exist.
            app.bareecService.doGetStudentNotificationByTeacher(userid, sessionid, "Notifications", new Callback<NotificationStudentByTeacherResponseBean>() {
                @Override
                public void success(final NotificationStudentByTeacherResponseBean notificationResponseBean, Response response) {
                    // The dialog is dismissed before the detach check, so neither path leaves it
                    // spinning.
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment has left its activity. Every step
                    // below needs getActivity, so the callback stops here in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means there is nothing to show: the list is emptied and a dialog
                    // appears.
                    if (notificationResponseBean.getStatus() == 0) {
                        // Removing the adapter clears rows left from an earlier load, so an empty
                        // result does not leave stale notifications on screen.
                        recyclerView.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        } else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        // A new adapter is built for each load and kept in the field, because the
                        // swipe callback looks rows up through adapter.getItem.
                        adapter = new StudentNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView.setAdapter(adapter);
                        // The listener captures this response, so position indexes the same
                        // getInfo list that the adapter was built from.
                        adapter.setOnClickListener(new StudentNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(final int position, View v) {

                                FragmentReadNotificationMessageFromTeacher readNotificationFragment = new FragmentReadNotificationMessageFromTeacher();
                                Bundle bundle = new Bundle();
                                // "User" tells the reader fragment which kind of sender this is.
                                // In the admin path the "StudentId" key carries the admin id
                                // instead.
                                bundle.putString("User", "Student");
                                bundle.putString("StudentId", notificationResponseBean.getInfo().get(position).getStudentId());
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(position).getUfirstname());
                                readNotificationFragment.setArguments(bundle);
                                // replace with addToBackStack lets Back return to this fragment,
                                // and the cached rootView brings the list back.
                                // commitAllowingStateLoss lets the transaction run even if the
                                // activity's state was already saved.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, readNotificationFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                // On failure the list keeps its previous contents and only the error dialog
                // appears.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الإخطارات، يرجى المحاولة مرة أخرى");
                    } else {
                        show_dialog("Could not load notifications, please try again");
                    }
                }
            });
        }
    }

    /**
     * This mirrors the student fetch for recyclerView2, with header mode 2 and code "2". Every
     * caller sets categoryType to "Admin" before calling, so the swipe helper lands on the admin
     * list.
     */
    public void doGetAdminNotificationByTeacherApi() {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, 2);
            } else {
                ((MainActivityNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 2);
            }
            new LanguageHelper(getActivity()).code("2");
            app.bareecService.doGetAdminNotificationByTeacher(userid, sessionid, "Notifications", new Callback<NotificationAdminByTeacherResnponseBean>() {
                @Override
                public void success(final NotificationAdminByTeacherResnponseBean notificationResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (notificationResponseBean.getStatus() == 0) {
                        // Removing the adapter clears rows left from an earlier admin load when
                        // the server reports nothing to show.
                        recyclerView2.setAdapter(null);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا توجد إخطارات");
                        } else {
                            show_dialog("No Notifications available");
                        }
                    } else {
                        // Kept in the field because the swipe callback reads admin rows through
                        // adapter2.getItem.
                        adapter2 = new AdminNotificationAdapter(getActivity(), notificationResponseBean.getInfo());
                        recyclerView2.setAdapter(adapter2);
                        // The admin name of the first row is stored globally in MyCommon for use
                        // elsewhere.
                        MyCommon.userName = notificationResponseBean.getInfo().get(0).getAdminName();
                        adapter2.setOnClickListener(new AdminNotificationAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(final int position, View v) {

                                FragmentReadNotificationMessageFromTeacher readNotificationFragment = new FragmentReadNotificationMessageFromTeacher();
                                Bundle bundle = new Bundle();
                                bundle.putString("User", "Admin");
                                // The admin id goes under the same "StudentId" key that the
                                // student path uses, so the reader fragment reads both kinds from
                                // one key.
                                bundle.putString("StudentId", notificationResponseBean.getInfo().get(position).getAdminid());
                                bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                bundle.putString("UserName", notificationResponseBean.getInfo().get(position).getAdminName());
                                readNotificationFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, readNotificationFragment, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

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
                    } else {
                        show_dialog("Could not load notifications, please try again");
                    }
                }
            });
        }
    }


    /**
     * Builds a swipe callback with no drag directions (0) and left swipe only, then attaches it to
     * the list chosen by categoryType. Because every fetch calls this, each load replaces the
     * helper of the active list.
     */
    private void setSwipeForRecyclerView() {
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {


                // The position is read when the swipe happens and used against the adapter
                // currently set for that tab. The id found is passed into the confirmation dialog,
                // so later swipes do not change which row gets deleted.
                final int position = viewHolder.getAdapterPosition();
                // If categoryType is neither value, my_notify_id keeps the id from the previous
                // swipe.
                if (categoryType.equals("Student")) {
                    my_notify_id = adapter.getItem(position).getMynotify_id();
                } else if (categoryType.equals("Admin")) {
                    my_notify_id = adapter2.getItem(position).getMynotify_id();
                }
                Log.v("Ids***", my_notify_id);
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد القيام بالحذف؟", my_notify_id);
                } else {
                    deleteDialog("Are you sure want to delete?", my_notify_id);
                }
            }

            // This only delegates to SwipeUtil, so swipe directions stay as given to its
            // constructor.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeUtil);
        // Detaching the old helper before attaching the new one keeps exactly one helper on each
        // list.
        if (categoryType.equals("Student")) {
            if (studentTouchHelper != null) {
                studentTouchHelper.attachToRecyclerView(null);
            }
            studentTouchHelper = itemTouchhelper;
            itemTouchhelper.attachToRecyclerView(recyclerView);

        } else if (categoryType.equals("Admin")) {
            if (adminTouchHelper != null) {
                adminTouchHelper.attachToRecyclerView(null);
            }
            adminTouchHelper = itemTouchhelper;
            itemTouchhelper.attachToRecyclerView(recyclerView2);

        }
        // The background behind a left-swiped row gets no text and is drawn in the swipe_bg color.
        swipeUtil.setLeftSwipeLable("");
        swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.swipe_bg));


    }

    /**
     * Confirmation for deleting one row. Yes dismisses the dialog and posts the delete for
     * notify_id. No dismisses it and redraws the list, because the swiped row stays out of view
     * until the adapter is notified.
     */
    private void deleteDialog(String message, final String notify_id) {

        final AlertDialog dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialoglayout = inflater.inflate(R.layout.delete_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialoglayout);
        final TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        // This title from the app_name resource is overwritten right below by the language branch.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        Button dialog_btn_no = (Button) dialoglayout.findViewById(R.id.dialog_btn_no);

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialog_btn_okay.setText("نعم حقا");
            dialog_btn_no.setText("لا");
            txt_dialog_name.setText("بريق");
        } else {
            dialog_btn_okay.setText("Yes");
            dialog_btn_no.setText("No");
            txt_dialog_name.setText("Bareec");
        }
        txt_pack_name.setText(message);
        // Links in the message text can be tapped.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doPostRemoveNotificationByIdApi(notify_id);

            }
        });
        dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                redrawSwipedRow();
            }
        });
        dialog.show();

    }

    /** Redraws the active tab's list, which brings back a row that a swipe moved out of view. */
    private void redrawSwipedRow() {
        // notifyDataSetChanged rebinds every row of the active adapter, which puts a swiped row
        // back in place without a new request.
        if (categoryType.equals("Student")) {
            adapter.notifyDataSetChanged();
        } else if (categoryType.equals("Admin")) {
            adapter2.notifyDataSetChanged();
        }
    }

    //*** Post the data to the server ****//

    public void doPostRemoveNotificationByIdApi(String notify_id) {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.doPostRemoveNotificationById(userid, sessionid, notify_id, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean responseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 shows a message and leaves the list as it is. Any other status
                    // counts as deleted.
                    if (responseBean.getStatus() == 0) {
                        show_dialog("Fields are required");
                    } else {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_deleted_dialog("تم الحذف");
                        } else {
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
                    } else {
                        show_dialog("Could not delete, please try again");
                    }
                    // Nothing was deleted, so the redraw brings back the row that the swipe moved
                    // out.
                    redrawSwipedRow();
                }
            });
        }

    }

    /**
     * Reports a successful delete. Its Ok is the point where the active list is fetched again, so
     * the deleted row is gone only after that reload.
     */
    private void show_deleted_dialog(String message) {

        final AlertDialog dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialoglayout = inflater.inflate(R.layout.dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialoglayout);
        final TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            dialog_btn_okay.setText("حسنا");
            // Both language branches use the same title here.
            txt_dialog_name.setText("Bareec");
        } else {
            dialog_btn_okay.setText("Ok");
            txt_dialog_name.setText("Bareec");
        }
        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // categoryType is still the tab where the swipe happened, because switching tabs
                // also triggers its own fetch. So the reload hits the list the row came from.
                if (categoryType.equals("Student")) {
                    doGetStudNotificationByTeacherApi();
                } else if (categoryType.equals("Admin")) {
                    doGetAdminNotificationByTeacherApi();
                }

            }
        });

        dialog.show();
    }

    /**
     * A one-button message dialog whose Ok only dismisses it. It is used for empty results, load
     * failures and delete failures.
     */
    private void show_dialog(String message) {
        final AlertDialog dialog;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialoglayout = inflater.inflate(R.layout.dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialoglayout);
        final TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        final TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        // This title is replaced by the language branch below.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            dialog_btn_okay.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            dialog_btn_okay.setText("Ok");
        }
        dialog_btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets the activity header again whenever the fragment resumes, for example after Back from
     * the reader fragment. The last argument is parsed from the "Code" preference, and
     * Integer.parseInt throws NumberFormatException if that value is not an integer.
     */
    @Override
    public void onResume() {
        super.onResume();
        String code = new LanguageHelper(getActivity()).getPreference(getActivity(), "Code");
        Log.v("Code*******", code);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, Integer.parseInt(code));
        } else {
            ((MainActivityNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, Integer.parseInt(code));
        }
    }

    /**
     * If the pager is on page 0 or 1, it moves to page 0 and returns false. Any other page returns
     * true and leaves the pager alone. Example: current item 1 moves to 0 and returns false;
     * current item 0 stays and also returns false.
     */
    public boolean changeCurrentTabIfRequired() {
        int currentposition = view_pager.getCurrentItem();
        if (currentposition == 0 || currentposition == 1) {
            view_pager.setCurrentItem(0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A two-page adapter: page 0 builds a student notification container and every other position
     * builds an admin container. The titles come from the fixed array.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"STUDENT NOTIFICATION", "ADMIN NOTIFICATION"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 and 1. Any other value throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently shows in visible_fragment before the base class
            // updates its primary item.
            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is built on each call. FragmentPagerAdapter calls getItem only when
            // the page is not already in the fragment manager.
            if (position == 0) {
                return new Fragment_Teacher_Student_Notification_Container();
            } else {
                return new Fragment_Teacher_Admin_Notification_Container();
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
