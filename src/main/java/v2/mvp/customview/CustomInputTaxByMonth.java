/*
 * Shows one month's personal income tax input row: a month title, three money fields (taxable
 * income, compulsory insurance, tax paid) and a dependents count. bindData fills the row from a
 * PersonalTaxByMonthObject and the user's currency code. validateData checks the three amounts in
 * order, and the getters read the values back out. setScrollViewForEditTextMoney, resetMoneyFields
 * and configDependentsInput are separate setup calls a host screen makes after construction; none
 * of them runs automatically.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.personaltax.PersonalTaxByMonthObject;
import vn.com.cyretro.misafinancialbook.R;

/**
 * custom view nhập thuế thu nhập trong tháng
 */

public class CustomInputTaxByMonth extends LinearLayout {
    public CustomTextViewV2 monthTextView;
    public CustomEditTextMoneyV2 taxableIncomeEditText;
    public CustomEditTextMoneyV2 insuranceEditText;
    public CustomEditTextMoneyV2 taxPaidEditText;
    public CustomEdittext dependentsEditText;

    public CustomInputTaxByMonth(Context context) {
        super(context);
        initView(context);
    }

    public CustomInputTaxByMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomInputTaxByMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_view_input_tax_by_month, this, true);
            if (view != null) {
                monthTextView = view.findViewById(R.id.titleMonthTv);
                taxableIncomeEditText = view.findViewById(R.id.taxableIncomeEt);
                insuranceEditText = view.findViewById(R.id.insuranceEt);
                taxPaidEditText = view.findViewById(R.id.taxPaidEt);
                dependentsEditText = view.findViewById(R.id.dependentsEt);
                // Limits the dependents field to two characters, for example "12".
                dependentsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth initView");
        }
    }

    /**
     * bind giá trị
     */
    public void bindData(Activity activity, PersonalTaxByMonthObject personalTaxByMonthObject) {
        try {
            if (personalTaxByMonthObject != null) {
                // The title is looked up from the object's idStringTitle through the MonthOfYear
                // enum, using the activity to resolve the string.
                String month = CommonEnum.MonthOfYear.getMonthOfYearEnum(personalTaxByMonthObject.idStringTitle).getStringTitle(activity);
                monthTextView.setText(month);
                taxableIncomeEditText.setValue(personalTaxByMonthObject.gtThuNhapChiuThue);
                insuranceEditText.setValue(personalTaxByMonthObject.gtBaoHiemBatBuoc);
                taxPaidEditText.setValue(personalTaxByMonthObject.gtThueDaNop);
                // The currency code from user settings is applied to all three money fields after
                // their amounts are set.
                setCurrencyCode(UserSettings.getCurrencyCode());
                // The stored dependents integer is shown as text, so 2 becomes "2".
                dependentsEditText.setText(String.valueOf(personalTaxByMonthObject.gtSoNguoiPhuThuoc));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth setValue");
        }
    }


    /**
     * validate dữ liệu nhập
     */
    public boolean validateData() {
        // Fields are checked in screen order. The first one failing NOT_BELLOW_ZERO gets focus and
        // its amount input, and the method returns false. If a check throws, the exception is
        // logged and the method falls through to return true.
        try {
            if (!taxableIncomeEditText.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                taxableIncomeEditText.requestFocus();
                taxableIncomeEditText.focusAmountInput();
                return false;
            }
            if (!insuranceEditText.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                insuranceEditText.requestFocus();
                insuranceEditText.focusAmountInput();
                return false;
            }
            if (!taxPaidEditText.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                taxPaidEditText.requestFocus();
                taxPaidEditText.focusAmountInput();
                return false;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth validateData");
        }
        return true;
    }

    /**
     * lấy giá trị của tháng
     */
    public String getMonthValue() {
        String month = "";
        try {
            // Returns the displayed month title text, not a month number, or an empty string if
            // reading it fails.
            month = monthTextView.getText().toString();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth getMonthValue");
        }
        return month;

    }

    /**
     * lấy giá trị số người phụ thuộc
     */
    public int getSoNguoiPhuThuoc() {
        // Null or empty text counts as 0 dependents. Any other text goes to Integer.parseInt,
        // which throws NumberFormatException on non-numeric content because there is no try here.
        if (dependentsEditText.getText() != null && !CommonUtils.isNullOrEmpty(dependentsEditText.getText().toString())) {
            return Integer.parseInt(dependentsEditText.getText().toString());
        }
        return 0;
    }

    /**
     * lấy giá trị bảo hiểm bắt buộc
     */
    public double getGtBaoHiemBatBuoc() {
        return insuranceEditText.getAmontValue();
    }

    public double getGtThuNhapChiuThue() {
        return taxableIncomeEditText.getAmontValue();
    }

    public double getGtThueTNCNDaNop() {
        return taxPaidEditText.getAmontValue();
    }

    /**
     * set scrollview cha cho editText tiền
     */
    public void setScrollViewForEditTextMoney(MISANonFoucsingScrollView scrollView) {
        try {
            taxableIncomeEditText.setScrollView(scrollView);
            insuranceEditText.setScrollView(scrollView);
            taxPaidEditText.setScrollView(scrollView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth setScrollViewForEditTextMoney");
        }
    }

    /**
     * set currency code
     */
    public void setCurrencyCode(String currencyCode) {
        try {
            // Null or empty input falls back to the user's configured currency code, so all three
            // money fields get the same code.
            if (CommonUtils.isNullOrEmpty(currencyCode)) {
                currencyCode = UserSettings.getCurrencyCode();
            }
            taxableIncomeEditText.setCurrencyCode(currencyCode);
            insuranceEditText.setCurrencyCode(currencyCode);
            taxPaidEditText.setCurrencyCode(currencyCode);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth setCurrencyCode");
        }
    }

    /**
     * reset trạng thái máy tính của editText tiền
     */
    public void resetMoneyFields() {
        insuranceEditText.hideCalculator();
        taxableIncomeEditText.hideCalculator();
        taxPaidEditText.hideCalculator();
    }

    /**
     * config editText nhập số người phụ thuộc
     */
    public void configDependentsInput(Activity activity) {
        try {
            // The lambda captures the activity so the touch handler can show the keyboard for it.
            dependentsEditText.setOnTouchListener((view, motionEvent) -> onDependentsTouch(activity, view, motionEvent));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomInputTaxByMonth configEditTextNumber");
        }
    }

    private boolean onDependentsTouch(Activity activity, View view, MotionEvent motionEvent) {
        CustomEdittext editText = (CustomEdittext) view;
        int inputType = editText.getInputType();
        // With the input type set to TYPE_NULL during onTouchEvent, the touch moves focus and
        // cursor without the edit text opening the soft keyboard itself. The original type is
        // restored right after so typing still works.
        editText.setInputType(InputType.TYPE_NULL);
        editText.onTouchEvent(motionEvent);
        editText.setInputType(inputType);
        // Selecting all means the next keystrokes replace the old count. For example, a "2" is
        // overwritten by typing "3" instead of becoming "23".
        dependentsEditText.selectAll();
        CommonUtils.showKeyboard(activity, editText);
        // Consumes the event so the edit text's normal touch handling does not run a second time.
        return true;
    }

}
