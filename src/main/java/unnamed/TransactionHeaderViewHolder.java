/*
 * Section header row that shows a transaction group's date in dd/MM/yyyy format.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;

public class TransactionHeaderViewHolder extends BaseViewHolder<ListItem> {
   public CustomTextView titleView;

   /**
    * The context argument is not stored, and titleView stays null until findViews runs.
    */
   public TransactionHeaderViewHolder(Context context, View itemView) {
      super(itemView);
   }

   @Override
   public void bindData(ListItem result, int position) {
      try {
         // The item passed in must be a TransactionGroupItem. Any other type throws, and the
         // exception is logged.
         String headerTitle = CommonUtils.formatDate("dd/MM/yyyy", ((TransactionGroupItem)result).getTransactionGroup().getTransactionDate());
         // A null titleView or a null group or date inside the chain throws here, and the
         // exception is only logged, leaving the header text unchanged.
         this.titleView.setText(headerTitle);
      } catch (Exception e) {
         CommonUtils.logException(e, "TransactionHeaderViewHolder binData");
      }

   }

   @Override
   public void findViews(View view) {
      // The header holds only this one view, so binding fails, and is logged, if the row layout
      // lacks it.
      this.titleView = view.findViewById(2131298854);
   }
}
