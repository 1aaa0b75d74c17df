/*
 * Resolves a balance type to a title and subtitle string, read once from the context's resources
 * at construction and kept in public fields.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;

public class BalanceLabels {
    public String title;
    public String subtitle;
    public CommonEnum.BalanceType type;

    public BalanceLabels(Context context, CommonEnum.BalanceType balanceType) {
        // The type is stored first because the switch reads the field, not the parameter; a null
        // balance type makes the switch throw a NullPointerException.
        this.type = balanceType;
        switch (this.type) {
            case TYPE_ACTUAL_BALANCE:
                this.title = context.getString(2131889116);
                this.subtitle = context.getString(2131889117);
                break;
            case TYPE_OPENING_BALANCE:
                this.title = context.getString(2131889134);
                this.subtitle = context.getString(2131889135);
                break;
            // Every type other than actual or opening balance falls here and shares one label
            // pair.
            default:
                title = context.getString(2131889123);
                subtitle = context.getString(2131889124);
                break;
        }

    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public CommonEnum.BalanceType getType() {
        return type;
    }
}
