/*
 * Callback that receives a selected CommonEnum.LoginResultCode value.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

public interface SelectionListener {

    void onValueSelected(CommonEnum.LoginResultCode value);
}
