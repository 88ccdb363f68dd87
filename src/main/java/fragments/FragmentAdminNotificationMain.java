/*
 * Displays one of three notification lists fetched through app.bareecService (teacher, student and
 * education leader), each in its own RecyclerView, with three buttons choosing which list is
 * visible and loaded. The categoryType string is the shared state that ties the code together: a
 * button sets it before loading, setSwipeForRecyclerView reads it to attach the one
 * ItemTouchHelper to the matching list, and the swipe, redraw and reload code read it to pick the
 * matching adapter or request. Tapping a row opens FragmentReadNotificationMessageFromAdmin with
 * that row's id, first name and device token. Swiping a row left asks for confirmation, posts a
 * removal by notification id and, once the user confirms the result dialog, reloads the active
 * list. One non-cancelable ProgressDialog covers every request and is dismissed in both the
 * success and the failure callbacks.
 */
package fragments;

import adapter.EducationLeaderNotificationByAdminIdAdapter;
import adapter.TeacherNotificationsByAdminAdapter;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CommentsResponseBean;
import datamodel.StudentNotificationByAdminIdAdapter;
import datamodel.StudentNotificationByAdminIdResponseBean;
import datamodel.TeacherNotificationByAdminIdResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;
import utils.SwipeUtil;

public class FragmentAdminNotificationMain extends Fragment {

    //DECLARE VARIABLES
    View rootView;
    /**
     * Request credentials sent with every service call; both are read once, when the view is first
     * built, and reused for the fragment's lifetime.
     */
    String sessionid, userid;
    /**
     * One list per category, in the order teacher, student, education; exactly one is VISIBLE at a
     * time and the other two are GONE.
     */
    RecyclerView recyclerView,recyclerView2,recyclerView3;
    /**
     * Adapters are replaced on every successful load, and the swipe and redraw code read whichever
     * instance is current, so a list's adapter field may still hold the previous load's data after
     * a status-0 reply clears that list.
     */
    TeacherNotificationsByAdminAdapter adapter;
    StudentNotificationByAdminIdAdapter adapter2;
    EducationLeaderNotificationByAdminIdAdapter adapter3;
    public MyApplication app;
    public ConnectionDetector conDec;
    LinearLayoutManager linearLayoutManager,linearLayoutManager2,linearLayoutManager3;
    Context context;
    Fragment fg;
    /**
     * Set by MyPagerAdapter.setPrimaryItem to the page fragment the pager currently shows.
     */
    Fragment visible_fragment;
    // Progress Dialog
    ProgressDialog progressDialog;
    /**
     * Holds the id of the most recently swiped notification; doPostRemoveNotificationByIdApi takes
     * the id as a parameter rather than reading this field.
     */
    String my_notify_id;
    /**
     * One of "Teacher", "Student" or "Education"; every branch in the swipe, redraw and reload
     * code compares against these exact strings, so a new value would match none of them.
     */
    String categoryType;
    Button teacherNotificationBtn, studentNotificationBtn,educationNotificationBtn;
    SlidingTabLayout tabLayout_1;
    ViewPager view_pager;
    /**
     * Kept so the previous helper can be detached before a new one is attached, leaving at most
     * one list swipeable.
     */
    ItemTouchHelper touchHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            // The saved language picks between two layouts; both must declare the same view ids,
            // because everything below looks them up without checking for null.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_admin_notification_main_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_admin_notification_main_en, container, false);
            }

            //Get Global Application
            app = (MyApplication) FragmentAdminNotificationMain.this.getActivity().getApplicationContext();

            //Check For Internet Connection
            conDec = new ConnectionDetector(FragmentAdminNotificationMain.this.getActivity().getApplicationContext());

            ////Initializing Progress Dialog
            progressDialog = new ProgressDialog(FragmentAdminNotificationMain.this.getActivity());
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog goes away only through a dismiss call in a callback or
            // in onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            //Get SessionID
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);
            recyclerView3 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view3);
            // Each list's own size does not depend on its items, which lets RecyclerView skip a
            // relayout of the list itself when the items change.
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            recyclerView3.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);
            linearLayoutManager3 = new LinearLayoutManager(getActivity());
            recyclerView3.setLayoutManager(linearLayoutManager3);

            // categoryType must be set before the first load, because
            // doGetTeacherNotificationByAdminApi calls setSwipeForRecyclerView, which reads it to
            // choose the list to attach the swipe helper to.
            categoryType="Teacher";
            doGetTeacherNotificationByAdminApi();

            teacherNotificationBtn = (Button) rootView.findViewById(R.id.teacherNotificationBtn);
            studentNotificationBtn = (Button) rootView.findViewById(R.id.studentNotificationBtn);
            educationNotificationBtn = (Button) rootView.findViewById(R.id.educationNotificationBtn);
            LinearLayout myFrame = (LinearLayout) rootView.findViewById(R.id.buttonsLayout);

            // The starting visibility and button colours match the "Teacher" category chosen
            // above: the active button gets the highlight colour and the other two the shared
            // inactive colour.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
            teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

        }
        teacherNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already active button does nothing, so it neither repeats the
                // request nor shows the progress dialog again.
                if (!categoryType.equals("Teacher")){
                    categoryType="Teacher";
                    // Visibility and colours change at once, before the request; without a
                    // connection the load method does nothing, so the newly shown list keeps
                    // whatever adapter it last had.
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.GONE);

                    teacherNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    doGetTeacherNotificationByAdminApi();
                }
            }
        });


        studentNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!categoryType.equals("Student")) {
                    categoryType="Student";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    recyclerView3.setVisibility(View.GONE);
                    teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    doGetStudentNotificationByAdminApi();
                }
            }
        });
        educationNotificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!categoryType.equals("Education")) {
                    categoryType="Education";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.VISIBLE);
                    teacherNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    studentNotificationBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    educationNotificationBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    doGetEducationLeaderNotificationByAdminApi();

                }
            }
        });

        return rootView;
    }

    /**
     * Returns false after moving the pager to page 0 when the current page is 0 or 1, and true for
     * any other page; for example, current page 1 goes to page 0 and returns false.
     */
    public boolean changeCurrentTabIfRequired() {
        boolean isRoot = false;
        int currentItem = view_pager.getCurrentItem();
        if (currentItem == 0 || currentItem == 1) {
            view_pager.setCurrentItem(0);
        } else
            isRoot = true;
        return isRoot;
    }

    /**
     * Without a connection nothing happens: no dialog, no header update, no swipe rebinding and no
     * request.
     */
    public void doGetTeacherNotificationByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Rebinding the swipe helper before the request moves it to this category's list at
            // once, even while its data is still loading.
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew)getActivity()).setHeaders("الإخطارات", false, false, false, true, 1, false);
            }else {
                ((MainActivityAdminNew)getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 1, false);
            }
            // Each category passes the same number to setHeaders and to languageHelper.code, here
            // 1, then 2 for students and 6 for education leaders.
            LanguageHelper languageHelper= new LanguageHelper(getActivity());
            languageHelper.code("1");
            app.bareecService.doGetTeacherNotificationByAdmin(userid, sessionid, "Notifications",
                    new Callback<TeacherNotificationByAdminIdResponseBean>() {
                        @Override
                        public void success(final TeacherNotificationByAdminIdResponseBean notificationResponseBean, Response response) {
                            // The dialog is dismissed before the detached check, so it is not left
                            // showing when the fragment has lost its activity during the request.
                            progressDialog.dismiss();
                            // getActivity() is needed for LanguageHelper, the adapter and the
                            // fragment transaction below, so a reply that arrives after the
                            // fragment is detached is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            // A status of 0 empties the list and shows the "no notifications"
                            // dialog.
                            if (notificationResponseBean.getStatus() == 0) {
                                // A null adapter empties the visible list, so rows from an earlier
                                // load do not remain under the dialog.
                                recyclerView.setAdapter(null);
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد إخطارات");
                                } else {
                                    show_dialog("No Notifications available");
                                }

                            } else {
                                // The adapter gets the reply's getInfo() list, and the click
                                // listener below indexes that same list by the clicked position,
                                // so positions line up with rows.
                                adapter = new TeacherNotificationsByAdminAdapter(getActivity(), notificationResponseBean.getInfo());
                                recyclerView.setAdapter(adapter);
                                adapter.setOnClickListener(new TeacherNotificationsByAdminAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {

                                        // The tapped row becomes a one-element batch: its id,
                                        // first name and device token each go into a single-item
                                        // array.
                                        FragmentReadNotificationMessageFromAdmin fr = new FragmentReadNotificationMessageFromAdmin();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("User", "Teacher");
                                        bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                        ArrayList<String> idLList2 = new ArrayList<>();
                                        ArrayList<String> name2 = new ArrayList<>();
                                        ArrayList<String> deviceTokens2 = new ArrayList<>();

                                        idLList2.add(notificationResponseBean.getInfo().get(position).getTeacherid());
                                        name2.add(notificationResponseBean.getInfo().get(position).getUfirstname());
                                        deviceTokens2.add(notificationResponseBean.getInfo().get(position).getReg_android_device_token());

                                        // These static arrays are overwritten on every tap, so any
                                        // other code reading MyCommon sees the last tapped row of
                                        // this category.
                                        MyCommon.teacherIdArr2 = idLList2.toArray(new String[idLList2.size()]); // teacher id
                                        MyCommon.teacherNameArr2 = name2.toArray(new String[name2.size()]); // teacher name
                                        MyCommon.teacherDeviceTokenArr2 = deviceTokens2.toArray(new String[deviceTokens2.size()]); // teacher device token

                                        // The bundle keys are the same for all three categories;
                                        // the "User" value is what tells the receiving fragment
                                        // which kind of recipient the arrays hold.
                                        bundle.putStringArray("TeachersIds", MyCommon.teacherIdArr2);
                                        bundle.putStringArray("TeachersNames", MyCommon.teacherNameArr2);
                                        bundle.putStringArray("TeacherDeviceTokens", MyCommon.teacherDeviceTokenArr2);

                                        fr.setArguments(bundle);

                                        // The read fragment replaces the content of main_fragment
                                        // and the transaction goes on the back stack, so Back
                                        // returns here; commitAllowingStateLoss lets the commit go
                                        // through even if the activity has already saved its
                                        // state.
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fr, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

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
     * Works like the teacher load, but targets recyclerView2 and adapter2, sends "Student" as the
     * User value and fills the student arrays in MyCommon.
     */
    public void doGetStudentNotificationByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew)getActivity()).setHeaders("الإخطارات", false, false, false, true, 2, false);
            }else {
                ((MainActivityAdminNew)getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 2, false);
            }
            LanguageHelper languageHelper= new LanguageHelper(getActivity());
            languageHelper.code("2");
            app.bareecService.doGetStudNotificationByAdmin(userid, sessionid, "Notifications",
                    new Callback<StudentNotificationByAdminIdResponseBean>() {
                        @Override
                        public void success(final StudentNotificationByAdminIdResponseBean notificationResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Status 0 clears the student list and shows the localized "no
                            // notifications" dialog, as in the teacher load.
                            if (notificationResponseBean.getStatus() == 0) {
                                recyclerView2.setAdapter(null);
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد إخطارات");
                                } else {
                                    show_dialog("No Notifications available");
                                }

                            } else {
                                adapter2 = new StudentNotificationByAdminIdAdapter(getActivity(), notificationResponseBean.getInfo());
                                recyclerView2.setAdapter(adapter2);
                                adapter2.setOnClickListener(new StudentNotificationByAdminIdAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {

                                        FragmentReadNotificationMessageFromAdmin fr = new FragmentReadNotificationMessageFromAdmin();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("User", "Student");
                                        bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                        ArrayList<String> idLList2 = new ArrayList<>();
                                        ArrayList<String> name2 = new ArrayList<>();
                                        ArrayList<String> deviceTokens2 = new ArrayList<>();

                                        // The row's getStudentid value becomes the single id
                                        // passed on under the "TeachersIds" key.
                                        idLList2.add(notificationResponseBean.getInfo().get(position).getStudentid());
                                        name2.add(notificationResponseBean.getInfo().get(position).getUfirstname());
                                        deviceTokens2.add(notificationResponseBean.getInfo().get(position).getReg_android_device_token());

                                        MyCommon.studentIdArr2 = idLList2.toArray(new String[idLList2.size()]); // student id
                                        MyCommon.studentNameArr2 = name2.toArray(new String[name2.size()]); // student name
                                        MyCommon.deviceTokenArr2 = deviceTokens2.toArray(new String[deviceTokens2.size()]); // student device token

                                        bundle.putStringArray("TeachersIds", MyCommon.studentIdArr2);
                                        bundle.putStringArray("TeachersNames", MyCommon.studentNameArr2);
                                        bundle.putStringArray("TeacherDeviceTokens", MyCommon.deviceTokenArr2);

                                        fr.setArguments(bundle);

                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fr, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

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
     * Same flow for the education category, on recyclerView3 and adapter3; the reply uses
     * StudentNotificationByAdminIdResponseBean, so rows are read with the student getters.
     */
    public void doGetEducationLeaderNotificationByAdminApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            setSwipeForRecyclerView();
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                ((MainActivityAdminNew)getActivity()).setHeaders("الإخطارات", false, false, false, true, 6, false);
            }else {
                ((MainActivityAdminNew)getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, 6, false);
            }
            LanguageHelper languageHelper= new LanguageHelper(getActivity());
            languageHelper.code("6");
            app.bareecService.doGetEducationLeaderNotificationByAdmin(userid, sessionid, "Notifications",
                    new Callback<StudentNotificationByAdminIdResponseBean>() {
                        @Override
                        public void success(final StudentNotificationByAdminIdResponseBean notificationResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // Status 0 clears recyclerView3 and shows the localized "no
                            // notifications" dialog.
                            if (notificationResponseBean.getStatus() == 0) {
                                recyclerView3.setAdapter(null);
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا توجد إخطارات");
                                } else {
                                    show_dialog("No Notifications available");
                                }

                            } else {
                                adapter3 = new EducationLeaderNotificationByAdminIdAdapter(getActivity(), notificationResponseBean.getInfo());
                                recyclerView3.setAdapter(adapter3);
                                adapter3.setOnClickListener(new EducationLeaderNotificationByAdminIdAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {

                                        FragmentReadNotificationMessageFromAdmin fr = new FragmentReadNotificationMessageFromAdmin();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("User", "Education");
                                        bundle.putString("Message", notificationResponseBean.getInfo().get(position).getMynotify_msg_title().toString());
                                        ArrayList<String> idLList2 = new ArrayList<>();
                                        ArrayList<String> name2 = new ArrayList<>();
                                        ArrayList<String> deviceTokens2 = new ArrayList<>();

                                        // The id comes from getStudentid, because each row here is
                                        // a student response item.
                                        idLList2.add(notificationResponseBean.getInfo().get(position).getStudentid());
                                        name2.add(notificationResponseBean.getInfo().get(position).getUfirstname());
                                        deviceTokens2.add(notificationResponseBean.getInfo().get(position).getReg_android_device_token());

                                        MyCommon.educationIdArr2 = idLList2.toArray(new String[idLList2.size()]);
                                        MyCommon.educationNameArr2 = name2.toArray(new String[name2.size()]);
                                        MyCommon.educationDeviceTokenArr2 = deviceTokens2.toArray(new String[deviceTokens2.size()]);

                                        bundle.putStringArray("TeachersIds", MyCommon.educationIdArr2);
                                        bundle.putStringArray("TeachersNames", MyCommon.educationNameArr2);
                                        bundle.putStringArray("TeacherDeviceTokens", MyCommon.educationDeviceTokenArr2);

                                        fr.setArguments(bundle);

                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fr, "FragmentSendNotification").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();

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
     * Pager adapter with two pages: page 0 creates a student notification container and any other
     * position creates the admin notification container.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "STUDENT NOTIFICATION", "TEACHER NOTIFICATION"};


        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TITLES has two entries, so only positions 0 and 1 are valid; any other position
            // throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager is currently showing, so visible_fragment always points
            // at the fragment on screen.
            if (visible_fragment != object)
                visible_fragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new Fragment_Admin_Student_Notification_Container();
            } else {
                return new Fragment_Admin_Admin_Notification_Container();
            }
        }

    }
    /**
     * Builds a left-swipe callback and attaches a fresh ItemTouchHelper to the list that matches
     * categoryType. It must run after categoryType is updated; the three load methods call it and
     * each button changes categoryType before loading.
     */
    private void setSwipeForRecyclerView() {
        // The arguments are 0 for the drag directions, so rows cannot be dragged, and
        // ItemTouchHelper.LEFT for the swipe direction.
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter position reflects any changes already made to the adapter's data, so
                // it maps to the item the swiped row showed.
                final int pos = viewHolder.getAdapterPosition();
                // The id is read from the adapter of the active category. For example, with
                // categoryType "Student" a swipe on row 2 takes
                // adapter2.getItem(2).getMynotify_id().
                if(categoryType.equals("Teacher")) {
                    my_notify_id = adapter.getItem(pos).getMynotify_id();

                }else if(categoryType.equals("Student")) {
                    my_notify_id = adapter2.getItem(pos).getMynotify_id();

                }else if(categoryType.equals("Education")) {
                    my_notify_id = adapter3.getItem(pos).getMynotify_id();

                }
                Log.v("Ids***", my_notify_id);
                // The row is removed from the server only if the user confirms in deleteDialog;
                // until then it is only swiped out of view.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    deleteDialog("هل تريد بالتأكيد القيام بالحذف؟", my_notify_id);
                }else {
                    deleteDialog("Are you sure want to delete?", my_notify_id);
                }

            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        // attachToRecyclerView(null) removes the old helper's listeners from its list, so a list
        // that is no longer active stops reacting to swipes.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(swipeUtil);
        if(categoryType.equals("Teacher")) {
            touchHelper.attachToRecyclerView(recyclerView);

        }else if(categoryType.equals("Student")) {
            touchHelper.attachToRecyclerView(recyclerView2);

        }else if(categoryType.equals("Education")) {
            touchHelper.attachToRecyclerView(recyclerView3);

        }

        swipeUtil.setLeftSwipeLable("");
        // The swipe background colour comes from the swipe_bg colour resource.
        swipeUtil.setLeftcolorCode(ContextCompat
                .getColor(getActivity(), R.color.swipe_bg));
    }
    /**
     * Confirmation dialog for one swiped row; notify_id is final so the Yes button listener can
     * capture it.
     */
    private void deleteDialog(String message, final String notify_id) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.delete_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog Dialog = alertDialogBuilder.create();
        Dialog.setView(promptsView);

        TextView msg = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView item = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        // The app-name text set here is replaced by the language-specific title just below.
        item.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_okay = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        Button btn_no = (Button) promptsView.findViewById(R.id.dialog_btn_no);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            btn_okay.setText("نعم حقا");
            btn_no.setText("لا");
            item.setText("بريق");
        }else {
            btn_okay.setText("Yes");
            btn_no.setText("No");
            item.setText("Bareec");

        }
        msg.setText(message);
        // LinkMovementMethod makes any links inside the message text clickable.
        msg.setMovementMethod(LinkMovementMethod.getInstance());

        // yes button: delete the notification
        btn_okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                // The dialog is dismissed first, so only the progress dialog of the removal
                // request stays on screen.
                doPostRemoveNotificationByIdApi(notify_id);
            }
        });

        // no button: redraw the list to restore the swiped item
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog.dismiss();
                redrawSwipedRow();

            }
        });

        Dialog.show();

    }
    /** Redraws the active tab's list, which brings back a row that a swipe moved out of view. */
    private void redrawSwipedRow() {
        if(categoryType.equals("Teacher")) {
            adapter.notifyDataSetChanged();

        }else if(categoryType.equals("Student")) {
            adapter2.notifyDataSetChanged();

        }else if(categoryType.equals("Education")) {
            adapter3.notifyDataSetChanged();


        }
    }

    /**
     * The parameter shadows the my_notify_id field, so the id sent is the one given to this call.
     * Without a connection nothing happens.
     */
    public void doPostRemoveNotificationByIdApi(String my_notify_id) {

        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostRemoveNotificationById(userid, sessionid, my_notify_id,
                    new Callback<CommentsResponseBean>() {
                        @Override
                        public void success(final CommentsResponseBean notificationResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // On status 0 the fixed English text is shown and the list is not
                            // reloaded.
                            if (notificationResponseBean.getStatus() == 0) {
                                show_dialog("Fields are required");
                            } else {
                                // On success only a confirmation is shown; the list is reloaded
                                // when its OK button is tapped.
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
                            // On a failed request the swiped row is drawn again, because the
                            // notification is still on the server.
                            redrawSwipedRow();
                        }
                    });
        }
    }
    /**
     * Same layout as show_dialog, but its button also reloads the active list.
     */
    private void show_deleted_dialog(String message) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog Dialog = alertDialogBuilder.create();
        Dialog.setView(promptsView);

        TextView msg = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView item = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        item.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            item.setText("بريق");
            btn.setText("حسنا");
        }else {
            item.setText("Bareec");
            btn.setText("Ok");
        }
        msg.setText(message);
        msg.setMovementMethod(LinkMovementMethod.getInstance());

        // ok button: reload the current list
        btn.setOnClickListener(new View.OnClickListener() {
            // Until the reload finishes, the adapter still holds the deleted notification, so
            // reloading brings the list back in line with the server.
            public void onClick(View v) {

                Dialog.dismiss();

                if(categoryType.equals("Teacher")) {
                    doGetTeacherNotificationByAdminApi();

                }else if(categoryType.equals("Student")) {
                    doGetStudentNotificationByAdminApi();

                }else if(categoryType.equals("Education")) {
                    doGetEducationLeaderNotificationByAdminApi();

                }


            }
        });

        Dialog.show();
    }
    /**
     * Information dialog with one button that only dismisses it; it is used for the "no
     * notifications" reply and for a status-0 removal reply.
     */
    private void show_dialog(String message) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog Dialog = alertDialogBuilder.create();
        Dialog.setView(promptsView);

        TextView msg = (TextView) promptsView.findViewById(R.id.txt_pack_name);
        TextView item = (TextView) promptsView.findViewById(R.id.txt_dialog_name);
        item.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn = (Button) promptsView.findViewById(R.id.dialog_btn_okay);
        msg.setText(message);
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            item.setText("بريق");
            btn.setText("حسنا");
        }else {
            item.setText("Bareec");
            btn.setText("Ok");
        }

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Dialog.dismiss();
            }
        });

        Dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The "Code" preference supplies the number for the header on every resume, for example
        // after Back returns from the read-message fragment. Integer.parseInt throws
        // NumberFormatException unless the stored value is a decimal integer such as "2".
        String code = new LanguageHelper(getActivity()).getPreference(getActivity(), "Code");
        Log.v("Code*******", code);
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityAdminNew) getActivity()).setHeaders("الإخطارات", false, false, false, true, Integer.parseInt(code), false);
        } else {
            ((MainActivityAdminNew) getActivity()).setHeaders("NOTIFICATIONS", false, false, false, true, Integer.parseInt(code), false);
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
