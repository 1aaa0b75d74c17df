/*
 * Header row of a dashboard list. It is filled once in findViews rather than per item: it shows a
 * greeting, wires the add and settings buttons to the DashboardItemListener, and picks a yearly
 * summary icon. The greeting uses the user's first name first, then the full name, and shows a
 * plain home title when both are empty. The icon choice reads a JSON list of DBOption entries from
 * SettingsCache and parses the summary-of-year option stored inside it. bindData leaves the row
 * exactly as findViews set it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.EventDateSetting;

import java.lang.reflect.Type;
import java.util.ArrayList;

import v2.mvp.customview.CustomTextViewV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class EventDateViewHolder extends BaseViewHolder<ListItem> {
    public final DashboardItemListener listener;

    public EventDateViewHolder(View itemView, DashboardItemListener extracted) {
        super(itemView);
        this.listener = extracted;
    }

    @Override
    public void findViews(View itemView) {
        Context context = itemView.getContext();

        CustomTextViewV2 txtAdd = itemView.findViewById(R.id.txt_add);
        TextView txtTitle = itemView.findViewById(R.id.txt_title);
        TextView txtBalance = itemView.findViewById(R.id.txt_balance);
        ImageView imgSummaryYear = itemView.findViewById(R.id.imgSummaryYear);
        ImageView imgSetting = itemView.findViewById(R.id.img_setting);
        if (!CommonUtils.isNullOrEmpty(UserSettings.getFirstName())) {
            String username = UserSettings.getFirstName();
            // The welcome string is a format with one placeholder, and the chosen name fills it.
            txtBalance.setText(String.format(context.getString(R.string.transaction_list_title_home_user_welcome).toString(), username));
        } else {
            if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                String username = UserSettings.getFullName();
                txtBalance.setText(String.format(context.getString(R.string.transaction_list_title_home_user_welcome).toString(), username));
            } else {
                String datePart = context.getResources().getString(R.string.transaction_list_title_home_user_date);
                txtBalance.setText(context.getString(R.string.transaction_list_title_home));
            }
        }

        // Reset on each findViews pass, because onSettingClick turns clicking off after a tap.
        imgSetting.setClickable(true);
        // Set event click
        txtAdd.setOnClickListener(this::onAddClick);
        // After the first tap the settings icon stops taking clicks, so further taps are ignored
        // until findViews runs again.
        imgSetting.setOnClickListener((r) -> {
            onSettingClick(imgSetting, r);
        });

        Gson mJsonParser = new Gson();
        Type type = new TypeToken<ArrayList<DBOption>>() {}.getType();
        String dbOption = SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey);
        // Gson returns null for a null or empty string, and the check below covers that. A stored
        // list with no entries leaves the icon unset.
        ArrayList<DBOption> lsDBOption = mJsonParser.fromJson(dbOption, type);


        if(lsDBOption != null && lsDBOption.size() > 0) {
            // dbOption is reused to hold the summary-of-year option's own JSON, which is then
            // parsed into an EventDateSetting.
            dbOption = UserSettings.findOptionValue(AppConstants.ConfigKeys.summaryOfYearKey, lsDBOption);
            EventDateSetting summaryOfYearKeyObj = mJsonParser.fromJson(dbOption, EventDateSetting.class);
            // Only a stored year exactly equal to "2020" shows the 2020 icon. Any other year, or a
            // missing or unparsed setting, shows the 2021 icon.
            if(summaryOfYearKeyObj != null && TextUtils.equals(summaryOfYearKeyObj.getYear(),"2020")) {
                com.bumptech.glide.Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_summary_2020)).into(imgSummaryYear);
            } else {
                com.bumptech.glide.Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_summary_2021)).into(imgSummaryYear);
            }
        }
    }

    private void onAddClick(View addView) {
        this.listener.showAddDialog();
    }

    private void onSettingClick(ImageView setting, View settingView) {
        this.listener.showSettings();
        setting.setClickable(false);
    }

    @Override
    public void bindData(ListItem item, int position) {

    }
}
