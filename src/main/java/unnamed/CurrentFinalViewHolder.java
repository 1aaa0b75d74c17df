/*
 * Binds the dashboard row for the current total amount and lets the user hide or show money
 * amounts. bindData shows either a placeholder plus the currency symbol or the formatted amount,
 * depending on UserSettings, and then syncs the eye icon and moneyHidden from the same setting.
 * Tapping the icon flips moneyHidden, saves it to UserSettings and posts a HideMoneyChangedEvent
 * on the default EventBus. This holder's text and icon change only when bindData runs again.
 * Tapping the row or its detail text asks the listener to show account details.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.CurrentFinalItem;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.more.generalsettings.GeneralSettingsFragmentV2;
import org.greenrobot.eventbus.EventBus;

public class CurrentFinalViewHolder extends BaseViewHolder<ListItem> {
    public Context context;
    public CustomTextViewV2 amountText;
    public CustomTextViewV2 detailText;
    public RelativeLayout container;
    public ImageView hideMoneyIcon;
    /**
     * Mirrors UserSettings.isHideMoney and is refreshed by updateHideMoneyIcon. toggleHideMoney
     * flips it and writes it back.
     */
    public boolean moneyHidden;
    public final DashboardItemListener listener;

    public CurrentFinalViewHolder(Context context, View itemView, DashboardItemListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void findViews(View view) {
        amountText = view.findViewById(R.id.amount_text);
        detailText = view.findViewById(R.id.detail_text);
        container = view.findViewById(R.id.container);
        hideMoneyIcon = view.findViewById(R.id.hideMoneyIcon);
    }

    @Override
    public void bindData(ListItem listItem, int position) {
        try {
            // Only CurrentFinalItem rows get amount and icon handling. Any other item still gets
            // both click handlers below.
            if (listItem instanceof CurrentFinalItem) {
                CurrentFinalItem currentFinalItem = (CurrentFinalItem) listItem;
                if (UserSettings.isHideMoney()) {
                    // The format joins the hidden-text string and the currency symbol with one
                    // space, so no amount is shown.
                    amountText.setText(String.format("%s %s", context.getString(R.string.strTextHide), UserSettings.getCurrencySymbol()));
                } else {
                    TypedArray arrayColor = context.obtainStyledAttributes(new int[]{
                            R.attr.money_color
                    });
                    int moneyColor = arrayColor.getColor(0, context.getResources().getColor(R.color.white));
                    amountText.setTextColor(context.getResources().getColor(R.color.money_color));
                    amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, currentFinalItem.getAmount(), null));
                }
                // The icon is synced before the click handler is attached, so the first toggle
                // flips the saved setting and not the field's initial false.
                updateHideMoneyIcon();
                hideMoneyIcon.setOnClickListener(v -> {
                    toggleHideMoney(v);
                });
            }
            container.setOnClickListener(this::onContainerClicked);
            detailText.setOnClickListener(this::onDetailClicked);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentFinalViewHolder  binData");
        }
    }

    private void toggleHideMoney(View view) {
        CommonUtils.logEventFirebase("HideMoney");
        // For example, while money is shown, moneyHidden is false. It becomes true, and true is
        // then saved and posted.
        if (moneyHidden) {
            moneyHidden = false;
        } else {
            moneyHidden = true;
        }
        UserSettings.setHideMoney(moneyHidden);
        EventBus.getDefault().post(new GeneralSettingsFragmentV2.HideMoneyChangedEvent(moneyHidden));
    }

    private void onContainerClicked(View view) {
        // Both row and detail taps pass null to showAccountDetail. With no listener set, they do
        // nothing.
        if (listener != null) {
            listener.showAccountDetail(null);
        }
    }

    private void onDetailClicked(View view) {
        if (listener != null) {
            listener.showAccountDetail(null);
        }
    }

    public final void updateHideMoneyIcon() {
        try {
            if (UserSettings.isHideMoney()) {
                hideMoneyIcon.setImageResource(R.drawable.ic_visibility_99);
                moneyHidden = true;
            } else {
                hideMoneyIcon.setImageResource(R.drawable.ic_visibility_333);
                moneyHidden = false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GeneralSettingsFragmentV2 checkHideMoney");
        }
    }
}
