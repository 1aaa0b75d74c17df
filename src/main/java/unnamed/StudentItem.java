package unnamed;

/**
 * A student row of the load-more test screen: a name and an email.
 */
public class StudentItem {
    public String name;
    public String email;

    public StudentItem(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
