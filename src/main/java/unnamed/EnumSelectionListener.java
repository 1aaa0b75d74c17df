/*
 * Callback that reports which balance type was selected.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

public interface EnumSelectionListener {
    void onTypeSelected(CommonEnum.BalanceType balanceType);
}
