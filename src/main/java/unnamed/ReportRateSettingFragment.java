/*
 * Settings screen for six percentage rates, one for each known report group code in an
 * AnalysisReportCache. Each rate has a label, an editable field filtered with MinMaxInputFilter
 * bounds 0 and 999, and a bar whose width follows the rate. bindData copies the cache's groups
 * into the matching views, and each focus change resizes a bar and may switch rateOption from
 * Default to Custom. The toolbar's right button checks the rates, writes them and the option back
 * into the cache, notifies the listener and goes back. The reset button replaces the cache's
 * groups with the six defaults.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ReportRateSettingFragment extends BaseFragment {

    public LinearLayout layoutOptionDefault;
    public LinearLayout layoutOptionCustom;
    public CustomTextView labelFirstGroup;
    public CustomEdittext inputRateFirst;
    public CustomTextView labelSecondGroup;
    public CustomEdittext inputRateSecond;
    public CustomTextView labelThirdGroup;
    public CustomEdittext inputRateThird;
    public CustomTextView labelFourthGroup;
    public CustomEdittext inputRateFourth;
    public CustomTextView labelFifthGroup;
    public CustomEdittext inputRateFifth;
    public CustomTextView labelSixthGroup;
    public CustomEdittext inputRateSixth;
    public ImageView iconSecond;
    public ImageView iconFirst;
    public RelativeLayout layoutContainer;
    public View barFirst;
    public View barSecond;
    public View barThird;
    public View barFourth;
    public View barFifth;
    public View barSixth;
    public CustomTextViewV2 btnResetDefault;

    /**
     * Current mode as a CommonEnum.DefaultCustomMode value. bindData reads it from the cache, the
     * option rows and focus changes alter it, and the done handler writes it back.
     */
    public int rateOption = CommonEnum.DefaultCustomMode.Default.getValue();
    /**
     * Pixel width of a bar at 100%, computed in bindData before any bar is sized.
     */
    public int barMaxWidth;
    /**
     * Set only by newInstance. The done and reset handlers change this object's groups and option
     * in place, so the caller sees the edits.
     */
    public AnalysisReportCache reportCache;
    /**
     * Optional. The done handler calls it after the cache is updated and before onBack.
     */
    public OnCompleteListener completeListener;
    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Khởi tạo tạo đối tượng
     *
     * @return ReportRateSettingFragment
     */
    public static ReportRateSettingFragment newInstance(AnalysisReportCache reportCache) {
        // The arguments Bundle stays empty; the cache is held only in the field.
        Bundle args = new Bundle();
        ReportRateSettingFragment fragment = new ReportRateSettingFragment();
        fragment.setArguments(args);
        fragment.reportCache = reportCache;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_report_rate_analysis_setting;
    }

    @Override
    public void initViews(View view) {
        // Any exception while finding or wiring views is logged, and the screen is left as far as
        // it got.
        try {


            LinearLayout layoutDefault = view.findViewById(R.id.layout_default);
            layoutOptionCustom = view.findViewById(R.id.layout_option_custom);
            layoutOptionDefault = view.findViewById(R.id.layout_option_default);
            LinearLayout layoutFirstGroup = view.findViewById(R.id.layout_first_group);
            labelFirstGroup = view.findViewById(R.id.label_first_group);
            inputRateFirst = view.findViewById(R.id.input_rate_first);
            LinearLayout layoutSecondGroup = view.findViewById(R.id.layout_second_group);
            labelSecondGroup = view.findViewById(R.id.label_second_group);
            inputRateSecond = view.findViewById(R.id.input_rate_second);
            LinearLayout layoutThirdGroup = view.findViewById(R.id.layout_third_group);
            labelThirdGroup = view.findViewById(R.id.label_third_group);
            inputRateThird = view.findViewById(R.id.input_rate_third);
            LinearLayout layoutFoutrhGroup = view.findViewById(R.id.layout_fourth_group);
            labelFourthGroup = view.findViewById(R.id.label_fourth_group);
            inputRateFourth = view.findViewById(R.id.input_rate_fourth);
            LinearLayout layoutFifthGroup = view.findViewById(R.id.layout_fifth_group);
            labelFifthGroup = view.findViewById(R.id.label_fifth_group);
            inputRateFifth = view.findViewById(R.id.input_rate_fifth);
            LinearLayout layoutSixthGroup = view.findViewById(R.id.layout_sixth_group);
            labelSixthGroup = view.findViewById(R.id.label_sixth_group);
            inputRateSixth = view.findViewById(R.id.input_rate_sixth);
            iconSecond = view.findViewById(R.id.icon_second);
            iconFirst = view.findViewById(R.id.icon_first);
            layoutContainer = view.findViewById(R.id.layout_container);
            barFirst = view.findViewById(R.id.bar_first);
            barSecond = view.findViewById(R.id.bar_second);
            barThird = view.findViewById(R.id.bar_third);
            barFourth = view.findViewById(R.id.bar_fourth);
            barFifth = view.findViewById(R.id.bar_fifth);
            barSixth = view.findViewById(R.id.bar_sixth);
            btnResetDefault = view.findViewById(R.id.btn_reset_default);
            // Tapping the default row or the custom option layout only switches rateOption. The
            // reset button also rebuilds the default groups.
            layoutDefault.setOnClickListener(clickListenerDefault);
            layoutOptionCustom.setOnClickListener(clickListenerCustom);
            btnResetDefault.setOnClickListener(this::resetDefaultRates);
            // All six inputs share one focus listener and one touch listener. The focus handler
            // tells the fields apart by view id.
            inputRateFirst.setOnFocusChangeListener(focusChangeListener);
            inputRateSecond.setOnFocusChangeListener(focusChangeListener);
            inputRateThird.setOnFocusChangeListener(focusChangeListener);
            inputRateFourth.setOnFocusChangeListener(focusChangeListener);
            inputRateFifth.setOnFocusChangeListener(focusChangeListener);
            inputRateSixth.setOnFocusChangeListener(focusChangeListener);
            inputRateFirst.setOnTouchListener(inputTouchListener);
            inputRateSecond.setOnTouchListener(inputTouchListener);
            inputRateThird.setOnTouchListener(inputTouchListener);
            inputRateFourth.setOnTouchListener(inputTouchListener);
            inputRateFifth.setOnTouchListener(inputTouchListener);
            inputRateSixth.setOnTouchListener(inputTouchListener);
            // Each field gets its own filter instance with bounds "0" and "999".
            inputRateFirst.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            inputRateSecond.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            inputRateThird.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            inputRateFourth.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            inputRateFifth.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            inputRateSixth.setFilters(new InputFilter[]{new MinMaxInputFilter("0", "999")});
            // Binding runs last, so every view field is assigned before bindData touches them.
            bindData();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingRateFragment fragmentGettingStarted");
        }
    }

    public final void updateOptionViews() {
        // Custom shows the reset button and opens the keyboard on the first rate field. Default
        // hides the button and the keyboard.
        if (rateOption != CommonEnum.DefaultCustomMode.Default.getValue()) {
            btnResetDefault.setVisibility(View.VISIBLE);
            CommonUtils.showKeyboard(inputRateFirst);
        } else {
            btnResetDefault.setVisibility(View.GONE);
            CommonUtils.hideKeyboardInputDevice(layoutOptionCustom);
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupFinancialReport;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(doneClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }



    /**
     * Gán chiều dài thanh ngang theo phần trăm
     *
     * @param maxWidth     Chiều dài tối đa
     * @param percentValue Phần trăm
     * @param view         View
     */
    public final void setBarWidth(int maxWidth, double percentValue, View view) {
        try {
            // Width comes from CommonUtils.calculateClampedPercent with 100 as the full scale.
            // Setting the layout params width followed by requestLayout applies it. Any failure is
            // logged and the bar keeps its old size.
            int barWidth = CommonUtils.calculateClampedPercent(maxWidth, 100, percentValue);
            view.getLayoutParams().width = barWidth;
            view.requestLayout();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingFragment binViewpercent");
        }
    }

    /**
     * Hiển thị dữ liệu lên layoyt
     */
    public final void bindData() {
        try {
            // Reading the option first lets updateOptionViews show or hide the reset button before
            // the fields are filled.
            rateOption = reportCache.getRateOption();
            updateOptionViews();

            // Bar maximum is the screen width minus five times the range_from_to_regime dimension.
            // For example, a 1080 px screen and a 40 px dimension give 880 px. getContext must be
            // an Activity for the cast.
            barMaxWidth = CommonUtils.getScreenWidth(((Activity) getContext())) - getContext().getResources().getDimensionPixelOffset(R.dimen.range_from_to_regime) * 5;
            // Groups are matched to rows by case-insensitive report code. A code outside the six
            // is skipped, and a later group with a duplicate code overwrites an earlier one's row.
            for (AnalysisReportGroup item : reportCache.getListGroup()) {
                String code = item.getReportType();
                // The label shows the title, a dash and then the code. The field shows the rate as
                // formatted by convertDoubleToCurrency.
                String title = item.getReportTitle() + " - " + item.getReportType();
                String rate = CommonUtils.convertDoubleToCurrency(item.getRecommendRate());
                if (code.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
                    labelFirstGroup.setText(title);
                    inputRateFirst.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barFirst);
                } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
                    labelSecondGroup.setText(title);
                    inputRateSecond.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barSecond);
                } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
                    labelThirdGroup.setText(title);
                    inputRateThird.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barThird);
                } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
                    labelFourthGroup.setText(title);
                    inputRateFourth.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barFourth);
                } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
                    labelFifthGroup.setText(title);
                    inputRateFifth.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barFifth);
                } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
                    labelSixthGroup.setText(title);
                    inputRateSixth.setText(rate);
                    setBarWidth(barMaxWidth, item.getRecommendRate(), barSixth);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingRateFragment bindingData");
        }
    }

    /**
     * Xử lý lắng nghe focus, với mỗi input sẽ có tính năng default và custom
     */
    public View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        try {
            // hiển thị phần trăm
            EditText inputRate = (EditText) v;
            // Runs on both gaining and losing focus. The work is posted 100 ms later on a Handler
            // bound to the current thread's looper, so the field text parsed is the text present
            // at that moment.
            new Handler().postDelayed(() -> {
                try {
                    onRateFocusChanged(inputRate);
                } catch (Exception e) {
                    CommonUtils.logException(e, " click_interestRate");
                }
            }, 100);
        } catch (Exception e) {
            CommonUtils.logException(e, " click_interestRate");
        }
    };
    /**
     * Each listener field delegates to a private method so the callbacks can be shared across
     * views.
     */
    public View.OnTouchListener inputTouchListener = (View view, MotionEvent event) -> onRateTouch(view, event);
    public View.OnClickListener clickListenerDefault = view -> clickOptionDefault(view);
    public View.OnClickListener clickListenerCustom = view -> clickOptionCustom(view);
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CommonUtils.hideKeyboardInputDevice(layoutOptionDefault);
                // Starts from the six default rates, which are saved unless the option ends up
                // Custom.
                double necRate = AppConstants.DeductionCodes.necRate;
                double ffaRate = AppConstants.DeductionCodes.ffaRate;
                double educRate = AppConstants.DeductionCodes.educRate;
                double playRate = AppConstants.DeductionCodes.playRate;
                double giveRate = AppConstants.DeductionCodes.giveRate;
                double ltsRate = AppConstants.DeductionCodes.ltsRate;

                // While the option is still Default, the first field whose parsed value differs
                // from its default switches it to Custom, and later branches are then skipped.
                // Double.parseDouble throws on empty or non-numeric text; the catch logs it and
                // the screen stays open.
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateFirst.getText().toString()) != AppConstants.DeductionCodes.necRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();

                } else if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateSecond.getText().toString()) != AppConstants.DeductionCodes.ffaRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();

                } else if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateThird.getText().toString()) != AppConstants.DeductionCodes.educRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();

                } else if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateFourth.getText().toString()) != AppConstants.DeductionCodes.playRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();

                } else if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateFifth.getText().toString()) != AppConstants.DeductionCodes.giveRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();

                } else if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(inputRateSixth.getText().toString()) != AppConstants.DeductionCodes.ltsRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }

                if (rateOption == CommonEnum.DefaultCustomMode.Custom.getValue()) {
                    // Custom rates must add up to exactly 100 after rounding to two places. For
                    // example, 50+10+10+10+10+10 passes, while 50+10+10+10+10+9.5 shows the error
                    // toast, and nothing is saved.
                    double totalPercent = getTotalPercent();
                    if (totalPercent != 100) {
                        CommonUtils.showToastError(getContext(), getContext().getString(R.string.analysis_report_invalid_rate));
                        return;
                    }
                    // Custom values are read through parseRate, not the Double.parseDouble used in
                    // the comparisons above.
                    necRate = parseRate(inputRateFirst);
                    ffaRate = parseRate(inputRateSecond);
                    educRate = parseRate(inputRateThird);
                    playRate = parseRate(inputRateFourth);
                    giveRate = parseRate(inputRateFifth);
                    ltsRate = parseRate(inputRateSixth);
                }
                // Groups are updated in place. Any code not among the six gets a rate of 0.
                reportCache.setRateOption(rateOption);
                for (AnalysisReportGroup item : reportCache.getListGroup()) {
                    String code = item.getReportType();
                    if (code.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
                        item.setRecommendRate(necRate);
                    } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
                        item.setRecommendRate(ffaRate);
                    } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
                        item.setRecommendRate(educRate);
                    } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
                        item.setRecommendRate(playRate);
                    } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
                        item.setRecommendRate(giveRate);
                    } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
                        item.setRecommendRate(ltsRate);
                    } else {
                        item.setRecommendRate(0);
                    }
                }
                // Runs after the cache is updated, so the listener sees the new rates and option.
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                // Leaves the screen only after a successful save. An error toast or exception
                // returns before this point.
                onBack();
            } catch (Exception e) {
                CommonUtils.logException(e, "ReportTimeOptionFragment.java clickDone");
            }
        }
    };

    /**
     * Tính tổng phần trăm
     *
     * @return double Tổng tỉ lệ
     */
    public final double getTotalPercent() {
        // Sums the six fields through parseRate and rounds to two places, so that floating-point
        // residue, as in 0.1+0.2 giving 0.30000000000000004, does not break the exact comparison
        // with 100.
        double result = parseRate(inputRateFirst)
                + parseRate(inputRateSecond)
                + parseRate(inputRateThird)
                + parseRate(inputRateFourth)
                + parseRate(inputRateFifth)
                + parseRate(inputRateSixth);
        return CommonUtils.roundDouble(result, 2);
    }

    private void onRateFocusChanged(EditText view) {
        // Enabled on every focus change, so later focusing selects the whole value.
        view.setSelectAllOnFocus(true);
        // Each case pairs a field with its default rate and its bar. It applies the same
        // Default-to-Custom switch as the done handler, then resizes the bar to the typed value.
        // Empty or non-numeric text throws here and is logged by the posted runnable's catch.
        switch (view.getId()) {
            case R.id.input_rate_first:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.necRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barFirst);
                break;
            case R.id.input_rate_second:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.ffaRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barSecond);
                break;
            case R.id.input_rate_third:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.educRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barThird);
                break;
            case R.id.input_rate_fourth:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.playRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barFourth);
                break;
            case R.id.input_rate_fifth:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.giveRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barFifth);
                break;
            case R.id.input_rate_sixth:
                if (rateOption == CommonEnum.DefaultCustomMode.Default.getValue() && Double.parseDouble(view.getText().toString()) != AppConstants.DeductionCodes.ltsRate) {
                    rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
                }
                setBarWidth(barMaxWidth, Double.parseDouble(view.getText().toString()), barSixth);
                break;
            default:
                break;
        }
        // Reset button visibility is brought in line with the option after each focus change.
        if (rateOption == CommonEnum.DefaultCustomMode.Custom.getValue()) {
            btnResetDefault.setVisibility(View.VISIBLE);
        } else {
            btnResetDefault.setVisibility(View.GONE);
        }
    }

    /**
     * Lấy tỉ lệ từ edittext
     *
     * @param inputRate EditText
     * @return double tỉ lệ
     */
    public final double parseRate(EditText inputRate) {
        // Uses CommonUtils.getInterestRateFromEditText, which is also what the sum check uses.
        return CommonUtils.getInterestRateFromEditText(inputRate);
    }

    private boolean onRateTouch(View view, MotionEvent motionEvent) {
        CustomEdittext inputText = (CustomEdittext) view;
        int currentInputType = inputText.getInputType();
        // The input type is set to TYPE_NULL only while the touch is forwarded, so the view
        // handles the touch as a non-editable field. The original type is then restored, all text
        // is selected and the keyboard is shown explicitly. Returning true consumes the event.
        inputText.setInputType(InputType.TYPE_NULL);
        inputText.onTouchEvent(motionEvent);
        inputText.setInputType(currentInputType);
        inputText.selectAll();
        CommonUtils.showKeyboard(getActivity(), inputText);
        return true;
    }

    private void resetDefaultRates(View view) {
        try {
            // Replaces the cache's group list with six new default groups in fixed order and marks
            // the option Default. Rebinding then refills the fields and bars and hides the reset
            // button, because bindData reads the Default option back from the cache.
            rateOption = CommonEnum.DefaultCustomMode.Default.getValue();
            List<AnalysisReportGroup> listGroup = new ArrayList<>();
            // tạo dữ liệu mặc định
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.necCode));
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.ffaCode));
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.educCode));
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.playCode));
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.giveCode));
            listGroup.add(createGroupDefault(AppConstants.DeductionCodes.ltsCode));
            reportCache.setListGroup(listGroup);
            reportCache.setRateOption(rateOption);
            bindData();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceSettingRateFragment fragmentGettingStarted");
        }

    }

    public final AnalysisReportGroup createGroupDefault(String code) {
        // Each known code gets its own type and default rate plus an empty category list. An
        // unknown code leaves type and rate unset but still gets a title. The title resource comes
        // from the group's getResTitleDefault. If anything throws, such as a missing context, it
        // is logged and null is returned.
        try {
            AnalysisReportGroup analysisReportGroup = new AnalysisReportGroup();
            if (code.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.necCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.necRate);
                analysisReportGroup.setListCategory("");
            } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.ffaCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.ffaRate);
                analysisReportGroup.setListCategory("");
            } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.educCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.educRate);
                analysisReportGroup.setListCategory("");
            } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.playCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.playRate);
                analysisReportGroup.setListCategory("");
            } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.giveCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.giveRate);
                analysisReportGroup.setListCategory("");
            } else if (code.equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
                analysisReportGroup.setReportType(AppConstants.DeductionCodes.ltsCode);
                analysisReportGroup.setRecommendRate(AppConstants.DeductionCodes.ltsRate);
                analysisReportGroup.setListCategory("");
            }
            analysisReportGroup.setReportTitle(getContext().getString(analysisReportGroup.getResTitleDefault()));
            return analysisReportGroup;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceReportModel initGroupDefault");
            return null;
        }
    }

    private void clickOptionDefault(View view) {
        try {
            // Only the option, button and keyboard change; the typed values stay. If Default is
            // chosen while fields differ from the defaults, the done handler switches back to
            // Custom.
            rateOption = CommonEnum.DefaultCustomMode.Default.getValue();
            updateOptionViews();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReportAnalysisFinanceSettingRateFragment.java clickOptionDefault");
        }

    }

    private void clickOptionCustom(View view) {
        try {
            // Shows the reset button and opens the keyboard on the first rate field through
            // updateOptionViews.
            rateOption = CommonEnum.DefaultCustomMode.Custom.getValue();
            updateOptionViews();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReportAnalysisFinanceSettingRateFragment.java clickOptionCustom");
        }

    }


    /**
     * Callback run by the done handler once the cache holds the saved rates.
     */
    public interface OnCompleteListener {
        void onComplete();
    }


}
