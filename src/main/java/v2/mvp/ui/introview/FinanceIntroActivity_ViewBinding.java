/*
 * Connects the intro activity to its inflated layout. The constructor looks up each required view
 * under source, stores it in the matching activity field, and hooks the language, register and
 * login views to onClickLanguage, onClickRegister and onClickLogin. unbind reverses all of this
 * and may run only once, because it clears target and throws on a second call.
 */
package v2.mvp.ui.introview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import me.relex.circleindicator.CircleIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds the intro layout's views to FinanceIntroActivity fields and routes the three clickable
 * views through DebouncingOnClickListener. A missing view or a wrong type fails here, and the message
 * names the field.
 */
public class FinanceIntroActivity_ViewBinding implements Unbinder {
  public FinanceIntroActivity target;

  /**
   * These three views are kept here so unbind can still remove their click listeners after the
   * activity's fields have been set to null.
   */
  public View tvLanguageView;

  public View btnRegisterView;

  public View btnLoginView;

  public FinanceIntroActivity_ViewBinding(final FinanceIntroActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.tv_Language, "field 'tvLanguage' and method 'onClickLanguage'");
    target.tvLanguage = Utils.castView(view, R.id.tv_Language, "field 'tvLanguage'", TextView.class);
    tvLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguage();
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.lnBottom = Utils.findRequiredViewAsType(source, R.id.lnBottom, "field 'lnBottom'", LinearLayout.class);
    target.vpFinance = Utils.findRequiredViewAsType(source, R.id.vpIntro, "field 'vpFinance'", ViewPager.class);
    target.tlDot = Utils.findRequiredViewAsType(source, R.id.CircleIndicator, "field 'tlDot'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.btnRegisterMiSA, "field 'btnRegister' and method 'onClickRegister'");
    target.btnRegister = Utils.castView(view, R.id.btnRegisterMiSA, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClickLogin'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    target.textIntroView = Utils.findRequiredViewAsType(source, R.id.textIntro, "field 'textIntroView'", CustomTextViewV2.class);
  }

  @Override
  public void unbind() {
    FinanceIntroActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguage = null;
    target.lnBottom = null;
    target.vpFinance = null;
    target.tlDot = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.textIntroView = null;

    tvLanguageView.setOnClickListener(null);
    tvLanguageView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
