/*
 * Adapts a list of Account items for a RecyclerView, choosing a row layout and view holder from
 * each item's display type. Header rows get an empty placeholder holder. Type-1 rows get a
 * checkable holder built with whichever listener the constructor stored, and all other types get
 * the inner AccountViewHolder. That holder shows the name, icon, balance and an optional converted
 * balance, and tints its checkbox from the theme. On a row tap it flips the item's selected flag,
 * then reports the item and its bind-time position to the OnAccountSelectedListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import v2.mvp.customview.CustomTextView;
import androidx.core.widget.CompoundButtonCompat;

public class SelectedMultiAccountAdapter extends BaseRecyclerAdapter<Account> {
    /**
     * Display types compared against Account.getDisplayType() in onCreateViewHolder.
     */
    public static int TYPE_ACCOUNT = 1;
    public static int TYPE_TOTAL = 2;
    /**
     * TYPE_HEADER has no initializer, so it holds 0; items whose display type is 0 get the
     * placeholder row.
     */
    public static int TYPE_HEADER;


    /**
     * Fired on every row tap in AccountViewHolder, including taps on accounts excluded from
     * reports.
     */
    public interface OnAccountSelectedListener{
        void onAccountSelected(Account account, int position);
    }

    /**
     * Each constructor sets only one of eventListener and itemListener and leaves the other null,
     * which decides which AccountTypeCheckViewHolder constructor onCreateViewHolder uses.
     */
    public AccountEventListener eventListener;
    public SelectAccountForReportFragment itemListener;
    public OnCheckChangedListener selectionHelper;
    public OnAccountSelectedListener listener;


    /**
     * Stores eventListener and leaves itemListener null.
     */
    public SelectedMultiAccountAdapter(Context context,
                                       OnAccountSelectedListener listener,
                                       OnCheckChangedListener selectionHelper, AccountEventListener eventListener) {
        super(context);
        this.listener = listener;
        this.selectionHelper = selectionHelper;
        this.eventListener = eventListener;
    }

    /**
     * Stores itemListener and leaves eventListener null.
     */
    public SelectedMultiAccountAdapter(Context context,
                                       OnAccountSelectedListener listener,
                                       OnCheckChangedListener selectionHelper, SelectAccountForReportFragment itemListener) {
        super(context);
        this.listener = listener;
        this.selectionHelper = selectionHelper;
        this.itemListener = itemListener;
    }

    @Override
    public BaseViewHolder<Account> onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The header type is tested first, so type 0 never reaches the other branches; TYPE_TOTAL
        // and any unknown type fall through to AccountViewHolder.
        if (viewType == TYPE_HEADER) {
            return new PlaceholderViewHolder(inflater.inflate(2131493485, viewGroup, false));
        }
        else if(viewType== TYPE_ACCOUNT) {
            // eventListener wins when set; the last branch covers a null listener passed to either
            // constructor.
            if (eventListener != null) {
                return new AccountTypeCheckViewHolder(inflater.inflate(2131493394, viewGroup, false),
                        context, selectionHelper, eventListener);
            }
            else if (itemListener != null)
            {
                return new AccountTypeCheckViewHolder(inflater.inflate(2131493394, viewGroup, false),
                        context, selectionHelper, itemListener);
            }
            else
            {
                return new AccountTypeCheckViewHolder(inflater.inflate(2131493394, viewGroup, false),
                        context, selectionHelper);
            }
        }
        else {
                return new AccountViewHolder( inflater.inflate(2131493588, viewGroup, false));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a non-null item at this position, since its display type is the only
        // input to view-type selection.
        return getItem(position).getDisplayType();
    }

    // Accessors used by the view holder
    public static Context contextForSelect(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    /**
     * Every context accessor here returns the same adapter context; they differ only in name.
     */
    public static Context contextForColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForNegativeConvertedColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForResourceId(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForPositiveColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForPositiveTextColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns whatever listener was passed to the constructor, which may be null.
     */
    public static OnAccountSelectedListener getSelectionListener(SelectedMultiAccountAdapter adapter) {
        return adapter.listener;
    }

    public static Context contextForIcon(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForIconAssets(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForActivity(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForTint(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForBalance(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForExchange(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForBalanceColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForNegativeColor(SelectedMultiAccountAdapter adapter) {
        return adapter.context;
    }

      /**
       * Holder for header rows: it finds no views and binds nothing, so the inflated layout is
       * shown as it is.
       */
      public static class PlaceholderViewHolder extends BaseViewHolder<Account> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {

        }

        @Override
        public void bindData(Account account, int position) {

        }
    }

    /**
     * Class view holder giao diện hiển thị thông tin 1 tài khoản
     */
    public class AccountViewHolder extends  BaseViewHolder<Account>  {
        /**
         * Set in findViews; bindData attaches the row click listener to it.
         */
        public View itemView;

        public CustomTextView accountNameView;
        public ImageView iconView;
        public TextView balanceView, convertedBalanceView;
        public AppCompatCheckBox checkBox;

        public AccountViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void findViews(View itemView) {
            this.itemView = itemView;
            accountNameView = itemView.findViewById(R.id.account_name);
            balanceView = itemView.findViewById(R.id.balance_amount);
            convertedBalanceView = (TextView) itemView.findViewById(R.id.converted_amount);
            iconView = itemView.findViewById(R.id.icon);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * Gán dữ liệu cho giao diện
         *
         * @param item Tài khoản cần hiển thị
         */
        @Override
        public void bindData(Account item, int position) {
            // Every step runs inside one try, so a failure such as a missing asset file or a
            // non-Activity context is logged and the steps after it are skipped, leaving those
            // views with whatever a reused row last showed.
            try {
                // Excluded accounts hide the checkbox, but its checked state is still set from
                // isSelected below.
                if (item.isExcludeReport())
                    checkBox.setVisibility(View.GONE);
                else {
                    // Index 1 of this attribute pair supplies the checked tint, with a fixed color
                    // as fallback when the theme lacks it; the array is recycled right after
                    // reading.
                    TypedArray a = contextForSelect(SelectedMultiAccountAdapter.this).obtainStyledAttributes(new int[]{2130970113, 2130970108});
                    int mTextColorHint = contextForColor(SelectedMultiAccountAdapter.this).getResources().getColor(2131099924);
                    int accentColor = a.getColor(1, contextForIcon(SelectedMultiAccountAdapter.this).getResources().getColor(2131100479));
                    a.recycle();
                    checkBox.setVisibility(View.VISIBLE);
                    // ColorStateList picks the first matching state set, and the empty set matches
                    // anything, so the checked entry must come first; reversed, every box would
                    // take the unchecked color.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_checked}
                                    , new int[]{}
                            },
                            new int[]{accentColor, mTextColorHint}
                    );
                    CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
                }
                checkBox.setChecked(item.isSelected());

                // The lambda captures the position given at bind time, so if rows are inserted or
                // removed without rebinding, the listener receives the old index.
                itemView.setOnClickListener(view -> onCheckChanged(item, position, view));

                accountNameView.setText(item.getAccountName());
                // Goal-saving accounts load their icon as a drawable decoded from an asset stream;
                // open throws IOException when the file is absent, which the outer catch handles.
                if (item.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    Drawable iconDrawable;
                    if (item.getIconName() != null) {
                        iconDrawable = Drawable.createFromStream(contextForIconAssets(SelectedMultiAccountAdapter.this).getAssets().open(item.getIconName()), null);
                        iconView.setImageDrawable(iconDrawable);
                    } else {
                        // With no icon name, the asset path comes from
                        // CommonUtils.getIconCategoryPath called with that null name.
                        iconDrawable = Drawable.createFromStream(contextForActivity(SelectedMultiAccountAdapter.this).getAssets().open(CommonUtils.getIconCategoryPath(item.getIconName(), false)), null);

                        iconView.setImageDrawable(iconDrawable);
                    }
                } else {
                    // Other categories first show the mapped built-in icon; then, when the
                    // category name lookup is non-empty, loadBankImage is given the same resource
                    // id as its fallback.
                    iconView.setImageResource(AccountIconMapper.getIconResId(item.getAccountCategoryID()));
                    // The lookup casts the context to Activity, so this branch needs the adapter
                    // to be created with an Activity context.
                    if (!CommonUtils.isNullOrEmpty(CommonUtils.getAccountCategoryName(item.getAccountCategoryID(), (Activity) contextForTint(SelectedMultiAccountAdapter.this))))
                        CommonUtils.loadBankImage(item, iconView, contextForBalance(SelectedMultiAccountAdapter.this), AccountIconMapper.getIconResId(item.getAccountCategoryID()));
                }

                String balanceStringAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(contextForExchange(SelectedMultiAccountAdapter.this), item.getAccountCurrentBalance(), item.getCurrencyCode());
                balanceView.setText(balanceStringAmount);

                // The converted balance appears only when the account currency differs, ignoring
                // case, from the user's currency; getCurrencyCode must not be null here.
                if (!item.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
                    convertedBalanceView.setVisibility(View.VISIBLE);
                    // Example: a balance of 100 with an exchange rate of 23000 gives 2300000,
                    // formatted in the user's currency and shown after "≈".
                    double convertBalance = item.getAccountCurrentBalance() * item.getAccountExchangeRate();
                    String _convertedBalanceStringAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(contextForBalanceColor(SelectedMultiAccountAdapter.this), convertBalance, UserSettings.getCurrencyCode());
                    convertedBalanceView.setText(String.format("\u2248 %s", _convertedBalanceStringAmount));
                } else
                    convertedBalanceView.setVisibility(View.GONE);

                // Zero counts as non-negative and takes the themed color; in each branch both text
                // views get the same color.
                if (item.getAccountCurrentBalance() < 0) {
                    balanceView.setTextColor(contextForNegativeColor(SelectedMultiAccountAdapter.this).getResources().getColor(2131100851));
                    convertedBalanceView.setTextColor(contextForNegativeConvertedColor(SelectedMultiAccountAdapter.this).getResources().getColor(2131100851));
                } else {
                    int[] attrs = new int[]{2130968966};
                    TypedArray ta = contextForResourceId(SelectedMultiAccountAdapter.this).obtainStyledAttributes(attrs);
                    // Resolves the theme attribute to a color resource id, falling back to a fixed
                    // id when the theme does not define it.
                    int textColorPriId = ta.getResourceId(0, 2131100789);
                    balanceView.setTextColor(contextForPositiveColor(SelectedMultiAccountAdapter.this).getResources().getColor(textColorPriId));
                    convertedBalanceView.setTextColor(contextForPositiveTextColor(SelectedMultiAccountAdapter.this).getResources().getColor(textColorPriId));
                }


            }catch (Exception e){
                CommonUtils.logException(e, "SelectedMultiAccountAdapter binData");
            }

        }

        /**
         * Only accounts not excluded from reports toggle their selection; the listener is called
         * either way with the item and the captured position.
         */
        private void onCheckChanged(Account item, int position, View view) {
            if(!item.isExcludeReport()) {
                item.setSelected(!item.isSelected());
                checkBox.setChecked(item.isSelected());
            }
            // This runs from the click handler, outside bindData's try, so a null selection
            // listener would throw here.
            getSelectionListener(SelectedMultiAccountAdapter.this).onAccountSelected(item, position);
        }

    }
}
