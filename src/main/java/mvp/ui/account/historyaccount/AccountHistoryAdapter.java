/*
 * Adapter for the account history list, where each FinanceTransaction item picks its own row kind
 * through getViewType(). onCreateViewHolder maps that number to a layout and a holder, handing it
 * the listeners and state that apply. The account, fragment and delete-mode flag are read only
 * when a holder is created, so a holder keeps the values it was built with. The display setting
 * instead goes through settingProvider and is read again on every bind. Call the setters before
 * the list creates its rows if those rows need the values.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;

import unnamed.AccountHistoryHeaderViewHolder;
import unnamed.BalanceGroupViewHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import vn.com.cyretro.misafinancialbook.R;

public class AccountHistoryAdapter extends BaseRecyclerAdapter<FinanceTransaction> {

   public AccountHistoryFragmentV2 fragment;

   public AccountHistoryListener listener;

   public SettingDisplayHistoryAccount settingDisplay;

   public boolean isEditable;

   public TransactionClickListener transactionItemListener;

   public GroupClickListener groupItemListener;

   public ItemActionListener itemActionListener;

   public boolean isDeleteMode;

   public Account account;


   /**
    * Reads the settingDisplay field on each call, so a new value from setSettingDisplay reaches
    * existing holders on their next bind without recreating them.
    */
   public SettingProvider settingProvider=new SettingProvider() {
      @Override
      public SettingDisplayHistoryAccount getSettingDisplay() {
         return settingDisplay;
      }
   };

   /**
    * fragment, account and settingDisplay start as null and are only filled by their setters.
    */
   public AccountHistoryAdapter(Context context, AccountHistoryListener listener,
                                boolean isEditable, TransactionClickListener transactionItemListener,
                                GroupClickListener groupItemListener, ItemActionListener itemActionListener,
                                boolean isDeleteMode) {
      super(context);
      this.listener = listener;
      this.isEditable = isEditable;
      this.transactionItemListener=transactionItemListener;
      this.groupItemListener=groupItemListener;
      this.itemActionListener=itemActionListener;
      this.isDeleteMode=isDeleteMode;
   }

   @Override
   public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
      // viewType is the item's own getViewType() value (via getItemViewType). Rows 2, 6, 8 and 9
      // use PlainRowViewHolder and bind nothing; 8 and 9 show the loan layouts as they are.
      switch (viewType) {
         case 1:
            return new AccountHistoryHeaderViewHolder(inflater
                    .inflate(R.layout.custom_account_history_header, parent, false), context);
         case 2:
            return new PlainRowViewHolder(inflater
                    .inflate(R.layout.custom_account_history_load_more, parent, false));
         case 3:
            // The group holder keeps the account it gets here, so setAccount after creation
            // reaches only holders created later.
            return new AccountHistoryGroupViewHolder(inflater
                    .inflate(R.layout.custom_account_history_group_item, parent, false), context, settingProvider, itemActionListener, account);
         case 4:
            // isDeleteMode and fragment are passed by value or reference at creation, so the
            // transaction row keeps the delete mode it was built with.
            return new TransactionViewHolder(inflater
                    .inflate(R.layout.custom_account_history_item, parent, false), context, settingProvider, isEditable, transactionItemListener, groupItemListener,
                    isDeleteMode, fragment);
         case 5:
            return new BalanceGroupViewHolder(inflater.inflate(R.layout.custom_account_history_balance_group, parent, false), context);
         case 6:
            return new PlainRowViewHolder(inflater.inflate(R.layout.custom_empty_view, parent, false));
         case 7:
            return new AccountSearchViewHolder(inflater
                    .inflate(R.layout.custom_account_history_search_item, parent, false), context, listener);
         case 8:
            return new PlainRowViewHolder(inflater.inflate(R.layout.custom_loan_transaction_item, parent, false));
         case 9:
            return new PlainRowViewHolder(inflater.inflate(R.layout.custom_loan_transaction_group_item, parent, false));
         default:
            return null;
      }
   }

   public void setFragment(AccountHistoryFragmentV2 fragment) {
      this.fragment = fragment;
   }

   /**
    * Only rows created after this call see the new value; rows that already exist keep the flag
    * from their constructor.
    */
   public void setDeleteMode(boolean isDeleteMode) {
      this.isDeleteMode = isDeleteMode;
   }

   public void setAccount(Account account) {
      this.account = account;
   }

   public void setSettingDisplay(SettingDisplayHistoryAccount settingDisplayHistoryAccount){
      settingDisplay=settingDisplayHistoryAccount;
   }

   @Override
   public int getItemViewType(int position) {
      // Reads the type from the item at this position, so a list mixing group, transaction, header
      // and search entries gets a matching holder for each.
      return getItem(position).getViewType();
   }

   /**
    * A row shown as its layout is (empty space, the load-more row, loan rows), with nothing to bind.
    */
   public static class PlainRowViewHolder extends BaseViewHolder<FinanceTransaction> {
      public PlainRowViewHolder(View itemView) {
         super(itemView);
      }

      @Override
      public void findViews(View itemView) {
      }

      @Override
      public void bindData(FinanceTransaction item, int position) {
      }
   }

   /**
    * Handed only to the search row (type 7).
    */
   public static interface AccountHistoryListener {
      void onKeywordChanged(String keyword);

      void onCancelSearch();
   }

   /**
    * Given to the day-group row, which calls it for both a checkbox tap and a row tap with the
    * same item and position.
    */
   public static interface ItemActionListener{
      void onItemActionClicked(FinanceTransaction financeTransaction, int position);
   }

   public static interface GroupClickListener {
      void onGroupClicked(FinanceTransaction financeTransaction, int position);
   }

   public static interface TransactionClickListener {
      void onTransactionClicked(FinanceTransaction financeTransaction);
   }

   /**
    * Lets holders fetch the current display setting at bind time instead of holding a copy.
    */
   public static interface SettingProvider{
      SettingDisplayHistoryAccount getSettingDisplay();
   }
}
