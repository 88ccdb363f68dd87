/*
 * Shows a teacher's books in two tabs: the current book, with its tasks grouped in an expandable
 * list under a header, and the completed books in a recycler list. On the first view build it
 * loads the teacher profile, takes the first class grade as the default section, fills the section
 * picker arrays and then fetches the current books for that section. The tab buttons and the
 * picker's Done button fetch again from the shared fields tabState, section_id and the parallel
 * section arrays. Each reply dismisses one shared progress dialog and returns early once the
 * fragment has no activity.
 */
package fragments;

import adapter.TeacherCompletedBookAdapter;
import adapter.TeacherExpandableListAdapter;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.MainActivityNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.picasso.Picasso;

import datamodel.ClassGradeBean;
import datamodel.TaskBean;
import datamodel.TeacherClassSectionBean;
import datamodel.TeacherCompletedBooks;
import datamodel.TeacherCompletedBooksResponseBean;
import datamodel.TeacherCurrentBooksResponseBean;
import datamodel.TeacherCurrentTaskBean;
import datamodel.TeacherProfileBeanByTeacherId;
import datamodel.TeacherProfileBeanByTeacherIdResponseBean;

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

/**
 * The view is built once and kept in rootView, so when the fragment comes back from the back stack
 * it shows its earlier state instead of loading everything again.
 */
public class FragmentMyBooks extends Fragment {

    /**
     * Holds the inflated layout across onCreateView calls. Once it is set, the block under the
     * null check is skipped, so views, fonts, tab state and the profile request are not set up a
     * second time.
     */
    View rootView;
    // "1" = current books tab, "2" = completed books tab
    String tabState, userid, sessionid, section_id;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TeacherCompletedBookAdapter adapter2;
    ExpandableListView explv;
    ViewGroup headerView;
    Context context;
    TextView classSec;
    ImageView arrow;
    RelativeLayout pickerLayout;
    NumberPicker sectionPicker;
    Button pickerDoneBtn, pickerCancelBtn;
    private Animation startAnim;
    private Animation endAnim;
    private ArrayList<Fragment> mFragments;
    Fragment fragment,visible_fragment;
    ViewPager view_pager;
    SlidingTabLayout tabLayout_1;
    Intent intent;
    Button currentBooksBtn,completedBooksBtn;

    LinearLayout l1;
    TextView text1, text2, text3, text4;
    ImageView img;
    Typeface custom_fontbold, custom_fontnormal;

    /**
     * Parallel arrays filled from the profile reply: picker index k gives both the label shown to
     * the user and the section id sent to the server. Both stay null until the profile loads with
     * at least one class grade.
     */
    String[] sectionIdArr, classSectionNameArr;
    ArrayList<String> sectionIdArrList = new ArrayList<>(),
            classSectionNameArrList = new ArrayList<>();

    /**
     * The list adapter and the collections below are rebuilt by prepareListData on every
     * current-books reply.
     */
    TeacherExpandableListAdapter listAdapter;
    /**
     * Maps each group header string to a list holding that group's single TaskBean.
     */
    HashMap<String, List<TaskBean>> listDataChild;
    /**
     * Group headers in task order; listDataChild is keyed by these strings, and activetaskList
     * shares their index.
     */
    ArrayList<String> listDataHeader;
    ArrayList<TaskBean> taskBeanArrayList;
    ArrayList<Integer> activetaskList;
    ArrayList<String> teacherSectionIdArrList;
    ArrayList<String> teacherSectionNameArrList;
    private final String[] mTitles = {"CURRENT BOOK", "COMPLETED BOOK"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs only on the first creation of the view; later calls reuse rootView and only
        // reattach the listeners below.
        if (rootView == null) {

            // Only the saved value "Arabic" selects the right-to-left layouts; any other saved
            // language gets the default layout.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_current_books_new_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_current_books_new, container, false);
            }

            // The application object is cast to MyApplication because it carries the service used
            // for all three requests.
            app = (MyApplication) getActivity().getApplicationContext();

            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            // One indeterminate, non-cancelable dialog is shared by the profile, current-books and
            // completed-books requests; every success and failure path dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id comes from a static field and is sent as a string with every request.
            sessionid = String.valueOf(MyCommon.sessionid);
            // The stored user id is sent as a string and is also parsed to an int for the profile
            // request.
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");
            explv = (ExpandableListView) rootView.findViewById(R.id.lvExp);
            classSec = (TextView) rootView.findViewById(R.id.classSec);
            arrow = (ImageView) rootView.findViewById(R.id.arrow);
            pickerLayout = (RelativeLayout) rootView.findViewById(R.id.pickerLayout);
            sectionPicker = (NumberPicker) rootView.findViewById(R.id.sectionPicker);
            pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
            }

            startAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_dialog);

            currentBooksBtn = (Button) rootView.findViewById(R.id.currentBooksBtn);
            completedBooksBtn = (Button) rootView.findViewById(R.id.completedBooksBtn);

            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/avenir-next-bold.ttf");

            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/avenir-next-regular.ttf");

            // Inflating with explv as the parent but without attaching gives the header list-style
            // layout params; it is attached through addHeaderView further down.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                headerView = (ViewGroup) getActivity().getLayoutInflater()
                        .inflate(R.layout.header_current_books_ar, explv, false);
            } else {
                headerView = (ViewGroup) getActivity().getLayoutInflater()
                        .inflate(R.layout.header_current_books, explv, false);
            }

            img = (ImageView) headerView.findViewById(R.id.header);

            // text1 and text2 are looked up by ids from library R classes, while text3 and text4
            // use the app's own ids.
            text1 = (TextView) headerView.findViewById(com.google.android.gms.R.id.text1);
            text1.setTypeface(custom_fontnormal);
            text2 = (TextView) headerView.findViewById(android.support.v4.R.id.text2);
            text2.setTypeface(custom_fontnormal);
            text3 = (TextView) headerView.findViewById(R.id.text3);
            text3.setTypeface(custom_fontnormal);
            text4 = (TextView) headerView.findViewById(R.id.text4);
            text4.setTypeface(custom_fontnormal);

            // The header is added here, before prepareListData sets the adapter; older ListView
            // versions accept header views only before an adapter is set.
            explv.addHeaderView(headerView);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            // Tells the RecyclerView that adapter changes do not change its own size, so it can
            // skip a full relayout when items change.
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // Starts on the current-books tab: the expandable list and its header are shown and
            // the completed list is hidden.
            explv.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Starts the load chain. Current books are requested only after the profile reply has
            // supplied a section id.
            calldoGetTeacherProfileByTeacherid();
            // The yellow background marks the selected tab and the grey one the other tab; the
            // click handlers below swap them.
            currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            tabState = "1";
        }

        // The listeners are attached again on every onCreateView, including when rootView is
        // reused, and each replaces the previous one. This button acts only when the completed tab
        // is showing, so tapping the tab that is already active does not fetch again.
        currentBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabState.equals("2")) {
                    tabState = "1";
                    explv.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    // Fetches again with whatever section_id is current, either the profile
                    // default or the last picker choice.
                    callTeacherCurrentBooksApi();
                }
            }
        });

        completedBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when the current tab is showing; the completed list is fetched again
                // on each switch to it.
                if (tabState.equals("1")) {
                    tabState = "2";
                    explv.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    // The completed-books request takes no section, so it ignores the picker
                    // choice.
                    callTeacherCompletedBooksApi();
                }
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the section list is only available once the teacher profile has loaded
                if (tabState.equals("1") && classSectionNameArr != null && classSectionNameArr.length > 0) {
                    // The picker slides up over the list. It is reset on every open, so it starts
                    // at the first section and not at the one chosen before.
                    pickerLayout.startAnimation(startAnim);
                    pickerLayout.setVisibility(View.VISIBLE);

                    // The range 0 to length-1 must match the displayed labels. With three
                    // sections, values 0, 1 and 2 show the three class-section names.
                    sectionPicker.setMinValue(0);
                    sectionPicker.setMaxValue(classSectionNameArr.length - 1);
                    sectionPicker.setValue(0);
                    sectionPicker.setDisplayedValues(classSectionNameArr);
                    sectionPicker.setWrapSelectorWheel(false);
                    // Blocking descendant focus keeps the picker's text field from taking focus
                    // and opening the keyboard, so values can only be scrolled.
                    sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                }
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One picker value indexes both parallel arrays: value 2 shows the third label and
                // sends the third section id.
                classSec.setText(classSectionNameArr[sectionPicker.getValue()]);
                section_id = sectionIdArr[sectionPicker.getValue()];
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                // The picker opens only on the current tab, so this fetch always fits the visible
                // list.
                callTeacherCurrentBooksApi();
            }
        });

        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the picker and keeps section_id and the label unchanged.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    /**
     * Asks for the current book and its tasks for the selected section. Without a connection it
     * does nothing: no dialog and no message.
     */
    public void callTeacherCurrentBooksApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTeacherCurrentBooks(userid, sessionid, section_id, new Callback<TeacherCurrentBooksResponseBean>() {
                @Override
                public void success(final TeacherCurrentBooksResponseBean teacherCurrentBooksResponseBean, Response response) {
                    progressDialog.dismiss();
                    // Once the fragment has no activity, views, LanguageHelper and dialogs must
                    // not be touched, so the reply is dropped after the progress dialog is closed.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 hides all three views, including the header, until a later
                    // successful load shows them again.
                    if (teacherCurrentBooksResponseBean.getStatus() == 0) {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }

                    } else {

                        // The list and header are shown again because an earlier empty reply may
                        // have hidden them.
                        explv.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Fills the header and rebuilds the task groups from this reply.
                        prepareListData(teacherCurrentBooksResponseBean);
                    }
                }

                // On failure only the dialog is closed; the views keep what they showed before.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });

        }
    }

    /**
     * Asks for the teacher's completed books; it follows the same connection check and dialog
     * handling as the current-books request.
     */
    public void callTeacherCompletedBooksApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetTeacherCompletedBooks(userid, sessionid, new Callback<TeacherCompletedBooksResponseBean>() {
                @Override
                public void success(final TeacherCompletedBooksResponseBean teacherCompletedBooksResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (teacherCompletedBooksResponseBean.getStatus() == 0) {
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

                        // A new adapter is built for every reply. The click listener below looks
                        // up the book by position in the same bookinfo list that the adapter
                        // shows.
                        adapter2 = new TeacherCompletedBookAdapter(getActivity(), teacherCompletedBooksResponseBean.getBookinfo());

                        adapter2.setOnClickListener(new TeacherCompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {

                                Bundle argument;
                                argument = new Bundle();
                                argument.putString("bookId", teacherCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());
                                FragmentDetailCompletedBooks fragmentDetailCompletedBooks = new FragmentDetailCompletedBooks();
                                fragmentDetailCompletedBooks.setArguments(argument);
                                // Replaces the main container with the detail fragment and adds it
                                // to the back stack, so Back returns to this fragment and its kept
                                // rootView. Committing with state loss allowed lets this run even
                                // after the activity has saved its state, but the transaction is
                                // then lost if that state is restored.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, fragmentDetailCompletedBooks, "FragmentDetailCompletedBooks")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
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
     * Shows a one-button message dialog built from a custom layout. Only the OK button dismisses
     * it, apart from the dialog's default cancel behaviour.
     */
    private void show_dialog(String message) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);

        TextView txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        // The title set here from a string resource is replaced below by the language-specific
        // title.
        txt_dialog_name.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button btn_ok = (Button) view.findViewById(R.id.dialog_btn_okay);

        txt_pack_name.setText(message);
        // LinkMovementMethod makes any links in the message clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_ok.setText("حسنا");
        } else {
            txt_dialog_name.setText("Bareec");
            btn_ok.setText("Ok");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Serves two pages whose count is the length of TITLES. getItem makes a new fragment on each
     * call and stores it in the shared field fragment; setPrimaryItem records the page the pager
     * shows in visible_fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"CURRENT BOOKS", "COMPLETED BOOKS"};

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

            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // A FragmentPagerAdapter asks only for positions below getCount, here 0 and 1, so one
            // of the two branches always assigns fragment.
            if (position == 0) {
                fragment = new FragmentCurrentBooks();
            }
            if (position == 1) {
                fragment = new FragmentCompletedBooks();
            }

            return fragment;
        }
    }

    /**
     * Fills the header with the book's dates and cover image, then turns each task in the reply
     * into one expandable group that holds a single TaskBean.
     */
    private void prepareListData(TeacherCurrentBooksResponseBean teacherCurrentBooksResponseBean) {

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            // The colon follows the date in Arabic and precedes it otherwise: a start date D shows
            // as "D :" in Arabic and ": D" in the other languages.
            text2.setText(teacherCurrentBooksResponseBean.getBookinfo().getBook_start_date() + " :");

            text4.setText(teacherCurrentBooksResponseBean.getBookinfo().getBook_end_date() + " :");

        } else {

            text2.setText(": " + teacherCurrentBooksResponseBean.getBookinfo().getBook_start_date());
            text4.setText(": " + teacherCurrentBooksResponseBean.getBookinfo().getBook_end_date());

        }

        // Picasso loads the cover asynchronously, so the image may appear after the list.
        Picasso.with(getActivity())
                .load(teacherCurrentBooksResponseBean.getBookinfo().getBook_image())
                .into(img);
        // New collections are made on every call so that groups from an earlier section or reply
        // do not carry over.
        listDataHeader = new ArrayList<>();

        activetaskList = new ArrayList<>();
        listDataChild = new HashMap<>();

        for (int i = 0; i < teacherCurrentBooksResponseBean.getTaskinfo().size(); i++) {
            // Fresh lists on each pass are needed because the TaskBean keeps references to them;
            // reusing one list would make every task share the same section ids and names.
            taskBeanArrayList = new ArrayList<>();
            teacherSectionIdArrList = new ArrayList<>();
            teacherSectionNameArrList = new ArrayList<>();

            // The header joins start date, end date and score with the literal "to". A task
            // starting S, ending E, with score 5 gives "StoEto5".
            final String groupHeader = teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_start_date()
                    + "to" + teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_end_date() + "to"
                    + teacherCurrentBooksResponseBean.getTaskinfo().get(i).getScore();

            TaskBean taskBean = new TaskBean();

            taskBean.setTaskImage(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_image());
            taskBean.setActiveTask(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_id());
            taskBean.setTaskSectionId(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_section_id());

            // The task name follows the saved language; sections below are named the same way.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                taskBean.setTaskName(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_name_ar());
            } else {
                taskBean.setTaskName(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTask_name());
            }

            // Collects this task's section ids and names into two parallel lists, one entry per
            // teacher class section.
            int sectionIdListSize = teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTeacherClassSection().size();

            for (int j = 0; j < sectionIdListSize; j++) {
                teacherSectionIdArrList.add(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionId());
                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                    teacherSectionNameArrList.add(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionName_ar());
                } else {
                    teacherSectionNameArrList.add(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionName());
                }
            }

            taskBean.setTeacherClassSectionId(teacherSectionIdArrList);
            taskBean.setTeacherClassSectionName(teacherSectionNameArrList);

            taskBeanArrayList.add(taskBean);

            // Kept at the same index as the header added next, so group i and its active flag stay
            // paired.
            activetaskList.add(teacherCurrentBooksResponseBean.getTaskinfo().get(i).getActivetask());
            // Two tasks with the same start, end and score would give the same key, so the later
            // one gets its task index appended to keep each group's child list apart.
            listDataHeader.add(listDataChild.containsKey(groupHeader) ? groupHeader + "to" + i : groupHeader);

            // Exactly one header is added per pass, so get(i) is the key just added, including a
            // changed duplicate key.
            listDataChild.put(listDataHeader.get(i), taskBeanArrayList);
        }
        // The adapter receives the ordered headers, the header-to-tasks map, the active flags and
        // the book id.
        listAdapter = new TeacherExpandableListAdapter(getActivity(),
                listDataHeader, listDataChild, activetaskList, teacherCurrentBooksResponseBean.getBookinfo().getBook_id());
        explv.setAdapter(listAdapter);
    }

    /**
     * Loads the teacher profile to find the sections. On success it sets the default section,
     * fills the picker arrays and then calls callTeacherCurrentBooksApi.
     */
    public void calldoGetTeacherProfileByTeacherid() {

        if (conDec.isConnectingToInternet()) {

            progressDialog.show();

            // The user id is sent both as an int and as a string; Integer.parseInt throws
            // NumberFormatException if the stored id is null or not numeric.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid), userid, sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>() {
                @Override
                public void success(TeacherProfileBeanByTeacherIdResponseBean teacherProfileBeanByTeacherIdResponseBean, Response response) {

                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A nonzero status must come with at least one info entry, because get(0) is
                    // read before the class-grade check.
                    if (teacherProfileBeanByTeacherIdResponseBean.getStatus() != 0
                            && !teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().isEmpty()) {
                        // The first class grade entry becomes the default section. When status is
                        // 0 or the profile lists no class grades, nothing further loads and the
                        // section arrays stay null, which keeps the picker closed.
                        section_id = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(0).getSection_id();
                        Log.v("SectionId", section_id);

                        // The label is the class name, a space and the section name, in the saved
                        // language; the picker labels below use the same format.
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            classSec.setText(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(0).getClass_name_ar()
                                    + " " +
                                    teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(0).getSection_name_ar());
                        } else {
                            classSec.setText(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(0).getClass_name()
                                    + " " +
                                    teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(0).getSection_name());
                        }
                        // Walks every class grade and adds its id and label to the field lists,
                        // which are appended to and not cleared here.
                        int s = teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().size();

                        for (int i = 0; i < s; i++) {
                            sectionIdArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                classSectionNameArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar()
                                        + " " +
                                        teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                            } else {
                                classSectionNameArrList.add(teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getClass_name()
                                        + " " +
                                        teacherProfileBeanByTeacherIdResponseBean.getInfo().get(0).getClassgradearray().get(i).getSection_name());
                            }
                        }

                        // The arrays are built only after both lists are complete, so the arrow
                        // check and the picker always see matching lengths.
                        sectionIdArr = sectionIdArrList.toArray(new String[sectionIdArrList.size()]);
                        classSectionNameArr = classSectionNameArrList.toArray(new String[classSectionNameArrList.size()]);

                        // Called after section_id is set, so the first current-books request
                        // carries a section.
                        callTeacherCurrentBooksApi();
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
     * Sets the activity's title bar in the saved language each time the fragment resumes. The
     * activity must be a MainActivityNew, or the cast throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityNew) getActivity()).setHeaders("كتبي", false, false, false, false, 0);
        } else {
            ((MainActivityNew) getActivity()).setHeaders("MY BOOKS", false, false, false, false, 0);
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
