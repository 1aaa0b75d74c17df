/*
 * Dismissible banner for the personal tax feature that inflates its layout and wires the close
 * image and the action text. Closing hides the banner and removes the "personalTax" new-feature
 * entry through UserSettings, while the action passes that same key to the listener set with
 * setOnClickViewNewFeatureListener. The listener has to be set before the action is tapped;
 * otherwise the call fails inside the try block and the failure is only logged.
 */
package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.OnNewFeatureClickListener;
import vn.com.cyretro.misafinancialbook.R;

public class CustomNotifyFeaturePersonalTax extends LinearLayout {
    public OnNewFeatureClickListener featureListener;

    public CustomNotifyFeaturePersonalTax(Context context) {
        super(context);
        initView(context);
    }

    public CustomNotifyFeaturePersonalTax(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNotifyFeaturePersonalTax(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Hiding comes before the removal, so the banner disappears even if removing the entry throws.
     */
    private void onCloseClick(View view){
        try {
            setVisibility(GONE);
            UserSettings.removeNewFeature("personalTax");

        }catch (Exception e){
            CommonUtils.logException(e,"CustomNotifyFeaturePersonalTax initView");
        }
    }
    private void onActionClick(View view){
        try {
            featureListener.onNewFeatureClick("personalTax");

        }catch (Exception e){
            CommonUtils.logException(e,"CustomNotifyFeaturePersonalTax initView");

        }
    }

    public final void initView( Context context) {
        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot true returns this view itself, so the lookups below
            // search the banner's own children.
            View inflatedView = inflater.inflate(R.layout.custom_notify_feature_personal_tax, this, true);
            if (inflatedView != null) {
                ImageView close = inflatedView.findViewById(R.id.close);
                CustomTextView action = inflatedView.findViewById(R.id.action);
                close.setOnClickListener(v->{
                    onCloseClick(v);
                });
                action.setOnClickListener(v->{
                    onActionClick(v);
                });
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CustomNotifyFeaturePersonalTax initView");
        }
    }
    public void setOnClickViewNewFeatureListener(OnNewFeatureClickListener featureListener) {
        this.featureListener = featureListener;
    }
}
