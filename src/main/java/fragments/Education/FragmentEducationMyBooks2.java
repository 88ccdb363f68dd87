/*
 * Shows the signed-in user's books in two tabs: the current book, whose tasks go in an expandable
 * list under a header of book dates and cover, and the completed books, which go in a recycler
 * list. onCreateView builds the views once, picks the layouts by saved language, sets the current
 * tab and fetches current books. Each tab button fetches its data only when it switches the tab.
 * The fetch callbacks set which views are visible, then fill them through
 * prepareListDataForEducation or a completed-book adapter. Empty and failed replies show a message
 * through show_dialog.
 */
package fragments.Education;

import adapter.EducationCompletedBookAdapter;
import adapter.EducationCurrentBooksExpandableListAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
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

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.squareup.picasso.Picasso;

import datamodel.EducationCurrentBooksResponseBean;
import datamodel.StudentCompletedBooksResponseBean;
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

public class FragmentEducationMyBooks2 extends Fragment {

    /**
     * Kept across onCreateView calls, so the views, fields and first fetch are set up only once
     * per fragment instance.
     */
    View rootView;
    Intent intent;
    Fragment fragment;
    public MyApplication app;
    public ConnectionDetector conDec;
    Context context;
    ProgressDialog progressDialog;
    TextView text1, text2, text3, text4;
    Button currentBooksBtn, completedBooksBtn;
    ImageView img;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    Typeface custom_fontbold, custom_fontnormal;
    EducationCompletedBookAdapter adapter2;
    Fragment visible_fragment;
    /**
     * Either "1" for the current-books tab or "2" for the completed-books tab; the click handlers
     * compare against these strings.
     */
    String selectedTab;
    ExpandableListView explv;
    ArrayList<TaskBean> taskBeanArrayList;
    ArrayList<String> teacherSectionIdArrList;
    ArrayList<String> teacherSectionNameArrList;
    // array for the list data for the adapter
    HashMap<String, List<TaskBean>> listDataChild;
    /**
     * Group keys in display order; activetaskList below holds the matching activetask value at the
     * same index.
     */
    ArrayList<String> listDataHeader;
    ArrayList<Integer> activetaskList;
    /**
     * Added to explv as its list header and shown or hidden with it, since the header does not
     * follow the list's visibility by itself.
     */
    ViewGroup headerView;
    private ArrayList<Fragment> mFragments;
    String[] classSectionNameArr, sectionIdArr;
    ArrayList<String> sectionIdArrList = new ArrayList<String>();
    private Animation startAnim, endAnim;
    RelativeLayout relativeLayout, pickerLayout;
    LinearLayout linearLayout;
    NumberPicker sectionPicker;
    Button pickerDoneBtn, pickerCancelBtn;
    TextView classSec;
    String section_id;
    int bookId;
    ImageView arrow;
    ArrayList<String> classSectionNameArrList = new ArrayList<String>();

    SlidingTabLayout tabLayout_1;
    ViewPager view_pager;

    private final String[] mTitles = {
            "CURRENT BOOK", "COMPLETED BOOK"
    };

    //Application strings
    String sessionid, userid;

    /**
     * Inflates and wires the views only while rootView is null; on later calls the cached view is
     * returned. The listeners are set on every call, and that is harmless because each set
     * replaces the last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            LanguageHelper langHelper = new LanguageHelper(getActivity());
            // Only a saved language equal to "Arabic" picks the _ar layouts; any other value,
            // including an unset one, falls back to English.
            if (langHelper.getSavedLanguage().equals("Arabic")) {
                rootView = inflater.inflate(R.layout.fragment_my_books_for_education2_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_my_books_for_education2_en, container, false);
            }

            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // The session id and user id are read once here and reused by both fetch methods, so a
            // later change to either is not picked up by this instance.
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

            explv = (ExpandableListView) rootView.findViewById(R.id.lvExp);
            classSec = (TextView) rootView.findViewById(R.id.classSec);
            arrow = (ImageView) rootView.findViewById(R.id.arrow);
            pickerLayout = (RelativeLayout) rootView.findViewById(R.id.pickerLayout);
            sectionPicker = (NumberPicker) rootView.findViewById(R.id.sectionPicker);
            pickerDoneBtn = (Button) rootView.findViewById(R.id.pickerDoneBtn);
            pickerCancelBtn = (Button) rootView.findViewById(R.id.pickerCancelBtn);

            LanguageHelper langHelper2 = new LanguageHelper(getActivity());
            if (langHelper2.getSavedLanguage().equals("Arabic")) {
                pickerDoneBtn.setText("تم");
                pickerCancelBtn.setText("إلغاء");
            } else {
                pickerDoneBtn.setText("Done");
                pickerCancelBtn.setText("Cancel");
            }

            startAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_up_dialog);
            endAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_down_dialog);

            currentBooksBtn = (Button) rootView.findViewById(R.id.currentBooksBtn);
            completedBooksBtn = (Button) rootView.findViewById(R.id.completedBooksBtn);

            custom_fontbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-bold.ttf");
            custom_fontnormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avenir-next-regular.ttf");

            // The header is inflated against explv without attaching it, so its layout params fit
            // the list before addHeaderView adds it.
            if (langHelper.getSavedLanguage().equals("Arabic")) {
                headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.header_current_books_ar, explv, false);
            } else {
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

            // Must come before explv.setAdapter in prepareListDataForEducation; on older platform
            // versions a header added after the adapter is refused.
            explv.addHeaderView(headerView);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            // The first load shows the current-books tab, so the list and header are visible and
            // the completed list is hidden.
            explv.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            //setDefault tab
            currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            selectedTab = "1";

            // Runs only on first creation; returning with a cached view does not fetch again.
            callCurrentBooksEducationApi();

        }

        currentBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a switch from tab "2" does anything, so tapping the tab already shown sends
                // no new request.
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    explv.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

                    callCurrentBooksEducationApi();
                }
            }
        });

        completedBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the current-books handler: a tap while tab "2" is already shown is
                // ignored.
                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    explv.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    currentBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));

                    callCompletedBooksEducationApi();
                }
            }
        });

        return rootView;

    }

    /**
     * Fetches the current book and its tasks for userid. With no connection it returns at once,
     * with no dialog and no change to the views.
     */
    public void callCurrentBooksEducationApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The reply comes back on a callback after this method has returned, so the fragment
            // may already be detached by then.
            app.bareecService.doGetCurrentBooksEducation(userid, sessionid, new Callback<EducationCurrentBooksResponseBean>() {
                @Override
                public void success(EducationCurrentBooksResponseBean currentBooksResponseBean, Response response) {
                    // The progress dialog is dismissed before the status is checked, so it closes
                    // on both outcomes. On failure a message is shown and the views stay as they
                    // were.
                    progressDialog.dismiss();
                    // If the fragment has lost its activity, building dialogs or adapters would
                    // fail, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // A status of 0 means no current book. Every list view is hidden, so the
                    // screen stays empty under the message.
                    if (currentBooksResponseBean.getStatus() == 0) {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                        LanguageHelper langHelper = new LanguageHelper(getActivity());
                        if (langHelper.getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }
                    } else {
                        explv.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        // Runs after the views are made visible and fills the header texts, cover
                        // image and task groups.
                        prepareListDataForEducation(currentBooksResponseBean);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // Unlike an empty reply, a failed request leaves the views as they were and
                    // only shows a retry message.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("حدث خطأ، حاول مرة أخرى");
                    } else {
                        show_dialog("Something went wrong, please try again");
                    }
                }
            });
        }
    }

    /**
     * Fetches the completed books for userid and fills the recycler list. Like the current-books
     * fetch, it does nothing when there is no connection.
     */
    public void callCompletedBooksEducationApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetCompletedBooksEducation(userid, sessionid, new Callback<StudentCompletedBooksResponseBean>() {
                @Override
                public void success(StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    // A status of 0 hides all three views, the same as an empty reply for current
                    // books.
                    if (studentCompletedBooksResponseBean.getStatus() == 0) {
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                        LanguageHelper langHelper = new LanguageHelper(getActivity());
                        if (langHelper.getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }
                    } else {
                        // Only the recycler list is shown, so the current-book header and task
                        // list stay hidden under this tab.
                        explv.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter is built on every switch to this tab, so the list always
                        // reflects the latest reply. Item clicks are handled by an empty listener.
                        adapter2 = new EducationCompletedBookAdapter(getActivity(),
                                studentCompletedBooksResponseBean.getBookinfo());
                        adapter2.setOnClickListener(new EducationCompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });
                        recyclerView.setAdapter(adapter2);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("حدث خطأ، حاول مرة أخرى");
                    } else {
                        show_dialog("Something went wrong, please try again");
                    }
                }
            });
        }
    }

    /**
     * Builds a one-button message dialog from R.layout.dialog. The title and button text depend on
     * the saved language.
     */
    private void show_dialog(String message) {
        LayoutInflater myinflater = LayoutInflater.from(getActivity());
        View myview = myinflater.inflate(R.layout.dialog, null);

        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(myview);
        TextView packName = (TextView) myview.findViewById(R.id.txt_pack_name);
        TextView dialog_name = (TextView) myview.findViewById(R.id.txt_dialog_name);
        // This title is always replaced by the language branch below.
        dialog_name.setText(getResources().getString(R.string.app_name));
        Button dialog_btn = (Button) myview.findViewById(R.id.dialog_btn_okay);
        packName.setText(message);
        packName.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper langHelper = new LanguageHelper(getActivity());
        // Like the layout choice, only "Arabic" picks the Arabic texts; any other value gives
        // English.
        if (langHelper.getSavedLanguage().equals("Arabic")) {
            dialog_name.setText("بريق");
            dialog_btn.setText("حسنا");
        } else {
            dialog_name.setText("Bareec");
            dialog_btn.setText("Ok");
        }
        dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Fills the header from the book info and turns each task into its own group with one child.
     * It then gives the groups to a new expandable adapter along with the book id.
     */
    private void prepareListDataForEducation(EducationCurrentBooksResponseBean data2) {
        LanguageHelper langHelper = new LanguageHelper(getActivity());
        // The colon goes after the date for Arabic and before it otherwise, to suit the text
        // direction of each layout.
        if (langHelper.getSavedLanguage().equals("Arabic")) {
            text2.setText(data2.getBookinfo().getBook_start_date() + " :");
            text4.setText(data2.getBookinfo().getBook_end_date() + " :");
        } else {
            text2.setText(": " + data2.getBookinfo().getBook_start_date());
            text4.setText(": " + data2.getBookinfo().getBook_end_date());
        }
        // The cover image loads in the background and appears in the header when ready.
        Picasso.with(getActivity()).load(data2.getBookinfo().getBook_image()).into(img);

        // New collections are made on each call, so groups from an earlier reply do not carry
        // over.
        listDataHeader = new ArrayList<>();
        activetaskList = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Example: a task with start "a", end "b" and score 7 gets the key "atobto7"; if an
        // earlier task took that key and this one is at index 3, the key becomes "atobto7to3".
        for (int i = 0; i < data2.getTaskinfo().size(); i++) {
            // A new one-element list for each task, so each group's single child is that task
            // alone.
            taskBeanArrayList = new ArrayList<>();
            teacherSectionIdArrList = new ArrayList<>();
            teacherSectionNameArrList = new ArrayList<>();

            // group header holds start date, end date and score joined by "to"
            String header = data2.getTaskinfo().get(i).getTask_start_date() + "to" +
                    data2.getTaskinfo().get(i).getTask_end_date() + "to" + data2.getTaskinfo().get(i).getScore();

            TaskBean taskBean = new TaskBean();

            taskBean.setTaskImage(data2.getTaskinfo().get(i).getTask_image());
            taskBean.setActiveTask(data2.getTaskinfo().get(i).getActivetask());
            taskBean.setTaskId(data2.getTaskinfo().get(i).getTask_id());
            taskBean.setTaskSectionId(data2.getTaskinfo().get(i).getTask_section_id());
            LanguageHelper langHelper1 = new LanguageHelper(getActivity());
            if(langHelper1.getSavedLanguage().equals("Arabic")){
                taskBean.setTaskName(data2.getTaskinfo().get(i).getTask_name_ar());
            }else{
                taskBean.setTaskName(data2.getTaskinfo().get(i).getTask_name());
            }
            taskBeanArrayList.add(taskBean);
            // Tasks whose activetask is 2 get no group and no activetaskList entry, so they never
            // reach the adapter. activetaskList and listDataHeader therefore grow together and
            // stay index-aligned.
            if (data2.getTaskinfo().get(i).getActivetask() != 2) {
                activetaskList.add(data2.getTaskinfo().get(i).getActivetask());
                // Two tasks with the same start, end and score would give the same key, so the
                // later one gets its task index appended to keep each group's child list apart.
                if (listDataChild.containsKey(header)) {
                    header = header + "to" + i;
                }
                listDataHeader.add(header);
                listDataChild.put(header, taskBeanArrayList);
            }
        }

        // The adapter reads children by looking up each header string in listDataChild, so keys
        // must match listDataHeader exactly.
        EducationCurrentBooksExpandableListAdapter listAdapter = new EducationCurrentBooksExpandableListAdapter(getActivity(),
                listDataHeader, listDataChild, activetaskList, data2.getBookinfo().getBook_id());
        explv.setAdapter(listAdapter);

    }

    /**
     * Sets the activity's title bar each time the fragment comes back to the front. The cast means
     * this fragment must be hosted by MainActivityEducation.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper langHelper = new LanguageHelper(getActivity());
        if (langHelper.getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("كتبي", false, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("MY BOOKS", false, false, false, false, 0);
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
