/*
 * Title rows and accounts share one Account list, and each row's class decides its layout. Title
 * rows are AccountTypeTitle instances and show only their text. Account rows show the account's
 * name, its balance in its own currency, a bank image or category icon, and a check mark that
 * reflects isSelected().
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTypeTitle;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The accounts to pick from, grouped under their type's title row; the selected account is
 * checked.
 */
public class SelectedAccountAdapter extends BaseRecyclerAdapter<Account> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ACCOUNT = 1;

    public AccountPickerView view;

    public SelectedAccountAdapter(Context context, AccountPickerView view) {
        super(context);
        this.view = view;
    }

    @Override
    public int getItemViewType(int position) {
        // Because AccountTypeTitle items live in the same Account list, the order of the list
        // alone places each header above its accounts.
        return getItem(position) instanceof AccountTypeTitle ? TYPE_TITLE : TYPE_ACCOUNT;
    }

    @Override
    public BaseViewHolder<Account> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_account_title, parent, false));
        }
        return new AccountViewHolder(inflater.inflate(R.layout.item_selected_account, parent, false));
    }

    public class TitleViewHolder extends BaseViewHolder<Account> {
        public CustomTextViewV2 titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            titleText = view.findViewById(R.id.lblTitle);
        }

        @Override
        public void bindData(Account item, int position) {
            // The cast holds because this holder is built only for TYPE_TITLE, which
            // getItemViewType gives only to AccountTypeTitle items.
            titleText.setText(((AccountTypeTitle) item).getmTile());
        }
    }

    public class AccountViewHolder extends BaseViewHolder<Account> {
        public ImageView iconImage;
        public CustomTextView nameText;
        public CustomTextView balanceText;
        public ImageView checkImage;

        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            iconImage = view.findViewById(R.id.imgIcon);
            nameText = view.findViewById(R.id.tvAccountName);
            balanceText = view.findViewById(R.id.tvBalance);
            checkImage = view.findViewById(R.id.imgCheck);
        }

        @Override
        public void bindData(Account item, int position) {
            nameText.setText(item.getAccountName());
            // The balance is formatted with each account's own currency code, so accounts in
            // different currencies show different symbols.
            balanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getAccountCurrentBalance(), item.getCurrencyCode()));
            // The icon resource that AccountIconMapper derives from the account's category is
            // handed to loadBankImage together with the account.
            CommonUtils.loadBankImage(item, iconImage, context, AccountIconMapper.getIconResId(item.getAccountCategoryID()));
            // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether
            // checked or not. The visibility is set on every bind so a reused row drops an old
            // check.
            checkImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
