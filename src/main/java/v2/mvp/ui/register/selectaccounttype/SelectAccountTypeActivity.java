package v2.mvp.ui.register.selectaccounttype;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountCategory;
import com.cyretro.finance.model.ExchangeRate;

import java.util.List;
import java.util.UUID;

import unnamed.AccountCategoryAdapter;
import unnamed.AccountCategoryView;
import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.ReceiverDataPresenter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.ui.register.enterbalance.EnterBalanceActivity;
import v2.mvp.ui.register.initfirstaccount.InitFirstAccountActivity;
import com.google.gson.Gson;
import unnamed.IAccountCategoryPresenter;

/**
 * Screen that lists account categories, builds a new Account for the picked one and passes it on
 * as JSON together with the picked category id.
 */
public class SelectAccountTypeActivity extends BaseListActivity<AccountCategory, IAccountCategoryPresenter> implements AccountCategoryView {
    @BindView(2131299245)
    public TextView tvTitle;
    @BindView(2131298318)
    public RecyclerView rcvData;
    public ExchangeRate exchangeRate;
    public int selectedCategoryId;

    @Override
    public int getLayoutId() {
        return 2131493008;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseAccountType;
    }

    @Override
    public void initData() {
        try {
            ButterKnife.bind(this);
            // This must run before any item click, because createAccount reads exchangeRate. With
            // no extras it stays null and the account gets no currency code or symbol.
            loadExchangeRateFromIntent();
        }catch (Exception ex){
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public BaseRecyclerAdapter<AccountCategory> createAdapter() {
        AccountCategoryAdapter categoryAdapter = new AccountCategoryAdapter(this);
        // -1 means nothing is highlighted, so each new adapter starts with no selection.
        selectedCategoryId = -1;
        categoryAdapter.setSelectedCategoryId(selectedCategoryId);
        return categoryAdapter;
    }

    @Override
    public void loadData() {
        presenter.clearData();
    }
    @OnClick(2131297258)
    public void onClickBack(){
        try {
            finish();
        }catch (Exception ex){
            CommonUtils.logStcException(ex);
        }
    }
    /**
     * Tải tỷ giá từ intent (nếu có).
     */
    public final void loadExchangeRateFromIntent() {
        if (getIntent().getExtras() != null) {
            // This key must match the one SelectMainCurrencyActivity writes when it opens the next
            // screen.
            exchangeRate = new Gson().fromJson(getIntent().getExtras().getString("KEY_EXCHANGE_RATE"), ExchangeRate.class);
        }
    }
    /**
     * Thực hiện khi người dùng chọn một loại tài khoản.
     * Mở màn hình nhập số dư hoặc khởi tạo tài khoản tương ứng.
     * @param item Loại tài khoản được chọn
     * @param position Vị trí trong danh sách
     */
    @Override
    public void onViewDetail(AccountCategory item, int position) {
        // The field is set before createAccount and the open methods run, since both open methods
        // put it in the bundle as KEY_CATEGORY_ID.
        selectedCategoryId = item.getId();
        if (adapter != null) {
            ((AccountCategoryAdapter) adapter).setSelectedCategoryId(selectedCategoryId);
            adapter.notifyDataSetChanged();
        }
        Account account = createAccount (item);
        // Only the Other category goes to InitFirstAccountActivity; every other category goes to
        // EnterBalanceActivity.
        if (item.getId() == CommonEnum.AccountCategory2.Other.getValue()) {
            openInitFirstAccount(account);
        } else {
            openEnterBalance(account);
        }
            
    }
    /**
     * Tạo tài khoản từ loại được chọn.
     * Thiết lập tên, icon, đơn vị tiền tệ và số dư ban đầu.
     * @param item Loại tài khoản được chọn
     * @return Đối tượng tài khoản mới
     */
    public final Account createAccount(AccountCategory item) {
        // Only entries 0 to 3, 6 and 7 are read, so the array needs at least eight entries. A
        // category id that matches no branch keeps an empty name and gets no icon set here.
        String[] arrays = getResources().getStringArray(2130903040);
        Account account = new Account(UUID.randomUUID().toString(),
                getString(2131886185), 0.0, 3, item.getId(), 0.0);
        String accountName = "";
        if (item.getId() == CommonEnum.AccountCategory2.Cash.getValue()) {
            accountName = arrays[0];
            account.setIconID(2131231493);
        } else if (item.getId() == CommonEnum.AccountCategory2.BankingAccount.getValue()) {
            accountName = arrays[1];
            account.setIconID(2131231483);
        } else if (item.getId() == CommonEnum.AccountCategory2.CreditCard.getValue()) {
            accountName = arrays[2];
            account.setIconID(2131231488);
        } else if (item.getId() == CommonEnum.AccountCategory2.InvestmentAccount.getValue()) {
            accountName = arrays[3];
            account.setIconID(2131231486);
        } else if (item.getId() == CommonEnum.AccountCategory2.DigitalWallet.getValue()) {
            accountName = arrays[7];
            account.setIconID(2131232160);
        } else if (item.getId() == CommonEnum.AccountCategory2.Other.getValue()) {
            accountName = arrays[6];
            account.setIconID(2131231489);
        }
        account.setCurrencyType(UserSettings.getInitializeLanguage());
        if (exchangeRate != null) {
            account.setCurrencyCode(exchangeRate.getMainCurrency());
            account.setSymbol(exchangeRate.getCurrencySymbol());
        }
        account.setEditModeEntity(CommonEnum.EditMode.ADD);
        account.setAccountName(accountName);
        // The balance always starts at 0.0 here, whatever the category.
        account.setAccountInitialBalance(0.0);
        return account;
    }
    /**
     * Hiển thị danh sách các loại tài khoản.
     * @param accountCategoryList Danh sách các loại tài khoản
     */

    @Override
    public void showAccountCategories(List<AccountCategory> accountCategoryList) {
        showItems(accountCategoryList);
    }

    /**
     * Mở màn hình khởi tạo tài khoản đầu tiên.
     * @param account Tài khoản cần tạo
     */
    public final void openInitFirstAccount(Account account) {
        Intent intent = new Intent(SelectAccountTypeActivity.this, InitFirstAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CATEGORY_ID", selectedCategoryId);
        // The receiving screen reads the same two keys that openEnterBalance writes.
        bundle.putString("KEY_ACCOUNT", new Gson().toJson(account));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*
     * Mở màn hình nhập số dư cho tài khoản.
     * @param account Tài khoản cần nhập số dư
     */
    public final void openEnterBalance(Account account) {
        Intent it = new Intent(SelectAccountTypeActivity.this, EnterBalanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CATEGORY_ID", selectedCategoryId);
        bundle.putString("KEY_ACCOUNT", new Gson().toJson(account));
        it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    public IAccountCategoryPresenter createPresenter() {
        // The presenter is a ReceiverDataPresenter, typed only as AccountCategoryPresenter.
        return new ReceiverDataPresenter(this);
    }
}
