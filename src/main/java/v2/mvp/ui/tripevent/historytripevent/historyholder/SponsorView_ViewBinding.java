/*
 * Attaches a SponsorView's four annotated fields to views found by id in a root view and detaches
 * them again through unbind, which may run only once per binding.
 */
package v2.mvp.ui.tripevent.historytripevent.historyholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class SponsorView_ViewBinding implements Unbinder {
  public SponsorView target;

  public SponsorView_ViewBinding(SponsorView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.ivIconSponsor = Utils.findRequiredViewAsType(source, R.id.ivIconSponsor, "field 'ivIconSponsor'", ImageView.class);
    target.txtSponsorName = Utils.findRequiredViewAsType(source, R.id.txtSponsorName, "field 'txtSponsorName'", CustomTextView.class);
    target.txtMoneySponsor = Utils.findRequiredViewAsType(source, R.id.txtMoneySponsor, "field 'txtMoneySponsor'", CustomTextView.class);
    target.lnSponsor = Utils.findRequiredViewAsType(source, R.id.lnSponsor, "field 'lnSponsor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SponsorView t = this.target;
    // A second call fails because target was already set to null.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    t.ivIconSponsor = null;
    t.txtSponsorName = null;
    t.txtMoneySponsor = null;
    t.lnSponsor = null;
  }
}
