package fragments.Education;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;
import com.fenvedex.bareecteacher.R;

import datamodel.CommentsResponseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import utils.ConnectionDetector;
import utils.LanguageHelper;
import utils.MyApplication;
import utils.MyCommon;

/**
 * The educationalist's add-comment screen for a task (arguments taskid, tasksectionid, bookid):
 * FragmentComments without the photo, posted with doPostComments.
 */
public class FragmentCommentsFromEducationCompletedBooks extends Fragment implements View.OnClickListener {

    public MyApplication app;
    public ConnectionDetector conDec;
    View parentView;
    EditText commentEt;
    Button sendButton;
    ProgressDialog progressDialog;
    String userid, sessionid, taskid, bookid, tasksectionid, comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            parentView = inflater.inflate(R.layout.fragment_send_comments_ar, container, false);
        } else {
            parentView = inflater.inflate(R.layout.fragment_send_comments, container, false);
        }

        app = (MyApplication) getActivity().getApplicationContext();
        conDec = new ConnectionDetector(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        sessionid = String.valueOf(MyCommon.sessionid);
        userid = new LanguageHelper(getActivity()).getPreference(getActivity(), "userid");

        Bundle bundle = getArguments();
        if (bundle != null) {
            taskid = bundle.getString("taskid");
            bookid = bundle.getString("bookid");
            tasksectionid = bundle.getString("tasksectionid");
        }

        commentEt = (EditText) parentView.findViewById(R.id.commentText);
        parentView.findViewById(R.id.addPhotoLayout).setVisibility(View.GONE);
        sendButton = (Button) parentView.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);

        return parentView;
    }

    @Override
    public void onClick(View v) {
        comment = MyCommon.getStringFromView(commentEt);
        if (comment.equals("")) {
            if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
                show_dialog("الرجاء إدخال تعليقاتك", false);
            } else {
                show_dialog("Please enter your comments", false);
            }
        } else {
            callPostCommentApi();
        }
    }

    public void callPostCommentApi() {
        if (conDec.isConnectingToInternet()) {
            progressDialog.show();
            app.bareecService.doPostComments(userid, sessionid, taskid, bookid, comment, tasksectionid, new Callback<CommentsResponseBean>() {
                @Override
                public void success(CommentsResponseBean model, Response response) {
                    progressDialog.dismiss();
                    show_dialog(model.getMsg(), model.getStatus() == 1);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Message dialog; with leave set, its OK also leaves this screen.
     */
    private void show_dialog(String msg, final boolean leave) {
        final View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(dialoglayout);
        TextView txt_pack_name = (TextView) dialoglayout.findViewById(R.id.txt_pack_name);
        TextView txt_dialog_name = (TextView) dialoglayout.findViewById(R.id.txt_dialog_name);
        Button dialog_btn_okay = (Button) dialoglayout.findViewById(R.id.dialog_btn_okay);
        txt_pack_name.setText(msg);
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
            public void onClick(View arg0) {
                dialog.dismiss();
                if (leave) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("إرسال التعليقات", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("SEND COMMENTS", true, false, false, false, 0);
        }
    }
}
