/*
 * Fills the activity's view fields from the inflated layout and sends clicks on four of them to
 * onViewClicked. Each required lookup throws when the id is missing or the view has the wrong
 * type, so the layout and the fields must stay in step. The four clickable views are kept in
 * fields so unbind can detach their listeners. unbind also nulls every view field on the activity
 * and throws if it is called a second time.
 */
package v2.mvp.ui.login.confirmaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmAccountHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the bindings as
     * released.
     */
    public ConfirmAccountHistoryActivity target;

    public View clearContentView;

    public View visiblePasswordView;

    public View loginView;

    public View forgotPasswordView;

    public ConfirmAccountHistoryActivity_ViewBinding(final ConfirmAccountHistoryActivity target,
            View source) {
        this.target = target;

        View view;
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", CustomTextView.class);
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", CustomEdittext.class);
        // Each clickable view is found once with findRequiredView and then cast, so the same View
        // reference can take the listener and be stored for unbind.
        view = Utils.findRequiredView(source, R.id.llClearContent, "field 'llClearContent' and method 'onViewClicked'");
        target.llClearContent = Utils.castView(view, R.id.llClearContent, "field 'llClearContent'", LinearLayout.class);
        clearContentView = view;
        // Clicks pass through DebouncingOnClickListener before reaching onViewClicked, which switches
        // on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lnEmail = Utils.findRequiredViewAsType(source, R.id.lnEmail, "field 'lnEmail'", LinearLayout.class);
        target.editPass = Utils.findRequiredViewAsType(source, R.id.editPass, "field 'editPass'", CustomEdittext.class);
        view = Utils.findRequiredView(source, R.id.lnVisiblePassword, "field 'lnVisiblePassword' and method 'onViewClicked'");
        target.lnVisiblePassword = Utils.castView(view, R.id.lnVisiblePassword, "field 'lnVisiblePassword'", LinearLayout.class);
        visiblePasswordView = view;
        // Same debounced forwarding as the clear button; onViewClicked tells the views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnlogin, "field 'btnlogin' and method 'onViewClicked'");
        target.btnlogin = Utils.castView(view, R.id.btnlogin, "field 'btnlogin'", CustomButton.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtForgotPassWord, "field 'txtForgotPassWord' and method 'onViewClicked'");
        target.txtForgotPassWord = Utils.castView(view, R.id.txtForgotPassWord, "field 'txtForgotPassWord'", CustomTextViewV2.class);
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // imgVisible gets no click handler; the show-password tap lands on lnVisiblePassword.
        target.imgVisible = Utils.findRequiredViewAsType(source, R.id.imgVisible, "field 'imgVisible'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConfirmAccountHistoryActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customToolbar = null;
        target.tvError = null;
        target.editEmail = null;
        target.llClearContent = null;
        target.lnEmail = null;
        target.editPass = null;
        target.lnVisiblePassword = null;
        target.btnlogin = null;
        target.txtForgotPassWord = null;
        target.imgVisible = null;

        // Listener removal relies on the four stored views, which the constructor always sets.
        clearContentView.setOnClickListener(null);
        clearContentView = null;
        visiblePasswordView.setOnClickListener(null);
        visiblePasswordView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
    }
}
