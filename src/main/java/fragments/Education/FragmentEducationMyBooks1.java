/*
 * Shows an education user's current books in a list and gives two buttons that switch between that
 * list and a second one. The view is built once and kept in rootView, so a later onCreateView on
 * the same instance reuses it, with its loaded list and chosen button, and makes no new request.
 * Both network methods show a blocking progress dialog, check the reply, and either fill the first
 * list or show a localized message through show_dialog. selectedTab holds which list is visible,
 * and the two button listeners only act when it names the other list.
 */
package fragments.Education;

import adapter.AdminUniversityBookAdapter;
import adapter.CompletedBookForEductionAdapter;
import adapter.EducationsBookByEductionUserIdAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.CompletedBooksForEductionDetails;
import datamodel.EducationsBookByEducationUserResponseBean;
import datamodel.StudentCompletedBooksResponseBean;

import fragments.FragmentAdminSchoolDetails;
import fragments.Fragment_Admin_Schools_Container;
import fragments.Fragment_Admin_Universities_Container;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * Must be hosted by MainActivityEducation, because onResume casts its activity to that type.
 */
public class FragmentEducationMyBooks1 extends Fragment {
    View rootView;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    public MyApplication app;
    public ConnectionDetector conDec;
    ProgressDialog progressDialog;
    /**
     * sessionid is copied from MyCommon once, when the view is first built; userid comes from a
     * stored preference and is sent both as an int and as a string.
     */
    String sessionid, userid;
    Context context;
    CompletedBooksForEductionDetails completedBooksDetails;
    ArrayList<CompletedBooksForEductionDetails> completed_books_arraylist;
    CompletedBookForEductionAdapter completedBooksAdapter;
    Button currentBooksBtn, completedBooksBtn;
    LinearLayout buttonsLayout;
    // "1" = current books shown, "2" = completed books shown
    String selectedTab;

    RecyclerView recyclerView2;
    LinearLayoutManager linearLayoutManager2;

    //for slide and tabs
    private ArrayList<Fragment> mFragments;
    private final String[] mTitles = {
            "CURRENT BOOK", "COMPLETED BOOK"
    };
    SlidingTabLayout tabLayout_1;
    /**
     * visible_fragment is set by MyPagerAdapter.setPrimaryItem to the page now on screen;
     * pageFragment holds the page that getItem created last.
     */
    Fragment visible_fragment, pageFragment;
    ViewPager view_pager;

    //Adapter
    AdminUniversityBookAdapter adapter2;
    EducationsBookByEductionUserIdAdapter adapter;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        // A rootView that already exists means the fragment is coming back, for example from the
        // back stack, so inflating, setup and the request are all skipped.
        if (rootView == null) {
            // Both layouts must contain the same view ids, because every findViewById below is
            // shared by the two branches.
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

                rootView = inflater.inflate(R.layout.fragment_my_books_for_education1_ar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_my_books_for_education1_en, container, false);

            }
            // The cast succeeds only if the application class is MyApplication; its service object
            // is used by both request methods.
            app = (MyApplication) getActivity().getApplicationContext();
            conDec = new ConnectionDetector(getActivity().getApplicationContext());
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the dialog; it closes only in a request callback or in
            // onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            sessionid = String.valueOf(MyCommon.sessionid);
            userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");


            //Current and completed books lists
            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView) rootView.findViewById(R.id.my_recycler_view2);
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager2 = new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);
            buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttonsLayout);


            // app, conDec, progressDialog, sessionid and userid are all set above and the call
            // needs them; the buttons found afterwards are used only when the reply comes back
            // later.
            callEducationsBookByEducationUserIdApi();
            currentBooksBtn = (Button) rootView.findViewById(R.id.currentBooksBtn);
            completedBooksBtn = (Button) rootView.findViewById(R.id.completedBooksBtn);

            // This initial state matches selectedTab "1" set below: the first list is shown and
            // the current-books button has the active colour.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));

            selectedTab = "1";
        }

        // The listeners sit outside the one-time block, so they are attached again on every
        // onCreateView, to the same buttons kept from the first pass.
        currentBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check makes a click on the button that is already active do nothing.
                if (selectedTab.equals("2")) {
                    selectedTab = "1";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                }
            }
        });

        completedBooksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedTab.equals("1")) {
                    selectedTab = "2";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    currentBooksBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    completedBooksBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                }

            }
        });

        return rootView;
    }


    //Current Books for Education retrived from Education User ID
    public void callEducationsBookByEducationUserIdApi() {

        // With no connection nothing happens: no dialog or message appears and the list stays
        // empty.
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Integer.parseInt throws if the stored userid is missing or not a decimal number, so
            // the preference must hold one before this runs.
            app.bareecService.doGetEducationsBookByEducationUserId(Integer.parseInt(userid), userid, sessionid, new Callback<EducationsBookByEducationUserResponseBean>() {
                @Override
                public void success(final EducationsBookByEducationUserResponseBean educationsBookByEducationUserResponseBean, Response response) {
                    // The dialog is dismissed before the detach check, so it closes even when the
                    // fragment has left its activity.
                    progressDialog.dismiss();
                    // A reply can arrive after the fragment is detached; getActivity is then null
                    // and the view code below would fail, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Status 0 means no books and gives a message; any other status is taken as
                    // success and its bookinfo list fills the first list.
                    if (educationsBookByEducationUserResponseBean.getStatus() == 0) {
                        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }
                    } else {
                        adapter = new EducationsBookByEductionUserIdAdapter(getActivity(), educationsBookByEducationUserResponseBean.getBookinfo());
                        // The listener body is empty, so tapping a current book does nothing.
                        adapter.setOnClickListener(new EducationsBookByEductionUserIdAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View v) {
                            }
                        });

                        recyclerView.setAdapter(adapter);
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Any network or conversion failure ends here with the same localized retry
                    // message.
                    if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                        show_dialog("حدث خطأ، حاول مرة أخرى");
                    } else {
                        show_dialog("Something went wrong, please try again");
                    }
                }
            });
        }
    }


    //Books by admin for universities
    public void callBooksByAdminApi2() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            // Asks for admin books of type "University" and uses the same detach and status checks
            // as the current-books request.
            app.bareecService.doGetBooksByAdmin( userid, sessionid,"University",new Callback<StudentCompletedBooksResponseBean>() {
                        @Override
                        public void success(final StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            if (studentCompletedBooksResponseBean.getStatus() == 0) {
                                if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                                    show_dialog("لا تتوفر كتب");
                                } else {
                                    show_dialog("No Books available");
                                }
                            } else {
                                adapter2 = new AdminUniversityBookAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());
                                adapter2.setOnClickListener(new AdminUniversityBookAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {

                                        Bundle bundle = new Bundle();
                                        // position indexes the same bookinfo list that was given
                                        // to the adapter, so tapping the third row (position 2)
                                        // passes the book_id of bookinfo element 2.
                                        bundle.putString("bookId", studentCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());
                                        FragmentAdminSchoolDetails fragmentAdminSchoolDetails = new FragmentAdminSchoolDetails();
                                        fragmentAdminSchoolDetails.setArguments(bundle);
                                        // The details screen replaces the main_fragment container
                                        // and is added to the back stack, so Back returns here;
                                        // commitAllowingStateLoss lets the commit go ahead even
                                        // after the activity has saved its state.
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragmentAdminSchoolDetails, "FragmentAdminSchoolDetails").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commitAllowingStateLoss();

                                    }
                                });

                                // This adapter goes into the first list and replaces the
                                // current-books adapter if one was set.
                                recyclerView.setAdapter(adapter2);
                            }
                        }


                        @Override
                        public void failure(RetrofitError error) {
                            // Unlike the current-books request, a failure here only closes the
                            // progress dialog and shows no message.
                            progressDialog.dismiss();
                        }
                    }
            );
        }
    }


    /**
     * Builds a one-button dialog from a custom layout, showing value as its message with clickable
     * links and a localized header and button label.
     */
    private void show_dialog(String value) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        // The variable is final so that the Ok listener below can dismiss this dialog.
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        TextView packName = (TextView) view.findViewById(R.id.txt_pack_name);
        TextView dialog_header = (TextView) view.findViewById(R.id.txt_dialog_name);
        Button okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        packName.setText(value);
        packName.setMovementMethod(LinkMovementMethod.getInstance());

        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            dialog_header.setText("بريق");
            okay.setText("حسنا");

        } else {
            dialog_header.setText("Bareec");
            okay.setText("Ok");

        }
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();

            }
        });
        Dialog.show();
    }

    /**
     * The activity header is set again each time the fragment resumes, so it is correct after
     * returning from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {

            ((MainActivityEducation) getActivity()).setHeaders("الكتب ", false, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("BOOKS", false, false, false, false, 0);

        }
    }


    /**
     * A two-page pager adapter for a schools page and a universities page; it also tracks the
     * visible page in visible_fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"SCHOOLS", "UNIVERSITIES"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 or 1, since TITLES has two entries; any other value throws
            // ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }


        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager reports as primary, so visible_fragment always refers to
            // the page on screen.
            if (visible_fragment != object) {
                visible_fragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // Each call creates a new page: 0 gives the schools container and 1 the universities
            // container.
            if (position == 0) {

                pageFragment = new Fragment_Admin_Schools_Container();
            }

            if (position == 1) {

                pageFragment = new Fragment_Admin_Universities_Container();

            }

            // For a position other than 0 or 1 this returns the page created last, or null if none
            // has been created yet.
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
