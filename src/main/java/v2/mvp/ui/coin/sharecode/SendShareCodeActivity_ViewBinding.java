/*
 * Binds SendShareCodeActivity's views into its fields and routes five clickable ids to its shared
 * onViewClicked handler. The constructor requires every id to exist in the layout, and back, QR
 * scan and share get only a listener, with no field. unbind clears the activity's fields and
 * detaches each listener; it works only once, and a second call throws.
 */
package v2.mvp.ui.coin.sharecode;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import vn.com.cyretro.misafinancialbook.R;

public class SendShareCodeActivity_ViewBinding implements Unbinder {
  public SendShareCodeActivity target;

  /**
   * Each clickable view is kept here only so unbind can detach its listener; back, QR scan and
   * share exist nowhere else.
   */
  public View tvAddView;

  public View qrScanView;

  public View backView;

  public View shareView;

  public View tvSendCodeView;

  public SendShareCodeActivity_ViewBinding(final SendShareCodeActivity target, View source) {
    this.target = target;

    View view;
    target.edtEnterEmail = Utils.findRequiredViewAsType(source, R.id.edt_enter_email, "field 'edtEnterEmail'", EditText.class);
    target.lnShareCode = Utils.findRequiredViewAsType(source, R.id.ln_share_code, "field 'lnShareCode'", LinearLayout.class);
    // tv_add and tv_send_code are both fields and click sources, so they are found once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lnContainerSharing = Utils.findRequiredViewAsType(source, R.id.ln_container_sharing, "field 'lnContainerSharing'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // These three ids are bound only for clicks, and onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_q_r_scan, "method 'onViewClicked'");
    qrScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SendShareCodeActivity target = this.target;
    // Reading and nulling the target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEnterEmail = null;
    target.lnShareCode = null;
    target.tvAdd = null;
    target.lnContainerSharing = null;
    target.tvSendCode = null;
    target.tvComment = null;

    // Detaching the listeners removes the captured activity from the views before the references
    // are dropped.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    qrScanView.setOnClickListener(null);
    qrScanView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
