/*
 * Binds AccountShareSetting items in list rows through BaseViewHolder; both the bind hook and the
 * view lookup hook leave the row untouched.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.model.AccountShareSetting;

public class AccountShareSettingHolder extends BaseViewHolder<AccountShareSetting> {
    public AccountShareSettingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AccountShareSetting data, int position) {

    }

    @Override
    public void findViews(View itemView) {

    }
}
