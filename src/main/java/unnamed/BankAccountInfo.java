package unnamed;

import com.cyretro.finance.model.BaseEntity;

import java.io.Serializable;
import java.util.Objects;

/**
 * One bank account linked to the app: the bank it belongs to, the account at that bank, the
 * wallet account and categories its transactions go to, and the user who linked it. Kept as JSON
 * in SettingsCache and passed between screens as a Serializable extra.
 */
public class BankAccountInfo extends BaseEntity implements Serializable {
    private String AccountId;
    private String AccountNumber;
    private String AccountName;
    private String BankId;
    private String BankCode;
    private String BankName;
    private String BankLogo;
    private String IncomeCategoryId;
    private String ExpenseCategoryId;
    private String FullName;
    private String Email;
    private String Mobile;
    private String UserId;

    public String getAccountId() {
        return AccountId;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankLogo() {
        return BankLogo;
    }

    public void setBankLogo(String bankLogo) {
        BankLogo = bankLogo;
    }

    /** The account's number at its bank: the screens give it under either name. */
    public String getBankAccountNumber() {
        return AccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        AccountNumber = bankAccountNumber;
    }

    public String getBankAccountName() {
        return AccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        AccountName = bankAccountName;
    }

    public String getIncomeCategoryId() {
        return IncomeCategoryId;
    }

    public String getExpenseCategoryId() {
        return ExpenseCategoryId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setIncomeCategoryId(String incomeCategoryId) {
        IncomeCategoryId = incomeCategoryId;
    }

    public void setExpenseCategoryId(String expenseCategoryId) {
        ExpenseCategoryId = expenseCategoryId;
    }

    /** The same bank's account of the same number: the cache of linked accounts removes an unlinked one by it. */
    @Override
    public boolean equals(Object other) {
        return other instanceof BankAccountInfo && Objects.equals(BankCode, ((BankAccountInfo) other).BankCode)
                && Objects.equals(AccountNumber, ((BankAccountInfo) other).AccountNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(BankCode, AccountNumber);
    }
}
