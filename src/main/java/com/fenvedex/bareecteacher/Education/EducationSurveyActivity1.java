package com.fenvedex.bareecteacher.Education;

import com.fenvedex.bareecteacher.TeacherSurveyActivity1;

/**
 * First page of the educationalist survey: the teacher survey page, but with no survey pending it
 * opens MainActivityEducation.
 */
public class EducationSurveyActivity1 extends TeacherSurveyActivity1 {

    @Override
    protected Class<?> getHomeScreen() {
        return MainActivityEducation.class;
    }
}
