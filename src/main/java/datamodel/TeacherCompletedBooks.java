package datamodel;

/**
 * One book a teacher's class completed, with the same fields as StudentCompletedBooks.
 */
public class TeacherCompletedBooks extends StudentCompletedBooks {
}
