/*
 * A school-leader screen that shows the logged-in user's books in two modes: the current book's
 * tasks in an expandable list under a header with the book image and dates, and completed books in
 * a recycler list. On first creation it loads the teacher profile; that reply sets the default
 * section and fills the section picker, then requests the current book for that section. The two
 * buttons switch tabState between "1" and "2", swap which list is visible and fetch that mode's
 * data. The arrow opens a section picker, and Done stores the chosen section_id and reloads the
 * current book. All three requests share one modal ProgressDialog.
 */
package fragments.SchoolLeader;

import adapter.SchoolLeaderCompletedBookAdapter;
import adapter.TeacherExpandableListAdapterFromSchoolLeader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;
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
 * The layout, its listeners and any loaded data live in rootView, which is kept across view
 * recreation, so returning to this fragment shows the earlier state without new requests.
 */
public class FragmentMyBooksFromSchoolLeader extends Fragment {
    Typeface custom_fontbold;
    Typeface custom_fontnormal;
    LinearLayout l1;
    Button currentBooksBtn, completedBooksBtn;
    View rootView;
    public MyApplication app;
    /**
     * tabState is "1" while current books are shown and "2" for completed books. section_id stays
     * null until the profile reply or the picker sets it.
     */
    String section_id, sessionid, tabState, userid;
    Fragment fg;

    private Animation startAnim,endAnim;

    ExpandableListView explv;
    TeacherExpandableListAdapterFromSchoolLeader listAdapter;
    /**
     * Maps each group header string to that group's one-element task list. Keys must be unique,
     * which prepareListData enforces.
     */
    HashMap<String, List<TaskBean>> listDataChild;
    /**
     * Group headers in response order. Index i matches task i of the last current-books reply.
     */
    ArrayList<String> listDataHeader;
    ArrayList<TaskBean> taskBeanArrayList;
    ArrayList<String> teacherSectionIdArrList, teacherSectionNameArrList;
    /**
     * Active-task values kept at the same indexes as listDataHeader, for the list adapter.
     */
    ArrayList<Integer> activetaskList;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;

    TextView classSec;
    ImageView arrow,img;

    RelativeLayout pickerLayout;
    NumberPicker sectionPicker;
    /**
     * Filled once from the profile reply in the same order, so index i of both lists describes the
     * same section.
     */
    ArrayList<String> sectionIdArrList=new ArrayList<>();
    ArrayList<String> classSectionNameArrList=new ArrayList<>();
    /**
     * Array copies used by the picker. They stay null until the profile reply has class grades,
     * and the arrow handler checks that.
     */
    String[] sectionIdArr,classSectionNameArr;
    Button pickerDoneBtn,pickerCancelBtn;

    SchoolLeaderCompletedBookAdapter adapter2;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    private ArrayList<Fragment> mFragments;
    private final String[] mTitles = {
            "CURRENT BOOK", "COMPLETED BOOK"
    };
    SlidingTabLayout tabLayout_1;
    ViewPager  view_pager;
    Fragment visible_fragment;


    ViewGroup headerView;
    RelativeLayout relativeLayout;
    TextView text1,text2,text3,text4;
    Intent intent;

    public FragmentMyBooksFromSchoolLeader() {

    }
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when no view exists yet. A later onCreateView returns the same view and
        // only re-attaches the click listeners, which replace the earlier ones.
        if (rootView == null) {

            // The saved language picks between the Arabic and default layouts. Every later
            // "Arabic" check reads the same preference.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                rootView = inflater.inflate(R.layout.fragment_current_books_new_ar, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_current_books_new, container, false);

            // Assumes the application object is a MyApplication, since its bareecService sends
            // every request here.
            app = (MyApplication)getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());

            progressDialog = new ProgressDialog(getActivity());
            // An indeterminate, non-cancelable dialog blocks input until a reply or failure
            // dismisses it.
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));

            sessionid = String.valueOf(MyCommon.sessionid);

            // userid comes from stored preferences. The profile request parses it as an int, so it
            // must be a numeric string.
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(),"userid");
            explv = (ExpandableListView) rootView.findViewById(R.id.lvExp);
            classSec=(TextView) rootView.findViewById(R.id.classSec);
            arrow=(ImageView) rootView.findViewById(R.id.arrow);

            pickerLayout=(RelativeLayout) rootView.findViewById(R.id.pickerLayout);
            sectionPicker=(NumberPicker) rootView.findViewById(R.id.sectionPicker);
            pickerDoneBtn=(Button) rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn=(Button) rootView.findViewById(R.id.pickerCancelBtn);

            // The picker buttons get fixed strings per language rather than string resources.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
            }
            else
            {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
            }
            //Slide animation
            startAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_up_dialog);
            // Played on pickerLayout when the picker is shown and hidden.
            endAnim=AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down_dialog);

            currentBooksBtn = (Button) rootView.findViewById(R.id.currentBooksBtn);
            completedBooksBtn = (Button) rootView.findViewById(R.id.completedBooksBtn);

            // Both fonts must exist under assets/fonts, or createFromAsset fails while the view is
            // built.
            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

            //Header Design
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                headerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.header_current_books_ar, explv, false);
            else
                headerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.header_current_books, explv, false);

            img=(ImageView) headerView.findViewById(R.id.header);
            text1=(TextView) headerView.findViewById(R.id.text1);
            text1.setTypeface(custom_fontnormal);
            text2=(TextView) headerView.findViewById(R.id.text2);
            text2.setTypeface(custom_fontnormal);
            text3=(TextView) headerView.findViewById(R.id.text3);
            text3.setTypeface(custom_fontnormal);
            text4=(TextView) headerView.findViewById(R.id.text4);
            text4.setTypeface(custom_fontnormal);
            // Added before any adapter is set, so the header (book image and dates) scrolls as the
            // first row of the expandable list.
            explv.addHeaderView(headerView);


            //code for recycler view
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            // Each completed-books reply swaps in a new adapter, and this only tells the
            // RecyclerView its own size does not depend on the content.
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // Starts in current-books mode, matching tabState "1" set below.
            explv.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Starts the load chain: the profile reply sets section_id and then requests the
            // current book itself.
            calldoGetTeacherProfileByTeacherid();

            currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            // Set after the profile request is sent, but its reply always arrives later on the
            // main thread, so the button handlers never see tabState null.
            tabState = "1";
        }

        currentBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from completed books, so tapping the active tab sends
                // no request.
                if (tabState.equals("2")) {
                    tabState = "1";
                    explv.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    // If the profile has not loaded yet, section_id is still null and is sent as
                    // null.
                    callTeacherCurrentBooksApi();
                }
            }
        });

        completedBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as above: it acts only when switching away from current books.
                if (tabState.equals("1")) {
                    tabState = "2";
                    explv.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                    // The completed-books request is per user and session only. It ignores the
                    // selected section.
                    callTeacherCompletedBooksApi();
                }
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sections are only known once the teacher profile has loaded
                if (tabState.equals("1") && classSectionNameArr != null) {
                    pickerLayout.startAnimation(startAnim);
                    pickerLayout.setVisibility(View.VISIBLE);

                    // The range must be set before setDisplayedValues, because NumberPicker
                    // rejects a displayed array shorter than max minus min plus one. For three
                    // sections the range is 0..2 with three labels.
                    sectionPicker.setMinValue(0);
                    sectionPicker.setMaxValue(classSectionNameArr.length - 1);
                    // The selection resets to the first section each time the picker opens,
                    // whatever was chosen before.
                    sectionPicker.setValue(0);
                    sectionPicker.setDisplayedValues(classSectionNameArr);
                    sectionPicker.setWrapSelectorWheel(false);
                    // Blocks the picker's editable text field, so a value can only be chosen by
                    // scrolling.
                    sectionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                }
            }
        });

        pickerDoneBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The picker value indexes both parallel arrays. With value 1, the label shows the
                // second section name and section_id becomes the second section id.
                classSec.setText(classSectionNameArr[sectionPicker.getValue()]);
                section_id=sectionIdArr[sectionPicker.getValue()];

                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
                // The current book is reloaded for the newly chosen section, even when it is the
                // same one.
                callTeacherCurrentBooksApi();
            }
        });

        pickerCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the picker without changing section_id or the shown data.
                pickerLayout.startAnimation(endAnim);
                pickerLayout.setVisibility(View.GONE);
            }
        });

        return rootView;

    }

    public void callTeacherCurrentBooksApi()
    {
        // With no connection nothing happens: no dialog, no message, and the current views stay as
        // they are.
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            app.bareecService.doGetTeacherCurrentBooks(userid,sessionid,section_id, new Callback<TeacherCurrentBooksResponseBean>()
            {
                @Override
                public void success(final TeacherCurrentBooksResponseBean teacherCurrentBooksResponseBean, Response response) {
                    progressDialog.dismiss();
                    // The dialog is dismissed first, then the reply is dropped if the fragment has
                    // been detached, since the UI calls below need an Activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means there is no current book. All three lists are hidden, so only
                    // the tab buttons and section label remain, and a localized message is shown.
                    if (teacherCurrentBooksResponseBean.getStatus()==0)
                    {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                            show_dialog("لا تتوفر كتب");
                        else
                            show_dialog("No Books available");
                    }else
                    {
                        explv.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Rebuilds the header and the expandable list from the reply. Earlier
                        // groups are replaced, not merged.
                        prepareListData(teacherCurrentBooksResponseBean);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    public void callTeacherCompletedBooksApi()
    {
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            // The reply is handled like the current-books one: status 0 hides everything,
            // otherwise only the recycler list is shown.
            app.bareecService.doGetTeacherCompletedBooks(userid,sessionid, new Callback<TeacherCompletedBooksResponseBean>()
            {
                @Override
                public void success(final TeacherCompletedBooksResponseBean teacherCompletedBooksResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (teacherCompletedBooksResponseBean.getStatus()==0)
                    {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                            show_dialog("لا تتوفر كتب");
                        else
                            show_dialog("No Books available");
                    }else
                    {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every reply from the reply's book list, and
                        // the click handler below reads from that same list.
                        adapter2 = new SchoolLeaderCompletedBookAdapter(getActivity(),teacherCompletedBooksResponseBean.getBookinfo());
                        adapter2.setOnClickListener(new SchoolLeaderCompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                                Bundle bundle = new Bundle();
                                // The position comes from the adapter, which was built from this
                                // reply's list, so get(position) gives the tapped book's id.
                                bundle.putString("bookId", teacherCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());

                                FragmentDetailCompletedBooksFromSchoolLeader detailFrag = new FragmentDetailCompletedBooksFromSchoolLeader();
                                detailFrag.setArguments(bundle);

                                // The detail fragment replaces this one in main_fragment and goes
                                // on the back stack, so Back returns here with the retained view.
                                // commitAllowingStateLoss lets the commit run after state is
                                // saved, but the change may then be lost on restore.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,detailFrag, "FragmentDetailCompletedBooks").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter2);
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows a one-button alert with the given message, titled and labelled for the saved language.
     * It needs an attached Activity, which the callers check first.
     */
    private void show_dialog(String msg)
    {
        Context context;
        View dialogLayout;
        final AlertDialog Dialog;

        context = getActivity();
        LayoutInflater li = LayoutInflater.from(context);
        dialogLayout = li.inflate(R.layout.dialog, null);
        // A custom layout inside a plain AlertDialog. The OK button closes it, and so does tapping
        // outside or Back, since it is not set non-cancelable.
        Dialog = new AlertDialog.Builder(context).create();
        Dialog.setView(dialogLayout);

        TextView txt_pack_name = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);
        txt_dialog_name.setText(getResources().getString(R.string.app_name));
        Button btn_yes = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);

        // Makes any links in the message text clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());

        // The language-specific title set here replaces the app_name text set above.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            txt_dialog_name.setText("بريق");
            btn_yes.setText("حسنا");

        } else {
            txt_dialog_name.setText("Bareec");
            btn_yes.setText("Ok");

        }
        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    private void prepareListData(TeacherCurrentBooksResponseBean response) {

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
        {
            // For Arabic the colon goes after the date, so it reads correctly right to left.
            // Otherwise it precedes the date.
            text2.setText(response.getBookinfo().getBook_start_date()+" :");
            text4.setText(response.getBookinfo().getBook_end_date()+" :");
        }else
        {
            text2.setText(": "+response.getBookinfo().getBook_start_date());
            text4.setText(": "+response.getBookinfo().getBook_end_date());
        }

        // Picasso loads the book image into the header asynchronously, so the image may appear
        // after the list.
        Picasso.with(getActivity()).load(response.getBookinfo().getBook_image()).into(img);

        // Fresh collections on each call, so a reload never mixes groups from earlier replies.
        listDataHeader=new ArrayList<>();
        activetaskList=new ArrayList<>();
        listDataChild = new HashMap<String, List<TaskBean>>();

        // Each task becomes its own group with exactly one child. The header key for task i is
        // built as start date + "to" + end date + "to" + score. For example, start A, end B and
        // score 5 give "AtoBto5".
        for(int i=0;i<response.getTaskinfo().size();i++)
        {
            taskBeanArrayList=new ArrayList<>();
            teacherSectionIdArrList=new ArrayList<>();
            teacherSectionNameArrList=new ArrayList<>();

            //Header Title
            String header=response.getTaskinfo().get(i).getTask_start_date()+"to"+response.getTaskinfo().get(i).getTask_end_date()+"to"+response.getTaskinfo().get(i).getScore();

            // Copies the task's fields into a TaskBean. The name comes from the Arabic or default
            // field according to the saved language.
            TaskBean bean=new TaskBean();
            bean.setTaskImage(response.getTaskinfo().get(i).getTask_image());
            bean.setActiveTask(response.getTaskinfo().get(i).getActivetask());
            bean.setTaskId(response.getTaskinfo().get(i).getTask_id());
            bean.setTaskSectionId(response.getTaskinfo().get(i).getTask_section_id());

            if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                bean.setTaskName(response.getTaskinfo().get(i).getTask_name_ar());
            else
                bean.setTaskName(response.getTaskinfo().get(i).getTask_name());

            // Add Teacher class section id in array list
            int size=response.getTaskinfo().get(i).getTeacherClassSection().size();
            // Section ids and localized names are collected in the same order, so index j of each
            // list describes the same class section.
            for(int j=0;j<size;j++)
            {
                teacherSectionIdArrList.add(response.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionId());
                //Add Teacher class section name in array list
                if(new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                    teacherSectionNameArrList.add(response.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionName_ar());
                else
                    teacherSectionNameArrList.add(response.getTaskinfo().get(i).getTeacherClassSection().get(j).getSectionName());
            }
            //Call bean method for teacher class section id
            bean.setTeacherClassSectionId(teacherSectionIdArrList);
            //Call bean method for teacher class section name
            bean.setTeacherClassSectionName(teacherSectionNameArrList);
            // taskBeanArrayList is a new list in each pass, so each group keeps its own child
            // list.
            taskBeanArrayList.add(bean);

            // Added in the same pass as the header, so activetaskList index i matches group i.
            activetaskList.add(response.getTaskinfo().get(i).getActivetask());

            // Two tasks with the same start, end and score would give the same key, so the
            // later one gets its task index appended to keep each group's child list apart.
            if (listDataChild.containsKey(header)) {
                header = header + "to" + i;
            }
            //Add Task Header in Arraylist
            listDataHeader.add(header);

            // Adding child data
            listDataChild.put(listDataHeader.get(i), taskBeanArrayList);

        }

        // The adapter gets the headers, child map, active flags and book id of this reply. The
        // header views were already added to explv.
        listAdapter = new TeacherExpandableListAdapterFromSchoolLeader(getActivity(), listDataHeader, listDataChild,activetaskList,response.getBookinfo().getBook_id());

        // setting list adapter
        explv.setAdapter(listAdapter);

    }

    public void calldoGetTeacherProfileByTeacherid()
    {
        if (conDec.isConnectingToInternet())
        {
            progressDialog.show();
            // The teacher id is sent both as an int from parseInt and as the raw string. A
            // non-numeric userid throws before any request is sent.
            app.bareecService.doGetTeacherProfileByTeacherid(Integer.parseInt(userid),userid,sessionid, new Callback<TeacherProfileBeanByTeacherIdResponseBean>()
            {
                @Override
                public void success(final TeacherProfileBeanByTeacherIdResponseBean doGetTeacherProfileByTeacherid, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // A non-zero status means the profile was found. With status 0 or no class
                    // grades, section_id and both picker arrays stay null, so the picker will not
                    // open and no books are requested.
                    if (doGetTeacherProfileByTeacherid.getStatus()!=0 && !doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().isEmpty())
                    {
                        // The first class-grade entry is the default section.
                        section_id=doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(0).getSection_id();
                        // Logs the default section id at verbose level.
                        Log.v("SectionId",section_id);

                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                        {
                            // The section label joins class name and section name with a space, in
                            // the saved language, and matches the first picker entry.
                            classSec.setText(doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(0).getClass_name_ar()+" "+doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(0).getSection_name_ar());
                        }else
                        {
                            classSec.setText(doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(0).getClass_name()+" "+doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(0).getSection_name());

                        }

                        // Appends to lists made when the fragment was created. This request is
                        // sent only from the one-time setup, so the lists are filled once.
                        int size=doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().size();

                        for(int i=0;i<size;i++)
                        {
                            sectionIdArrList.add(doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(i).getSection_id());
                            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
                                classSectionNameArrList.add(doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(i).getClass_name_ar()+" "+doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(i).getSection_name_ar());
                            else
                                classSectionNameArrList.add(doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(i).getClass_name()+" "+doGetTeacherProfileByTeacherid.getInfo().get(0).getClassgradearray().get(i).getSection_name());

                        }

                        //convert array list to string array
                        sectionIdArr=sectionIdArrList.toArray(new String[sectionIdArrList.size()]);
                        // The arrays are assigned only after both lists are complete, so the arrow
                        // handler never sees a partial picker.
                        classSectionNameArr=classSectionNameArrList.toArray(new String[classSectionNameArrList.size()]);

                        // Sent only after section_id is set, so the first current-books request
                        // carries the default section.
                        callTeacherCurrentBooksApi();

                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivitySchoolLeader. The title is set on every
        // resume, including on return from the detail screen.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic"))
            ((MainActivitySchoolLeader) getActivity()).setHeaders("كتبي", false, false, false, false, 0);
        else
            ((MainActivitySchoolLeader) getActivity()).setHeaders("MY BOOKS", false, false, false, false, 0);
    }

    /**
     * Dismissal is skipped when the dialog is already closed or was never created.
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
