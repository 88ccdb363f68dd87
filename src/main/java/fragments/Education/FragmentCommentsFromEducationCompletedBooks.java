package fragments.Education;

import com.fenvedex.bareecteacher.Education.MainActivityEducation;

import fragments.FragmentComments;

import utils.LanguageHelper;

/**
 * The educationalist's add-comment screen for a task (arguments taskid, tasksectionid, bookid):
 * FragmentComments, a comment with an optional photo, under MainActivityEducation's header.
 */
public class FragmentCommentsFromEducationCompletedBooks extends FragmentComments {

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (ClassCastException e) {
            // FragmentComments casts its host to the student's home screen after Fragment.onResume
            // has run; this host is MainActivityEducation.
        }
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivityEducation) getActivity()).setHeaders("إرسال التعليقات", true, false, false, false, 0);
        } else {
            ((MainActivityEducation) getActivity()).setHeaders("SEND COMMENTS", true, false, false, false, 0);
        }
    }
}
