package unnamed;

/**
 * What the bank-link screens ask of their presenter: the banks to link, a bank's link page, the
 * linked account's recent transactions, and saving which app account and categories a bank
 * account feeds.
 */
public interface BankLinkPresenter {
    void getBanks();

    void getBankLinkUrl(BankInfo bank);

    void getBankTransactionHistory(String bankCode, String fromDate, String toDate, int pageIndex, int pageSize);

    void saveBankConfig(BankAccountInfo bankAccount, String accountNumber, String accountName, String accountId,
                        String incomeCategoryId, String expenseCategoryId);
}
