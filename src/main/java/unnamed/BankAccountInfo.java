package unnamed;

import com.cyretro.finance.model.BaseEntity;

import java.io.Serializable;

/**
 * One bank account linked to the app: the bank it belongs to, the account at that bank, the
 * wallet account and categories its transactions go to, and the user who linked it. Kept as JSON
 * in SettingsCache and passed between screens as a Serializable extra.
 */
public class BankAccountInfo extends BaseEntity implements Serializable {
    public String accountId;
    public String accountNumber;
    public String accountName;
    public String bankId;
    public String bankCode;
    public String bankName;
    public String bankLogo;
    public String bankAccountNumber;
    public String bankAccountName;
    public String incomeCategoryId;
    public String expenseCategoryId;
    public String fullName;
    public String email;
    public String mobile;
    public String userId;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getIncomeCategoryId() {
        return incomeCategoryId;
    }

    public String getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
