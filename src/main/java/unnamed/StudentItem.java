package unnamed;

/**
 * One row of the load-more test list: a student's name and e-mail.
 */
public class StudentItem {
    public final String name;
    public final String email;

    public StudentItem(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
