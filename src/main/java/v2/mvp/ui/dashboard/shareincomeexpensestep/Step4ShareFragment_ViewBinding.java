/*
 * ButterKnife view binding for Step4ShareFragment. The constructor finds each of its nine views by
 * id in the inflated layout and stores it in the matching public field, and unbind sets every one
 * of them back to null.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;

public class Step4ShareFragment_ViewBinding implements Unbinder {
    public Step4ShareFragment target;

    public Step4ShareFragment_ViewBinding(Step4ShareFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message, and the first failure stops the binding.
        target.tvTitle1 = Utils.findRequiredViewAsType(source, 2131299246, "field 'tvTitle1'", CustomTextViewV2.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, 2131299247, "field 'tvTitle2'", CustomTextViewV2.class);
        target.tvTitle4 = Utils.findRequiredViewAsType(source, 2131299249, "field 'tvTitle4'", CustomTextViewV2.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, 2131299248, "field 'tvTitle3'", CustomTextViewV2.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, 2131297260, "field 'ivBackground'", ImageView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, 2131298365, "field 'rlContent'", RelativeLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, 2131297626, "field 'llShare'", LinearLayout.class);
        target.ivSave = Utils.findRequiredViewAsType(source, 2131297422, "field 'ivSave'", ImageView.class);
        target.llShareImage = Utils.findRequiredViewAsType(source, 2131297627, "field 'llShareImage'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Step4ShareFragment target = this.target;
        // Unbinding twice is an error, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the fragment from holding on to views of a layout it no
        // longer uses.
        target.tvTitle1 = null;
        target.tvTitle2 = null;
        target.tvTitle4 = null;
        target.tvTitle3 = null;
        target.ivBackground = null;
        target.rlContent = null;
        target.llShare = null;
        target.ivSave = null;
        target.llShareImage = null;
    }
}
