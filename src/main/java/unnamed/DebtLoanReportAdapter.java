/*
 * Shows debt and loan report rows in a recycler list and forwards row taps to an
 * OnItemClickListener. The adapter inflates one row layout per holder and passes its context and
 * listener into each ViewHolder. The ViewHolder looks up a title, amount and icon view. On each
 * bind it fills them from a DebtLoanReportEntity and attaches a click handler for that entity.
 * Errors in finding views, binding or clicking are caught and logged, so a failing row shows
 * partial or stale content instead of crashing the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomTextView;

public class DebtLoanReportAdapter extends BaseRecyclerAdapter<DebtLoanReportEntity> {
   public DebtLoanReportAdapter.OnItemClickListener listener;

   public interface OnItemClickListener {
      void onItemClick(DebtLoanReportEntity item);
   }

   public DebtLoanReportAdapter(Context context, DebtLoanReportAdapter.OnItemClickListener listener) {
      super(context);
      this.listener = listener;
   }

   @Override
   public BaseViewHolder<DebtLoanReportEntity> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Every holder gets the same listener instance, so all rows report to one callback.
      return new DebtLoanReportAdapter.ViewHolder(this.context, this.inflater.inflate(2131493457, viewGroup, false), this.listener);
   }

   public static class ViewHolder extends BaseViewHolder<DebtLoanReportEntity> {
      public Context context;
      public CustomTextView titleView;
      public CustomTextView amountView;
      public DebtLoanReportAdapter.OnItemClickListener listener;
      public ImageView iconView;

      @Override
      public void findViews(View view) {
         try {
            this.titleView = view.findViewById(2131299032);
            this.amountView = view.findViewById(2131298715);
            this.iconView = view.findViewById(2131297459);
         } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpanableChildViewHolder findViewByID");
         }

      }

      public ViewHolder(Context context, View itemView, DebtLoanReportAdapter.OnItemClickListener listener) {
         super(itemView);
         this.context = context;
         this.listener = listener;
      }

      /**
       * Fills the row from one entity. The avatar, title, amount color and text are set in turn,
       * and the click handler is attached last, so an exception part-way leaves later fields unset
       * or as a recycled row left them.
       */
      @Override
      public void bindData(DebtLoanReportEntity result, int position) {
         try {
            // The letter avatar is set only when a related person exists. Otherwise the icon
            // is cleared.
            if (!CommonUtils.isNullOrEmpty(result.getRelatedPerson())) {
               String labelString = CommonUtils.getInitials(result.getRelatedPerson());
               Drawable letterTile = CommonUtils.getLetterAvatar(labelString, this.context);
               this.iconView.setImageDrawable(letterTile);
            } else {
               this.iconView.setImageDrawable(null);
            }

            this.titleView.setText(result.getRelatedPerson());
            // A null currency code falls back to "vnd" for both the number format and the symbol
            // lookup below.
            String currency = result.getCurrencyCode() != null ? result.getCurrencyCode() : "vnd";
            // A Loan type uses a fixed color resource and a Debt type uses a theme attribute. Any
            // other type leaves the text color as it was, which on a recycled row is the color
            // from its previous bind.
            if (result.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()) {
               this.amountView.setTextColor(this.context.getResources().getColor(2131100826));
            } else if (result.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
               int defaultValue = this.context.getResources().getColor(2131100806);
               int colorIDFromtheme = 2130968971;
               // getColor on the styled attributes returns defaultValue when the current theme
               // does not define the attribute.
               int textColorHint = this.context.getTheme().obtainStyledAttributes(new int[]{colorIDFromtheme}).getColor(0, defaultValue);
               this.amountView.setTextColor(textColorHint);
            }

            // Example: a formatted amount "1,000" and a symbol "₫" produce "1,000 ₫". The symbol
            // comes from the same currency code used for formatting.
            this.amountView.setText(CommonUtils.formatCurrencyByCode(result.getTotalAmount(), currency) + " " + CommonUtils.getCurrencySymbolByCode(this.context, currency));
            // The listener is replaced on every bind, so a tap always reports the entity bound
            // most recently to this row.
            this.itemView.setOnClickListener((view) -> {
               this.onClick(result, view);
            });
         } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpanableChildViewHolder binData");
         }

      }

      /**
       * A null listener throws inside the try and is only logged, so the tap does nothing.
       */
      private void onClick(DebtLoanReportEntity result, View v) {
         try {
            this.listener.onItemClick(result);
         } catch (Exception e) {
            CommonUtils.logException(e, "CategoryMostUsedViewHolder onClick");
         }

      }
   }
}
