/*
 * Connects GeneralSettingsFragmentV2's 43 view fields to the views of a given layout and later
 * clears them. The constructor finds each view by id, checks it against the stated class and
 * stores it in the matching target field. unbind drops its own target reference and then nulls
 * every field the constructor set. A binding can therefore be cleared only once, and a second
 * unbind throws IllegalStateException. The fragment's view fields hold views only between these
 * two calls.
 */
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

public class GeneralSettingsFragmentV2_ViewBinding implements Unbinder {
  public GeneralSettingsFragmentV2 target;

  public GeneralSettingsFragmentV2_ViewBinding(GeneralSettingsFragmentV2 target, View source) {
    this.target = target;

    // If an id is missing, or its view is of another class, the lookup fails with a message built
    // from the quoted field name. The constructor then stops, and every later field stays unset.
    target.customToolbar = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.customToolbar, "field 'customToolbar'", CustomToolbarV2.class);
    // Four views for the language entry are bound separately: two CustomTextView labels, the
    // ImageView imgNavigate and the LinearLayout lnLanguage. Each can therefore be updated or
    // given a listener on its own.
    target.tvLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvLanguage, "field 'tvLanguage'", CustomTextView.class);
    target.tvSubLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubLanguage, "field 'tvSubLanguage'", CustomTextView.class);
    target.imgNavigate = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.imgNavigate, "field 'imgNavigate'", ImageView.class);
    target.lnLanguage = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnLanguage, "field 'lnLanguage'", LinearLayout.class);
    // Most settings pair a LinearLayout field with an ln prefix with the text or switch views the
    // fragment changes. For the time format, only the sub-label and the row are bound.
    target.tvSubTimeFormat = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubTimeFormat, "field 'tvSubTimeFormat'", CustomTextView.class);
    target.lnTimeFormat = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnTimeFormat, "field 'lnTimeFormat'", LinearLayout.class);
    target.tvDefaultDisplayScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvDefaultDisplayScreen, "field 'tvDefaultDisplayScreen'", CustomTextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvScreen, "field 'tvScreen'", CustomTextView.class);
    target.lnDefaultDisplayScreen = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnDefaultDisplayScreen, "field 'lnDefaultDisplayScreen'", LinearLayout.class);
    // Every SwitchCompat field needs an androidx SwitchCompat, or a subclass, in the layout; the
    // class check rejects a platform Switch.
    target.switchHideMoney = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchHideMoney, "field 'switchHideMoney'", SwitchCompat.class);
    // tvShowTransactionDetail and tvCurrencyName are typed as plain TextView, so any TextView
    // subclass passes the check there. The CustomTextView fields need that class or a subclass of
    // it.
    target.tvShowTransactionDetail = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvShowTransactionDetail, "field 'tvShowTransactionDetail'", TextView.class);
    target.lnHideMoney = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnHideMoney, "field 'lnHideMoney'", LinearLayout.class);
    target.switchShowNotiUpdate = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchShowNotiUpdate, "field 'switchShowNotiUpdate'", SwitchCompat.class);
    target.lnShowTransactionDetail = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnShowTransactionDetail, "field 'lnShowTransactionDetail'", LinearLayout.class);
    // The security code is bound as a switch and its row, plus a separate label and row for
    // changing the code, giving four fields.
    target.switchSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchSecurityCode, "field 'switchSecurityCode'", SwitchCompat.class);
    target.lnSecutityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnSecutityCode, "field 'lnSecutityCode'", LinearLayout.class);
    target.tvChangeSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvChangeSecurityCode, "field 'tvChangeSecurityCode'", CustomTextView.class);
    target.lnChangeSecurityCode = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnChangeSecurityCode, "field 'lnChangeSecurityCode'", LinearLayout.class);
    // The fingerprint setting is a switch and its row, and the auto lock uses two labels and a
    // row; each is assigned independently.
    target.switchUserFingerprints = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchUserFingerprints, "field 'switchUserFingerprints'", SwitchCompat.class);
    target.lnUserFingerprints = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnUserFingerprints, "field 'lnUserFingerprints'", LinearLayout.class);
    target.tvLockTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvLockTime, "field 'tvLockTime'", CustomTextView.class);
    target.tvAutoLockNote = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvAutoLockNote, "field 'tvAutoLockNote'", CustomTextView.class);
    target.lnAutoLock = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnAutoLock, "field 'lnAutoLock'", LinearLayout.class);
    // switchShowSpeechToTransaction is looked up between the reminder-input views. The order of
    // the lookups only decides which fields stay unset when one of them fails.
    target.tvSubReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubReminderInput, "field 'tvSubReminderInput'", CustomTextView.class);
    target.switchReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchReminderInput, "field 'switchReminderInput'", SwitchCompat.class);
    target.switchShowSpeechToTransaction = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.switchShowSpeechToTransaction, "field 'switchShowSpeechToTransaction'", SwitchCompat.class);
    target.lnReminderInput = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnReminderInput, "field 'lnReminderInput'", LinearLayout.class);
    // tvTime and lnTime are a separate label and row from the reminder fields above.
    target.tvTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvTime, "field 'tvTime'", CustomTextView.class);
    target.lnTime = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnTime, "field 'lnTime'", LinearLayout.class);
    // The week, month and month-of-year settings each bind a sub-label and a row. The month
    // settings also bind a description label.
    target.tvSubStartOfWeek = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubStartOfWeek, "field 'tvSubStartOfWeek'", CustomTextView.class);
    target.lnStartOfWeek = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnStartOfWeek, "field 'lnStartOfWeek'", LinearLayout.class);
    target.tvStartMonthDescription = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvStartMonthDescription, "field 'tvStartMonthDescription'", CustomTextView.class);
    target.tvSubStartOfMonth = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubStartOfMonth, "field 'tvSubStartOfMonth'", CustomTextView.class);
    target.lnStartOfMonth = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnStartOfMonth, "field 'lnStartOfMonth'", LinearLayout.class);
    // The field name and the id differ here: tvStartYearDescription reads
    // R.id.tvStartMonthOfYearDescription. Renaming either side must keep this pairing, and errors
    // quote the field name, not the id.
    target.tvStartYearDescription = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvStartMonthOfYearDescription, "field 'tvStartYearDescription'", CustomTextView.class);
    target.tvSubStartMonthOfYear = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvSubStartMonthOfYear, "field 'tvSubStartMonthOfYear'", CustomTextView.class);
    target.lnStartMonthOfYear = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnStartMonthOfYear, "field 'lnStartMonthOfYear'", LinearLayout.class);
    // enterPromotion is a LinearLayout even though it lacks the ln prefix.
    target.enterPromotion = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.enterPromotion, "field 'enterPromotion'", LinearLayout.class);
    // Likewise, lnAI reads R.id.lnAISuggestion rather than an id of its own name.
    target.lnAI = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnAISuggestion, "field 'lnAI'", LinearLayout.class);
    target.lnCurrencySetting = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnCurrencySetting, "field 'lnCurrencySetting'", LinearLayout.class);
    target.lnTheme = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.lnTheme, "field 'lnTheme'", LinearLayout.class);
    target.tvCurrencyName = Utils.findRequiredViewAsType(source, vn.com.cyretro.misafinancialbook.R.id.tvCurrencyName, "field 'tvCurrencyName'", TextView.class);
  }

  @Override
  public void unbind() {
    GeneralSettingsFragmentV2 target = this.target;
    // target is copied to a local and the field is cleared before any view is nulled, so this
    // guard rejects every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 43 fields the constructor assigned, in the same order, so the fragment holds
    // no view references after this call.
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
    // lnAI is cleared by its field name, whatever id it was read from.
    target.lnAI = null;
    target.lnCurrencySetting = null;
    target.lnTheme = null;
    target.tvCurrencyName = null;
  }
}
