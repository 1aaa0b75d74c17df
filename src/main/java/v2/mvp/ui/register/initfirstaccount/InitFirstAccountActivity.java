/*
 * Shows the screen where the user names a first account, prefilled with the cash-wallet label, and
 * hands saving to a presenter built from the intent extras. The Continue button and the keyboard's
 * Done action both call presenter.saveAccount, and the presenter reads the name back through
 * getAccountName. navigateToEnterBalance sends a given Account on to the balance screen as JSON
 * and closes this one. A category returned from another screen arrives in onActivityResult and is
 * passed to the presenter.
 */
package v2.mvp.ui.register.initfirstaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;

import unnamed.InitFirstAccountView;
import unnamed.AddAccountContract;
import unnamed.AddAccountPresenter;
import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.register.enterbalance.EnterBalanceActivity;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn hình tạo tài khoản ban đầu
 */
public class InitFirstAccountActivity extends BaseActivity<AddAccountContract> implements InitFirstAccountView {
    ////////////////////////bindview/////////////////////
    @BindView(R.id.et_account_name)
    public CustomViewInputEditTextDetail etAccountName;
    @BindView(R.id.btn_Continue)
    public CustomTextView btnContinue;
    ///////////////////////end ///////////////////////////


    @Override
    public int getLayoutId() {
        return R.layout.activity_init_first_account_v2;
    }

    @Override
    public String getScreenName() {
        return null;
    }


    @Override
    public void initData() {
        try {
            // Binding must come first, because etAccountName is null until bound and every later
            // step uses it.
            ButterKnife.bind(this);
            setCategory(presenter.getAccountCategory());
            etAccountName.setValue(getString(R.string.lbl_cash_wallet));
            // Puts the caret after the prefilled label: for a label of length n, the selection is
            // set to n, so typing appends to it.
            etAccountName.getEditText().setSelection(getString(R.string.lbl_cash_wallet).length());
            etAccountName.hideContainer();
            etAccountName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etAccountName.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.saveAccount();
                }
                // Returning false leaves the Done action unconsumed, so the system's default
                // handling still runs after the save call.
                return false;
            });
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public AddAccountContract createPresenter() {
        // Hands the presenter this activity as its view, plus the launching intent's extras, which
        // can be null when none were sent.
        return new AddAccountPresenter(this, getIntent().getExtras());
    }

    @OnClick(R.id.img_Back)
    public void onClickBack() {
        try {
            // Leaves without saving anything.
            finish();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @OnClick(R.id.btn_Continue)
    public void onClickContinue() {
        try {
            presenter.saveAccount();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public String getAccountName() {
        // Reads the field's current text at call time, so it reflects any edits made after
        // initData.
        return etAccountName.getValue();
    }

    @Override
    public void setCategory(AccountCategory accountCategory) {

    }

    @Override
    public void navigateToEnterBalance(Account account) {
        try {
            Intent intent = new Intent(this, EnterBalanceActivity.class);
            Bundle extra = new Bundle();
            Gson jsonConverter = new Gson();
            // The whole Account is serialized by Gson into a string extra, so the receiving screen
            // must deserialize it from the same key.
            String jsonAccount = jsonConverter.toJson(account);
            extra.putString("KEY_ACCOUNT", jsonAccount);
            intent.putExtras(extra);
            startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack, so Back on
            // the balance screen does not return here.
            finish();

        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @Override
    public void focusAccountName() {
        // Focus goes to the inner edtValue field rather than to the wrapper view.
        etAccountName.edtValue.requestFocus();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 10000 with non-null data is handled; any other
        // result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                if (data != null) {
                    try {
                        // A missing extra yields null, while a value of another type throws
                        // ClassCastException, which is logged and leaves the presenter unchanged.
                        AccountCategory accountCategory = (AccountCategory) data.getSerializableExtra("isCategoryID");
                        presenter.setAccountCategory(accountCategory);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "InittialAccountActivity  onActivityResult");
                    }

                }
            }
        }
    }

}
