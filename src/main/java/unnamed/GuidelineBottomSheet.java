/*
 * Inflates the guideline layout, labels the second button according to option, and routes taps.
 * The setting button goes straight to the listener, while the other button first saves the choice
 * and then calls the listener. newInstance sets the texts, the option and the listener directly on
 * the fields, so they must be in place before onCreateView runs.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Suggests the transaction-detail display setting. One button goes to the setting; the other is
 * "remind me later" or "no thanks", as the option says. "Remind me later" is remembered, so the
 * next suggestion offers "no thanks"; "no thanks" stops the suggestion.
 */
public class GuidelineBottomSheet extends BottomSheetDialogFragment {

    public String remindLaterText;
    public String noThanksText;
    public CommonEnum.RemindChoice option;
    public Listener listener;

    public static GuidelineBottomSheet newInstance(String remindLaterText, String noThanksText, CommonEnum.RemindChoice option, Listener listener) {
        GuidelineBottomSheet sheet = new GuidelineBottomSheet();
        sheet.remindLaterText = remindLaterText;
        sheet.noThanksText = noThanksText;
        sheet.option = option;
        sheet.listener = listener;
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_guideline, container, false);
        TextView goSettingView = view.findViewById(R.id.tvGuidelineGoSetting);
        TextView otherView = view.findViewById(R.id.tvGuidelineOther);
        // Only NoThank shows the no-thanks text. Any other option, including null, shows the
        // remind-later text.
        otherView.setText(option == CommonEnum.RemindChoice.NoThank ? noThanksText : remindLaterText);
        goSettingView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoSetting();
            }
        });
        otherView.setOnClickListener(v -> selectOther());
        return view;
    }

    private void selectOther() {
        try {
            // NoThank writes the not-ask-again display state into the user settings. Any other
            // option only sets the remind-later flag in the settings cache.
            if (option == CommonEnum.RemindChoice.NoThank) {
                UserSettingInfo settingInfo = UserSettings.getSettingInfo();
                settingInfo.setShowTransactionDetailSettingType(CommonEnum.IntroDisplayState.notAskFeatureIntroAgain.getValue());
                UserSettings.setSettingInfo(settingInfo);
            } else {
                SettingsCache.getInstance().saveBoolean("KEY_SUGGEST_VIEW_DETAIL_SETTING_REMIND_LATER", true);
            }
        } catch (Exception e) {
            // A failure while saving the choice is logged and swallowed, so the listener below is
            // still called.
            CommonUtils.logException(e, "GuidelineBottomSheet selectOther");
        }
        // The listener is optional. Without one, the tap only saves the choice.
        if (listener != null) {
            listener.onSelectOther();
        }
    }

    public interface Listener {
        void onGoSetting();

        void onSelectOther();
    }
}
