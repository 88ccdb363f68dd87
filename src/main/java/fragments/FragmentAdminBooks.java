/*
 * Shows an admin's books as two lists, School and University, switched by one of two button pairs,
 * with the pair chosen by the saved language. On first creation the view is inflated, both lists
 * get their own layout manager, and the School list is fetched and shown. A tab button fetches its
 * list again only when it switches tabs, tracked by selectedTab. Each fetch shows the shared
 * progress dialog and, on a reply, either fills that tab's list or shows a message through
 * show_dialog. Tapping a book opens a detail fragment with that book's id and adds it to the back
 * stack.
 */
package fragments;

import adapter.AdminUniversityBookAdapter;
import adapter.CompletedBookAdapter;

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

import com.fenvedex.bareecteacher.MainActivityAdminNew;
import com.fenvedex.bareecteacher.R;
import com.flyco.tablayout.SlidingTabLayout;

import datamodel.StudentCompletedBooksResponseBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentAdminBooks extends Fragment {

    /**
     * Cached across onCreateView calls, so the view, its adapters and the selected tab survive a
     * return from the back stack instead of being rebuilt and fetched again.
     */
    View rootView;
    Context context;
    public ConnectionDetector conDec;
    public MyApplication app;
    ProgressDialog progressDialog;
    RecyclerView recyclerView,recyclerView2;
    CompletedBookAdapter adapter;
    AdminUniversityBookAdapter adapter2;

    /**
     * selectedTab is "1" while the School list is shown and "2" while the University list is
     * shown; the button handlers compare it to ignore taps on the tab that is already selected.
     */
    String userid, sessionid,selectedTab;
    SlidingTabLayout tabLayout_1;
    private ArrayList<Fragment> mFragments;
    private final String[] mTitles = {"CURRENT BOOK", "COMPLETED BOOK"};
    ViewPager view_pager;
    /**
     * visible_fragment is set by MyPagerAdapter.setPrimaryItem, and fg holds the page that getItem
     * built last.
     */
    Fragment visible_fragment, fg;
    LinearLayout buttonsLayout,buttonsLayout1;
    Button schoolBtn,universityBtn,schoolBtn1,universityBtn1;
    LinearLayoutManager linearLayoutManager,linearLayoutManager2;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public FragmentAdminBooks() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only on the first call; later calls reuse rootView and only rebind the click
        // listeners below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_books_new, container, false);
            // The cast requires the application object to be a MyApplication, whose bareecService
            // is used by both fetch methods.
            app=(MyApplication)getActivity().getApplicationContext();
            conDec=new ConnectionDetector(getActivity().getApplicationContext());
            // One non-cancelable progress dialog is shared by both fetches; it is dismissed in
            // each callback and in onDestroy.
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            // Concatenating with an empty string turns whatever MyCommon.sessionid holds into its
            // text form, because the service call takes a String.
            sessionid= MyCommon.sessionid+"";

            LanguageHelper lh1=new LanguageHelper(getActivity());
            userid=lh1.getPreference(getActivity(), "userid");

            recyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
            recyclerView2 = (RecyclerView)rootView.findViewById(R.id.my_recycler_view2);
            // Each list has its own LinearLayoutManager, because a layout manager can be attached
            // to only one RecyclerView.
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager2= new LinearLayoutManager(getActivity());
            recyclerView2.setLayoutManager(linearLayoutManager2);
            buttonsLayout =(LinearLayout)rootView.findViewById(R.id.buttonsLayout);
            buttonsLayout1 =(LinearLayout)rootView.findViewById(R.id.buttonsLayout1);
            // The School fetch starts before the buttons are looked up; this is harmless because
            // its reply arrives later on the main thread.
            callBooksByAdminApi();
            schoolBtn=(Button)rootView.findViewById(R.id.schoolBtn);
            universityBtn=(Button)rootView.findViewById(R.id.universityBtn);
            schoolBtn1=(Button)rootView.findViewById(R.id.schoolBtn1);
            universityBtn1=(Button)rootView.findViewById(R.id.universityBtn1);
            // The starting state matches selectedTab = "1": School list visible and both School
            // buttons marked with the highlight colour.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
            schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
            universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
            LanguageHelper lh=new LanguageHelper(getActivity());
            // Only one button pair is visible; both pairs are wired with the same tab logic, so
            // either layout switches the lists the same way.
            if (lh.getSavedLanguage().equals("Arabic"))
            {
                buttonsLayout1.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
            }
            else {
                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout1.setVisibility(View.GONE);
            }
            selectedTab="1";
        }

        // Listeners are set outside the first-call block, so they are attached again on every
        // onCreateView; each call replaces the previous listener rather than adding a second one.
        schoolBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // When School is already selected, nothing happens, which avoids a fetch and a
                // dialog on a repeated tap.
                if(selectedTab.equals("2"))
                {
                    selectedTab="1";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    schoolBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    callBooksByAdminApi();
                }
            }
        });
        universityBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(selectedTab.equals("1"))
                {
                    selectedTab="2";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    schoolBtn.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn.setBackgroundColor(Color.parseColor("#FFCB05"));
                    callBooksByAdminApi2();
                }
            }
        });
        // Same as schoolBtn, but it recolours the second button pair, the one shown for the Arabic
        // layout.
        schoolBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(selectedTab.equals("2"))
                {
                    selectedTab="1";
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    schoolBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    callBooksByAdminApi();
                }
            }
        });
        universityBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(selectedTab.equals("1"))
                {
                    selectedTab="2";
                    recyclerView.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    schoolBtn1.setBackgroundColor(Color.parseColor("#7E7E7E"));
                    universityBtn1.setBackgroundColor(Color.parseColor("#FFCB05"));
                    callBooksByAdminApi2();
                }
            }
        });
        return rootView;
    }

    /**
     * Fetches the School books into recyclerView. With no connection it returns without a request
     * or a message, leaving any earlier list in place.
     */
    public void callBooksByAdminApi(){
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            // The third argument selects the category; callBooksByAdminApi2 passes "University" to
            // the same service method.
            app.bareecService.doGetBooksByAdmin(userid, sessionid, "School", new Callback<StudentCompletedBooksResponseBean>() {

                @Override
                public void success(final StudentCompletedBooksResponseBean resp, Response arg1) {
                    progressDialog.dismiss();
                    // The reply can arrive after the fragment is detached; without an activity the
                    // dialog and adapter below would fail, so the reply is dropped. The progress
                    // dialog is dismissed first so it never stays up.
                    if (getActivity() == null) {
                        return;
                    }

                    // Status 0 means no books: a message is shown, and any adapter already set on
                    // the list is kept.
                    if (resp.getStatus() == 0) {
                        LanguageHelper lh = new LanguageHelper(getActivity());
                        if (lh.getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }
                    } else {
                        // A new adapter is built on each successful reply and replaces the old one
                        // on the list.
                        adapter = new CompletedBookAdapter(getActivity(), resp.getBookinfo());
                        adapter.setOnClickListener(new CompletedBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View tv) {

                                Bundle bundle = new Bundle();
                                // The position is looked up in the same list that was given to the
                                // adapter, so it maps to the tapped row.
                                bundle.putString("bookId", resp.getBookinfo().get(position).getBook_id());
                                FragmentAdminSchoolDetails fg = new FragmentAdminSchoolDetails();
                                fg.setArguments(bundle);
                                // Replacing main_fragment and adding to the back stack lets Back
                                // return here. commitAllowingStateLoss lets the commit go through
                                // even after the activity's state has been saved.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fg, "FragmentAdminSchoolDetails").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError arg0) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    LanguageHelper lh = new LanguageHelper(getActivity());
                    if (lh.getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الكتب، حاول مرة أخرى");
                    } else {
                        show_dialog("Unable to load books. Please try again.");
                    }
                }
            });
        }
    }
    /**
     * Same flow as callBooksByAdminApi, but for the University category, recyclerView2 and
     * AdminUniversityBookAdapter.
     */
    public void callBooksByAdminApi2(){
        if(conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doGetBooksByAdmin(userid, sessionid, "University", new Callback<StudentCompletedBooksResponseBean>() {

                @Override
                public void success(final StudentCompletedBooksResponseBean resp, Response arg1) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }

                    if (resp.getStatus() == 0) {
                        LanguageHelper lh = new LanguageHelper(getActivity());
                        if (lh.getSavedLanguage().equals("Arabic")) {
                            show_dialog("لا تتوفر كتب");
                        } else {
                            show_dialog("No Books available");
                        }
                    } else {
                        // University replies use AdminUniversityBookAdapter, yet a tap opens the
                        // same FragmentAdminSchoolDetails as a School book, with only the bookId
                        // passed.
                        adapter2 = new AdminUniversityBookAdapter(getActivity(), resp.getBookinfo());
                        adapter2.setOnClickListener(new AdminUniversityBookAdapter.ClickListener() {
                            @Override
                            public void OnItemClick(int position, View tv) {

                                Bundle bundle = new Bundle();
                                bundle.putString("bookId", resp.getBookinfo().get(position).getBook_id());
                                FragmentAdminSchoolDetails fg = new FragmentAdminSchoolDetails();
                                fg.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fg, "FragmentAdminSchoolDetails").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commitAllowingStateLoss();
                            }
                        });
                        recyclerView2.setAdapter(adapter2);
                    }
                }

                @Override
                public void failure(RetrofitError arg0) {
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    LanguageHelper lh = new LanguageHelper(getActivity());
                    if (lh.getSavedLanguage().equals("Arabic")) {
                        show_dialog("تعذر تحميل الكتب، حاول مرة أخرى");
                    } else {
                        show_dialog("Unable to load books. Please try again.");
                    }
                }
            });
        }
    }
    /**
     * Shows a one-button message dialog from the dialog layout, with its title and button text
     * chosen by the saved language; tapping the button dismisses it.
     */
    private void show_dialog(String message) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        // create() builds the dialog first so the inflated view can be attached with setView
        // before it is shown.
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(view);
        final TextView btn_okay;
        TextView txt_pack_name, txt_dialog_name;
        txt_pack_name = (TextView) view.findViewById(R.id.txt_pack_name);
        txt_dialog_name = (TextView) view.findViewById(R.id.txt_dialog_name);
        // The cast to Button fits a TextView variable because Button is a subclass of TextView.
        btn_okay = (Button) view.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(message);
        // LinkMovementMethod makes any links in the message clickable.
        txt_pack_name.setMovementMethod(LinkMovementMethod.getInstance());
        LanguageHelper lh=new LanguageHelper(getActivity());
        if(lh.getSavedLanguage().equals("Arabic")){
            txt_dialog_name.setText("بريق");
            btn_okay.setText("حسنا");
        }else{
            txt_dialog_name.setText("Bareec");
            btn_okay.setText("Ok");
        }
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }
    /**
     * Page adapter with two titled pages, each backed by a container fragment; it also records
     * which page fragment is the current primary item.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final String TITLES[] = {"SCHOOLS","UNIVERSITIES"};



        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run from 0 to getCount() - 1, so the title lookup stays within the
            // two-entry array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called on each page settle; the reference is updated only when the primary page
            // changes, and the base class is always called.
            if (visible_fragment != object) {

                visible_fragment = (Fragment) object;

            }
            super.setPrimaryItem(container, position, object);
        }
        @Override
        public Fragment getItem(int position) {

            // Only positions 0 and 1 create a page; any other position would return whatever fg
            // held before, but getCount limits positions to those two.
            if(position==0)
                fg=new Fragment_Admin_Schools_Container();
            if(position==1)
                fg= new Fragment_Admin_Universities_Container();

            return fg;
        }

    }

    /**
     * Resets the host header every time this fragment comes back to the foreground, including
     * after Back from the details screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper lh=new LanguageHelper(getActivity());
        // The cast requires the host activity to be MainActivityAdminNew; the title text follows
        // the saved language.
        if(lh.getSavedLanguage().equals("Arabic")){
            ((MainActivityAdminNew)getActivity()).setHeaders("الكتب ",false,false,false,false,0,false);
        }else{
            ((MainActivityAdminNew)getActivity()).setHeaders("BOOKS",false,false,false,false,0,false);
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
