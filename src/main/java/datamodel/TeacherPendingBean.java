package datamodel;

/**
 * One teacher waiting for a school leader's approval, with his classes and sections (as PendingBean).
 */
public class TeacherPendingBean extends PendingBean {
}
