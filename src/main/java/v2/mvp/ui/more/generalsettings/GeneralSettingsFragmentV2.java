/*
 * Builds the general settings screen. initViews registers local broadcast receivers, wires the
 * click handlers and fills the rows from UserSettings and SettingsCache, including the reminder
 * alarm time. A click either flips a stored preference in place (reminder, hide money, update
 * popup, fingerprint, voice-to-note) or opens another screen: a fragment shown through the host
 * activity, a child dialog, or a new activity. Those screens report changes back through the local
 * broadcasts and the @Subscribe handlers, which refresh only the affected text. The alarm hour,
 * minute and calendar fields are shared by startup, the time picker and the reminder toggle.
 * Receivers are removed in onDestroy, and the passcode and fingerprint state are read again on
 * every resume.
 */
package v2.mvp.ui.more.generalsettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Screen;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.setting.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BaseButtonDialogFragment;
import unnamed.AutoLockSettingFragment;
import unnamed.BaseFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.CurrencyChangedEvent;
import unnamed.FingerprintAuthCallback;
import unnamed.FingerprintHelper;
import unnamed.SecuritySettingsHelper;
import unnamed.SelectLanguageFragment;
import unnamed.ShowDetailChangedEvent;
import unnamed.ThemeDialogFragment;
import unnamed.TimeStartFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import mvp.customview.time.DateTimePickerDialogFragment;
import v2.mvp.ui.more.currencysetting.CurrencySettingChangeRatesMainActivity;
import v2.mvp.ui.more.generalsettings.defaultscreent.SelectDefaultDisplayScreenFragmentV2;
import v2.mvp.ui.more.generalsettings.promotion.PromotionActivity;
import v2.mvp.ui.more.generalsettings.securitycode.SecurityCodeActivity;
import v2.mvp.ui.more.generalsettings.showdetailsetting.ViewDetailSettingFragment;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DefaultScreenChangedEvent;
import unnamed.AutoLockTime;

/**
 * The fragment is also the fingerprint callback passed to FingerprintHelper.create, so
 * authentication results arrive in the onAuth methods below. Of those, only onAuthFailed acts.
 */
public class GeneralSettingsFragmentV2 extends BaseFragment implements FingerprintAuthCallback {

    /**
     * Bound by ButterKnife in onCreateView and filled with the budget year range by
     * showStartSettings.
     */
    @BindView(R.id.tvStartMonthOfYearDescription)
    CustomTextView tvStartYearDescription;

    /**
     * Posted on the default EventBus each time the hide-money switch is clicked, after the new
     * flag has been saved.
     */
    public static class HideMoneyChangedEvent {

        public HideMoneyChangedEvent(boolean value) {

        }
    }

    public static class EmptyEvent { }


    @BindView(R.id.switchSecurityCode)
    SwitchCompat switchSecurityCode;
    @BindView(R.id.lnSecutityCode)
    LinearLayout lnSecutityCode;
    @BindView(R.id.lnChangeSecurityCode)
    LinearLayout lnChangeSecurityCode;
    @BindView(R.id.switchUserFingerprints)
    SwitchCompat switchUserFingerprints;
    @BindView(R.id.lnUserFingerprints)
    LinearLayout lnUserFingerprints;
    /**
     * Holds the last detail-settings fragment opened from the transaction detail row. It is null
     * until that row is clicked and is exposed through getViewDetailFragment.
     */
    ViewDetailSettingFragment viewDetailFragment;
    @BindView(R.id.tvSubLanguage)
    CustomTextView tvSubLanguage;
    @BindView(R.id.tvLanguage)
    CustomTextView tvLanguage;
    @BindView(R.id.lnLanguage)
    LinearLayout lnLanguage;
    @BindView(R.id.lnCurrencySetting)
    LinearLayout lnCurrencySetting;
    @BindView(R.id.tvCurrencyName)
    TextView tvCurrencyName;
    @BindView(R.id.tvSubTimeFormat)
    CustomTextView tvSubTimeFormat;
    @BindView(R.id.lnTimeFormat)
    LinearLayout lnTimeFormat;
    @BindView(R.id.tvTime)
    CustomTextView tvTime;
    @BindView(R.id.tvSubReminderInput)
    CustomTextView tvSubReminderInput;
    @BindView(R.id.switchReminderInput)
    SwitchCompat switchReminderInput;
    @BindView(R.id.lnReminderInput)
    LinearLayout lnReminderInput;
    @BindView(R.id.tvSubStartOfWeek)
    CustomTextView tvSubStartOfWeek;
    @BindView(R.id.lnStartOfWeek)
    LinearLayout lnStartOfWeek;
    @BindView(R.id.tvSubStartOfMonth)
    CustomTextView tvSubStartOfMonth;
    @BindView(R.id.imgNavigate)
    ImageView imgNavigate;
    @BindView(R.id.tvStartMonthDescription)
    CustomTextView tvStartMonthDescription;
    @BindView(R.id.lnStartOfMonth)
    LinearLayout lnStartOfMonth;
    @BindView(R.id.tvSubStartMonthOfYear)
    CustomTextView tvSubStartMonthOfYear;
    @BindView(R.id.lnStartMonthOfYear)
    LinearLayout lnStartMonthOfYear;
    @BindView(R.id.lnTime)
    LinearLayout lnTime;
    @BindView(R.id.tvShowTransactionDetail)
    TextView tvShowTransactionDetail;
    @BindView(R.id.lnShowTransactionDetail)
    LinearLayout lnShowTransactionDetail;
    @BindView(R.id.tvScreen)
    CustomTextView tvScreen;
    @BindView(R.id.tvDefaultDisplayScreen)
    CustomTextView tvDefaultDisplayScreen;
    @BindView(R.id.lnDefaultDisplayScreen)
    LinearLayout lnDefaultDisplayScreen;
    @BindView(R.id.tvAutoLockNote)
    CustomTextView tvAutoLockNote;
    @BindView(R.id.tvLockTime)
    CustomTextView tvLockTime;
    @BindView(R.id.tvChangeSecurityCode)
    CustomTextView tvChangeSecurityCode;
    @BindView(R.id.lnAutoLock)
    LinearLayout lnAutoLock;
    @BindView(R.id.enterPromotion)
    LinearLayout enterPromotion;
    @BindView(R.id.customToolbar)
    CustomToolbarV2 customToolbar;
    @BindView(R.id.lnTheme)
    LinearLayout lnTheme;

    @BindView(R.id.lnHideMoney)
    LinearLayout lnHideMoney;
    @BindView(R.id.switchHideMoney)
    SwitchCompat switchHideMoney;
    @BindView(R.id.switchShowNotiUpdate)
    SwitchCompat switchShowNotiUpdate;
    @BindView(R.id.switchShowSpeechToTransaction)
    SwitchCompat switchShowSpeechToTransaction;
    @BindView(R.id.lnAISuggestion)
    LinearLayout lnAI;

    /**
     * Working copy of the reminder time. initViews seeds it, onTimePicked updates it, and the time
     * row passes it to the picker before each show.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Schedules the reminder alarm with hourOfDay and minuteOfHour, or cancels it for the
     * activity.
     */
    AlarmReceiver alarmReceiver = new AlarmReceiver();
    /**
     * Alarm hour (0-23, from Calendar.HOUR_OF_DAY) and minute, kept beside calendar so the
     * reminder toggle can store and schedule the time without parsing it again.
     */
    int hourOfDay;
    int minuteOfHour;
    boolean isTimeChanged = false;
    DateTimePickerDialogFragment timePickerDialog;
    /**
     * Stays null unless initViews passes the storage-access check. Every use therefore goes
     * through a null check or through the fingerprint row, which is visible only when the helper
     * exists.
     */
    private FingerprintHelper fingerprintHelper;
    /**
     * Mirrors of the hide-money and update-popup switches, seeded by checkHideMoney and
     * checkShowNotiUpdate. The click handler flips these flags instead of reading the switch, so
     * they must be seeded before the first click.
     */
    boolean isHideMoneyEnabled;
    boolean isUpdatePopupEnabled;
    public static boolean isShowing;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments back.
     */
    public static GeneralSettingsFragmentV2 newInstance() {
        Bundle args = new Bundle();
        GeneralSettingsFragmentV2 fragment = new GeneralSettingsFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Handles the "ChangeLockTimeSetting" local broadcast by rewriting the auto-lock note from the
     * cached AutoLockTime's name. showAutoLockNote instead maps the cached value to a string
     * resource. If the cache holds no time, the exception is caught and logged.
     */
    BroadcastReceiver lockTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String name = SettingsCache.getInstance().getAutoLockTime().getName();
                tvAutoLockNote.setText(String.format(getString(R.string.autolock_title_value), name) );
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2  onReceive");
            }
        }
    };

    /**
     * Handles "ChangeDefaultDisplaySetting". The "Screen" extra holds JSON for a Screen; Gson
     * returns null for a missing extra, and the current text is then kept.
     */
    BroadcastReceiver defaultScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String jsonScreen = intent.getStringExtra("Screen");
                Gson jsonParser = new Gson();
                Screen screen = jsonParser.fromJson(jsonScreen, Screen.class);
                if (screen != null) {
                    tvScreen.setText(screen.getName());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2  onReceive");
            }
        }
    };

    /**
     * Handles "ShowTransactionDetailSetting". A missing "show_detail" extra counts as false, so
     * the row then reads as not showing detail.
     */
    BroadcastReceiver showDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean isShowDetail = intent.getBooleanExtra("show_detail", false);
                if (isShowDetail) {
                    tvShowTransactionDetail.setText(getString(R.string.show_detail));
                } else {
                    tvShowTransactionDetail.setText(getString(R.string.not_show_detail));
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2  onReceive");
            }
        }
    };

    /**
     * Handles "ChangeTimeSetting" by recomputing the week, month and year texts from the stored
     * settings and recording that the time settings changed.
     */
    BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                showStartSettings();
                GeneralSettingsFragmentV2.this.isTimeChanged = true;
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2 onReceive");
            }
        }
    };
    /**
     * Handles "LocalBroadcast_CurrencyChanged" by showing the currency code read fresh from
     * UserSettings.
     */
    BroadcastReceiver currencyChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                tvCurrencyName.setText(UserSettings.getCurrencyCode());
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2  onReceive");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general_settings;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * The steps run in order inside one try, so an exception in any step skips every later step
     * and leaves those rows at their layout defaults. Receivers and click listeners are set up
     * first, so they work even if a later row fails.
     */
    @Override
    public void initViews(View view) {
        try {
            registerBroadcasts();
            setClickListeners();
            createTimePicker();
            showTimeFormat();
            showStartSettings();
//            show time
            if (UserSettings.isUseAlarm() && UserSettings.getAlarmTime() != null) {
                // The stored alarm time is the "HH:mm" text written by onTimePicked or the
                // reminder toggle. For example, "08:05" splits into hour 8 and minute 5.
                String time = UserSettings.getAlarmTime();
                String[] s = time.split(":");
                hourOfDay = Integer.parseInt(s[0]);
                minuteOfHour = Integer.parseInt(s[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                showTime(calendar.getTime());
            } else {
                // With no alarm in use, the row shows 20:10. That default lives only in the fields
                // and calendar until the reminder is switched on, when lnReminderInput saves it to
                // UserSettings.
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 10);
                minuteOfHour = calendar.get(Calendar.MINUTE);
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                showTime(calendar.getTime());
            }
            // The alarm is scheduled or cancelled on every setup, so it follows the stored flag
            // each time the screen is built.
            if (UserSettings.isUseAlarm()) {
                switchReminderInput.setChecked(true);
                alarmReceiver.setAlarm(getActivity(), hourOfDay, minuteOfHour);
                lnTime.setVisibility(View.VISIBLE);
            } else {
                lnTime.setVisibility(View.GONE);
                switchReminderInput.setChecked(false);
                alarmReceiver.cancelAlarm(getActivity());
            }
            checkHideMoney();
            checkShowNotiUpdate();
            showDefaultScreen();
            showAutoLockNote();
            showCurrency();
            showLanguage();
            checkShowTransactionDetail();
            // The fingerprint row and helper both depend on this check. When it fails,
            // fingerprintHelper stays null and the row is hidden.
            if (CommonUtils.isStorageAccessGranted(getContext()))
            {
                fingerprintHelper = FingerprintHelper.create(getActivity(), this);
                lnUserFingerprints.setVisibility(View.VISIBLE);
                lnUserFingerprints.setClickable(true);
            } else {
                lnUserFingerprints.setVisibility(View.GONE);
            }

            // Counts days from the stored creation date (parsed with a minimum-date fallback) to
            // today. With a date 3 days back, diff is 3 and the reminder subtitle becomes
            // remind_input_sub; at 6 days the layout's text stays.
            Date createdDate = CommonUtils.parseDateOrMinimum(  UserSettings.getIsoCreatedDate());
            long diff = CommonUtils.countDaysBetween(createdDate, CommonUtils.getCurrentDate(true));
            if (diff <=5) {
                tvSubReminderInput.setText(R.string.remind_input_sub);
            }
            // setClickListeners has already run. If the cached flag is true and the switch starts
            // unchecked, restoring it here also fires onVoiceToNoteChanged.
            checkVoiceToNote();
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 onClick");
        }
    }

    private void showTimeFormat() {
        // Shows a sample rendering of the stored date display format, not the format code itself.
        String text = CommonEnum.DateFormatType.getValueSample(UserSettings.getSettingInfo().DateFormatDisplay);
        tvSubTimeFormat.setText(text);
    }

    private void showTime(Date date) {
        // Fixed 24-hour, two-digit form, matching the "HH:mm" text saved for the alarm.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        tvTime.setText(simpleDateFormat.format(date));
    }

    /**
     * Built once in initViews with the calendar's time at that moment. The time row's click
     * handler calls setDate before showing it, so the picker opens on the current alarm time.
     */
    private DateTimePickerDialogFragment createTimePicker() {
        timePickerDialog = DateTimePickerDialogFragment.getInstance(getActivity(), calendar.getTime(), (value, e) -> {
            onTimePicked(value, e);
        });
        return timePickerDialog;
    }

    /**
     * A null value changes nothing. Otherwise the pick updates the label, the calendar, the hour
     * and minute fields and the stored time, then reschedules the alarm; 7:05 PM is saved as
     * "19:05". Locale.US keeps the digits ASCII so initViews can parse them back. The Locale
     * parameter is not read.
     */
    private void onTimePicked(Date value, Locale e) {
        if (value != null) {
            try {
                showTime(value);
                calendar.setTime(value);
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minuteOfHour = calendar.get(Calendar.MINUTE);
                UserSettings.setAlarmTime(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                alarmReceiver.setAlarm(getActivity(), hourOfDay, minuteOfHour);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RecurringRepeatActivity  onSaveClickListener");
            }
        }
    }


    /**
     * Runs at startup and from timeChangeReceiver. A failure is logged and leaves the rows after
     * it unchanged.
     */
    private void showStartSettings() {
        try {
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();

//            Hiển thị ngày bắt đầu tuần
            int startWeek = CommonEnum.WeekDay.getStrWeekDay(settingInfo.StartOfWeek);
            // getStrWeekDay maps the stored start weekday to a string resource id, which is
            // resolved here; the start day of the month is shown as its plain number.
            tvSubStartOfWeek.setText(getResources().getString(startWeek));

//            Hiển thị ngày bắt đầu tháng
            tvSubStartOfMonth.setText(String.valueOf(settingInfo.StartOfMonth));

//            Hiển thị tháng dự toán
            Date currentDate = CommonUtils.getCurrentDate();
            // Index 0 is the start and index 1 the end of the budget month that contains today.
            // The text reads "label: start - end".
            Date[] mDates = CommonUtils.getBudgetMonthRange(currentDate);
            Date startDate = mDates[0];
            Date endDate = mDates[1];
            tvStartMonthDescription.setText(String.format("%s: %s - %s", getString(R.string.budget_month_year_begin), CommonUtils.formatDateToDisplay(startDate), CommonUtils.formatDateToDisplay(endDate)));

//            Hiển thị tháng bắt đầu năm
            tvSubStartMonthOfYear.setText(CommonEnum.MonthOfYear.getMonthOfYearEnum(settingInfo.StartOfYear).getTitle(getActivity()));
//            Hiển thị năm dự toán
            Date[] yearRange = CommonUtils.getYearRange(CommonUtils.getCurrentDate());
            // Same "label: start - end" layout for the budget year containing today, after the
            // start month's title is shown.
            tvStartYearDescription.setText(String.format("%s: %s - %s", getString(R.string.budget_custom_year_begin), CommonUtils.formatDateToDisplay(yearRange[0]),
                    CommonUtils.formatDateToDisplay(yearRange[1])));
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 setTimeStartSetting");
        }
    }

    /** the language row: the app's language by its name and its English name */
    private void showLanguage() {
        try {
            // Each entry is comma-separated text whose first field is compared with the stored
            // language, both normalised through getSupportedLanguage. If several entries match,
            // the last one wins; if none match, the texts keep their previous values. An entry
            // with fewer than three fields throws, which ends the loop and is caught below.
            for (String language : getResources().getStringArray(R.array.language_array)) {
                String[] data = language.split(",");
                if (CommonUtils.getSupportedLanguage(data[0]).equals(CommonUtils.getSupportedLanguage(UserSettings.getLanguage()))) {
                    tvLanguage.setText(data[1]);
                    tvSubLanguage.setText(data[2]);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 showLanguage");
        }
    }

    private void showCurrency() {
        try {
            tvCurrencyName.setText(UserSettings.getCurrencyCode());
        } catch (Exception e) {
            CommonUtils.logException(e, "TrackDebtViewHolderV2 findViewByID");
        }
    }

    /**
     * Does nothing when the helper was never created because the storage-access check failed.
     */
    private void stopFingerprintListening() {
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        // Hides the toolbar's centre layout after the base setup.
        customToolbar.setLayoutCenterVisible(false);
    }

    /**
     * Undoes registerBroadcasts on the same application-context manager; called from onDestroy.
     */
    private void unregisterBroadcasts() {
        try {
            LocalBroadcastManager mngr = LocalBroadcastManager.getInstance(MISAApplication.getAppContext());
            mngr.unregisterReceiver(timeChangeReceiver);
            mngr.unregisterReceiver(defaultScreenReceiver);
            mngr.unregisterReceiver(lockTimeReceiver);
            mngr.unregisterReceiver(currencyChangedReceiver);
            mngr.unregisterReceiver(showDetailReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  registerBroadcast");
        }
    }

    /**
     * Keeps the layout's text when no default screen name is found.
     */
    private void showDefaultScreen() {
        try {
            String name = getDefaultScreenName();
            if (!CommonUtils.isNullOrEmpty(name)) {
                tvScreen.setText(name);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * Sets the switch and its mirror flag together, so the click handler's flip starts from the
     * stored value.
     */
    private void checkHideMoney() {
        try {
            if (UserSettings.isHideMoney()) {
                switchHideMoney.setChecked(true);
                isHideMoneyEnabled = true;
            } else {
                switchHideMoney.setChecked(false);
                isHideMoneyEnabled = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 checkHideMoney");
        }
    }

    /**
     * Same pattern as checkHideMoney, for the new-version popup flag.
     */
    private void checkShowNotiUpdate() {
        try {

            if (UserSettings.getSettingInfo().isShowPopupNewVersion()) {
                switchShowNotiUpdate.setChecked(true);
                isUpdatePopupEnabled = true;
            } else {
                switchShowNotiUpdate.setChecked(false);
                isUpdatePopupEnabled = false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 checkHideMoney");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the @BindView fields onto the view the base class returns. The
        // unbinder is kept for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Fingerprint listening stops before the base teardown; the local receivers are removed
        // after it.
        stopFingerprintListening();
        super.onDestroy();
        unregisterBroadcasts();
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(TimeStartFragment.Placeholder placeholder) {

    }

    /**
     * EventBus route for default-screen changes. A null screen leaves the text unchanged.
     */
    @Subscribe
    public void onEventChangeScreen(DefaultScreenChangedEvent event) {
        try {
            if (event.getScreen() != null) {
                tvScreen.setText(event.getScreen().getName());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 onEvent");
        }
    }

    /**
     * EventBus route matching lockTimeReceiver: shows the cached lock time's name.
     */
    @Subscribe
    public void onEventChangeTimeLock(AutoLockSettingFragment.LockTimeChangedEvent event) {
        if (event != null) {
            try {
                String name = SettingsCache.getInstance().getAutoLockTime().getName();
                tvAutoLockNote.setText(String.format(getString(R.string.autolock_title_value), name) );
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2 onEvent");
            }
        }
    }

    @Subscribe
    public void onEventChangeShowDetail(ShowDetailChangedEvent event) {
    }

    @Subscribe
    public void onEventChangeCurrency(CurrencyChangedEvent event) {
    }

    /**
     * Read again on every resume, so changes made in SecurityCodeActivity (started from the click
     * handler) show on return. The fingerprint switch is synced only when the storage-access check
     * passes, the same condition that shows its row.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkSecurityCode();
        if (CommonUtils.isStorageAccessGranted(getContext())) {
            if (UserSettings.isUseFinger()) {
                switchUserFingerprints.setChecked(true);
            } else {
                switchUserFingerprints.setChecked(false);
            }
        }
    }

    @Override
    public void onAuthStarted() {

    }

    @Override
    public void onAuthSucceeded() {

    }

    @Override
    public void onAuthError(int errorCode, String errMsg) {

    }

    /**
     * Runs when fingerprint authentication fails. The switch and stored flag are turned off, then
     * a dialog offers the system security settings: positive opens them, negative dismisses,
     * neutral does nothing.
     */
    @Override
    public void onAuthFailed() {
        try {

            // Turned off before the dialog is built, so the flag is cleared even if showing the
            // dialog throws.
            switchUserFingerprints.setChecked(false);
            UserSettings.setUseFinger(false);
//            setting security
            ConfirmDialogFragment.newInstance(getString(R.string.finger_not_active), getString(R.string.setting), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "GeneralSettingsFragmentV2 onNegativeButtonListener");
                    }
                }

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        SecuritySettingsHelper.openSecuritySettings(getContext());
                    } catch (Exception e) {
                        CommonUtils.logException(e, "GeneralSettingsFragmentV2 onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            }, R.string.title_dialog_call_permission, R.string.not_now
            ).show(getChildFragmentManager(), GeneralSettingsFragmentV2.class.getSimpleName());
        } catch (Exception e) {
            CommonUtils.logException(e, "CheckFingerDialog.java");
        }
    }

    @Override
    public void onCryptoAuthenticated(FingerprintManager.CryptoObject cryptoObj) {
    }

    private void checkShowTransactionDetail() {
        try {
            // Only the showTransactionDetail value reads as showing detail; any other stored type
            // reads as not showing.
            if (UserSettings.getSettingInfo().getShowTransactionDetailSettingType() == CommonEnum.IntroDisplayState.showTransactionDetail.getValue()) {
                tvShowTransactionDetail.setText(getString(R.string.show_detail));
            } else {
                tvShowTransactionDetail.setText(getString(R.string.not_show_detail));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 checkShowTransactionDetail");
        }
    }

    /**
     * If the cache holds no lock time, a LOCK_NOW setting named "now" is created and saved before
     * display. Later cache reads, such as in checkSecurityCode and lockTimeReceiver, then find a
     * value.
     */
    private void showAutoLockNote()
    {
        try {
            AutoLockTime time = SettingsCache.getInstance().getAutoLockTime();
            if(time != null)
            {
                // The note text comes from a resource id mapped from the stored value, not from
                // the stored name.
                int id = CommonEnum.AutoLockDelay.getStrLockTime(time.getValue());
                tvAutoLockNote.setText(   String.format(getString(R.string.autolock_title_value), getString(id)));
            } else {
                AutoLockTime autoLockSetting = new AutoLockTime();
                autoLockSetting.setName(getString(R.string.now));
                autoLockSetting.setValue(CommonEnum.AutoLockDelay.LOCK_NOW.getValue());
                SettingsCache.getInstance().saveAutoLockTime(autoLockSetting);
                int idAuto = CommonEnum.AutoLockDelay.getStrLockTime(autoLockSetting.getValue());
                tvAutoLockNote.setText(  String.format(getString(R.string.autolock_title_value), getString(idAuto)));
            }

        } catch (Exception e)
        {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
    }

    /**
     * The change-code and auto-lock rows appear only while a passcode is in use. The lock note is
     * refreshed only when the cached name is non-empty.
     */
    private void checkSecurityCode()
    {
        if(UserSettings.isUsePasscode())
         {
            switchSecurityCode.setChecked(true);
            lnChangeSecurityCode.setVisibility(View.VISIBLE);
            lnAutoLock.setVisibility(View.VISIBLE);
            if (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getAutoLockTime().getName())) {
                AutoLockTime time = SettingsCache.getInstance().getAutoLockTime();
                int id = CommonEnum.AutoLockDelay.getStrLockTime(time.getValue());
                tvAutoLockNote.setText(String.format(getString(R.string.autolock_title_value), getString(id)));
            }


        } else {
             switchSecurityCode.setChecked(false);
             lnChangeSecurityCode.setVisibility(View.GONE);
             lnAutoLock.setVisibility(View.GONE);

        }
    }
//    check show voiceToNote

    private void checkVoiceToNote(){
        try {
            // Reflects SettingsCache's voice-to-note flag. Failures are logged and leave the
            // switch as it was.
            switchShowSpeechToTransaction.setChecked(SettingsCache.getInstance().isVoiceToNoteEnabled());
        } catch (Exception e){
            CommonUtils.logException(e, "GeneralSettingsFragmentV2 checkVoiceToNote");
        }
    }

    /**
     * Clears the state of each screen, then sets it on every screen whose TAG equals the selected
     * one. A null selected screen throws after the first screen is cleared; the exception is
     * logged and the partly cleared list is still returned.
     */
    private List<Screen> markSelectedScreen(List<Screen> screenList, Screen mSelectedScreen) {
        try {
            if (screenList != null && screenList.size() > 0) {
                for (Screen bottomScreen : screenList) {
                    bottomScreen.setState(false);
                    if (mSelectedScreen.getTAG().equals(bottomScreen.getTAG())) {
                        bottomScreen.setState(true);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
        return screenList;
    }

    /**
     * Returns null until the transaction detail row has been clicked.
     */
    public ViewDetailSettingFragment getViewDetailFragment() {
        return viewDetailFragment;
    }

    /**
     * One handler for the rows and the two click-driven switches, dispatching on view id. Any
     * exception, including a failed activity cast in showFragment, is logged instead of
     * propagating.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lnStartOfWeek: {
                        TimeStartFragment fragment = TimeStartFragment.newInstance(1);
                        showFragment(fragment);
                        break;
                    }
                    case R.id.lnStartOfMonth: {
                        TimeStartFragment fragment = TimeStartFragment.newInstance(2);
                        showFragment(fragment);
                        break;
                    }
                    case R.id.lnStartMonthOfYear: {
//                        chọn tháng bắt đầu năm
                        TimeStartFragment fragment = TimeStartFragment.newInstance(3);
                        showFragment(fragment);
                        break;
                    }
                    case R.id.lnTimeFormat: {
//                    dinh dang thoi gian
                        TimeFormatFragment timeFormatFragment = new TimeFormatFragment();
                        showFragment(timeFormatFragment);
                        break;
                    }
                    case R.id.lnChangeSecurityCode: {
                            // Opens the edit flow only while a passcode exists; otherwise the
                            // click does nothing.
                            Intent intent = new Intent(getActivity(), SecurityCodeActivity.class);
                            if (UserSettings.isUsePasscode()) {
                                intent.putExtra("PassCodeType", CommonEnum.EntryEditAction.Edit.getValue());
                                startActivity(intent);
                            }
                            break;
                    }
                    case R.id.lnUserFingerprints: {
                        // Fingerprint use needs a passcode; without one, a warning is shown and
                        // nothing is stored. With one, the stored flag is flipped and the switch
                        // set to match, then listening starts when on and stops when off. The
                        // helper exists here because the row is visible only when initViews
                        // created it.
                        if (UserSettings.isUsePasscode()) {
                            boolean isUseFinger = UserSettings.isUseFinger();
                            switchUserFingerprints.setChecked(!isUseFinger);
                            UserSettings.setUseFinger(!isUseFinger);
                            if (switchUserFingerprints.isChecked())
                                {
                                    fingerprintHelper.startListening();
                                    CommonUtils.showToastSuccess(getActivity(), getActivity().getResources().getString(R.string.use_face_id));
                                } else {
                                    stopFingerprintListening();
                                }
                        } else {
                            CommonUtils.showWarningDialog(getActivity(), String.valueOf(Html.fromHtml(getActivity().getResources().getString(R.string.notify_use_passcode))));
                        }
                        break;

                    }
                    case R.id.lnCurrencySetting:
                        CommonUtils.gotoActivity(getActivity(),CurrencySettingChangeRatesMainActivity.class);
                        break;
                    case R.id.lnSecutityCode:
                        // Defaults to Add. Calling putExtra again with the same key replaces it
                        // with Delete when a passcode exists, so this row adds or removes the
                        // passcode.
                        Intent intentChangSecurity = new Intent(getActivity(), SecurityCodeActivity.class);
                        intentChangSecurity.putExtra("PassCodeType", CommonEnum.EntryEditAction.Add.getValue());
                        if (UserSettings.isUsePasscode()) {
                            intentChangSecurity.putExtra("PassCodeType", CommonEnum.EntryEditAction.Delete.getValue());
                        }
                        startActivity(intentChangSecurity);
                        break;
                    case R.id.lnAutoLock:
                        showFragment(AutoLockSettingFragment.newInstance());
                        break;
                    case R.id.lnLanguage:
                        SelectLanguageFragment languageFragment = new SelectLanguageFragment();
                        showFragment(languageFragment);
                        break;
                    case R.id.lnTime: {
                        // Showing a DialogFragment that is already added throws, so taps while the
                        // picker is open are ignored. setDate first moves the picker to the
                        // current calendar time.
                        if (!timePickerDialog.isAdded()) {
                            timePickerDialog.setDate(calendar.getTime());
                            timePickerDialog.show(getChildFragmentManager(), "GeneralSetting");
                        }
                        break;
                    }
                    case R.id.lnDefaultDisplayScreen: {
                        showFragment(new SelectDefaultDisplayScreenFragmentV2());
                        break;
                    }
                    case R.id.enterPromotion:
                        CommonUtils.gotoActivity(getActivity(), PromotionActivity.class);
                        break;
                    case R.id.lnReminderInput: {
                        // Turning the reminder on saves the current hour and minute as "HH:mm"
                        // (20:10 if none was picked), shows the time row and schedules the alarm.
                        // Turning it off hides the row and cancels the alarm but keeps the stored
                        // time.
                        if (!UserSettings.isUseAlarm()) {
                            UserSettings.setUseAlarm(true);
                            UserSettings.setAlarmTime(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                            lnTime.setVisibility(View.VISIBLE);
                            switchReminderInput.setChecked(true);
                            alarmReceiver.setAlarm(getActivity(), hourOfDay, minuteOfHour);
                        } else {
                            boolean isUseAlarm = UserSettings.isUseAlarm();
                            UserSettings.setUseAlarm(false);
                            lnTime.setVisibility(View.GONE);
                            switchReminderInput.setChecked(false);
                            alarmReceiver.cancelAlarm(getActivity());

                        }
                        break;
                    }

                    case R.id.lnShowTransactionDetail: {
                        // Kept in viewDetailFragment so getViewDetailFragment can reach the
                        // fragment now shown.
                        ViewDetailSettingFragment viewDetailSettingFragment = new ViewDetailSettingFragment();
                        viewDetailFragment = viewDetailSettingFragment;
                        showFragment(viewDetailFragment);
                        break;
                    }

                    case R.id.switchHideMoney: {
                        // Flips the mirror flag instead of reading the switch the click has
                        // already toggled. The two agree because checkHideMoney seeded the flag;
                        // the new value is then saved and posted.
                        isHideMoneyEnabled = !isHideMoneyEnabled;
                        UserSettings.setHideMoney(isHideMoneyEnabled);
                        EventBus.getDefault().post(new HideMoneyChangedEvent(isHideMoneyEnabled));
                        break;
                    }

                    case R.id.switchShowNotiUpdate: {
                        // Same flip-and-save pattern for the new-version popup flag; nothing is
                        // posted on EventBus.
                        isUpdatePopupEnabled = !isUpdatePopupEnabled;
                        CommonUtils.saveShowPopupNewVersion(isUpdatePopupEnabled);
                        break;
                    }
                    case R.id.lnTheme: {
                        new ThemeDialogFragment().show(getChildFragmentManager(), "DialogSelectThemeFragment");
                        break;
                    }

                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GeneralSettingsFragmentV2 onClick");
            }
        }
    };

    /**
     * Loads the tab screens, marks those matching the saved screen and takes the first marked one.
     * Returns null if no tab matches or if anything throws.
     */
    private String getDefaultScreenName(){
        try {
            Screen selectedScreen = CommonUtils.getOrCreateScreen();
            selectedScreen = findSelectedScreen(markSelectedScreen(CommonUtils.getTabScreens(getContext()), selectedScreen));
            if (selectedScreen != null) {
                return selectedScreen.getName();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
        return null;
    }

    /**
     * Casts the host activity before handing it the fragment, so this fragment must be hosted by
     * that activity type; a failed cast is thrown to the caller.
     */
    private void showFragment(Fragment fragment) {
        ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
    }


    /**
     * Returns the first screen whose state is set, or null for a null or empty list or when none
     * is set.
     */
    public Screen findSelectedScreen(List<Screen> listScreens) {
        try {
            if (listScreens != null && listScreens.size() > 0) {
                for (Screen bottomScreen : listScreens) {
                    if (bottomScreen.isState()) {
                        return bottomScreen;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ResetPassWordActivity  onClick");
        }
        return null;
    }


    /**
     * Registers five receivers on the application-context LocalBroadcastManager, so only
     * broadcasts sent through it in this process arrive. Each action string must match the
     * sender's exactly.
     */
    private void registerBroadcasts() {
        try {
            LocalBroadcastManager mngr = LocalBroadcastManager.getInstance(MISAApplication.getAppContext());
            mngr.registerReceiver(timeChangeReceiver, new IntentFilter("ChangeTimeSetting"));
            mngr.registerReceiver(defaultScreenReceiver, new IntentFilter("ChangeDefaultDisplaySetting"));
            mngr.registerReceiver(showDetailReceiver, new IntentFilter("ShowTransactionDetailSetting"));
            mngr.registerReceiver(lockTimeReceiver, new IntentFilter("ChangeLockTimeSetting"));
            mngr.registerReceiver(currencyChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity  registerBroadcast");
        }
    }


    /**
     * Most rows share onClickListener. The voice switch uses a checked-change listener, and the AI
     * row opens its dialog directly.
     */
    private void setClickListeners() {
        lnTimeFormat.setOnClickListener(onClickListener);
        lnLanguage.setOnClickListener(onClickListener);
        lnSecutityCode.setOnClickListener(onClickListener);
        lnUserFingerprints.setOnClickListener(onClickListener);
        lnChangeSecurityCode.setOnClickListener(onClickListener);
        lnDefaultDisplayScreen.setOnClickListener(onClickListener);
        lnCurrencySetting.setOnClickListener(onClickListener);
        lnAutoLock.setOnClickListener(onClickListener);
        lnTime.setOnClickListener(onClickListener);
        lnStartOfWeek.setOnClickListener(onClickListener);
        lnStartOfMonth.setOnClickListener(onClickListener);
        lnStartMonthOfYear.setOnClickListener(onClickListener);
        enterPromotion.setOnClickListener(onClickListener);
        lnReminderInput.setOnClickListener(onClickListener);
        lnShowTransactionDetail.setOnClickListener(onClickListener);
        switchHideMoney.setOnClickListener(onClickListener);
        switchShowNotiUpdate.setOnClickListener(onClickListener);
        // A checked-change listener also fires on programmatic setChecked calls, unlike the click
        // listeners on the other switches.
        switchShowSpeechToTransaction.setOnCheckedChangeListener((buttonView, isChecked) -> onVoiceToNoteChanged(buttonView, isChecked));
        lnAI.setOnClickListener(v->showAiDialog(v));

        lnTheme.setOnClickListener(onClickListener);
    }

    /**
     * Turning on first checks whether an upgrade popup is needed. If it is, the switch is reset to
     * off, which re-enters this method with isChecked false; otherwise true is saved. The "on"
     * event is logged either way. Turning off saves false and logs only for premium users; for
     * others nothing is stored.
     */
    private void onVoiceToNoteChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            boolean checkUpgradePopup = CommonUtils.showUpgradePopupIfNeeded(getActivity(), CommonEnum.PopupUpdateTarget.SpeechToTransaction);

            if(checkUpgradePopup){
                switchShowSpeechToTransaction.setChecked(false);
            } else {
                SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_VOICE_TO_NOTE", true);
            }

            CommonUtils.logEventFirebase("voice_setting_num_on");
        } else {
            if(UserSettings.isPremium()){
                SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_VOICE_TO_NOTE", false);
                CommonUtils.logEventFirebase("voice_setting_num_off");
            }
        }
    }

    /**
     * Shows the dialog on the child fragment manager with an AiDialogListener bound to this
     * fragment. That listener's callbacks are empty, so the dialog's result does not change this
     * screen.
     */
    private void showAiDialog(View v) {
        CacheOnNoteDialog aiDialog = CacheOnNoteDialog.newInstance();
        aiDialog.setListener(new AiDialogListener(this));
        aiDialog.show(getChildFragmentManager(), "DialogOnOffFunctionAI");

    }
}
