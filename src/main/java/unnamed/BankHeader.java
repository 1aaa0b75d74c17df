package unnamed;

/**
 * A section title in the bank selection list.
 */
public class BankHeader implements BankListItem {
    public String title;

    public BankHeader(String title) {
        this.title = title;
    }
}
