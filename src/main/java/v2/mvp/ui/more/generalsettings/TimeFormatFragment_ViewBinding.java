/*
 * Wires TimeFormatFragment's bound fields to views found in the given source view and attaches the
 * click handlers for the three rows; unbind reverses this. The constructor looks up each required
 * view by id and casts it to the field's type. It also keeps each row view in its own field, so
 * unbind can still remove the listener after the fragment's field has been nulled. Clicks pass
 * through DebouncingOnClickListener to the fragment's row handler, which saves the format. An
 * instance binds one target, and a second unbind throws.
 */
package v2.mvp.ui.more.generalsettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;

import vn.com.cyretro.misafinancialbook.R;

public class TimeFormatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  public TimeFormatFragment target;

  /**
   * Kept apart from target.llDDMMYYYY because unbind nulls the target's fields before it removes
   * the listeners.
   */
  public View llDDMMYYYYView;
  public View llMMDDYYYYView;
  public View llYYYYMMDDView;

  public TimeFormatFragment_ViewBinding(final TimeFormatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with this description text if the id is missing from source or
    // the view is of another type.
    target.tvTimeFormatDDMMYYYY = Utils.findRequiredViewAsType(source, R.id.tvTimeFormatDDMMYYYY, "field 'tvTimeFormatDDMMYYYY'", CustomTextView.class);
    target.ivCheckDDMMYYYY = Utils.findRequiredViewAsType(source, R.id.ivCheckDDMMYYYY, "field 'ivCheckDDMMYYYY'", ImageView.class);
    View view;
    // The description names both the field and the click method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.llDDMMYYYY, "field 'llDDMMYYYY' and method 'onLlDDMMYYYYClicked'");
    target.llDDMMYYYY = Utils.castView(view, R.id.llDDMMYYYY, "field 'llDDMMYYYY'", LinearLayout.class);
    llDDMMYYYYView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a fast double tap
    // triggers a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlDDMMYYYYClicked();
      }
    });
    target.tvTimeFormatMMDDYYYY = Utils.findRequiredViewAsType(source, R.id.tvTimeFormatMMDDYYYY, "field 'tvTimeFormatMMDDYYYY'", CustomTextView.class);
    target.ivCheckMMDDYYYY = Utils.findRequiredViewAsType(source, R.id.ivCheckMMDDYYYY, "field 'ivCheckMMDDYYYY'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMMDDYYYY, "field 'llMMDDYYYY' and method 'onLlMMDDYYYYClicked'");
    target.llMMDDYYYY = Utils.castView(view, R.id.llMMDDYYYY, "field 'llMMDDYYYY'", LinearLayout.class);
    llMMDDYYYYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMMDDYYYYClicked();
      }
    });
    target.tvTimeFormatYYYYMMDD = Utils.findRequiredViewAsType(source, R.id.tvTimeFormatYYYYMMDD, "field 'tvTimeFormatYYYYMMDD'", CustomTextView.class);
    target.ivCheckYYYYMMDD = Utils.findRequiredViewAsType(source, R.id.ivCheckYYYYMMDD, "field 'ivCheckYYYYMMDD'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llYYYYMMDD, "field 'llYYYYMMDD' and method 'onLlYYYYMMDDClicked'");
    target.llYYYYMMDD = Utils.castView(view, R.id.llYYYYMMDD, "field 'llYYYYMMDD'", LinearLayout.class);
    llYYYYMMDDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlYYYYMMDDClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimeFormatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later call hits the exception above.
    this.target = null;

    target.tvTimeFormatDDMMYYYY = null;
    target.ivCheckDDMMYYYY = null;
    target.llDDMMYYYY = null;
    target.tvTimeFormatMMDDYYYY = null;
    target.ivCheckMMDDYYYY = null;
    target.llMMDDYYYY = null;
    target.tvTimeFormatYYYYMMDD = null;
    target.ivCheckYYYYMMDD = null;
    target.llYYYYMMDD = null;

    // Removing the listeners stops the row views from calling back into a fragment whose views are
    // gone.
    llDDMMYYYYView.setOnClickListener(null);
    llDDMMYYYYView = null;
    llMMDDYYYYView.setOnClickListener(null);
    llMMDDYYYYView = null;
    llYYYYMMDDView.setOnClickListener(null);
    llYYYYMMDDView = null;
  }
}
