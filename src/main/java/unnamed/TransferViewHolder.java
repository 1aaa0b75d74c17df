/*
 * Binds a report settings row: a fixed title and a switch that mirrors the item's include-transfer
 * flag. Toggling the switch writes the flag back to the item and posts an event on the default
 * EventBus.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.SelectTransferItem;

import org.greenrobot.eventbus.EventBus;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The "include transfers" switch of a report. Toggling it updates the item and posts an
 * IncludeTransferEvent, which the report screen passes on to its tabs.
 */
public class TransferViewHolder extends BaseViewHolder<ListItem> {
    public TextView titleText;
    public CompoundButton switchView;
    public Context context;

    public TransferViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        titleText = view.findViewById(R.id.tvTitle);
        switchView = view.findViewById(R.id.swSetting);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Any other item type throws here; the exception is logged below and the row stays
            // unbound.
            SelectTransferItem transferItem = (SelectTransferItem) item;
            titleText.setText(R.string.s2ir_include_transfer);
            // Cleared first so that restoring the state of a recycled row does not fire the
            // previous item's listener and post a spurious event.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(transferItem.isIncludeTransfer());
            switchView.setOnCheckedChangeListener((button, checked) -> {
                transferItem.setIncludeTransfer(checked);
                // Posted on every toggle, carrying the new state.
                EventBus.getDefault().post(new IncludeTransferEvent(checked));
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferViewHolder bindData");
        }
    }

    public static class IncludeTransferEvent {
        public boolean included;

        public IncludeTransferEvent(boolean included) {
            this.included = included;
        }

        public boolean isIncluded() {
            return included;
        }
    }
}
