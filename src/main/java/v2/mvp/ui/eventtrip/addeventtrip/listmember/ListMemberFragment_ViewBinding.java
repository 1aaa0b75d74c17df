/*
 * Connects ListMemberFragment's annotated fields and click methods to the views in its layout. The
 * constructor looks up each required view, casts it into the fragment's fields and attaches
 * debounced click listeners to btnSave and btnDelete. unbind reverses this once: it nulls the
 * fields and detaches both listeners.
 */
package v2.mvp.ui.eventtrip.addeventtrip.listmember;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ListMemberFragment_ViewBinding implements Unbinder {
  public ListMemberFragment target;

  public View btnSaveView;

  public View btnDeleteView;

  /**
   * Each lookup uses the required-view helpers, which fail if the id is absent or the view has the
   * wrong type.
   */
  public ListMemberFragment_ViewBinding(final ListMemberFragment target, View source) {
    this.target = target;

    View view;
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.llAddmember = Utils.findRequiredViewAsType(source, R.id.llAddmember, "field 'llAddmember'", LinearLayout.class);
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.lnContent, "field 'lnContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'saveListMember'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", CustomButtonV2.class);
    btnSaveView = view;
    // Debounced so that a rapid double tap triggers only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveListMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClickCancel'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", CustomButtonV2.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    target.llSave = Utils.findRequiredViewAsType(source, R.id.llSave, "field 'llSave'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListMemberFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.llAddmember = null;
    target.lnContent = null;
    target.btnSave = null;
    target.btnDelete = null;
    target.llSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
