/*
 * Connects the eight view fields of Step2ShareFragment to views in the inflated layout, and clears
 * them again. Every lookup is required, so ButterKnife throws if an id is missing or the view has
 * another type. After unbind, each of those fields on the fragment reads null.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class Step2ShareFragment_ViewBinding implements Unbinder {
    public Step2ShareFragment target;

    public Step2ShareFragment_ViewBinding(Step2ShareFragment target, View source) {
        this.target = target;

        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", CustomTextViewV2.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", CustomTextViewV2.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", CustomTextViewV2.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", CustomTextViewV2.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
        target.llShareImage = Utils.findRequiredViewAsType(source, R.id.llShareImage, "field 'llShareImage'", LinearLayout.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageView.class);
    }

    @Override
    public void unbind() {
        Step2ShareFragment target = this.target;
        // Unbinding works only once: target is nulled before the fields are cleared, so a second
        // call fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle1 = null;
        target.tvTitle2 = null;
        target.tvTitle3 = null;
        target.tvShare = null;
        target.rlContent = null;
        target.llShare = null;
        target.llShareImage = null;
        target.ivSave = null;
    }
}
