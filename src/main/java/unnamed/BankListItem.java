package unnamed;

/**
 * A row of the bank selection list: a bank or a section header.
 */
public interface BankListItem {
}
