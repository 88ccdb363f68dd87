/*
 * Declares an empty public class with no members of its own.
 */
package fragments.SchoolLeader;

public class FragmentStudentsSelectionForNotificationFromSchoolLeader {}
