/*
 * Shows a list of saving bank names and returns one to the caller, either typed by the user or
 * tapped in the list. initData fills the input from the "KEY_SAVING_BANK" extra and attaches a
 * watcher that calls filter on each edit. loadData takes the names from the presenter and gives
 * them to both the adapter and the list. A click on the view with id tvRight returns the current
 * input text as it stands. A row tap first copies that row's name into the input and then returns
 * it. Both paths set RESULT_OK with the name under "KEY_SAVING_BANK" and finish the screen.
 */
package v2.mvp.ui.account.savingselectoption.selectsavingbank;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import unnamed.BankNameAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.SelectSavingBankPresenter;
import unnamed.SelectSavingBankPresenterImpl;
import unnamed.SelectSavingBankView;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;

import vn.com.cyretro.misafinancialbook.R;

public class SelectSavingBankActivity extends BaseListActivity<String, SelectSavingBankPresenter> implements SelectSavingBankView, View.OnClickListener {
    public CustomEdittext bankNameInput;

    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            String bankName = "";
            // A null or empty extra leaves bankName as "", so the input is always given a non-null
            // string.
            if (!CommonUtils.isNullOrEmpty(intent.getStringExtra("KEY_SAVING_BANK"))) {
                bankName = intent.getStringExtra("KEY_SAVING_BANK");
            }
            bankNameInput = findViewById(R.id.customEdittext);
            bankNameInput.setText(bankName);
            // The watcher is attached after setText, so the pre-filled name does not trigger
            // filter; only later edits do.
            bankNameInput.addTextChangedListener(textWatcher);
            // Puts the cursor after the pre-filled text so typing appends to it.
            bankNameInput.setSelection(bankNameInput.getText().length());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectSavingBankActivity activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_saving_bank;
    }

    @Override
    public String getScreenName() {
        return null;
    }


    @Override
    public SelectSavingBankPresenter createPresenter() {
        return new SelectSavingBankPresenterImpl(this);
    }

    @Override
    public void loadData() {
        List<String> names = presenter.getBankNames();
        ((BankNameAdapter) adapter).setBankNames(names);
        showItems(names);
    }

    @Override
    public BaseRecyclerAdapter<String> createAdapter() {
        return new BankNameAdapter(this);
    }

    public final void setSelectedBankName() {
        try {
            // The result is read from the input rather than from a list row, so typed names that
            // match no row can also be returned.
            String bankName = bankNameInput.getText().toString();
            Intent intent = new Intent(this, SavingDetailActivity.class);
            // Uses the same extra key that initData reads, so the caller can pass the returned
            // name straight back in on the next visit.
            intent.putExtra("KEY_SAVING_BANK", bankName);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectSavingBankActivity setSelectedBankName");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                setSelectedBankName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetail(String o, int position) {
        try {
            // Writing the tapped name into the input is required because setSelectedBankName reads
            // only the input. This also fires the watcher and filters once more just before the
            // screen finishes.
            bankNameInput.setText(o);
            setSelectedBankName();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectSavingBankActivity showFormDetail");
        }
    }


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Receives the whole current text, not only the changed part.
                filter(s.toString());
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectPayeeMainFragment. onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
