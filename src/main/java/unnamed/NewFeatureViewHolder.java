/*
 * List row that shows one notice view for each new-feature key stored in UserSettings. findViews
 * looks up the container once, and bindData clears and refills it on every bind. Only the key
 * personalTax produces a view; other keys add nothing. Errors in either step are logged and
 * swallowed, which leaves the row partly or wholly empty.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomNotifyFeaturePersonalTax;

public class NewFeatureViewHolder extends BaseViewHolder<ListItem> {
    public LinearLayout containerFeature;
    public OnNewFeatureClickListener listener;
    public Context context;

    public NewFeatureViewHolder(View itemView, Context context, OnNewFeatureClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void findViews(View itemView) {
        try {
            // If this lookup fails, containerFeature stays null and the next bindData throws
            // inside its try block, so the error is only logged.
            containerFeature = itemView.findViewById(R.id.containerFeature);
        } catch (Exception e) {
            CommonUtils.logException(e, "NewFeatureViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Clearing first stops a recycled holder from piling up duplicate notices when it is
            // bound again.
            containerFeature.removeAllViews();
            // A null or empty key list leaves the container empty, which hides every notice.
            if (UserSettings.getNewFeatureKeys() != null && !UserSettings.getNewFeatureKeys().isEmpty()) {
                for (String keyFeature : UserSettings.getNewFeatureKeys()) {
                    // Keys that match no case fall through the switch without adding a view.
                    switch (keyFeature) {
                        case "personalTax":
                            // Thông báo tính năng quy i thuế TNCN
                            CustomNotifyFeaturePersonalTax containerPersonalTax = new CustomNotifyFeaturePersonalTax(context);
                            // Clicks on the notice go to the listener that was passed to the
                            // constructor.
                            containerPersonalTax.setOnClickViewNewFeatureListener(listener);
                            containerFeature.addView(containerPersonalTax);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "NewFeatureViewHolder binData");
        }
    }
}
