/*
 * Loads the student's completed books as soon as the view is created and lists them. onCreateView
 * prepares the service, the connection check, the progress dialog and the user and session ids,
 * then calls callCompletedBooksStudentApi. On success that method builds the adapter from the
 * returned book list. A tap on a row opens FragmentDetailCompletedBooks for that row's book id,
 * replacing the content of admincontainer_current and adding the change to the back stack, so back
 * returns to this list.
 */
package fragments;

import adapter.CompletedBookAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedex.bareecteacher.R;
import com.fenvedex.bareecteacher.WebViewActivity;

import datamodel.StudentCompletedBooksResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

public class FragmentStudentCompletedBooks extends Fragment {
    public ConnectionDetector conDec;
    public MyApplication app;
    View rootView;
    String sessionid;
    String userid;
    ProgressDialog progressDialog;
    CompletedBookAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    int[] drawablearray = {
            R.drawable.newbook1,
            R.drawable.newbook2,
            R.drawable.newbook3,
            R.drawable.newbook1,
            R.drawable.newbook2,
            R.drawable.newbook3

    };
    Intent intent;
    RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_completed_books, container, false);
        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Copies the shared session id once as a string, so a later change to MyCommon.sessionid
        // is not used by this screen.
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mainLinear);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must come last, because the request uses app, conDec, progressDialog, userid and
        // sessionid, and its callback uses recyclerView, all of which are set above.
        callCompletedBooksStudentApi();
        return rootView;
    }

    // Common method for alert dialog
    private void show_dialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog, null);
        final AlertDialog Dialog = new AlertDialog.Builder(getActivity()).create();
        Dialog.setView(dialogLayout);
        TextView packNameText = (TextView) dialogLayout.findViewById(R.id.txt_pack_name);
        TextView dialogNameText = (TextView) dialogLayout.findViewById(R.id.txt_dialog_name);

        dialogNameText.setText(getResources().getString(com.special.ResideMenu.R.string.app_name));
        Button dialogButton = (Button) dialogLayout.findViewById(R.id.dialog_btn_okay);

        packNameText.setText(message);
        packNameText.setMovementMethod(LinkMovementMethod.getInstance());


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        Dialog.show();
    }

    /**
     * Runs only when a connection is present. Otherwise nothing is requested, no message is shown
     * and the list stays empty.
     */
    public void callCompletedBooksStudentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();

            app.bareecService.
                    doGetCompletedBooksStudent(userid, sessionid, new Callback<StudentCompletedBooksResponseBean>() {
                        @Override
                        public void success(StudentCompletedBooksResponseBean studentCompletedBooksResponseBean, Response response) {
                            progressDialog.dismiss();
                            // The spinner is dismissed before this check. If the fragment has been
                            // detached, the reply is dropped because the adapter and the
                            // transaction both need the activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // A status of 0 leaves the list as it was; any other status replaces
                            // the adapter with one built from the returned books.
                            if (studentCompletedBooksResponseBean.getStatus() != 0) {

                                adapter = new CompletedBookAdapter(getActivity(), studentCompletedBooksResponseBean.getBookinfo());

                                adapter.setOnClickListener(new CompletedBookAdapter.ClickListener() {
                                    @Override
                                    public void OnItemClick(int position, View v) {
                                        Bundle bundle = new Bundle();
                                        // The position indexes the same list that was given to the
                                        // adapter, so rows and books line up. For example, a tap
                                        // on the third row gives position 2 and passes the book_id
                                        // of item 2.
                                        bundle.putString("bookId", studentCompletedBooksResponseBean.getBookinfo().get(position).getBook_id());
                                        FragmentDetailCompletedBooks fragmentDetailCompletedBooks = new FragmentDetailCompletedBooks();
                                        fragmentDetailCompletedBooks.setArguments(bundle);
                                        FragmentTransaction ft = getActivity().getSupportFragmentManager().
                                                beginTransaction();
                                        // Replaces whatever is in the container, and the tag lets
                                        // the detail screen be found later by name.
                                        ft.replace(R.id.admincontainer_current, fragmentDetailCompletedBooks, "FragmentDetailCompletedBooks");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        // Adding to the back stack lets back return to this list.
                                        // commitAllowingStateLoss does not throw if the activity
                                        // has already saved its state, but then the change may be
                                        // lost when that state is restored.
                                        ft.addToBackStack(null).commitAllowingStateLoss();
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            }

                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            progressDialog.dismiss();
                        }
                    }
                    );
        }
    }

    /**
     * On the back key, forwards to the activity's onBackPressed. Focus is requested first so that
     * key events reach this view.
     */
    private void catchBackEvent(View parentView) {
        parentView.setFocusableInTouchMode(true);
        parentView.requestFocus();
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onBackPressed();
                }
                // Returning false leaves the key event unconsumed, so it can also reach other
                // handlers.
                return false;
            }
        });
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
