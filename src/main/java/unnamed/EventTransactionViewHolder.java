/*
 * Binds one TransactionItem into a list row. findViews looks up the row's views and keeps them in
 * fields, and bindData fills them for each item, so findViews must have run before bindData;
 * otherwise bindData's catch only logs the failure. bindData rebuilds the date header and the
 * sponsor rows from scratch, picks the icon and amount color by transaction type, and toggles the
 * attachment marker. It also routes row clicks to the OnTransactionClickListener given to the
 * constructor. dateFormat, showDetail and showFullDate are fixed per holder and passed to every
 * date and sponsor view it builds.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.EventTransaction;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.tripevent.historytripevent.historyholder.HistoryDateView;
import v2.mvp.ui.tripevent.historytripevent.historyholder.SponsorView;

public class EventTransactionViewHolder extends BaseViewHolder<TransactionItem> {

    // region Member
    public ImageView icon;
    public LinearLayout clickContainer;
    /**
     * Used to build HistoryDateView and SponsorView instances and to resolve colors and strings
     * during bindData.
     */
    public Context context;
    /**
     * May be null; notifyTransactionClick checks it before calling, so a null listener just makes
     * row clicks do nothing.
     */
    public OnTransactionClickListener listener;
    public CustomTextView descriptionText;
    public CustomTextView amountText;
    public LinearLayout attachmentLayout;
    public CustomTextView memberNameText;
    public LinearLayout typeLayout;
    public LinearLayout dateLayout;
    /**
     * Passed to the date view, to every sponsor view and also as the third argument of the
     * currency formatter for the amount.
     */
    public String dateFormat;
    public boolean showFullDate;
    public LinearLayout sponsorsLayout;

    /**
     * Final, unlike the other formatting flags, which stay public and assignable after
     * construction.
     */
    public final boolean showDetail;
    // endregion

    // region Constructor
    public EventTransactionViewHolder(View itemView, Context context,
                                 OnTransactionClickListener listener, String dateFormat, boolean showDetail, boolean showFullDate) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.dateFormat = dateFormat;
        this.showDetail = showDetail;
        this.showFullDate = showFullDate;
    }
    // endregion

    // region Implements

    @Override
    public void findViews(View rootView) {
        // All lookups share one try, so if any call throws, the fields after it stay unset and the
        // failure is only logged.
        try {
            icon = rootView.findViewById(2131297358);
            ImageView clickIcon = rootView.findViewById(2131297359);

            descriptionText = rootView.findViewById(2131299398);
            amountText = rootView.findViewById(R.id.tv_amount);
            CustomTextView accountNumberText = rootView.findViewById(R.id.tv_account_number);
            memberNameText = rootView.findViewById(R.id.tv_member_name);
            clickContainer = rootView.findViewById(R.id.click_container);
            attachmentLayout = rootView.findViewById(R.id.layout_attachment);
            typeLayout = rootView.findViewById(R.id.layout_type);
            dateLayout = rootView.findViewById(R.id.dateLayout);
            sponsorsLayout = rootView.findViewById(R.id.sponsors_layout);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DescriptionHolder findViewByID");
        }
    }

    @Override
    public void bindData(TransactionItem i, int position) {
        // One try covers the whole bind; if a step throws, the later steps are skipped and their
        // views keep whatever the previous item left.
        try {
            // region show date
            dateLayout.removeAllViews();
            // The header needs both a date and the item's show flag. Otherwise the layout, already
            // emptied above, is hidden, so no header from an earlier item can remain.
            if (i.getDate() != null && i.isShowDate()) {
                dateLayout.setVisibility(View.VISIBLE);
                // A fresh HistoryDateView is created on every bind and formatted with this
                // holder's fixed flags.
                var dateView = new HistoryDateView(context).createView(i.getDate(), dateFormat, showDetail, showFullDate);
                dateLayout.addView(dateView);
            } else
                dateLayout.setVisibility(View.GONE);
            //endregion

            // region sự kiện click vào dòng giao dịch
            EventTransaction transaction = i.getTransaction();
            // Re-set on every bind, and the lambda captures this bind's transaction, so a click
            // always reports the item currently shown rather than an earlier one.
            clickContainer.setOnClickListener((v) -> {
                notifyTransactionClick(transaction, v);
            });
            // endregion

            typeLayout.setVisibility(View.VISIBLE);
            // Shows getDescriptionTemp. The income branch below shows getDescription on the member
            // line instead.
            descriptionText.setText(i.getTransaction().getDescriptionTemp());
            // Only income, expense and sponsor set the icon and amount color. Any other type keeps
            // what the previous row left on this view. The member line is hidden first and may be
            // shown only for income.
            memberNameText.setVisibility(View.GONE);
            if (transaction.getTransactionType() == CommonEnum.TransactionType.INCOME.getValue()) {
                icon.setImageResource(R.drawable.icon_circle_income);
                amountText.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
                // Requires a non-null member name. The income member line appears only when the
                // name matches the localized string case-insensitively.
                if (transaction.getMemberName().equalsIgnoreCase(context.getString(R.string.other_related_objects))){
                    memberNameText.setVisibility(View.VISIBLE);
                    memberNameText.setText(transaction.getDescription());
                }
                else
                    memberNameText.setVisibility(View.GONE);
            }
            else if (transaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()) {
                icon.setImageResource(R.drawable.icon_circle_expense);
                amountText.setTextColor(ContextCompat.getColor(context, R.color.amount_expense));
            } else if (transaction.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
                icon.setImageResource(R.drawable.icon_sponsor);
                amountText.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
            }

            // show người tài trợ & phiếu ủng hộ
            var sponsors = i.getSponsors();
            // Cleared before refilling so sponsor rows from a previous item never stack up. One
            // SponsorView is added per sponsor, in list order.
            sponsorsLayout.removeAllViews();
            if (sponsors != null && !sponsors.isEmpty()) {
                sponsorsLayout.setVisibility(View.VISIBLE);
                for (var sponsorItem : sponsors) {
                    var sponsorView = new SponsorView(context).createView(sponsorItem, i.getTransaction(), dateFormat);
                    sponsorsLayout.addView(sponsorView);
                }
            } else
                sponsorsLayout.setVisibility(View.GONE);

            // The attachment marker shows exactly when CommonUtils.isNullOrEmpty reports a
            // non-empty attachment name.
            if (CommonUtils.isNullOrEmpty(transaction.getImageAttachName())) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            // Runs last, so a failure in any earlier step leaves the previous item's amount text
            // in place.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, transaction.getOCAmount(), dateFormat));
        } catch (Exception e) {
            CommonUtils.logException(e, "DescriptionHolder binData");
        }
    }
    // endregion

    // region Private Methods

    private void notifyTransactionClick(EventTransaction object, View view) {
        if (listener != null) {
            listener.onTransactionClick(object);
        }
    }

    // endregion

    // region Nested Classes / Interfaces
    public interface OnTransactionClickListener {
        /**
         * Receives the EventTransaction captured when the clicked row was last bound.
         */
        void onTransactionClick(EventTransaction transaction);
    }
    // endregion
}
