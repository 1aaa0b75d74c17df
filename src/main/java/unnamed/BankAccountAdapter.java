/*
 * Each row binds a BankAccountInfo's name and number into item_bank_account. When a listener is
 * set, three clicks go to it: the row to editAccount, the unlink button to onSelectBankAccount,
 * and the delete button to onDeleteAccount with the row's position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * One bank's linked accounts, one row each with the account's name and number. A tap on the row
 * edits the account; its unlink and delete buttons go to the listener.
 */
public class BankAccountAdapter extends BaseRecyclerAdapter<BankAccountInfo> {

    public interface Listener {
        void onDeleteAccount(BankAccountInfo accountInfo, int position);

        void editAccount(BankAccountInfo accountInfo);

        void onSelectBankAccount(BankAccountInfo accountInfo);
    }

    /**
     * Read at bind time. Rows bound while it is null get no click handlers from that bind.
     */
    public Listener listener;

    public BankAccountAdapter(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<BankAccountInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountRowHolder(inflater.inflate(R.layout.item_bank_account, parent, false));
    }

    public class AccountRowHolder extends BaseViewHolder<BankAccountInfo> {
        public TextView nameText;
        public TextView numberText;
        /**
         * Reports through onSelectBankAccount, since the listener has no separate unlink callback.
         */
        public TextView unlinkButton;
        public TextView deleteButton;

        public AccountRowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvAccountName);
            numberText = itemView.findViewById(R.id.tvAccountNumber);
            unlinkButton = itemView.findViewById(R.id.btnUnlink);
            deleteButton = itemView.findViewById(R.id.btnDelete);
        }

        @Override
        public void bindData(BankAccountInfo account, int position) {
            try {
                nameText.setText(account.getAccountName());
                numberText.setText(account.getAccountNumber());
                if (listener != null) {
                    // Each lambda captures this row's account, and setOnClickListener replaces the
                    // handler from a reused holder's earlier bind.
                    itemView.setOnClickListener(v -> listener.editAccount(account));
                    unlinkButton.setOnClickListener(v -> listener.onSelectBankAccount(account));
                    // Captures position as it was at bind time. If rows are added or removed
                    // without rebinding this one, the listener gets the old index.
                    deleteButton.setOnClickListener(v -> listener.onDeleteAccount(account, position));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankAccountAdapter bindData");
            }
        }
    }
}
