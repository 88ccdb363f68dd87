/*
 * Shows a student's books in two views, switchable by a pair of buttons: the current book as an
 * expandable task list under an image-and-dates header, and completed books as a list whose rows
 * open a detail screen. onCreateView builds the view once and starts the current-book request.
 * Each button click that changes the selectedTab flag swaps which view is visible and fires the
 * matching request through the application's shared service. Replies arrive through Retrofit
 * callbacks that dismiss the shared progress dialog, then either show a "no books" dialog (status
 * 0) or fill the visible view. The paging adapter and back-key helper keep the visible page
 * fragment in shared fields.
 */
package fragments;

import adapter.CompletedBookAdapter;
import adapter.StudentExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityStudentNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.picasso.Picasso;

import datamodel.StudentCompletedBooksResponseBean;
import datamodel.StudentCurrentBookResponseBean;
import datamodel.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentStudentMyBooks extends Fragment {

    Button completedBooksBtn;
    Button currentBooksBtn;
    Button completedBooksBtn1;
    Button currentBooksBtn1;
    SlidingTabLayout tabLayout_1;
    /**
     * Set by MyPagerAdapter.setPrimaryItem to the page fragment currently shown, so it only
     * changes when that adapter is attached to a pager.
     */
    Fragment visible_fragment;
    // View contains the whole layout
    View rootView;
    public MyApplication app;
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    public ConnectionDetector conDec;
    Context context;
    ProgressDialog progressDialog;
    Intent intent;
    String sessionid;
    String userid;
    // "1" while current books are shown, "2" while completed books are shown
    String selectedTab;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    RelativeLayout relativeLayout;
    ViewPager view_pager;
    StudentExpandableListAdapter listAdapter;
    ExpandableListView explv;
    ImageView img;
    /**
     * Rebuilt on every current-book reply by prepareListData: listDataHeader and activetaskList
     * are index-aligned (one entry per kept task), and listDataChild maps each header key to that
     * task's one-item child list.
     */
    HashMap<String, List<TaskBean>> listDataChild;
    ArrayList<String> listDataHeader;
    ArrayList<TaskBean> taskBeanArrayList;
    ArrayList<Integer> activetaskList;
    CompletedBookAdapter adapter2;
    RecyclerView recyclerView;
    ViewGroup headerView;
    LinearLayoutManager linearLayoutManager;
    private final String mTitles[] = {
            "CURRENT BOOK", "COMPLETED BOOK"
    };
    private ArrayList<Fragment> mFragments;

    /**
     * Makes the view focusable and focused so it receives hardware key events, then pops the child
     * fragment back stack on the back key. Returning false leaves the event unconsumed, so the
     * host still handles back as usual.
     */
    private void catchBackEvent(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getChildFragmentManager().popBackStack();


                }
                return false;
            }
        });
    }


    /**
     * Holds the last fragment built by MyPagerAdapter.getItem.
     */
    Fragment fg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // The view and its data are built only on the first call; later calls (for example,
            // returning from the back stack) reuse rootView and keep the last selectedTab and
            // loaded lists instead of refetching.
            if (rootView == null) {

                // Inflate the layout for this fragment
                rootView = inflater.inflate(R.layout.fragment_student_current_books_new, container, false);
                app = (MyApplication) getActivity().getApplicationContext();
                conDec = new ConnectionDetector(getActivity().getApplicationContext());
                // One non-cancelable dialog is shared by both requests; each callback dismisses it
                // on success and failure alike.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));


                sessionid =  String.valueOf(MyCommon.sessionid);
                // userid comes from saved preferences and sessionid from a shared static; both are
                // sent with every request made by this fragment.
                userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
                explv = (ExpandableListView)rootView.findViewById(R.id.lvExp);
                final LinearLayout englishLayout =  (LinearLayout)rootView.findViewById(R.id.buttonsLayout);
                final LinearLayout arabicLayout =  (LinearLayout)rootView.findViewById(R.id.buttonsLayout1);
                currentBooksBtn = (Button) rootView.findViewById(R.id.currentBooksBtn);
                completedBooksBtn = (Button) rootView.findViewById(R.id.completedBooksBtn);
                currentBooksBtn1 = (Button) rootView.findViewById(R.id.currentBooksBtn1);
                completedBooksBtn1 = (Button) rootView.findViewById(R.id.completedBooksBtn1);
                custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
                custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

                // The header layout is chosen by the saved language. Only the exact value "Arabic"
                // selects the Arabic layout, and every other value falls back to the default one.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                    headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_current_books_ar, explv, false);
                }else {
                    headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_current_books, explv, false);

                }

                img = (ImageView) headerView.findViewById(R.id.header);

                text1 = (TextView) headerView.findViewById(R.id.text1);
                text1.setTypeface(custom_fontnormal);
                text2 = (TextView) headerView.findViewById(R.id.text2);
                text2.setTypeface(custom_fontnormal);
                text3 = (TextView) headerView.findViewById(R.id.text3);
                text3.setTypeface(custom_fontnormal);
                text4 = (TextView) headerView.findViewById(R.id.text4);
                text4.setTypeface(custom_fontnormal);

                // The header is attached to the expandable list before any adapter is set, the
                // order some platform versions require for list headers.
                explv.addHeaderView(headerView);

                // The request only starts here; its reply comes back through a callback after this
                // method returns, so recyclerView and its layout manager below are assigned before
                // success can use them.
                callCurrentBooksStudentApi();
                recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
                recyclerView.setHasFixedSize(true);

                // use a linear layout manager
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);

                explv.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The selected button gets the yellow color and the other one grey; the click
                // handlers keep this pairing when they switch tabs.
                currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                currentBooksBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                completedBooksBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                // Only one of the two button rows is visible, and each row drives the same views
                // and selectedTab flag through its own listeners.
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")){
                    arabicLayout.setVisibility(View.VISIBLE);
                    englishLayout.setVisibility(View.GONE);
                }else {
                    englishLayout.setVisibility(View.VISIBLE);
                    arabicLayout.setVisibility(View.GONE);
                }

                // Start on the current-book tab to match the visibility set above; the click
                // handlers compare against this flag.
                selectedTab = "1";



            }

            // Listeners are set outside the null check, so each onCreateView call replaces them on
            // the reused buttons.
            currentBooksBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Clicking the tab that is already selected does nothing, so repeated taps
                    // never send duplicate requests.
                    if (selectedTab.equals("2")) {
                        selectedTab="1";
                        explv.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                        completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                        callCurrentBooksStudentApi();
                    }



                }
            });

            completedBooksBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Leaving the current-book tab hides the expandable list and its header before
                    // the completed-books request returns, so the recycler view shows its old
                    // adapter (or nothing) until then.
                    if (selectedTab.equals("1")) {
                        selectedTab="2";
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        currentBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                        completedBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                        callCompletedBooksStudentApi();
                    }


                }
            });

        // Same switching as the first pair, but only this pair's button colors are updated.
        currentBooksBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (selectedTab.equals("2")) {
                    selectedTab="1";
                    explv.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    currentBooksBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    completedBooksBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    callCurrentBooksStudentApi();
                }



            }
        });

        completedBooksBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (selectedTab.equals("1")) {
                    selectedTab="2";
                    explv.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    currentBooksBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    completedBooksBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    callCompletedBooksStudentApi();
                }


            }
        });
            return rootView;

        }

    /**
     * Does nothing when the connection check fails: no dialog, no request, and views stay as the
     * click handler left them.
     */
    public void callCurrentBooksStudentApi()
    {
        if (conDec.isConnectingToInternet()) {

            progressDialog.show();
             app.bareecService.doGetCurrentBooksStudent(userid,sessionid, new Callback<StudentCurrentBookResponseBean>() {
                 @Override
                 public void success(StudentCurrentBookResponseBean obj, Response response) {
                     progressDialog.dismiss();
                     // The reply can arrive after the fragment has left its activity; returning
                     // here avoids using a null activity for language lookup, dialogs or image
                     // loading.
                     if (getActivity() == null) {
                         return;
                     }
                     // Status 0 means no current book: all three views are hidden and a localized
                     // message is shown, so the screen stays empty until another successful load.
                     if (obj.getStatus() == 0) {


                         explv.setVisibility(View.GONE);
                         headerView.setVisibility(View.GONE);
                         recyclerView.setVisibility(View.GONE);
                         if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                             show_dialog("لا تتوفر كتب");
                         } else {
                             show_dialog("No Books available");
                         }


                     } else {
                         explv.setVisibility(View.VISIBLE);
                         headerView.setVisibility(View.VISIBLE);
                         recyclerView.setVisibility(View.GONE);

                         // Fills the header and rebuilds the task groups from the reply.
                         prepareListData(obj);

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
     * Mirrors callCurrentBooksStudentApi but fills the recycler view; it also does nothing
     * offline.
     */
    public void callCompletedBooksStudentApi()
    {
        if (conDec.isConnectingToInternet()) {

            progressDialog.show();
            app.bareecService.doGetCompletedBooksStudent(userid,sessionid, new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(final StudentCompletedBooksResponseBean obj, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (obj.getStatus() == 0) {


                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }

                    } else {


                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built from each reply, so a reload replaces the old
                        // list rather than merging with it.
                        adapter2 = new CompletedBookAdapter(getActivity(), obj.getBookinfo());
                        adapter2.setOnClickListener(new CompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {

                                Bundle bundle = new Bundle();
                                // The clicked row position indexes straight into this reply's book
                                // list, and the book id is handed to the detail fragment under the
                                // key "bookId".
                                bundle.putString("bookId", obj.getBookinfo().get(position).getBook_id());
                                FragmentDetailCompletedBooksFromStudent fragment = new
                                        FragmentDetailCompletedBooksFromStudent ();
                                fragment.setArguments(bundle);


                                // The detail screen replaces the activity's main container and
                                // goes on the back stack so back returns here.
                                // commitAllowingStateLoss keeps the commit from throwing if the
                                // activity has already saved its state.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, fragment,
                                                "FragmentDetailCompletedBooks").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commitAllowingStateLoss();

                            }
                        });
                        recyclerView.setAdapter(adapter2);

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
     * Builds and shows a one-button alert from the custom dialog layout; the button only dismisses
     * it.
     */
    private void show_dialog(String message){

        LayoutInflater inflater = LayoutInflater.from
                (getActivity());

        View promptView = inflater.inflate(R.layout.dialog, null);

// Create the alert dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptView);

        TextView text = (TextView) promptView.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) promptView.findViewById(R.id.txt_dialog_name);
        // This title is set first from resources, then always overwritten by one of the two
        // language-specific titles below.
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button button = (Button) promptView.findViewById(R.id.dialog_btn_okay);
        text.setText(message);
        // LinkMovementMethod makes any links inside the message text clickable.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                txt_dialog_name.setText("بريق");
            button.setText("حسنا");
        }else {

                txt_dialog_name.setText("Bareec");
            button.setText("Ok");

        }
// Set all clickable view
        button.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });


// Display the custom alert dialog on interface
        alertDialog.show();


    }

    /**
     * Puts the book dates and cover into the header, then turns each task into one group with one
     * child for the expandable list.
     */
    private void prepareListData(StudentCurrentBookResponseBean obj) {



        // The leading space separates each date from the header label beside it.
        text2.setText(" " + obj.getBookinfo().getBook_start_date());
        text4.setText(" " + obj.getBookinfo().getBook_end_date());
        Log.v("Image****", obj.getBookinfo().getBook_image());
        Picasso.with(getActivity()).load(obj.getBookinfo().getBook_image()).into(img);

        listDataHeader = new ArrayList<String>();
        activetaskList = new ArrayList<Integer>();
        listDataChild = new HashMap<String, List<TaskBean>>();


        // Adding child data


        for (int i = 0; i < obj.getTaskinfo().size(); i++) {
            // A fresh list per task means each group key maps to exactly one TaskBean.
            taskBeanArrayList = new ArrayList<TaskBean>();
            // header Dates

            String headerText = obj.getTaskinfo().get(i).getTask_start_date() + "to" +
                    obj.getTaskinfo().get(i).getTask_end_date()+"to"+obj.getTaskinfo().get(i).getScore();

            TaskBean taskBean = new TaskBean();
            taskBean.setTaskImage(obj.getTaskinfo().get(i).getTask_image());

            taskBean.setActiveTask(obj.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(obj.getTaskinfo().get(i).getTask_id());
            taskBean.setTaskSectionId(obj.getTaskinfo().get(i).getTask_section_id());
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                taskBean.setTaskName(obj.getTaskinfo().get(i).getTask_name_ar());
            else
                taskBean.setTaskName(obj.getTaskinfo().get(i).getTask_name());

            // The bean is built and added for every task, but it is stored only if the check below
            // keeps the task.
            taskBeanArrayList.add(taskBean);
            // tasks with active state 2 are left out of the list
            if (obj.getTaskinfo().get(i).getActivetask() != 2) {
                activetaskList.add(obj.getTaskinfo().get(i).getActivetask());
                // Two tasks with the same start, end and score would give the same key, so the
                // later one gets its task index appended to keep each group's child list apart.
                if (listDataChild.containsKey(headerText)) {
                    // For example, if task 0 and task 3 both produce "AtoBto5", task 3's key
                    // becomes "AtoBto5to3". One suffix is not checked again against existing keys.
                    headerText = headerText + "to" + i;
                }
                listDataHeader.add(headerText);
                listDataChild.put(headerText, taskBeanArrayList); // Header, Child data

            }
        }

        // The adapter receives the headers, the header-to-children map, the active states aligned
        // with the headers, and the book id.
        listAdapter = new StudentExpandableListAdapter(getActivity(), listDataHeader, listDataChild, activetaskList, obj.getBookinfo().getBook_id());


        // setting list adapter
        explv.setAdapter(listAdapter);


    }

    @Override
    public void onResume() {

        super.onResume();
        // Casts the host to MainActivityStudentNew, so this fragment can only live in that
        // activity; the title text follows the saved language.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityStudentNew) getActivity()).setHeaders("كتبي", false, false, false, false, 0);
        } else {
            ((MainActivityStudentNew) getActivity()).setHeaders("MY BOOKS", false, false, false, false, 0);
        }

    }

    /**
     * Pages the two container fragments, one per book list, with fixed titles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"CURRENT BOOKS", "COMPLETED BOOKS"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from getCount, so only 0 and 1 index into TITLES.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // Records the page fragment the pager is now showing so the outer fragment can reach
            // it.
            if (visible_fragment != (Fragment) object)
            {
                visible_fragment = (Fragment) object;

            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // A new container is created on each call; FragmentPagerAdapter calls this only when
            // it has no existing fragment for that position. Any other position would return the
            // previous fg.
            if (position == 0){
                fg =
                        new  Fragment_Student_CurrentBooks_Container();
            }
            if (position == 1){
                fg =
                        new  Fragment_Student_CompletedBooks_Container();
            }


            return fg;
        }

    }

    /**
     * Runs on teardown to close the shared progress dialog if a request is still pending.
     */
    @Override
    public void onDestroy() {
        // A dialog still up would outlive its window, and a late reply could not dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
