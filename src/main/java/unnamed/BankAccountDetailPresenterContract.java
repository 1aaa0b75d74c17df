/*
 * Declares the calls a bank account detail screen makes to its presenter: fetching a bank's link,
 * connect or disconnect address, removing a link, loading accounts, and saving a bank account's
 * settings.
 */
package unnamed;

import java.util.List;

/**
 * What the screen asks of its presenter; BankAccountDetailPresenter carries it out.
 */
public interface BankAccountDetailPresenterContract {
    void getBankLinkUrl(String bankCode);

    void getBankDisconnectUrl(String bankCode, String accountNumber);

    /**
     * Every identifier arrives as a String, including the isUserLink flag.
     */
    void deleteBankLink(String userId, String userName, String adminBankName, String isUserLink, String adminId, String bankId);

    void loadBankAccounts(List<BankAccountInfo> listData);

    void saveBankConfig(BankAccountInfo bankInfo);

    void getBankConnectUrl(String bankCode);

    void updateBankAccount(BankAccountInfo bankAccount);
}
