/*
 * Shows three date display formats as rows, marks the one held in the user settings with a visible
 * check and a highlight background, and saves a new choice as soon as a row is tapped.
 * onCreateView binds the views through ButterKnife. initViews then loads the settings into
 * userSettings and selectedFormat, fills each row's sample text and calls updateCheckmarks. A row
 * click sets selectedFormat and calls saveSelectedFormat, which refreshes the marks, writes the
 * format back, opens the main tab and syncs user info. onDestroyView drops the held data and then
 * unbinds the views.
 */
package v2.mvp.ui.more.generalsettings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import unnamed.BasePresenterFragment;
import unnamed.FragmentConstants;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn hình chọn định dạng ngày hiển thị
 */
public class TimeFormatFragment extends BasePresenterFragment {

    //region views
    @BindView(R.id.ivCheckDDMMYYYY)
    public ImageView ivCheckDDMMYYYY;
    @BindView(R.id.ivCheckMMDDYYYY)
    public ImageView ivCheckMMDDYYYY;
    @BindView(R.id.ivCheckYYYYMMDD)
    public ImageView ivCheckYYYYMMDD;
    @BindView(R.id.llDDMMYYYY)
    public LinearLayout llDDMMYYYY;
    @BindView(R.id.llMMDDYYYY)
    public LinearLayout llMMDDYYYY;
    @BindView(R.id.llYYYYMMDD)
    public LinearLayout llYYYYMMDD;
    @BindView(R.id.tvTimeFormatDDMMYYYY)
    public CustomTextView tvTimeFormatDDMMYYYY;
    @BindView(R.id.tvTimeFormatMMDDYYYY)
    public CustomTextView tvTimeFormatMMDDYYYY;
    @BindView(R.id.tvTimeFormatYYYYMMDD)
    public CustomTextView tvTimeFormatYYYYMMDD;
    /**
     * Format string of the chosen row, compared case-insensitively with each DateFormatType format
     * in updateCheckmarks; null after releaseData.
     */
    public String selectedFormat;

    /**
     * Settings object read from UserSettings; on save only DateFormatDisplay is changed, and the
     * whole object is then written back.
     */
    public UserSettingInfo userSettings;

    //endregion
    /**
     * no parameter constructor
     */
    public TimeFormatFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_rc_time_settings;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    /**
     * Handle returned by ButterKnife.bind; its unbind in onDestroyView nulls the bound view fields
     * and removes the row click listeners.
     */
    public Unbinder unbinder;
    @Override
    public void initViews(View rootView) {
        try {
            // Seeding selectedFormat from the stored DateFormatDisplay is what lets the current
            // setting show as marked when the screen opens.
            userSettings = UserSettings.getSettingInfo();
            selectedFormat = userSettings.DateFormatDisplay;
            // Each row shows a sample date in its format from getValueSample, not the raw format
            // string.
            tvTimeFormatDDMMYYYY.setText(CommonEnum.DateFormatType.DDMMYYYY.getValueSample());
            tvTimeFormatMMDDYYYY.setText(CommonEnum.DateFormatType.MMDDYYYY.getValueSample());
            tvTimeFormatYYYYMMDD.setText(CommonEnum.DateFormatType.YYYYMMDD.getValueSample());
            updateCheckmarks();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeFormatFragment  fragmentGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseDateFormat;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        customToolbar.setLayoutCenterVisible(false);
    }

    @Override
    public Object getParam() {
        return null;
    }

    /**
     * Hàm lưu lại format đã được chọn
     */
    public final void saveSelectedFormat() {
        // Runs first so that userSettings is not null when DateFormatDisplay is assigned two lines
        // below.
        beforeSaveSetting();
        // The marks are refreshed before the write and the navigation, so the tapped row shows its
        // check at once.
        updateCheckmarks();
        userSettings.DateFormatDisplay = selectedFormat;
        UserSettings.setSettingInfo(userSettings);
        // The format is already stored by setSettingInfo at this point, so an exception from
        // opening the main tab or from the sync does not undo it.
        CommonUtils.openMainTab(getActivity());
        CommonUtils.syncUserInfo(MISAApplication.getAppContext());
    }

    /**
     * Loads the settings when initViews could not, so the save has an object to write back.
     */
    public final void beforeSaveSetting() {
        if (userSettings == null) {
            userSettings = UserSettings.getSettingInfo();
        }
    }

    /**
     * Drops the settings object and the chosen format held by this screen.
     */
    public final void releaseData() {
        userSettings = null;
        selectedFormat = null;
    }

    /**
     * Cập nhật lại dấu tich trên các mục
     */
    public final void updateCheckmarks() {
        try {
            //màu khi được chọn
            int highlightColor = getContext().obtainStyledAttributes(new int[]{R.attr.lineState}).getColor(0, 0);
            // Exactly one row gets the visible check and the highlight, while the others turn
            // INVISIBLE (keeping their space) and transparent. Matching ignores case, so a stored
            // lowercase form of the DDMMYYYY format still selects this first branch.
            if (selectedFormat.equalsIgnoreCase(CommonEnum.DateFormatType.DDMMYYYY.getFormat())) {
                ivCheckDDMMYYYY.setVisibility(View.VISIBLE);
                ivCheckMMDDYYYY.setVisibility(View.INVISIBLE);
                ivCheckYYYYMMDD.setVisibility(View.INVISIBLE);

                llDDMMYYYY.setBackgroundColor(highlightColor);
                llMMDDYYYY.setBackgroundColor(Color.TRANSPARENT);
                llYYYYMMDD.setBackgroundColor(Color.TRANSPARENT);
            } else if (selectedFormat.equalsIgnoreCase(CommonEnum.DateFormatType.MMDDYYYY.getFormat())) {
                ivCheckDDMMYYYY.setVisibility(View.INVISIBLE);
                ivCheckMMDDYYYY.setVisibility(View.VISIBLE);
                ivCheckYYYYMMDD.setVisibility(View.INVISIBLE);

                // Thiết lập màu nền cho item được chọn và reset màu nền cho các item khác
                llDDMMYYYY.setBackgroundColor(Color.TRANSPARENT);
                llMMDDYYYY.setBackgroundColor(highlightColor);
                llYYYYMMDD.setBackgroundColor(Color.TRANSPARENT);
            } else {
                ivCheckDDMMYYYY.setVisibility(View.INVISIBLE);
                ivCheckMMDDYYYY.setVisibility(View.INVISIBLE);
                ivCheckYYYYMMDD.setVisibility(View.VISIBLE);

                // Thiết lập màu nền cho item được chọn và reset màu nền cho các item khác
                llDDMMYYYY.setBackgroundColor(Color.TRANSPARENT);
                llMMDDYYYY.setBackgroundColor(Color.TRANSPARENT);
                llYYYYMMDD.setBackgroundColor(highlightColor);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeFormatFragment setSelecteditem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the super call on the root view it returns, which creates
        // TimeFormatFragment_ViewBinding for this fragment.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The release is wrapped so that a failure is only logged and the unbind below still
            // runs.
            releaseData();
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
        // The binding's unbind throws IllegalStateException if it has already been called once.
        unbinder.unbind();
    }

    @OnClick(R.id.llDDMMYYYY)
    public void onLlDDMMYYYYClicked() {
        try {
            // Choosing a row saves at once; there is no separate confirm step.
            selectedFormat = CommonEnum.DateFormatType.DDMMYYYY.getFormat();
            saveSelectedFormat();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeFormatFragment onLlDDMMYYYYClicked");
        }
    }

    @OnClick(R.id.llMMDDYYYY)
    public void onLlMMDDYYYYClicked() {
        selectedFormat = CommonEnum.DateFormatType.MMDDYYYY.getFormat();
        saveSelectedFormat();
    }

    @OnClick(R.id.llYYYYMMDD)
    public void onLlYYYYMMDDClicked() {
        selectedFormat = CommonEnum.DateFormatType.YYYYMMDD.getFormat();
        saveSelectedFormat();
    }
}
