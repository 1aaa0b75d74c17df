/*
 * Recycler adapter that picks one of three row holders from each item's type code and fills bank
 * message rows with direction, amount, date, content and bank ID. Header and footer holders bind
 * nothing. Amounts in a currency other than the user's setting also get a converted figure,
 * computed through the exchange-rate DAO that the adapter creates once in its constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.BankMessage;

import java.util.Locale;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class BankMessageAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Created once per adapter and shared by every message row for currency conversion.
     */
    public SQLiteExchangeRateDao exchangeRates;

    public BankMessageAdapter(Context context) {
        super(context);
        exchangeRates = new SQLiteExchangeRateDao(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type code comes from the item itself, so each item must report 1, 2 or 3 to get a
        // holder.
        return this.items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null, and it is returned as is.
        BaseViewHolder<ListItem> _holder = null;
        // view types: 1 bank message, 2 header, 3 footer
        switch (viewType) {
            case 1:
                _holder = new BankMessageViewHolder(inflater.inflate(R.layout.item_bank_message, parent, false));
                break;
            case 2:
                _holder = new HeaderViewHolder(inflater.inflate(R.layout.item_date_transaction, parent, false));
                break;
            case 3:
                _holder = new FooterViewHolder(inflater.inflate(R.layout.item_footer_transaction, parent, false));
                break;
        }
        return _holder;
    }

    public class BankMessageViewHolder extends BaseViewHolder<ListItem> {
        public TextView typeText, amountText;
        public TextView dateText;
        public TextView contentText;
        public TextView convertedAmountText;
        public TextView bankIdText;

        public BankMessageViewHolder(View view) {
            super(view);
        }

        /**
         * Caches the row's text views in fields for bindData to write into.
         */
        @Override
        public void findViews(View view) {
            typeText = view.findViewById(R.id.tv_in_out);
            amountText = view.findViewById(R.id.tv_amount);
            dateText = view.findViewById(R.id.dateVnd);
            contentText = view.findViewById(R.id.tv_content);
            convertedAmountText = view.findViewById(R.id.tv_amount_exchange);
            bankIdText = view.findViewById(R.id.tv_bankId);
            LinearLayout mainContent = view.findViewById(R.id.ln_info);
        }

        @Override
        public void bindData(ListItem item, int position) {
            try {
                // An item that is not a BankMessage throws ClassCastException here, which the
                // catch below only logs.
                BankMessage data = (BankMessage) item;
                // Items without a bank ID have their fields cleared, so a recycled row does not
                // keep the previous row's content.
                if (data != null && !CommonUtils.isNullOrEmpty(data.getBankID())) {
                    // Zero and negative amounts both take the outgoing label and the expense
                    // color.
                    if (data.getAmount() > 0) {
                        amountText.setTextColor(ContextCompat.getColor(context, R.color.green));
                        convertedAmountText.setTextColor(ContextCompat.getColor(context, R.color.green));
                        typeText.setText(context.getString(R.string.incoming));
                    } else {
                        amountText.setTextColor(ContextCompat.getColor(context, R.color.text_expense));
                        convertedAmountText.setTextColor(ContextCompat.getColor(context, R.color.text_expense));
                        typeText.setText(context.getString(R.string.outcoming));
                    }
                    bankIdText.setText(data.getBankID());
                    // A null content becomes an empty string instead of being passed to setText.
                    contentText.setText(data.getContent() != null ? data.getContent() : "");
                    //Số tiền theo tiền
                    String amount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, data.getAmount(), data.getCurrencyCode());
                    amountText.setText(amount);

                    // Both parts come from the same parsed ISO date and are joined as date, dash,
                    // 24-hour time, for example a display date followed by " - 14:05".
                    String dateVnd = CommonUtils.formatDateToDisplay(CommonUtils.parseDateOrMinimum(data.getIsoTransactionDate()));
                    // Locale.ENGLISH keeps the time digits independent of the device locale.
                    String time = CommonUtils.convertDateToString("HH:mm", CommonUtils.parseDateOrMinimum(data.getIsoTransactionDate()), Locale.ENGLISH);
                    dateText.setText(dateVnd + " - " + time);
                    // A row in the user's own currency shows only the original amount, and the
                    // converted line is hidden.
                    if (data.getCurrencyCode().equals(UserSettings.getCurrencyCode())) {
                        convertedAmountText.setVisibility(View.GONE);
                    } else {
                        // The amount is multiplied by the DAO's figure for the item's currency: an
                        // amount of 100 with a figure of 2 shows 200 in the user's currency, in
                        // parentheses after the approximation sign.
                        double exchangeAmount = data.getAmount() * exchangeRates.getExchangeByCurrencyCode(data.getCurrencyCode());
                        String exchange = String.format("(\u2248 %s)",
                                CommonUtils.convertDoubleToCurrencyWithSymbol(context, exchangeAmount, UserSettings.getCurrencyCode()));
                        // Visibility is set explicitly because a recycled row may still be GONE
                        // from an earlier same-currency item.
                        convertedAmountText.setVisibility(View.VISIBLE);
                        convertedAmountText.setText(exchange);
                    }
                } else {
                    typeText.setText("");
                    amountText.setText("");
                    dateText.setText("");
                    contentText.setText("");
                    bankIdText.setText("");
                    convertedAmountText.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ExpenseViewHolder binData");
            }
        }
    }

    /**
     * Header rows show only their inflated layout; nothing is looked up or bound.
     */
    public static class HeaderViewHolder extends BaseViewHolder<ListItem> {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {

        }

        @Override
        public void bindData(ListItem item, int position) {
        }
    }

    /**
     * Footer rows, like headers, show the static layout without binding data.
     */
    public static class FooterViewHolder extends BaseViewHolder<ListItem> {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
        }

        @Override
        public void bindData(ListItem item, int position) {
        }
    }
}
