package unnamed;

import java.util.List;

/**
 * A bank in the server's list of banks that can be linked: its code and names, its logo, and the
 * accounts the user has linked at it.
 */
public class BankProvider {
    private String AccountId;
    private String BankCode;
    private String BankName;
    private String ShortName;
    private String LogoUrl;
    private List<BankAccountInfo> Accounts;

    public String getAccountId() {
        return AccountId;
    }

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public List<BankAccountInfo> getAccounts() {
        return Accounts;
    }
}
