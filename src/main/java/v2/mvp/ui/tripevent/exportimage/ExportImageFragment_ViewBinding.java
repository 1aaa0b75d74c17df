/*
 * Copies lnContent and lvContent from the inflated view into the fragment and clears them on
 * unbind; a second unbind throws IllegalStateException.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.NonScrollListView;
import vn.com.cyretro.misafinancialbook.R;

public class ExportImageFragment_ViewBinding implements Unbinder {
  public ExportImageFragment target;

  public ExportImageFragment_ViewBinding(ExportImageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has a different type.
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", NonScrollListView.class);
  }

  @Override
  public void unbind() {
    ExportImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.lnContent = null;
    target.lvContent = null;
  }
}
