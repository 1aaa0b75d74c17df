/*
 * Binds AccountCategory rows in a recycler list built on BaseRecyclerAdapter. Each holder inflates
 * item_account_category, finds its name text and check icon in findViews, and in bindData shows
 * the name. The check icon appears only when the item's id equals selectedCategoryId.
 * setSelectedCategoryId only stores the id, so rows show a change when they are next bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountCategory;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of account types; the row whose id is the selected one shows the check mark.
 */
public class AccountCategoryAdapter extends BaseRecyclerAdapter<AccountCategory> {
    public int selectedCategoryId;

    public AccountCategoryAdapter(Context context) {
        super(context);
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    @Override
    public BaseViewHolder<AccountCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountCategoryViewHolder(inflater.inflate(R.layout.item_account_category, parent, false));
    }

    public class AccountCategoryViewHolder extends BaseViewHolder<AccountCategory> {
        public CustomTextView nameView;
        public ImageView checkIcon;

        public AccountCategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameView = itemView.findViewById(R.id.tvAccountCategoryName);
            checkIcon = itemView.findViewById(R.id.ivAccountCategoryCheck);
        }

        @Override
        public void bindData(AccountCategory item, int position) {
            try {
                nameView.setText(item.getName());
                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether
                // or not the row is checked.
                checkIcon.setVisibility(item.getId() == selectedCategoryId ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountCategoryAdapter bindData");
            }
        }
    }
}
