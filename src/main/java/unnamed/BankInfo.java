/*
 * Holds one bank's data: its linked accounts as children, display names and code, ordering values,
 * a kind, a support status and a transaction count. Plain getters expose the fields. Two derived
 * methods report the child account count and whether the support status matches the supported
 * value.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.BaseEntity;

import java.util.List;

public class BankInfo extends BaseEntity {
    public List<BankAccountInfo> children;
    public String bankName;
    public String shortName;
    public String nameEn;
    public String nameVn;
    public String code;
    public int position;
    public int sortOrder;
    public int kind;
    public int supportStatus;
    /** How many transactions the server holds from this bank's linked accounts. */
    public int transactionCount;

    public String getNameVn() {
        return nameVn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public List<BankAccountInfo> getChildren() {
        return children;
    }

    public String getBankName() {
        return bankName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCode() {
        return code;
    }

    public int getKind() {
        return kind;
    }
    public int getPosition() {
        return position;
    }

    /** The linked accounts of this bank. */
    public int getAccountCount() {
        // A null children list counts as zero accounts rather than throwing.
        return children == null ? 0 : children.size();
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    /**
     * Ngan hang co ho tro hay khong
     */
    public boolean isSupported() {
        // Only a supportStatus equal to the SUPPORTED constant's value counts as supported; any
        // other code is unsupported.
        return supportStatus == CommonEnum.SupportStatus.SUPPORTED.value;
    }
}
