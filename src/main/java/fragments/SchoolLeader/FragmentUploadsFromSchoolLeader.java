package fragments.SchoolLeader;

import com.fenvedex.bareecteacher.SchoolLeader.MainActivitySchoolLeader;

import fragments.FragmentUploadsNew;

import utils.LanguageHelper;

/**
 * The school leader's uploads screen: FragmentUploadsNew under MainActivitySchoolLeader's header.
 */
public class FragmentUploadsFromSchoolLeader extends FragmentUploadsNew {

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (ClassCastException e) {
            // FragmentUploadsNew casts the host by the stored user type ("Teacher" for a school
            // leader) after Fragment.onResume has run; this host is MainActivitySchoolLeader.
        }
        if (new LanguageHelper(getActivity()).getSavedLanguage().equals("Arabic")) {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("التحميل", false, false, false, false, 0);
        } else {
            ((MainActivitySchoolLeader) getActivity()).setHeaders("UPLOAD", false, false, false, false, 0);
        }
    }
}
