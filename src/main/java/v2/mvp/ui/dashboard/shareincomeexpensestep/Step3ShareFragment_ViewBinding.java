/*
 * ButterKnife view binding for Step3ShareFragment. The constructor looks up each view by id in the
 * inflated layout and assigns it to the fragment's public field, and unbind clears those fields
 * again.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;

public class Step3ShareFragment_ViewBinding implements Unbinder {
    public Step3ShareFragment target;

    public Step3ShareFragment_ViewBinding(Step3ShareFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has another type, and the quoted
        // field name appears in that error.
        target.tvTitle1 = Utils.findRequiredViewAsType(source, 2131299246, "field 'tvTitle1'", CustomTextViewV2.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, 2131299247, "field 'tvTitle2'", CustomTextViewV2.class);
        target.rlContent = Utils.findRequiredViewAsType(source, 2131298365, "field 'rlContent'", RelativeLayout.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, 2131297260, "field 'ivBackground'", ImageView.class);
        target.llShareImage = Utils.findRequiredViewAsType(source, 2131297627, "field 'llShareImage'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, 2131297626, "field 'llShare'", LinearLayout.class);
        target.ivSave = Utils.findRequiredViewAsType(source, 2131297422, "field 'ivSave'", ImageView.class);
    }

    @Override
    public void unbind() {
        Step3ShareFragment target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to its views.
        target.tvTitle1 = null;
        target.tvTitle2 = null;
        target.rlContent = null;
        target.ivBackground = null;
        target.llShareImage = null;
        target.llShare = null;
        target.ivSave = null;
    }
}
