/*
 * Declares the asynchronous HTTP API of the server as a Retrofit 1 interface. A RestAdapter builds
 * the implementation, and each call queues one request and later hands the converted response
 * body, or a failure, to the Callback passed last. Most calls name the caller through the userid
 * and sessionid headers; the interface keeps no state, so those values are passed again on every
 * such call. Request data travels three ways: int path segments, request headers on GET calls, and
 * form fields on POST calls. Several paths are declared twice, with a different header set or a
 * different response bean.
 */
package service;

import datamodel.AboutResponseBean;
import datamodel.AdminStudentsBySchoolIdBeanResponseBean;
import datamodel.AdminUniversityCompletedBooksResponseBean;
import datamodel.AllStudentsListByTeacherIdResponseBean;
import datamodel.AllStudentsListByTeacherIdTaskIdSectionIdResponseBean;
import datamodel.ApproveRejectResponseBean;
import datamodel.AreaResponseBean;
import datamodel.ChangePasswordResponseBean;
import datamodel.CommentsListOfStudentsResponseBean;
import datamodel.CommentsResponseBean;
import datamodel.ContactResponseBean;
import datamodel.EducationCurrentBooksResponseBean;
import datamodel.EducationalistPendingResponseBean;
import datamodel.EducationalistProfileBeanByEducationalistIdResponseBean;
import datamodel.EducationsBookByEducationUserResponseBean;
import datamodel.EventsResponseBean;
import datamodel.ForgotPasswordResponseBean;
import datamodel.GovernorateResponseBean;
import datamodel.JobRoleResponseBean;
import datamodel.MySchoolTop10ByStudentIdResponseBean;
import datamodel.MySchoolTop10ByTeacherIdResponseBean;
import datamodel.NewsResponseBean;
import datamodel.NotificationAdminByTeacherResnponseBean;
import datamodel.NotificationEducationByTeacherResponseBean;
import datamodel.NotificationResponseBean;
import datamodel.NotificationStudentByTeacherResponseBean;
import datamodel.NotificationTeacherByStudentResponseBean;
import datamodel.PendingResponseBean;
import datamodel.ProfileUpdateBean;
import datamodel.ScholarshipsForUniProfessorsResponseBean;
import datamodel.SchoolResponseBean;
import datamodel.SectionResponseBean;
import datamodel.SigninResponseBean;
import datamodel.StudentCompletedBookDetailsResponseBean;
import datamodel.StudentCompletedBooksResponseBean;
import datamodel.StudentCurrentBookResponseBean;
import datamodel.StudentNotificationByAdminIdResponseBean;
import datamodel.StudentPendingResponseBean;
import datamodel.StudentProfileBeanByStudentIdResponseBean;
import datamodel.StudentsBySchoolIdBeanResponseBean;
import datamodel.SurveyCheckBeforeByStudentResponseBean;
import datamodel.TeacherCompletedBooksResponseBean;
import datamodel.TeacherCurrentBooksResponseBean;
import datamodel.TeacherNotificationByAdminIdResponseBean;
import datamodel.TeacherPendingResponseBean;
import datamodel.TeacherProfileBeanByTeacherIdResponseBean;
import datamodel.TeacherResponseBean;
import datamodel.TeachersResponseBean;
import datamodel.TeachersScholarshipsResponseBean;
import datamodel.TermsandConditionsResponseBean;
import datamodel.TopSchoolResponseBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Every method returns void and takes a Callback last, which makes Retrofit 1 run it
 * asynchronously; the result is only ever delivered to that callback.
 */
public interface BareecService {

	/**
	 * Posts one task comment as a form body with the fields task_id, book_id, task_comment and
	 * task_section_id; the reply is read into CommentsResponseBean.
	 */
	@FormUrlEncoded
	@POST("/posttaskcomments")
	public void doPostComments(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("task_id") String task_id, @Field("book_id") String book_id,
			@Field("task_comment") String task_comment,
			@Field("task_section_id") String task_section_id,
			Callback<CommentsResponseBean> callback);

	/**
	 * pwrd goes out under the form field name upassword and devtoken under android_device_token.
	 * The userid and sessionid headers are declared here too, so the caller supplies them even
	 * when signing in.
	 */
	@FormUrlEncoded
	@POST("/login")
	public void doSignin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("uemail") String uemail, @Field("upassword") String pwrd,
			@Field("usertype") String utype,
			@Field("android_device_token") String devtoken,
			Callback<SigninResponseBean> callback);

	/**
	 * Takes no filter at all, so only the two identity headers change between calls; doGetEvents
	 * below follows the same shape.
	 */
	@GET("/getnews")
	public void doGetNews(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<NewsResponseBean> callback);

	@GET("/getevents")
	public void doGetEvents(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<EventsResponseBean> callback);

	/**
	 * schoolid is written into the path as its decimal text, so a schoolid of 12 requests
	 * /getstudentsbyschoolid/12 relative to the adapter's endpoint.
	 */
	@GET("/getstudentsbyschoolid/{schoolid}")
	public void doGetStudentsBySchoolid(@Path("schoolid") int schoolid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * The reply is read into the same StudentsBySchoolIdBeanResponseBean type as the student list
	 * above, although the path asks for education users.
	 */
	@GET("/geteducationusersbyschoolid/{schoolid}")
	public void doGetEducationLeadersBySchoolid(@Path("schoolid") int schoolid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * A third path whose reply is read into StudentsBySchoolIdBeanResponseBean; schoolid again
	 * fills the path segment.
	 */
	@GET("/getschoolleadersbyschoolid/{schoolid}")
	public void doGetSchoolLeadersListBySchoolId(@Path("schoolid") int schoolid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * The profile to fetch is named by student_id in the path, while the requesting user is named
	 * by the headers, so the two ids are passed separately.
	 */
	@GET("/getstudentprofilebystudentid/{student_id}")
	public void doGetStudentProfile(
			@Path("student_id") int student_id,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentProfileBeanByStudentIdResponseBean> callback);

	/**
	 * Same split as the student profile: the path holds the teacher looked up and the headers hold
	 * the caller.
	 */
	@GET("/getteacherprofilebyteacherid/{teacher_id}")
	public void doGetTeacherProfileByTeacherid(@Path("teacher_id") int teacher_id, @Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<TeacherProfileBeanByTeacherIdResponseBean> callback);

	@GET("/geteduprofilebyeduuserid/{eduuserid}")
	public void doGetEducationProfileByUserid(@Path("eduuserid") int eduuserid, @Header("userid") String userId,
											  @Header("sessionid") String sessionId,
											  Callback<EducationalistProfileBeanByEducationalistIdResponseBean> callback);

	/**
	 * The section filter travels as a sectionid header rather than in the URL, so every section is
	 * requested from the same URL; no teacher id parameter is declared beyond the userid header.
	 */
	@GET("/getstudlistbyteacherid")
	public void doGetStudentsListByTeacherId(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("sectionid") String sectionid,
			Callback<AllStudentsListByTeacherIdResponseBean> callback);

	/**
	 * All three filters (studentid, sectionid and taskid) are request headers of type String, so
	 * numeric ids are turned into text by the caller.
	 */
	@GET("/getstudentcommentsbystudentidtaskidsectionid")
	public void doGetStudentsCommentsByStudentIdTaskIdSectionId(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("studentid") String studentid,
			@Header("sectionid") String sectionid,
			@Header("taskid") String taskid,
			Callback<CommentsListOfStudentsResponseBean> callback);

	/**
	 * Filters by the bookid and taskid headers; the reply uses the same comments-list bean as the
	 * per-student lookup above.
	 */
	@GET("/getmystudentcommentsbyteacheridbookid")
	public void doGetStudentCommentsByTeacherIdAndBookId(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("bookid") String bookid,
			@Header("taskid") String taskid,
			Callback<CommentsListOfStudentsResponseBean> callback);

	/**
	 * Same header pair as the teacher variant; only the path differs.
	 */
	@GET("/geteducommentsbyeduuserbookidtaskid")
	public void doGetEducationalistCommentsByEducationalistUserBookIdAndTaskId(@Header("userid") String userId,
																				@Header("sessionid") String sessionId,
																				@Header("bookid") String bookid,
																				@Header("taskid") String taskid,
																				Callback<CommentsListOfStudentsResponseBean> callback);

	/**
	 * Combines the sectionid and taskid headers; its reply bean differs from the one used by
	 * doGetStudentsListByTeacherId.
	 */
	@GET("/getstudentsbyteacheridtaskidsectionid")
	public void doGetStudentsListByTeacherIdTaskIdSectionId(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("sectionid") String sectionid,
			@Header("taskid") String taskid,
			Callback<AllStudentsListByTeacherIdTaskIdSectionIdResponseBean> callback);

	/**
	 * governorateid narrows the list and is sent as a header.
	 */
	@GET("/getteachersbyadmin")
	public void doGetTeachersByAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("governorateid") String governorateid,
			Callback<TeacherResponseBean> callback);

	/**
	 * The scholarship reply is read into StudentsBySchoolIdBeanResponseBean, the bean shared with
	 * the school-based user lists.
	 */
	@GET("/getscholarship")
	public void doGetScholarship(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * Teacher scholarships and university professor scholarships each have their own bean and take
	 * only the identity headers.
	 */
	@GET("/getteacherscholarship")
	public void doGetTeachersScholarships(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<TeachersScholarshipsResponseBean> callback);

	@GET("/getuniprofscholarship")
	public void doGetScholarshipsForUniProfessors(@Header("userid") String userId,
												@Header("sessionid") String sessionId,
												Callback<ScholarshipsForUniProfessorsResponseBean> callback);

	/**
	 * Uses the same path as doGetTeachersByAdmin; the request differs only by the extra
	 * schoolleader header.
	 */
	@GET("/getteachersbyadmin")
	public void doGetSchoolLeadersByAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("governorateid") String governorateid,
			@Header("schoolleader") String schoolleader,
			Callback<TeacherResponseBean> callback);

	@GET("/geteducationsbookbyeduuser/{eduuserid}")
	public void doGetEducationsBookByEducationUserId(@Path("eduuserid") int eduuser,
													 @Header("userid") String userId,
													 @Header("sessionid") String sessionId,
													 Callback<EducationsBookByEducationUserResponseBean> callback);

	/**
	 * governorateid is a header, as it is in the admin teacher lists.
	 */
	@GET("/getadminschools")
	public void doGetAdminschools(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("governorateid") String governorateid,
			Callback<SchoolResponseBean> callback);

	/**
	 * Books for a school are read into StudentCompletedBooksResponseBean, the bean several other
	 * book lists below also use.
	 */
	@GET("/getbooksbyschoolid/{schoolid}")
	public void doGetBooksBySchoolId(@Path("schoolid") int schoolid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentCompletedBooksResponseBean> callback);

	/**
	 * The reverse of the lookup above: bookid goes in the path and the schools come back in
	 * SchoolResponseBean.
	 */
	@GET("/getschoolsbybookid/{bookid}")
	public void doGetSchoolsByBookid(@Path("bookid") int bookid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<SchoolResponseBean> callback);

	/**
	 * notificationtype is sent as a header; the reply bean is the one
	 * doGetTeacherNotificationByStudent uses.
	 */
	@GET("/getschoolleadernotificationbyeduuser")
	public void doGetSchoolLeaderNotificationByEducationLeader(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationTeacherByStudentResponseBean> callback);

	/**
	 * The path is requested exactly as spelled; notificationtype again travels as a header.
	 */
	@GET("/geteduusernotificationbyschollleader")
	public void doGetEducationNotificationByTeacher(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationEducationByTeacherResponseBean> callback);

    /**
     * Six form fields, all String; Retrofit 1 leaves a field whose value is null out of the body
     * instead of sending it empty.
     */
    @FormUrlEncoded
	@POST("/postcontactform")
	public void doPostContactForm(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("enq_name") String enq_name,
			@Field("enq_mail") String enq_mail,
			@Field("enq_phone") String enq_phone,
			@Field("enq_subject") String enq_subject,
			@Field("enq_message") String enq_message,
			@Field("usertype") String usertype,
			Callback<ContactResponseBean> callback);

	/**
	 * Takes only the identity headers; all four survey checks, before or after and by student or
	 * teacher, read their reply into SurveyCheckBeforeByStudentResponseBean.
	 */
	@GET("/getsurveycheckbeforebystudent")
	public void doGetSurveyCheckBeforeByStudent(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<SurveyCheckBeforeByStudentResponseBean> callback);

	@GET("/getsurveycheckafterbystudent")
	public void doGetSurveyCheckAfterByStudent(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<SurveyCheckBeforeByStudentResponseBean> callback);
	
	@GET("/getsurveycheckbeforebyteacher")
	public void doGetSurveyCheckBeforeByTeacher(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<SurveyCheckBeforeByStudentResponseBean> callback);

	@GET("/getsurveycheckafterbyteacher")
	public void doGetSurveyCheckAfterByTeacher(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<SurveyCheckBeforeByStudentResponseBean> callback);

	/**
	 * notificationtype is a header; nothing else narrows the request.
	 */
	@GET("/getstudnotificationbyteacherid")
	public void doGetStudentNotificationByTeacher(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationStudentByTeacherResponseBean> callback);

	/**
	 * The top-ten lists for teacher, student and education user differ only in path; the teacher
	 * and education-user variants share one bean.
	 */
	@GET("/getmyschooltop10byteacherid")
	public void doGetMySchoolTop10ByTeacherId(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<MySchoolTop10ByTeacherIdResponseBean> callback);

	@GET("/getmyschooltop10bystudentid")
	public void doGetMySchoolTop10ByStudentId(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<MySchoolTop10ByStudentIdResponseBean> callback);

	@GET("/getmyschooltop10byeduuserid")
	public void doGetMySchoolTop10ByEduUserId(@Header("userid") String userId,
											  @Header("sessionid") String sessionId,
											  Callback<MySchoolTop10ByTeacherIdResponseBean> callback);

	/**
	 * The schoolcategory header picks the category; the reply is read into
	 * StudentsBySchoolIdBeanResponseBean.
	 */
	@GET("/getbareectop10")
	public void doGetBareecTop10(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("schoolcategory") String schoolcategory,
			Callback<StudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * Sends exactly the same request as doGetBareecTop10, path and headers alike; only the bean
	 * the reply is converted into differs, so the caller picks the method by the shape it wants to
	 * read.
	 */
	@GET("/getbareectop10")
	public void doGetBareecTop10Admin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("schoolcategory") String schoolcategory,
			Callback<AdminStudentsBySchoolIdBeanResponseBean> callback);

	/**
	 * Only the identity headers select whose completed books are returned.
	 */
	@GET("/getcompletedbookbystudent")
	public void doGetCompletedBooksStudent(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentCompletedBooksResponseBean> callback);

	/**
	 * bookid fills the {bookid} segment, so 7 requests /getbookdet/7.
	 */
	@GET("/getbookdet/{bookid}")
	public void doGetCompletedBookDetailsStudent(
			@Path("bookid") int bookid,
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentCompletedBookDetailsResponseBean> callback);

	/**
	 * bookschoolcategory is a header; doGetBooksByAdminUniversity below sends the same request and
	 * reads the reply into a different bean.
	 */
	@GET("/getbooksbyadmin")
	public void doGetBooksByAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("bookschoolcategory") String bookschoolcategory,
			Callback<StudentCompletedBooksResponseBean> callback);
	
	@GET("/getbooksbyadmin")
	public void doGetBooksByAdminUniversity(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("bookschoolcategory") String bookschoolcategory,
			Callback<AdminUniversityCompletedBooksResponseBean> callback);

	/**
	 * Teacher completed books take only the identity headers and have their own bean.
	 */
	@GET("/getcompletedbookbyteacher")
	public void doGetTeacherCompletedBooks(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<TeacherCompletedBooksResponseBean> callback);

	/**
	 * Declares nothing but the callback: no path values, headers or body.
	 */
	@GET("/getclasssections")
	public void doGetSection(
			Callback<SectionResponseBean> callback);

	/**
	 * sectionid is a header, as in the student list by teacher.
	 */
	@GET("/getcurrentbookbyteacher")
	public void doGetTeacherCurrentBooks(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("sectionid") String sectionid,
			Callback<TeacherCurrentBooksResponseBean> callback);

	/**
	 * Both passwords go as form fields in the body, not in the URL or headers.
	 */
	@FormUrlEncoded
	@POST("/changepass")
	public void doChangePassword(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("currentpass") String currentpass,
			@Field("newpass") String newpass,
			Callback<ChangePasswordResponseBean> callback);

	/**
	 * The reply type is ProfileUpdateBean rather than a ResponseBean type; usertype is sent with
	 * the name and mobile fields.
	 */
	@FormUrlEncoded
	@POST("/updateprofile")
	public void doUpdateProfile(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("ufirstname") String ufirstname,
			@Field("ulastname") String ulastname,
			@Field("umobile") String umobile,
			@Field("usertype") String usertype,
			Callback<ProfileUpdateBean> callback);

	/**
	 * Removes one comment named by task_comment_master_id; the reply reuses CommentsResponseBean,
	 * as doPostComments does.
	 */
	@FormUrlEncoded
	@POST("/postremovetaskcommentsbyid")
	public void doPostRemoveTaskCommentsById(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("task_comment_master_id") String task_comment_master_id,
			Callback<CommentsResponseBean> callback);

	/**
	 * Student, education and teacher current-book calls each read into their own bean; the
	 * education completed-books call reuses StudentCompletedBooksResponseBean.
	 */
	@GET("/getcurrentbookbystudent")
	public void doGetCurrentBooksStudent(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentCurrentBookResponseBean> callback);

	@GET("/getcurrentbookbyeducational")
	public void doGetCurrentBooksEducation(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<EducationCurrentBooksResponseBean> callback);

	@GET("/getcompletedbookbyeducational")
	public void doGetCompletedBooksEducation(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<StudentCompletedBooksResponseBean> callback);

	/**
	 * schoolcategory is a header here as in the top-ten lists.
	 */
	@GET("/gettopschools")
	public void doGetTopSchools(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("schoolcategory") String schoolcategory,
			Callback<TopSchoolResponseBean> callback);

	/**
	 * Takes no headers, so governorates are requested with the callback alone.
	 */
	@GET("/getgovernorates")
	public void doGetGovernorates(
			Callback<GovernorateResponseBean> callback);

	/**
	 * Keyed by the uemail and usertype form fields; the identity headers are still declared, so
	 * the caller supplies values for them.
	 */
	@FormUrlEncoded
	@POST("/forgot")
	public void doGetPassword(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("uemail") String uemail,
			@Field("usertype") String usertype,
			Callback<ForgotPasswordResponseBean> callback);

	/**
	 * The notification type is a header while the title goes in the form body; this call and the
	 * sends by student to admin, teacher to admin, student to teacher and school leader to
	 * education users share one signature and differ only in path.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyeducationtoadmin")
	public void doSendNotificationByEducationLeaderToAdmin(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * Same signature as the education-leader send above, with a student path.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbystudtoadmin")
	public void doSendNotificationByStudentToAdmin(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * Same signature again, with a teacher path.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyteachertoadmin")
	public void doSendNotificationByTeacherToAdmin(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * Same signature, sent by student to teacher.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbystudtoteacher")
	public void doSendNotificationByStudentToTeacher(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * For a form field given an array, Retrofit 1 emits one pair per non-null element, so each
	 * student id yields its own studentsarray[][studentid] pair and each token its own
	 * studentsarray[][device_token] pair; nothing here ties the two arrays' lengths together.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyteachertoallstudents")
	public void doSendNotificationByTeacherToAllStudent(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
					@Field("device_type") String device_type,
					@Field("mynotify_msg_title") String mynotify_msg_title,
						@Field("studentsarray[][studentid]") String[] studentsarray,
							@Field("studentsarray[][device_token]") String[] studentsarray2,
			Callback<NotificationResponseBean> callback);


	/**
	 * A single target is named by the studentid form field rather than by arrays.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyteachertostudent")
	public void doSendNotificationByTeacherToStudent(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("studentid") String studentid,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * The target is named by the teacherid form field; the type and title follow the same split as
	 * the other sends.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyeduuserstoschoolleader")
	public void doSendNotificationByEducationLeaderToSchoolLeader(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("teacherid") String teacherid,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * No target id field, unlike the two sends above.
	 */
	@FormUrlEncoded
	@POST("/postsendnotificationbyschoolleadertoeduusers")
	public void doSendNotificationBySchoolLeaderToEducation(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			@Field("mynotify_msg_title") String mynotify_msg_title,
			Callback<NotificationResponseBean> callback);

	/**
	 * Removes one notification named by mynotify_id; the reply reuses CommentsResponseBean.
	 */
	@FormUrlEncoded
	@POST("/postremovenotificationbyid")
	public void doPostRemoveNotificationById(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("mynotify_id") String mynotify_id,
			Callback<CommentsResponseBean> callback);

	/**
	 * school_master_id fills the path and no headers are declared, unlike most lookups.
	 */
	@GET("/getteacherbyschoolid/{school_master_id}")
	public void doGetTeacher(@Path("school_master_id") int school_master_id,
			Callback<TeachersResponseBean> callback);

	/**
	 * main_governorate_id fills the path; like the school lookup below, it sends no identity
	 * headers.
	 */
	@GET("/getareasbygovid/{main_governorate_id}")
	public void doGetArea(
			@Path("main_governorate_id") int main_governorate_id,
			Callback<AreaResponseBean> callback);

	/**
	 * main_area_id fills the path; the reply shares SchoolResponseBean with the admin school list.
	 */
	@GET("/getschoolsbyareaid/{main_area_id}")
	public void doGetSchool(@Path("main_area_id") int main_area_id,
			Callback<SchoolResponseBean> callback);

	/**
	 * notificationtype is a header; the reply bean is also reused by the education-leader variant
	 * below.
	 */
	@GET("/getstudnotificationbyadmin")
	public void doGetStudNotificationByAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<StudentNotificationByAdminIdResponseBean> callback);

	/**
	 * Teacher notifications from admin have their own bean, unlike the student and
	 * education-leader ones.
	 */
	@GET("/getteachernotificationbyadmin")
	public void doGetTeacherNotificationByAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<TeacherNotificationByAdminIdResponseBean> callback);

	/**
	 * Reads into StudentNotificationByAdminIdResponseBean, the same bean as the student variant.
	 */
	@GET("/geteduusernotificationbyadmin")
	public void doGetEducationLeaderNotificationByAdmin(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<StudentNotificationByAdminIdResponseBean> callback);

	/**
	 * The by-teacher and by-student admin notification calls share
	 * NotificationAdminByTeacherResnponseBean.
	 */
	@GET("/getadminnotificationbyteacherid")
	public void doGetAdminNotificationByTeacher(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationAdminByTeacherResnponseBean> callback);

	/**
	 * Same bean as the by-teacher variant above; only the path differs.
	 */
	@GET("/getadminnotificationbystudentid")
	public void doGetAdminNotificationByStudent(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationAdminByTeacherResnponseBean> callback);

	/**
	 * notificationtype is a header; the reply bean is shared with the school-leader notification
	 * lookup.
	 */
	@GET("/getteachernotificationbystudentid")
	public void doGetTeacherNotificationByStudent(
			@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Header("notificationtype") String notificationtype,
			Callback<NotificationTeacherByStudentResponseBean> callback);

	/**
	 * Only the identity headers are sent.
	 */
	@GET("/getjobroles")
	public void doGetJobRole(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<JobRoleResponseBean> callback);

	/**
	 * eventdate is sent as whatever String the caller passes; no date format is applied here.
	 */
	@FormUrlEncoded
	@POST("/posteventcalendarevent")
	public void doAddEventCalendarForAdmin(@Header("userid") String userId,
						  @Header("sessionid") String sessionId,
						  @Field("event_title") String event_title,
						  @Field("event_desc") String event_desc,
						  @Field("eventdate") String eventdate,
						  Callback<CommentsResponseBean> callback);

	/**
	 * Removes one event named by event_id; the reply reuses CommentsResponseBean.
	 */
	@FormUrlEncoded
	@POST("/removeeventcalendarevent")
	public void doRemoveEventCalendarEvent(@Header("userid") String userId,
						  @Header("sessionid") String sessionId,
						  @Field("event_id") String event_id,
						  Callback<CommentsResponseBean> callback);

	/**
	 * Takes no headers, like the terms-and-conditions call below.
	 */
	@GET("/getabout")
	public void doGetAbout(Callback<AboutResponseBean> callback);

	@GET("/gettermsconditions")
	public void doGetTermsandConditions(
			Callback<TermsandConditionsResponseBean> callback);

	/**
	 * Only teacher_id in the path identifies the request; no identity headers are declared.
	 */
	@GET("/getpendingstudentsbyteacherid/{teacher_id}")
	public void doGetPendingApproval(@Path("teacher_id") int teacher_id,
			Callback<StudentPendingResponseBean> callback);

	/**
	 * Unlike the other pending lists, this one sends the identity headers and no path value.
	 */
	@GET("/getpendingteachersbyadmin")
	public void doGetPendingApprovalAdmin(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			Callback<PendingResponseBean> callback);

	/**
	 * The placeholder is named teacher_id; the int given is written into that segment as decimal
	 * text.
	 */
	@GET("/getpendingteachersbyschoolleaderid/{teacher_id}")
	public void doGetPendingApprovalFromTeacherToSchoolLeader(@Path("teacher_id") int teacher_id,
															  Callback<TeacherPendingResponseBean> callback);

	@GET("/getpendingeducationleaderbyteacherid/{teacher_id}")
	public void doGetPendingApprovalFromEducationLeaderByTeacherId(@Path("teacher_id") int teacher_id,
																   Callback<EducationalistPendingResponseBean> callback);

	/**
	 * approve is a String form field, so the caller chooses its text; affecteduserid names the
	 * user acted on while the headers name the caller.
	 */
	@FormUrlEncoded
	@POST("/activateuser")
	public void doApproveReject(@Header("userid") String userId,
			@Header("sessionid") String sessionId,
			@Field("affecteduserid") String affecteduserid,
			@Field("approve") String approve,
			Callback<ApproveRejectResponseBean> callback);
}
