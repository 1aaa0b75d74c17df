/*
 * Lists bank rows and section headers that BankListPresenter builds from the given bank, and
 * returns the tapped bank as the activity's result. fetchData asks the presenter for the list, and
 * the presenter answers through showBanks. showBanks toggles the empty label and hands the rows to
 * the base list. selectedBank only decides which bank row is drawn bold, and a tap on a header
 * does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.bank.Bank;

import java.util.List;

import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Lets the user pick the bank of a banking or credit card account: the banks already used first,
 * then every bank. The chosen bank goes back to the opening screen under
 * AccountDetailAcitvity.savingBankKey.
 */
public class BankListFragment extends BaseListFragment<BankListItem, BankListPresenter> implements IBankListView {
    /**
     * Passed as is to the presenter's getBankList.
     */
    public Bank bank;
    /**
     * Matched by id against each bank row to make it bold; null leaves every row normal.
     */
    public Bank selectedBank;
    public TextView emptyView;

    public static BankListFragment newInstance(Bank bank, Bank selectedBank) {
        BankListFragment fragment = new BankListFragment();
        fragment.bank = bank;
        fragment.selectedBank = selectedBank;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_supplier_list;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.bankList;
    }

    @Override
    public void initViews(View view) {
        emptyView = view.findViewById(R.id.tv_empty_view);
    }

    @Override
    public void fetchData() {
        presenter.getBankList(bank);
    }

    @Override
    public void showBanks(List<BankListItem> items) {
        // The rows are handed on even when the list is empty.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        afterLoadedDataSuccess(items);
    }

    @Override
    public void onItemClick(BankListItem item, int position) {
        try {
            // Headers, and taps after the fragment has left its activity, are ignored.
            if (!(item instanceof Bank) || getActivity() == null) {
                return;
            }
            Bank chosen = (Bank) item;
            // The selection is blocked only when showUpgradePopupIfNeeded returns true. If it
            // returns false, a premium bank is still returned to a non-premium user.
            if (chosen.isNeedPremium() && !CommonUtils.isUserPremium()
                    && CommonUtils.showUpgradePopupIfNeeded(getActivity(), CommonEnum.PopupUpdateTarget.BANK)) {
                return;
            }
            // Reuses the activity's launching intent, so every extra it was started with travels
            // back with the chosen bank.
            Intent result = getActivity().getIntent();
            result.putExtra(AccountDetailAcitvity.savingBankKey, chosen);
            getActivity().setResult(Activity.RESULT_OK, result);
            // Finishing the activity is what delivers the result to the opening screen.
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "BankListFragment onItemClick");
        }
    }

    @Override
    public BaseRecyclerAdapter<BankListItem> createAdapter() {
        // This is the inner BankAdapter below, which shadows the package's BankAdapter class of
        // the same name.
        return new BankAdapter(getContext());
    }

    @Override
    public BankListPresenter createPresenter() {
        return new BankListPresenter(this);
    }

    /**
     * Bank rows show the logo and name, the chosen bank in bold; headers show their title.
     */
    public class BankAdapter extends BaseRecyclerAdapter<BankListItem> {
        public BankAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<BankListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<BankListItem>(inflater.inflate(R.layout.item_bank_list, parent, false)) {
                public ImageView logoImage;
                public TextView nameText;

                @Override
                public void findViews(View itemView) {
                    logoImage = itemView.findViewById(R.id.bankLogoImage);
                    nameText = itemView.findViewById(R.id.bankNameText);
                }

                @Override
                public void bindData(BankListItem item, int position) {
                    // Headers hide the logo and use bold text.
                    if (item instanceof BankHeader) {
                        logoImage.setVisibility(View.GONE);
                        nameText.setText(((BankHeader) item).title);
                        nameText.setTypeface(null, Typeface.BOLD);
                        return;
                    }
                    // Any item that is not a header is cast to Bank.
                    Bank rowBank = (Bank) item;
                    // Visibility and typeface are set on every bind because a holder can be reused
                    // for a header and then a bank.
                    logoImage.setVisibility(View.VISIBLE);
                    CommonUtils.loadImageWithUrl(logoImage, context, R.drawable.ic_account_default, rowBank.getLogo(), null);
                    nameText.setText(rowBank.getName());
                    // A row whose id is null is never bold, since equals(null) is false.
                    boolean chosen = selectedBank != null && selectedBank.getId() != null && selectedBank.getId().equals(rowBank.getId());
                    nameText.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
                }
            };
        }
    }
}
