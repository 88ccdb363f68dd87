/*
 * Gives the school leader's calendar screen its own header: the inherited calendar list runs
 * unchanged, and only setHeader is replaced to title MainActivitySchoolLeader's header.
 */
package fragments.SchoolLeader;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import fragments.CalenderEventsInTeacherFragment;

import utils.LanguageHelper;

/**
 * School leader's calendar events: the teacher's list under the school leader's header.
 */
public class CalenderEventsFragmentFromSchoolLeader extends CalenderEventsInTeacherFragment {

    @Override
    protected void setHeader() {
        // Any saved language other than "Arabic", including none, gets the English title; both
        // casts need the host to be MainActivitySchoolLeader.
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("أحداث التقويم", false, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("CALENDAR EVENTS", false, false, false, false, 0);
        }
    }
}
