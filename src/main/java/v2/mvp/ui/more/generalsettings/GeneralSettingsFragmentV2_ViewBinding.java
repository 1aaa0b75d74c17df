package v2.mvp.ui.more.generalsettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

/**
 * Binds each view field of GeneralSettingsFragmentV2 to its id in the fragment layout. The
 * constructor and unbind must list the same fields. A field missing from unbind keeps its view
 * referenced after unbinding.
 */
public class GeneralSettingsFragmentV2_ViewBinding implements Unbinder {
  public GeneralSettingsFragmentV2 target;

  public GeneralSettingsFragmentV2_ViewBinding(GeneralSettingsFragmentV2 target, View source) {
    this.target = target;

    // Ids are matched exactly as written, including capital letters and spelling. Field names
    // follow the ids except where noted below.
    target.customToolbar = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.custom_toolbar, "field 'customToolbar'", CustomToolbarV2.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_language, "field 'tvLanguage'", CustomTextView.class);
    target.tvSubLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_language, "field 'tvSubLanguage'", CustomTextView.class);
    target.imgNavigate = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.img_navigate, "field 'imgNavigate'", ImageView.class);
    // The capital L in ln_Language is part of the id.
    target.lnLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_Language, "field 'lnLanguage'", LinearLayout.class);
    target.tvSubTimeFormat = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_time_format, "field 'tvSubTimeFormat'", CustomTextView.class);
    target.lnTimeFormat = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_time_format, "field 'lnTimeFormat'", LinearLayout.class);
    target.tvDefaultDisplayScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_default_display_screen, "field 'tvDefaultDisplayScreen'", CustomTextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_screen, "field 'tvScreen'", CustomTextView.class);
    target.lnDefaultDisplayScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_default_display_screen, "field 'lnDefaultDisplayScreen'", LinearLayout.class);
    // Switches are androidx SwitchCompat, so the fragment fields must be declared with a type that
    // accepts SwitchCompat.
    target.switchHideMoney = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_hide_money, "field 'switchHideMoney'", SwitchCompat.class);
    // This is a plain TextView, unlike the CustomTextView fields around it. The fragment field
    // must accept TextView.
    target.tvShowTransactionDetail = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_show_transaction_detail, "field 'tvShowTransactionDetail'", TextView.class);
    target.lnHideMoney = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_hide_money, "field 'lnHideMoney'", LinearLayout.class);
    target.switchShowNotiUpdate = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_show_noti_update, "field 'switchShowNotiUpdate'", SwitchCompat.class);
    target.lnShowTransactionDetail = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_show_transaction_detail, "field 'lnShowTransactionDetail'", LinearLayout.class);
    target.switchSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_security_code, "field 'switchSecurityCode'", SwitchCompat.class);
    // Both the field and the id keep the spelling "secutity", and the id must match the layout.
    target.lnSecutityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_secutity_code, "field 'lnSecutityCode'", LinearLayout.class);
    target.tvChangeSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_change_security_code, "field 'tvChangeSecurityCode'", CustomTextView.class);
    target.lnChangeSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_change_security_code, "field 'lnChangeSecurityCode'", LinearLayout.class);
    target.switchUserFingerprints = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_user_fingerprints, "field 'switchUserFingerprints'", SwitchCompat.class);
    // The capital F in ln_user_Fingerprints is part of the id.
    target.lnUserFingerprints = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_user_Fingerprints, "field 'lnUserFingerprints'", LinearLayout.class);
    target.tvLockTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_lock_time, "field 'tvLockTime'", CustomTextView.class);
    target.tvAutoLockNote = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_auto_lock_note, "field 'tvAutoLockNote'", CustomTextView.class);
    target.lnAutoLock = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_auto_lock, "field 'lnAutoLock'", LinearLayout.class);
    target.tvSubReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_reminder_input, "field 'tvSubReminderInput'", CustomTextView.class);
    target.switchReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_reminder_input, "field 'switchReminderInput'", SwitchCompat.class);
    target.switchShowSpeechToTransaction = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switch_show_speech_to_transaction, "field 'switchShowSpeechToTransaction'", SwitchCompat.class);
    target.lnReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_reminder_input, "field 'lnReminderInput'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_time, "field 'tvTime'", CustomTextView.class);
    target.lnTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_time, "field 'lnTime'", LinearLayout.class);
    target.tvSubStartOfWeek = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_start_of_week, "field 'tvSubStartOfWeek'", CustomTextView.class);
    target.lnStartOfWeek = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_start_of_week, "field 'lnStartOfWeek'", LinearLayout.class);
    target.tvStartMonthDescription = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_start_month_description, "field 'tvStartMonthDescription'", CustomTextView.class);
    target.tvSubStartOfMonth = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_start_of_month, "field 'tvSubStartOfMonth'", CustomTextView.class);
    target.lnStartOfMonth = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_start_of_month, "field 'lnStartOfMonth'", LinearLayout.class);
    target.tvStartYearDescription = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_start_year_description, "field 'tvStartYearDescription'", CustomTextView.class);
    target.tvSubStartMonthOfYear = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_sub_start_month_of_year, "field 'tvSubStartMonthOfYear'", CustomTextView.class);
    target.lnStartMonthOfYear = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_start_month_of_year, "field 'lnStartMonthOfYear'", LinearLayout.class);
    // The field name enterPromotion differs from its id ln_enter_promotion_code.
    target.enterPromotion = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_enter_promotion_code, "field 'enterPromotion'", LinearLayout.class);
    target.lnAI = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_ai, "field 'lnAI'", LinearLayout.class);
    target.lnCurrencySetting = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_currency_setting, "field 'lnCurrencySetting'", LinearLayout.class);
    target.lnTheme = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.ln_theme, "field 'lnTheme'", LinearLayout.class);
    // This is also a plain TextView, so the fragment field must accept TextView.
    target.tvCurrencyName = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tv_currency_name, "field 'tvCurrencyName'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is reset.
    GeneralSettingsFragmentV2 target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no views after
    // unbinding. Keep both lists in step when adding or removing a field.
    target.customToolbar = null;
    target.tvLanguage = null;
    target.tvSubLanguage = null;
    target.imgNavigate = null;
    target.lnLanguage = null;
    target.tvSubTimeFormat = null;
    target.lnTimeFormat = null;
    target.tvDefaultDisplayScreen = null;
    target.tvScreen = null;
    target.lnDefaultDisplayScreen = null;
    target.switchHideMoney = null;
    target.tvShowTransactionDetail = null;
    target.lnHideMoney = null;
    target.switchShowNotiUpdate = null;
    target.lnShowTransactionDetail = null;
    target.switchSecurityCode = null;
    target.lnSecutityCode = null;
    target.tvChangeSecurityCode = null;
    target.lnChangeSecurityCode = null;
    target.switchUserFingerprints = null;
    target.lnUserFingerprints = null;
    target.tvLockTime = null;
    target.tvAutoLockNote = null;
    target.lnAutoLock = null;
    target.tvSubReminderInput = null;
    target.switchReminderInput = null;
    target.switchShowSpeechToTransaction = null;
    target.lnReminderInput = null;
    target.tvTime = null;
    target.lnTime = null;
    target.tvSubStartOfWeek = null;
    target.lnStartOfWeek = null;
    target.tvStartMonthDescription = null;
    target.tvSubStartOfMonth = null;
    target.lnStartOfMonth = null;
    target.tvStartYearDescription = null;
    target.tvSubStartMonthOfYear = null;
    target.lnStartMonthOfYear = null;
    target.enterPromotion = null;
    target.lnAI = null;
    target.lnCurrencySetting = null;
    target.lnTheme = null;
    target.tvCurrencyName = null;
  }
}
