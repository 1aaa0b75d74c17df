/*
 * Binds the two annotated views of ExportImageBitmapFragment. The constructor looks up lnContent
 * and lvContent in the source view, failing if either id is missing or has the wrong type, and
 * unbind clears both fields.
 */
package v2.mvp.ui.tripevent.exportimage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.NonScrollListView;
import vn.com.cyretro.misafinancialbook.R;

public class ExportImageBitmapFragment_ViewBinding implements Unbinder {
  public ExportImageBitmapFragment target;

  public ExportImageBitmapFragment_ViewBinding(ExportImageBitmapFragment target, View source) {
    this.target = target;

    target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", NonScrollListView.class);
  }

  @Override
  public void unbind() {
    ExportImageBitmapFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnContent = null;
    target.lvContent = null;
  }
}
