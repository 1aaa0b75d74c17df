package v2.mvp.ui.more.persontax;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.DataTaxTransaction;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.FragmentConstants;
import unnamed.BasePresenterFragment;
import unnamed.NumberPickerDialogFragment;
import unnamed.PersonTaxAreaDialog;
import unnamed.PersonTaxPresenter;
import unnamed.TaxEditView;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.more.persontax.result.TaxResultFragmentV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.TaxCalculationContract;

/**
 * Input screen for the personal income tax calculation. The presenter reads the inputs back
 * through the TaxEditView getters, and each one returns the field named in its comment, whatever
 * its method name says.
 */
public class PersonTaxFragmentV2 extends BasePresenterFragment<TaxCalculationContract> implements TaxEditView, View.OnFocusChangeListener {
    public CustomEdittext unionInput, unemploymentInput, insuranceInput, dependentCountInput;
    public CustomTextViewV2 areaText, rateTotalText; //areaText là hiển thị tên bậc lương vùng 1 2 3,
    public LinearLayout insuranceLayout; // chứa layout nhập bảo hiểm
    public CustomEditTextMoneyV2 editTextTaxableAmount, editTextNoteAmount, editTotalSalaryAmount, editTextAreaSalaryAmount;

    public String currencySymbol;
    /**
     * Insurance section state. It starts collapsed, so the first click expands it.
     */
    public boolean isChecked = false;
    /**
     * This is 0 until setViewDefault sets it to 1. After that it holds the last area picked; only
     * 1 to 4 have a label.
     */
    public int areaCode; //mã vùng, mặc định là 1
    /**
     * Loaded from the area-1 option on reset, then replaced by the dialog's pick. getTaxAmount
     * returns it.
     */
    public double regionSalary; //mức lương tối thiểu vùng
    /**
     * Static, so all instances share it. Each initDataDefault overwrites it with the user's
     * currency code.
     */
    public static String currency = "VND"; //tiền tệ

    public ImageView iconToggle; // icon dropdown khi ấn ẩn hiện bảo hiểm
    public NumberPickerDialogFragment numberDialog; //dialog nhập số người phụ thuộc
    /**
     * These defaults hold only until a text watcher in initView parses the matching field.
     */
    public double insuranceRate = 8; //BHXH mặc định là 8 %
    public double unionRate = 1.5;//BHYT mặc định là 1.5 %
    public double unemploymentRate = 1.5; //BHTN mặc định là 1.5 %
    public View.OnClickListener resetClickListener;
    public View.OnClickListener hideKeyboardListener;
    public View.OnClickListener dependentClickListener;
    public View.OnClickListener areaClickListener;

    /**
     * Builds the listener objects. None of them touches a view until it is clicked, so creating
     * them before the views exist is fine.
     */
    public PersonTaxFragmentV2() {
        resetClickListener = view -> onResetClick(view);
        hideKeyboardListener = view -> hideKeyboard(view);
        // Mở dialog nhập số người phụ thuộc với giá trị hiện tại
        dependentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty field opens the picker at 1. Non-numeric text makes parseInt throw;
                    // the error is logged and the picker is not shown.
                    if (!CommonUtils.isNullOrEmpty(getDependentCountInput(PersonTaxFragmentV2.this).getText().toString())) {
                        int count = Integer.parseInt(getDependentCountInput(PersonTaxFragmentV2.this).getText()
                                .toString());
                        getNumberDialog(PersonTaxFragmentV2.this).setSelectedValue(count);
                    } else {
                        getNumberDialog(PersonTaxFragmentV2.this).setSelectedValue(1);
                    }
                    getNumberDialog(PersonTaxFragmentV2.this)
                            .show(PersonTaxFragmentV2.this.getChildFragmentManager(), null);
                    // Focus is cleared and the keyboard hidden after show(), so no text field
                    // keeps editing behind the picker.
                    resetFocus(PersonTaxFragmentV2.this);
                    CommonUtils.hideKeyboard(PersonTaxFragmentV2.this.getActivity());
                } catch (Exception e) {
                    CommonUtils.logException(e, "PersonTaxFragmentV2 onClick");
                }
            }
        };
        // Mở màn hình chọn khu vực
        areaClickListener = new View.OnClickListener() {
            // Stores the pick only. The area label and the salary field are left as they were.
            private void onAreaSelected(int code, double salary) {
                try {
                    setAreaCode(PersonTaxFragmentV2.this, code);
                    setRegionSalary(PersonTaxFragmentV2.this, salary);
                } catch (Exception e) {
                    CommonUtils.logException(e, "PersonTaxFragmentV2 personTaxAreaSelected");
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    // Requires the host to be PersonTaxActivity. Otherwise the cast throws, is
                    // logged, and no dialog appears.
                    PersonTaxAreaDialog areaDialog = PersonTaxAreaDialog.newInstance(getAreaCode(PersonTaxFragmentV2.this), (code, salary) -> onAreaSelected(code, salary));
                    areaDialog.show(((PersonTaxActivity) PersonTaxFragmentV2.this.getActivity()).getSupportFragmentManager(), null);
                } catch (Exception e) {
                    CommonUtils.logException(e, "PersonTaxFragmentV2 onClick");
                }
            }
        };
    }


    //region Format
    public final void displayRateTotal() {
        // Hiển thị tổng tỷ lệ mức lương từ đống BHXH + BHYT + BHTN
        double total = insuranceRate + unionRate + unemploymentRate;
        // %s prints the double as Java formats it and %% prints a literal percent sign. For
        // example, 8 + 1.5 + 1.5 shows "(11.0%)".
        String result = String.format("(%s%%)", total);
        rateTotalText.setText(result);
    }

    @Override
    public TaxCalculationContract createPresenter() {
        return new PersonTaxPresenter(this, getActivity());
    }

    @Override
    public CustomEditTextMoneyV2 getTaxEditText() {
        // Ô tổng thu nhập (the presenter requires it above zero)
        return editTotalSalaryAmount;
    }

    @Override
    public CustomEditTextMoneyV2 getAmountEditText() {
        // Ô lương đóng bảo hiểm
        return editTextAreaSalaryAmount;
    }

    @Override
    public CustomEditTextMoneyV2 getRateEditText() {
        // Ô giảm trừ gia cảnh cho mỗi người phụ thuộc
        return editTextNoteAmount;
    }

    @Override
    public CustomEditTextMoneyV2 getNoteEditText() {
        // Ô giảm trừ gia cảnh cho bản thân
        return editTextTaxableAmount;
    }

    /**
     * Only moves focus to the total income field; nothing is stored.
     */
    @Override
    public void saveData() {
        editTotalSalaryAmount.editTextAmount.requestFocus();
    }

    /**
     * Only moves focus to the self deduction field.
     */
    @Override
    public void refreshDisplay() {
        editTextTaxableAmount.editTextAmount.requestFocus();
    }

    /**
     * Returns the total income amount, not a ratio.
     */
    @Override
    public double getRatio() {
        // Tổng thu nhập đã nhập
        return editTotalSalaryAmount.getAmontValue();
    }

    @Override
    public int getTaxType() {
        //lấy ra số lượng người phụ thuộc
        try {
            // Empty text counts as 0 dependents. Text that is not an integer is logged and also
            // gives 0.
            String value = dependentCountInput.getText().toString();
            if (CommonUtils.isNullOrEmpty(value)) return 0;
            return Integer.parseInt(value);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 getAllowancesDependencyNumberValue");
        }
        return 0;
    }

    /**
     * Only moves focus to the per-dependant deduction field.
     */
    @Override
    public void clearInputs() {
        editTextNoteAmount.editTextAmount.requestFocus();
    }

    /**
     * Only moves focus to the insurance salary field; the keyboard is not opened directly here.
     */
    @Override
    public void showKeyboard() {
        editTextAreaSalaryAmount.editTextAmount.requestFocus();
    }

    /**
     * Returns the regional salary set by reset or by the area dialog, not a computed tax.
     */
    @Override
    public double getTaxAmount() {
        return regionSalary;
    }

    /**
     * Static helpers used by the listeners above. Each setter returns the value it stored.
     */
    public static void resetFocus(PersonTaxFragmentV2 m) {
        m.clearAllFocus();
    }

    public static CustomEdittext getInsuranceInput(PersonTaxFragmentV2 m) {
        return m.insuranceInput;
    }

    public static int getAreaCode(PersonTaxFragmentV2 m) {
        return m.areaCode;
    }

    public static int setAreaCode(PersonTaxFragmentV2 m, int areaCode) {
        m.areaCode = areaCode;
        return areaCode;
    }

    public static double setInsuranceRate(PersonTaxFragmentV2 m, double rate) {
        m.insuranceRate = rate;
        return rate;
    }

    public static double setRegionSalary(PersonTaxFragmentV2 m, double regionSalary) {
        m.regionSalary = regionSalary;
        return regionSalary;
    }

    public static CustomEdittext getUnionInput(PersonTaxFragmentV2 m) {
        return m.unionInput;
    }

    public static double setUnionRate(PersonTaxFragmentV2 m, double rate) {
        m.unionRate = rate;
        return rate;
    }

    public static CustomEdittext getUnemploymentInput(PersonTaxFragmentV2 m) {
        return m.unemploymentInput;
    }

    public static double setUnemploymentRate(PersonTaxFragmentV2 m, double rate) {
        m.unemploymentRate = rate;
        return rate;
    }

    public static CustomEdittext getDependentCountInput(PersonTaxFragmentV2 m) {
        return m.dependentCountInput;
    }

    public static NumberPickerDialogFragment getNumberDialog(PersonTaxFragmentV2 m) {
        return m.numberDialog;
    }


    @OnClick
    public void onClickInsurance() {
        try {
            // Flip the state first, so the arrow and the visibility below both follow the new
            // value.
            isChecked = !isChecked;
            CommonUtils.rotateArrow(isChecked, iconToggle);
            if (isChecked) {
                insuranceLayout.setVisibility(View.VISIBLE);
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @OnClick
    public void onClickSelectArea() {
        try {
            // The lambda's areaCode and regionSalary are the dialog's pick; they are copied into
            // the fields by applyAreaSelection.
            PersonTaxAreaDialog personTaxAreaDialog = PersonTaxAreaDialog.newInstance(areaCode, (areaCode, regionSalary) -> applyAreaSelection(areaCode, regionSalary));
            personTaxAreaDialog.setEditable(true);
            personTaxAreaDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    @OnClick
    public void onClickSelectTax() {
        //xử lý ấn vào dropdown để chọn tỉnh hoặc tp
        try {
            // Same dialog as onClickSelectArea but with setEditable(false). The pick goes to
            // applyTaxSelection.
            PersonTaxAreaDialog personTaxAreaDialog = PersonTaxAreaDialog.newInstance(areaCode, (areaCode, regionSalary) -> applyTaxSelection(areaCode, regionSalary));
            personTaxAreaDialog.setEditable(false);
            personTaxAreaDialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    // set số tiền mức lương theo vùng khi chọn Tỉnh, Thành phố xong bấm chọn hoặc bấm vào group check
    private void applyAreaSelection(int areaCode, double regionSalary) {
        // Focus is taken and dropped at once, so the salary field ends up unfocused. An areaCode
        // outside 1 to 4 keeps the previous label but is still stored below.
        this.regionSalary = regionSalary;
        editTextAreaSalaryAmount.setValue(regionSalary);
        editTextAreaSalaryAmount.requestFocus();
        editTextAreaSalaryAmount.clearFocus();
        switch (areaCode) {
            case 1:
                areaText.setText(2131889030);
                break;
            case 2:
                areaText.setText(2131889031);
                break;
            case 3:
                areaText.setText(2131889032);
                break;
            case 4:
                areaText.setText(2131889033);
                break;
        }
        this.areaCode = areaCode;
    }

    // set số tiền mức lương theo vùng khi chọn Tỉnh, Thành phố xong bấm chọn hoặc bấm vào group check
    private void applyTaxSelection(int areaCode, double regionSalary) {
        // Same result as applyAreaSelection; only the point where regionSalary is assigned
        // differs.
        editTextAreaSalaryAmount.setValue(regionSalary);
        editTextAreaSalaryAmount.requestFocus();
        editTextAreaSalaryAmount.clearFocus();
        this.regionSalary = regionSalary;
        switch (areaCode) {
            case 1:
                areaText.setText(2131889030);
                break;
            case 2:
                areaText.setText(2131889031);
                break;
            case 3:
                areaText.setText(2131889032);
                break;
            case 4:
                areaText.setText(2131889033);
                break;
        }
        this.areaCode = areaCode;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        try {
            // Runs 50 ms later, after the focus change has been handled, so the cursor placed at
            // the end of the text is not moved again by it. The check only acts when focus is
            // gained, and it skips fields that are still null.
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> {
                try {
                    int id = v.getId();
                    switch (id) {
                        case 2131296964:
                            if (insuranceInput != null) {
                                if (hasFocus) {
                                    insuranceInput.setSelection(insuranceInput.getText().length());
                                }
                            }
                            break;
                        case 2131296960:
                            if (unionInput != null) {
                                if (hasFocus) {
                                    unionInput.setSelection(unionInput.getText().length());
                                }
                            }
                            break;
                        case 2131296966:
                            if (unemploymentInput != null) {
                                if (hasFocus) {
                                    unemploymentInput.setSelection(unemploymentInput.getText().length());
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "PersonTaxFragmentV2 onFocusChange");
                }
            }, 50);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragment focus");
        }
    }
    //endregion

    public static PersonTaxFragmentV2 newInstance() {
        return new PersonTaxFragmentV2();
    }

    @Override
    public int getLayoutId() {
        return 2131493301;
    }

    public final void initDataDefault() {
        try {
            // Must run before setViewDefault, which puts currencySymbol on the four money fields.
            // If this throws, the symbol stays null.
            currency = UserSettings.getCurrencyCode();
            currencySymbol = CommonUtils.getCurrencySymbolByCode(getContext(), currency); // lấy về ký hiệu tiền tệ
            // Creates numberDialog here; dependentClickListener relies on it being non-null.
            createDependentDialog();
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 initDataDefault");
        }
    }

    public final void initView(View view) {
        // Everything is in one try block. If a lookup returns null, the first call on it throws,
        // and the setup steps after it are skipped and only logged.
        try {
            // dependentCountInput hoặc numberDialog:Dialog dùng để hiển thị giao diện nhập số người phụ thuộc
            // Khởi tạo và liên kết các view trong layout
            MISANonFoucsingScrollView scrollView = view.findViewById(2131298623);

            // --- Nhóm: Các ô nhập tiền ---
            // Tổng thu nhập
            editTotalSalaryAmount = view.findViewById(2131296736);

            // Mức lương theo vùng
            editTextAreaSalaryAmount = view.findViewById(2131296735);




            // --- Nhóm: Ô nhập % bảo hiểm ---
            insuranceInput = view.findViewById(2131296964); // BHXH
            unionInput = view.findViewById(2131296960);         // BHYT
            unemploymentInput = view.findViewById(2131296966); // BHTN
            // Hiển thị tổng tỉ lệ bảo hiểm
            rateTotalText = view.findViewById(2131299124);

            // --- Layout phần bảo hiểm (ẩn/hiện) ---
            insuranceLayout = view.findViewById(2131297753);
            iconToggle = view.findViewById(2131297296); // mũi tên toggle
            ImageView imageView = view.findViewById(2131297328);

            // --- Khu vực ---
            //LinearLayout: Layout trong layout Chọn khu vực
            LinearLayout areaLayout = view.findViewById(2131297985); // là layout chọn khu vực
            // Tên khu vực
            areaText = view.findViewById(2131298745); // tên khu vực

            // --- Giảm trừ gia cảnh ---
            editTextTaxableAmount = view.findViewById(2131296954); // giảm trừ cho bản thân
            editTextNoteAmount = view.findViewById(2131296953); // giảm trừ cho người phụ thuộc

            // Layout chứa phần "Người phụ thuộc"
            LinearLayout dependentLayout = view.findViewById(2131297537);

            // --- Ô nhập số người phụ thuộc ---
            // Số lượng người phụ thuộc
            dependentCountInput = view.findViewById(2131298711);

            // --- Các nút thao tác ---
            Button calculateBtn = view.findViewById(2131296452); // Tính thuế
            // Set tiêu đề và giá trị mặc định cho các ô nhập tiền
            editTotalSalaryAmount.setTitleAndHintText(getString(2131887882));
            // Each money field gets the scroll view, which it receives through setScrollView.
            editTotalSalaryAmount.setScrollView(scrollView);
            editTextAreaSalaryAmount.setTitleAndHintText(getString(2131887855));

            editTextAreaSalaryAmount.setScrollView(scrollView);
            editTextNoteAmount.setScrollView(scrollView);
            editTextTaxableAmount.setScrollView(scrollView);

            // Cấu hình lắng nghe focus cho các ô nhập %
            insuranceInput.setOnFocusChangeListener(this);
            unionInput.setOnFocusChangeListener(this);
            unemploymentInput.setOnFocusChangeListener(this);


            // Nút Tính thuế
            calculateBtn.setOnClickListener(hideKeyboardListener);



            // region Cấu hình sự kiện touch và focus

            // Khi focus vào ô BHXH, chọn toàn bộ text để tiện chỉnh sửa
            insuranceInput.setOnFocusChangeListener((focusedView, hasFocus) -> {
                selectInsuranceText(focusedView, hasFocus);

            });
            // Khi focus vào ô số người phụ thuộc, chọn toàn bộ text để nhập lại số mới
            dependentCountInput.setOnFocusChangeListener((focusedView, hasFocus) -> {
                selectDependentText(focusedView, hasFocus);
            });
            // Lắng nghe sự thay đổi của ô nhập tỉ lệ (BHXH): cập nhật tỉ lệ bảo hiểm khi người dùng nhập
            insuranceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // A lone "," or "." is wiped instead of parsed. Clearing the text runs
                        // this watcher again with empty text.
                        if (s.toString().equalsIgnoreCase(",") || s.toString().equalsIgnoreCase(".")) {
                            getInsuranceInput(PersonTaxFragmentV2.this).setText("");
                            return;
                        } else {
                            // The stored rate and the total label update on every keystroke, not
                            // only when editing ends.
                            setInsuranceRate(PersonTaxFragmentV2.this, CommonUtils.getInterestRateFromText(s.toString()));
                            updateRateTotal(PersonTaxFragmentV2.this);
                        }
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Lắng nghe sự thay đổi của ô nhập tỉ lệ (BHYT): cập nhật tỉ lệ bảo hiểm khi người dùng nhập
            unionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.toString().equalsIgnoreCase(",") || s.toString().equalsIgnoreCase(".")) {
                            getUnionInput(PersonTaxFragmentV2.this).setText("");
                            return;
                        } else {
                            setUnionRate(PersonTaxFragmentV2.this, CommonUtils.getInterestRateFromText(s.toString()));
                            updateRateTotal(PersonTaxFragmentV2.this);
                        }
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Lắng nghe sự thay đổi của ô nhập tỉ lệ (BHTN): cập nhật tỉ lệ bảo hiểm khi người dùng nhập
            unemploymentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.toString().equalsIgnoreCase(",") || s.toString().equalsIgnoreCase(".")) {
                            getUnemploymentInput(PersonTaxFragmentV2.this).setText("");
                            return;
                        } else {
                            setUnemploymentRate(PersonTaxFragmentV2.this, CommonUtils.getInterestRateFromText(s.toString()));
                            updateRateTotal(PersonTaxFragmentV2.this);
                        }
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Khi chạm vào ô BHXH, luôn bật bàn phím và chọn toàn bộ text
            insuranceInput.setOnTouchListener((focusedView, event) -> {
                return handleInsuranceTouch(focusedView, event);
            });
            // Khi focus vào ô BHYT, chọn toàn bộ text
            unionInput.setOnFocusChangeListener((focusedView, hasFocus) -> {
                selectUnionText(focusedView, hasFocus);

            });
            // Khi chạm vào ô BHYT, luôn bật bàn phím và chọn toàn bộ text
            unionInput.setOnTouchListener((focusedView, event) -> {
                return handleUnionTouch(focusedView, event);
            });

            // Khi focus vào ô BHTN, chọn toàn bộ text
            unemploymentInput.setOnFocusChangeListener((focusedView, hasFocus) -> {
                selectUnemploymentText(focusedView, hasFocus);

            });
            // Khi chạm vào ô BHTN, luôn bật bàn phím và chọn toàn bộ text
            unemploymentInput.setOnTouchListener((focusedView, event) -> {
                return handleUnemploymentTouch(focusedView, event);
            });
            // endregion

            // Hiển thị tên khu vực mặc định (vùng 1)
            areaText.setText(2131889030);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 initView");
        }


    }

    /**
     * The shared touch handling for the three percent fields: the field still takes focus and
     * cursor, all text is selected, and the keyboard is shown.
     */
    private boolean handleInsuranceTouch(View focusedView, MotionEvent event) {
        // Khi chạm vào ô BHXH, luôn bật bàn phím và chọn toàn bộ text
        // Tạm thời ẩn bàn phím khi chạm
        CustomEdittext customEdittext = (CustomEdittext) focusedView;
        final int inType = customEdittext.getInputType();
        // With TYPE_NULL set, the field handles the touch without opening the keyboard on its own.
        // The original type is restored right after, before the keyboard is shown explicitly.
        customEdittext.setInputType(InputType.TYPE_NULL);
        customEdittext.onTouchEvent(event);
        customEdittext.setInputType(inType);
        // bôi đen hết
        insuranceInput.selectAll();
        // Hiển thị bàn phím
        CommonUtils.showKeyboard(getActivity(), customEdittext);
        // Returning true consumes the event, so the field does not process this touch a second
        // time.
        return true;
    }

    private boolean handleUnionTouch(View focusedView, MotionEvent event) {
        // Khi chạm vào ô BHYT, luôn bật bàn phím và chọn toàn bộ text
        CustomEdittext customEdittext = (CustomEdittext) focusedView;

        final int inType = customEdittext.getInputType();
        customEdittext.setInputType(InputType.TYPE_NULL);
        customEdittext.onTouchEvent(event);
        customEdittext.setInputType(inType);
        // Chọn toàn bộ text
        unionInput.selectAll();
        CommonUtils.showKeyboard(getActivity(), customEdittext);
        return true;
    }

    private boolean handleUnemploymentTouch(View focusedView, MotionEvent event) {
        // Khi chạm vào ô BHTN, luôn bật bàn phím và chọn toàn bộ text
        CustomEdittext customEdittext = (CustomEdittext) focusedView;

        final int inType = customEdittext.getInputType();
        customEdittext.setInputType(InputType.TYPE_NULL);
        customEdittext.onTouchEvent(event);
        customEdittext.setInputType(inType);
        unemploymentInput.selectAll();
        CommonUtils.showKeyboard(getActivity(), customEdittext);
        return true;
    }

    private void selectInsuranceText(View focusedView, boolean hasFocus) {
        insuranceInput.selectAll();
    }

    private void selectDependentText(View focusedView, boolean hasFocus) {
        dependentCountInput.selectAll();
    }

    private void selectUnionText(View focusedView, boolean hasFocus) {
        unionInput.selectAll();
    }

    private void selectUnemploymentText(View focusedView, boolean hasFocus) {
        unemploymentInput.selectAll();
    }

    @Override
    public void initViews(View view) {
        // The order matters. Views must be bound and found before the defaults use them, and
        // initDataDefault sets currencySymbol and numberDialog before setViewDefault reads the
        // symbol.
        ButterKnife.bind(this, view);
        initView(view);
        initDataDefault();
        setViewDefault();

    }

    @Override
    public void bindTaxTransaction(DataTaxTransaction dataTaxTransaction) {
        // Hiển thị màn hình kết quả tính thuế
        try {
            // The keyboard is hidden before the result fragment is added on top.
            CommonUtils.hideKeyboard(getActivity());
            // Needs a PersonTaxActivity host. If the cast fails, the error is logged and no result
            // is shown.
            TaxResultFragmentV2 fragment = TaxResultFragmentV2.newInstance(dataTaxTransaction);

            ((PersonTaxActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 bindTaxTransaction");
        }
    }

    //region func method
    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        super.setupToolbar(customToolbarV2);
        customToolbarV2.titleText.setText(2131888390);
        customToolbarV2.setLayoutCenterVisible(true);
        customToolbarV2.setRightIconDrawable(getContext(), 2131233151);
        // The toolbar's right button does the same full reset as resetClickListener.
        customToolbarV2.setOnclickRightButton(view -> onToolbarReloadClick(view));
    }

    private void onToolbarReloadClick(View view) {
        setViewDefault();
    }

    private void onResetClick(View view) {
        setViewDefault();
    }

    public final NumberPickerDialogFragment createDependentDialog() {
        // Khởi tạo dialog nhập số người phụ thuộc
        this.numberDialog = NumberPickerDialogFragment.newInstance(getString(2131888290), getString(2131886615), getString(2131886201), 0, 50, 1, value -> {
            setDependentCountText(value);
        });
        this.numberDialog.setClearFocusEnabled(true);

        return this.numberDialog;
    }

    private void setDependentCountText(int value) {
        // Hiển thị số người phụ thuộc lên giao diện
        try {
            // 0 or less leaves the field empty, and getTaxType reads an empty field back as 0.
            if (value > 0) {
                dependentCountInput.setText(String.valueOf(value));
            } else {
                dependentCountInput.setText("");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 onSaveListener");
        }
    }

    public static void updateRateTotal(PersonTaxFragmentV2 m) {
        // Cập nhật tổng tỉ lệ bảo hiểm sau khi người dùng nhập xong
        m.displayRateTotal();
    }

    public final void clearAllFocus() {
        // Xóa focus khỏi tất cả các ô nhập liệu
        try {
            // Money fields are cleared through their inner editTextAmount, not through the wrapper
            // view.
            editTotalSalaryAmount.editTextAmount.clearFocus();
            editTextAreaSalaryAmount.editTextAmount.clearFocus();
            editTextTaxableAmount.editTextAmount.clearFocus();
            editTextNoteAmount.editTextAmount.clearFocus();

            insuranceInput.clearFocus();
            unionInput.clearFocus();
            unemploymentInput.clearFocus();


        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 clearFocusEdittext");
        }
    }

    @Override
    public double getTotalTax() {
        // Lấy tỉ lệ bảo hiểm xã hội (BHXH) do người dùng nhập
        // Nếu không nhập, trả về 0 và hiển thị 0 lên ô nhập
        if (CommonUtils.isNullOrEmpty(insuranceInput.getText().toString())) {
            insuranceInput.setText("0");
            return 0;
        } else {
            return CommonUtils.getInterestRateFromEditText(insuranceInput);
        }
    }

    @Override
    public double getTotalAmount() {
        // Lấy tỉ lệ bảo hiểm y tế (BHYT) do người dùng nhập
        // Nếu không nhập, trả về 0 và hiển thị 0 lên ô nhập
        if (CommonUtils.isNullOrEmpty(unionInput.getText().toString())) {
            unionInput.setText("0");
            return 0;
        } else {
            return CommonUtils.getInterestRateFromEditText(unionInput);
        }
    }

    @Override
    public double getBalance() {
        // Lấy tỉ lệ bảo hiểm thất nghiệp (BHTN) do người dùng nhập
        // Nếu không nhập, trả về 0 và hiển thị 0 lên ô nhập
        if (CommonUtils.isNullOrEmpty(unemploymentInput.getText().toString())) {
            unemploymentInput.setText("0");
            return 0;
        } else {
            return CommonUtils.getInterestRateFromEditText(unemploymentInput);
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.taxCalc;
    }

    private void hideKeyboard(View view) {
        // Bấm nút Tính thuế: gọi presenter tính thuế
        try {
            CommonUtils.enableView(view);
            // The presenter reports the result back through bindTaxTransaction.
            presenter.calculateTax();
        } catch (Exception e) {
            CommonUtils.logStcException(e);
        }
    }

    public final void setViewDefault() {
        try {
            // Runs on first display and on every toolbar reload. All steps share one try block, so
            // if the settings cannot be read, the filters and symbols below are not set.
            CommonUtils.hideKeyboard(getActivity());
            //reset tổng thu nhập
            editTotalSalaryAmount.setValue(0d);
            //reset mức lương theo vùng
            editTextAreaSalaryAmount.setValue(0d);
            areaCode = 1;
            areaText.setText(2131889030);
            dependentCountInput.setText("");
            Gson jsonParser = new Gson();
            // The anonymous subclass captures ArrayList<DBOption> as the target type for
            // jsonParser.l.
            Type listTypeSlipSalary = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            ArrayList<DBOption> settings = (ArrayList<DBOption>) jsonParser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), listTypeSlipSalary);

            //lấy tỷ lệ bảo hiểm xã hội
            insuranceInput.setText(UserSettings.findOptionValue(AppConstants.ConfigKeys.bhxhPercentKey, settings));
            //lấy tỷ lệ bảo hiểm y tế
            unionInput.setText(UserSettings.findOptionValue(AppConstants.ConfigKeys.bhytPercentKey, settings));
            //lấy tỷ lệ bảo hiểm thất nghiệp
            unemploymentInput.setText(UserSettings.findOptionValue(AppConstants.ConfigKeys.bhtnPercentKey, settings));
            //giảm trừ gia cảnh cho bản thân
            editTextTaxableAmount.editTextAmount.setText(CommonUtils.formatDouble(UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.personalDeductionKey, settings), 0));
            //giảm trừ gia cảnh cho người phụ thuộc
            editTextNoteAmount.editTextAmount.setText(CommonUtils.formatDouble(UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.dependentDeductionKey, settings), 0));

            // If the area-1 option is missing, regionSalary is 0. The area salary field itself was
            // already set to 0 above.
            if (UserSettings.findOption(AppConstants.ConfigKeys.insuranceArea1Key, settings) != null) {
                regionSalary = UserSettings.findOption(AppConstants.ConfigKeys.insuranceArea1Key, settings).getOptionValueAsDouble();
            } else {
                regionSalary = 0;
            }

            editTextTaxableAmount.editTextAmount.setTextSize(16f);
            editTextNoteAmount.editTextAmount.setTextSize(16f);

            // These filters replace any existing ones and cap each field at 5 characters, for
            // example "10.50". They are set after the texts above, so that text is cut only on
            // later resets.
            insuranceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            unionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            unemploymentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            dependentCountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

            // set ký hiệu tiền tệ
            editTotalSalaryAmount.setSymbol(currencySymbol);
            editTextAreaSalaryAmount.setSymbol(currencySymbol);
            editTextTaxableAmount.setSymbol(currencySymbol);
            editTextNoteAmount.setSymbol(currencySymbol);
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxFragmentV2 setupViewDefault");
        }
    }
    //endregion

}
