/*
 * Connects the four view fields of Step1ShareFragment to views in the inflated layout, and clears
 * them again. Each lookup in the constructor is required, so ButterKnife throws if an id is
 * missing or the view has another type.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step1ShareFragment_ViewBinding implements Unbinder {
    public Step1ShareFragment target;

    public Step1ShareFragment_ViewBinding(Step1ShareFragment target, View source) {
        this.target = target;

        target.llLanguage = Utils.findRequiredViewAsType(source, R.id.llLanguage, "field 'llLanguage'", LinearLayout.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", CustomTextViewV2.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", CustomTextViewV2.class);
        target.ivLanguage = Utils.findRequiredViewAsType(source, R.id.ivLanguage, "field 'ivLanguage'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        Step1ShareFragment target = this.target;
        // Unbinding works only once: target is nulled before the fields are cleared, so a second
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llLanguage = null;
        target.tvLanguage = null;
        target.tvTitle = null;
        target.ivLanguage = null;
    }
}
