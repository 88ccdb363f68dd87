package datamodel;

/**
 * One education user waiting for approval, with his job role.
 */
public class EducationalistPendingBean extends StudentPendingBean {
    JobRoleNameBean jobrolename;

    public JobRoleNameBean getJobRoleName() {
        return jobrolename;
    }
}
