/*
 * Wires TimeSelectOptionFragment to its layout. The constructor finds each needed view in the
 * given root and stores it in the fragment's field, and it routes clicks on the four row views to
 * onViewClicked. unbind undoes all of this. Each row view is also kept here so that its click
 * listener can be removed later.
 */
package v2.mvp.ui.transaction.history.setup;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import v2.mvp.customview.CustomTextView;

public class TimeSelectOptionFragment_ViewBinding implements Unbinder {
  public TimeSelectOptionFragment target;

  public View viewFromDate;

  public View viewAllTime;

  public View viewToDate;

  public View viewOther;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * error names the field. A layout change therefore fails at bind time instead of later through a
   * null field.
   */
  public TimeSelectOptionFragment_ViewBinding(final TimeSelectOptionFragment target, View source) {
    this.target = target;

    View view;
    target.tvFromDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tvFromDate'", CustomTextView.class);
    target.tvTimeFrom = Utils.findRequiredViewAsType(source, R.id.tv_time_from, "field 'tvTimeFrom'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_from_date_export_data, "field 'rlFromDateExportData' and method 'onViewClicked'");
    target.rlFromDateExportData = Utils.castView(view, R.id.rl_from_date_export_data, "field 'rlFromDateExportData'", RelativeLayout.class);
    viewFromDate = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after a click. This stops a quick double tap from opening two pickers or posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvToDate = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tvToDate'", CustomTextView.class);
    target.tvTimeTo = Utils.findRequiredViewAsType(source, R.id.tv_time_to, "field 'tvTimeTo'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_to_date_export_data, "field 'rlToDateExportData' and method 'onViewClicked'");
    target.rlToDateExportData = Utils.castView(view, R.id.rl_to_date_export_data, "field 'rlToDateExportData'", RelativeLayout.class);
    // Kept so that unbind can detach this row's listener.
    viewToDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAllTime, "field 'rlAllTime' and method 'onViewClicked'");
    target.rlAllTime = Utils.castView(view, R.id.rlAllTime, "field 'rlAllTime'", RelativeLayout.class);
    viewAllTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onViewClicked'");
    target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivAllTime = Utils.findRequiredViewAsType(source, R.id.ivAllTime, "field 'ivAllTime'", ImageView.class);
    target.ivOther = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'ivOther'", ImageView.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws. It nulls every bound
   * field and detaches the four click listeners, so the views no longer hold a path back to the
   * fragment.
   */
  @Override
  public void unbind() {
    TimeSelectOptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromDate = null;
    target.tvTimeFrom = null;
    target.rlFromDateExportData = null;
    target.tvToDate = null;
    target.tvTimeTo = null;
    target.rlToDateExportData = null;
    target.rlAllTime = null;
    target.rlOther = null;
    target.ivAllTime = null;
    target.ivOther = null;

    viewFromDate.setOnClickListener(null);
    viewFromDate = null;
    viewToDate.setOnClickListener(null);
    viewToDate = null;
    viewAllTime.setOnClickListener(null);
    viewAllTime = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
  }
}
