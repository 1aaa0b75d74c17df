/*
 * A money input view that inflates one of three layouts, picked by a size attribute, styles its
 * amount field and currency symbol from XML attributes, and links the field's focus to a
 * calculator popup. When the field gains focus, showCalculator creates the popup on first use,
 * refreshes its settings through configureKeyboard and registers on the default EventBus. When
 * focus is lost, or a HideCalculatorEvent arrives, hideCalculator hides the popup and unregisters.
 * The popup reports back through the three PopupItem listener interfaces implemented here, and
 * each call is passed on to the matching listener field of this view. The static calculatorShowing
 * flag is shared by every instance.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ObjectConfigKeyboardV2;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * control nhập tiền
 */
public class CustomEditTextMoneyV2 extends LinearLayout implements PopupItem.SuggestionCategoryListener, PopupItem.SuggestionTemplateListener, PopupItem.CalculatorSuccessListener {

    /**
     * Assigned only inside the constructor's attrs branch, so it stays null when the view is built
     * without attributes; setValue, showCalculator and updateSymbolText read it.
     */
    public Context context;

    //region Views
    public MISAEditTextCalculatorV2 editTextAmount;
    public LinearLayout amountContainer;
    public TextView symbolView;
    public LinearLayout tapToEditContainer;
    //endregion

    public int type;
    public String currencyCode;
    /**
     * A negative value means no fraction limit: showCalculator applies the limit to a new popup
     * only when this is zero or more.
     */
    public int maximumFractionDigits = -1;

    //region control Keyboard
    public final int defaultFractionDigits = 2;
    /**
     * Passed to the popup on every configureKeyboard call.
     */
    public boolean alwaysShowKeyboard = false;
    public boolean isSuggestion;
    public boolean isTemplate;
    public boolean showEqual;
    public boolean showTabInKeyboard;
    /**
     * Applied when the popup is created and again whenever setKeyboardTab runs while the popup
     * exists.
     */
    public int keyboardTabIndex;
    public PopupItem.KeyboardOptionsListener keyboardOptionsListener;
    public SaveKeyboardListener keyboardActionListener;
    public ScrollView scrollView;
    public int transactionType;
    public SuggestionListener suggestionListener;
    /**
     * Created on the first showCalculator call and reused afterwards, so settings applied only at
     * creation (showEqual, colorChangeListener) are fixed from then on.
     */
    public PopupItem keyboardPopup;
    public PopupListener popupListener;
    public CalculatorResultListener calculatorResultListener;
    public PopupItem.ColorChangeListener colorChangeListener;
    //endregion

    //region Listener
    public AfterFocusEditTextAmountListener afterFocusListener;

    //Listener focus
    public OnFocusChangedListener focusChangeListener;
    /**
     * Called after this view has shown or hidden the calculator for the same focus change.
     */
    public interface OnFocusChangedListener {
        void onFocusChange(View v, boolean hasFocus);
    }
    /**
     * Replaces any listener already set, including the select-all listener that the constructor
     * installs when selectAllOnFocus is true.
     */
    public void setiOnFocusChanged(OnFocusChangedListener listener) {
        this.focusChangeListener = listener;
    }

    //Listener change amount value
    public AmountChangeListener amountChangeListener;
    /**
     * Fired from setAmountFromCaculator only when the new amount differs from amountValue.
     */
    public interface AmountChangeListener {
        void onAmountChanged(double amount, CustomEditTextMoneyV2 view);
    }

    //Listener save button keyboard
    public interface SaveKeyboardListener {
        void onKeyboardSaved();
    }
    /**
     * Each method is forwarded unchanged from the popup callbacks of the same name that this view
     * implements.
     */
    public interface SuggestionListener {
        void onSuggestionsHidden();

        void onTabChanged(int tabIndex);

        void onSuggestionsShown();

        void onSuggestionSelected(int index);

        void onTemplateSelected(TemplateTransaction template);
    }

    public interface CalculatorResultListener {
        void onCalculated(double result, CustomEditTextMoneyV2 view);
    }

    /**
     * Called from focusAmountInput after focus is requested and before the text is selected.
     */
    public interface AfterFocusEditTextAmountListener {
        void onAfterFocus(CustomEditTextMoneyV2 customEditTextMoneyV2);
    }
    /**
     * onPopupShown runs on every showCalculator call, even when the popup was already showing;
     * onPopupDismissed runs from the popup's dismiss listener.
     */
    public interface PopupListener {
        void onPopupShown(PopupItem keyboard);
        void onPopupDismissed(PopupItem keyboard);
    }
    //end region

    public List<ObjectSuggestionAmount> listAmountSuggestion = new ArrayList<>();
    /**
     * Set to true by setAmountFromCaculator; only setInputByKeyboard sets it back.
     */
    public boolean inputByKeyboard;
    /**
     * Holds the title in effect before the vgoCode currency replaced it, so setCurrencyCode can
     * restore it for other currencies.
     */
    public String savedTitleAndHint;
    public String titleAndHintText;
    /**
     * The last amount set by the setValue methods or by the calculator; getAmontValue parses the
     * text instead and does not read this field.
     */
    public double amountValue;
    /**
     * Static, so it reflects the most recent showCalculator or hideCalculator call of any
     * instance.
     */
    public static boolean calculatorShowing;

    public CustomEditTextMoneyV2(final Context context, AttributeSet attrs) {

        super(context, attrs);
        try {
            if (attrs != null) {
                // The indices passed to the getters below are positions in the
                // R.styleable.CustomEditTextMoneyV2 array.
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomEditTextMoneyV2, 0, 0);

                this.context = context;
                // layout depends on the size attribute (0, 1 = default, 2)
                int layoutID = 2131493816;
                // A missing attribute reads as 1, and any value other than 0 or 2 falls through to
                // the default layout.
                switch (a.getInt(6, 1)) {
                    case 0:
                        layoutID = 2131493815;
                        break;
                    case 2:
                        layoutID = 2131493814;
                        break;
                    default:
                }
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With attachToRoot true the children are added to this LinearLayout, and the
                // returned view is this layout itself.
                View view = inflater.inflate(layoutID, this, true);

                // region Views
                editTextAmount = (MISAEditTextCalculatorV2) view.findViewById(R.id.amount_edittxt);

                amountContainer = view.findViewById(R.id.amount_container);

                // Every focus change of the amount field goes through onFocusChanged, which shows
                // or hides the calculator.
                editTextAmount.setOnFocusChangeListener(
                        (v, hasFocus) -> onFocusChanged(v, hasFocus));
                symbolView = view.findViewById(R.id.currency_text);

                tapToEditContainer = view.findViewById(R.id.tap_to_edit_container);
                // Tapping the overlay hides it and focuses the field, and the focus listener above
                // then opens the calculator.
                tapToEditContainer.setOnClickListener(v -> onContainerClicked(v));

                // endregion

                int textColorId = a.getResourceId(1, -1);
                // getResourceId returns the -1 default when the attribute is absent, so only a
                // real resource id colors both views.
                if (textColorId > 0) {
                    editTextAmount.setTextColor(getResources().getColor(textColorId));
                    symbolView.setTextColor(getResources().getColor(textColorId));
                } else {
                    // Fallback path: the text color comes from a theme attribute, with a fixed
                    // color resource as default, and only the amount field is recolored, so the
                    // symbol keeps its layout color.
                    TypedArray ta = context.obtainStyledAttributes(new int[]{2130970108});
                    int color = ta.getColor(0, getResources().getColor(2131100837));
                    editTextAmount.setTextColor(color);
                }

                // show Symbol
                boolean showSymbol = a.getBoolean(3, true);
                if (showSymbol) {
                    symbolView.setVisibility(View.VISIBLE);
                } else {
                    symbolView.setVisibility(View.GONE);
                }

                boolean reverseColor = a.getBoolean(2, false);
                String hintText = a.getString(7);
                if (hintText != null)
                    editTextAmount.setHint(hintText);
                // reverseColor gives the field its active background from the start, the same look
                // showCalculator applies on focus.
                if (reverseColor) {
                    editTextAmount.setActiveBackground();
                }

                // text amount size
                int textAmountSizeId = a.getResourceId(5, -1);
                // The size is read as a dimension already converted to pixels, so COMPLEX_UNIT_PX
                // keeps it from being scaled a second time.
                if (textAmountSizeId > 0) {
                    editTextAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textAmountSizeId));
                }

                // text currency size
                int textCurrencySizeId = a.getResourceId(4, -1);
                if (textCurrencySizeId > 0) {
                    symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textCurrencySizeId));
                }

                boolean selectAllOnFocus = a.getBoolean(0, true);
                // Skipped in the layout editor preview, so a preview gets no default currency code
                // and no select-all listener.
                if (!isInEditMode()) {
                    ensureCurrencyCode(view);
                    if (selectAllOnFocus) {
                        // Installed as focusChangeListener, so a later setiOnFocusChanged call
                        // replaces this behaviour.
                        setiOnFocusChanged((view1, b) -> selectAllOnFocus(view1, b)
                        );
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, and any views not yet found stay null.
            CommonUtils.logException(e, "CustomEditTextMoneyV2.java  CustomEditTextMoneyV2");
        }
    }

    /**
     * Selects all text on every focus change it receives, whether focus was gained or lost.
     */
    private void selectAllOnFocus(View view, boolean hasFocus) {
        this.editTextAmount.selectAll();
    }

    /**
     * Reads the current text rather than amountValue, so it reflects typing that has not yet been
     * reported by the calculator; an absent or empty field is parsed as an empty string.
     */
    public double getAmontValue() {
        String amountString = "";
        if (this.editTextAmount!= null && this.editTextAmount.length() > 0) {
            amountString = this.editTextAmount.getText().toString();
        }

        return CommonUtils.parseLocalizedNumber(amountString);
    }

    /**
     * Marker event with no data; only instances registered by showCalculator receive it, through
     * onEvent.
     */
    public static class HideCalculatorEvent {
        public HideCalculatorEvent() {
        }
    }
    private void onFocusChanged(View view, boolean hasFocus) {
        try {
            // The calculator is shown or hidden before the outer focus listener runs, so that
            // listener sees the popup already updated.
            if (hasFocus) {
                showCalculator();
            } else {
                hideCalculator();
            }
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(view, hasFocus);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEditTextMoneyV2.java");
        }
    }

    /**
     * Only notifies popupListener; calculatorShowing and the EventBus registration are left as
     * they are.
     */
    private void onKeyboardDismissed() {
        if (this.popupListener != null) {
            this.popupListener.onPopupDismissed(this.keyboardPopup);
        }
    }

    public void updateSuggestAmounts(List<ObjectSuggestionAmount> listSuggestAmount) {
        try {
            // Before the first showCalculator there is no popup, and suggestions reach it later
            // from listAmountSuggestion through configureKeyboard.
            if (this.keyboardPopup != null) {
                this.keyboardPopup.updateSuggestions(listSuggestAmount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEditTextMoneyV2 updateSuggestAmount");
        }
    }

    /**
     * Runs the format check, then the maximum check, then the caller's checks in the order given,
     * and shows one warning dialog for the first failure. For example, with text that parses to 0
     * and GREAT_THAN_ZERO passed, the first two checks pass, the third fails, and false is
     * returned. If an exception is thrown, the last result reached is returned.
     */
    public boolean validateAmount(CommonEnum.AmountValidationType... amoutValidationResult) {
        boolean result = true;
        try {
            // Name of the amount shown in the warning message
            String resWarnMessage = this.titleAndHintText;

            // If not set amount name show default message
            if (CommonUtils.isNullOrEmpty(resWarnMessage)) {
                resWarnMessage = this.getContext().getString(2131887007);
            }

            CommonEnum.AmountValidationType defaultType = CommonEnum.AmountValidationType.getValidateAmountType(CommonEnum.AmountValidationType.FORMAT.getValue());  //1.Check value has valid format and show resource message
            result = CommonUtils.isValidNumberInput(this.editTextAmount.getText().toString());
            if (!result) {
                // The cast needs this view's context to be an Activity.
                CommonUtils.showWarningDialog((Activity) this.getContext(), String.format(this.getContext().getString(defaultType.resFormatMessage), resWarnMessage));
                return result;
            }

            defaultType = CommonEnum.AmountValidationType.getValidateAmountType(CommonEnum.AmountValidationType.MAX_LENTH.getValue());  //2.Check value has valid max range
            // Strict comparison, so an amount exactly equal to maxAmountValue fails.
            result = this.getAmontValue() < AppConstants.maxAmountValue;
            if (!result) {
                CommonUtils.showWarningDialog((Activity) this.getContext(), String.format(this.getContext().getString(defaultType.resFormatMessage), resWarnMessage));
                return result;
            }

            // With no extra types passed, the result is that of the first two checks.
            if (amoutValidationResult != null && amoutValidationResult.length > 0) {
                int resMessage = 0;
                for (CommonEnum.AmountValidationType type : amoutValidationResult) {

                    defaultType = CommonEnum.AmountValidationType.getValidateAmountType(type.getValue());  //Check value has validated in validation enum

                    // Kept after the loop breaks so the warning uses the message of the check that
                    // failed.
                    resMessage = type.resFormatMessage;

                    switch (defaultType) {
                        case GREAT_THAN_ZERO:  //Amount > 0
                        // ZERO shares the branch above, so it also needs an amount above 0.
                        case ZERO:
                            result = this.getAmontValue() > 0;

                            break;

                        case NOT_BELLOW_ZERO:  //Amount >= 0
                            result = this.getAmontValue() >= 0;
                            break;

                        // Any other type passes.
                        default:
                            result = true;

                            break;

                    }
                    if (!result) {
                        break;
                    }
                }

                // Show warning message
                if (!result) {
                    CommonUtils.showWarningDialog((Activity) this.getContext(), String.format(this.getContext().getString(resMessage), resWarnMessage));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEditTextMoneyV2.java");
        }
        return result;
    }

    @Override
    public void onSuggestionsHidden() {
        if (this.suggestionListener != null) {
            this.suggestionListener.onSuggestionsHidden();
        }
    }

    @Override
    public void onTabChanged(int tabSelected) {
        if (this.suggestionListener != null) {
            this.suggestionListener.onTabChanged(tabSelected);
        }
    }

    @Override
    public void onSuggestionsShown() {
        if (this.suggestionListener != null) {
            this.suggestionListener.onSuggestionsShown();
        }
    }

    @Override
    public void onSuggestionSelected(int itemPosition) {
        if (CustomEditTextMoneyV2.this.suggestionListener != null) {
            CustomEditTextMoneyV2.this.suggestionListener.onSuggestionSelected(itemPosition);
        }
    }

    /**
     * Passes the popup's result on with this view so the listener can tell which field produced
     * it; errors thrown by the listener are logged.
     */
    @Override
    public void onCalculatorResult(double value) {
        try {
            if (this.calculatorResultListener != null) {
                this.calculatorResultListener.onCalculated(value, this);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEditTextMoneyV2.java");
        }
    }

    @Override
    public void onTemplateSelected(TemplateTransaction templateTransaction) {
        if (this.suggestionListener != null) {
            this.suggestionListener.onTemplateSelected(templateTransaction);
        }
    }

    /**
     * Hiding the overlay first lets the field receive the touch-driven focus and show the
     * calculator.
     */
    private void onContainerClicked(View view) {
        try {
            tapToEditContainer.setVisibility(GONE);
            focusAmountInput();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomEditTextMoneyV2.java");
        }
    }

    /**
     * Takes a snapshot of this view's current state each time showCalculator runs, so changes made
     * through setters take effect on the next show. The popup receives this view as its
     * calculator, suggestion and template listener, which routes its callbacks back to the methods
     * above.
     */
    public final void configureKeyboard(PopupItem keyboard) {
        ObjectConfigKeyboardV2 objectConfigKeyboard = new ObjectConfigKeyboardV2();
        objectConfigKeyboard.curentEditText = editTextAmount;
        objectConfigKeyboard.isSuggestion = this.getIsSuggestion();
        objectConfigKeyboard.isTemplate = this.isTemplate;
        objectConfigKeyboard.formatValue = this.editTextAmount.length() > 0 ? this.editTextAmount.getText().toString() : "";
        objectConfigKeyboard.transactionType = this.getTransactionType();
        objectConfigKeyboard.isCaculatorSuccess = this;
        objectConfigKeyboard.scrollViewContent = this.getScrollView();
        objectConfigKeyboard.listAmountSuggestion = this.getListAmountSuggestion();
        objectConfigKeyboard.suggesstionCategoryListener = this;
        objectConfigKeyboard.iSuggesstionTemplate = this;
        objectConfigKeyboard.saveKeyboard = this.keyboardActionListener;
        objectConfigKeyboard.currencyCode = this.getCurrencyCode();
        objectConfigKeyboard.maximumFractionDigits = this.maximumFractionDigits;
        objectConfigKeyboard.alwayShowKeyboard = this.alwaysShowKeyboard;
        objectConfigKeyboard.isShowTabInKeyboard = this.showTabInKeyboard;

        keyboard.configure(objectConfigKeyboard);
    }

    /**
     *  focus vào tab template transaction
     */
    public void focusTabTemplateTransaction( int index){
        try {
            // Before the first showCalculator the popup is null, and the resulting exception is
            // logged.
            keyboardPopup.focusTab(index);
        }catch (Exception ex){
            CommonUtils.logException(ex, "CustomEditTextMoneyV2 focusTabTemplateTransaction");
        }
    }

    public boolean getIsSuggestion() {
        return this.isSuggestion;
    }

    public ScrollView getScrollView() {
        return this.scrollView;
    }

    public int getTransactionType() {
        return this.transactionType;
    }

    public List<ObjectSuggestionAmount> getListAmountSuggestion() {
        return this.listAmountSuggestion;
    }

    public boolean isInputByKeyboard() {
        return this.inputByKeyboard;
    }

    /**
     * Formats with the view's own currency code; an amount of null shows "0" and stores 0.
     * amountChangeListener is not called.
     */
    public void setValue(Double amount) {
        if (amount != null) {
            String value = CommonUtils.formatCurrency(this.context, amount, this.currencyCode);
            this.editTextAmount.setText(value);
            this.amountValue = amount;
        } else {
            this.editTextAmount.setText("0");
            this.amountValue = 0;
        }
    }

    public MISAEditTextCalculatorV2 getEditTextAmount() { return this.editTextAmount; }

    public PopupItem getKeyboardPopup() {
        return this.keyboardPopup;
    }

    /**
     * Formats with an explicit number of fraction digits instead of the currency's own rules.
     */
    public void setValueWithDigits(Double amount, int fractionDigits) {
        if (amount != null) {
            String value = CommonUtils.formatDouble(amount, fractionDigits);
            this.editTextAmount.setText(value);
            this.amountValue = amount;
        } else {
            this.editTextAmount.setText("0");
            this.amountValue = 0;
        }
    }

    /**
     * Uses the code passed in for the symbol in the text and leaves the currencyCode field as it
     * is.
     */
    public void setValueWithCurrency(Double amount, String currencyCode) {
        if (amount != null) {
            String value = CommonUtils.formatCurrencyWithSymbol(this.context, amount, currencyCode);
            this.editTextAmount.setText(value);
            this.amountValue = amount;
        } else {
            this.editTextAmount.setText("0");
            this.amountValue = 0;
        }
    }

    /**
     * Ẩn bàn phím calculator khi nhận sự kiện HideCalculatorEvent
     */
    @Subscribe
    public void onEvent(HideCalculatorEvent eventBus) {
        try {
            hideCalculator();
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment onEvent");
        }
    }
    /**
     * ngay khi su dung ban phim thi se set lai Double amount tu ban phim
     */
    @Override
    public void setAmountFromCaculator(double amount) {
        try {
            boolean hasChanged = amount != amountValue;
            inputByKeyboard = true;

            if (amountChangeListener != null && hasChanged) {
                amountChangeListener.onAmountChanged(amount, this);
            }

            amountValue = amount;
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAMoneyControl setAmountFromCaculator");
        }
    }

    /**
     * Hiện bàn phím calculator
     */
    public void showCalculator() {
        try {
            // Activate input
            editTextAmount.setActiveBackground();
            tapToEditContainer.setVisibility(GONE);

            // Move cursor to end of text
            editTextAmount.setSelection(editTextAmount.getText().toString().length());

            // Hides the system soft keyboard so that only the calculator popup takes input.
            CommonUtils.hideSoftKeyboard(editTextAmount);

            if (this.keyboardPopup == null) {
                this.keyboardPopup = new PopupItem(context, showEqual);
                this.keyboardPopup.setKeyboardOptions(this.keyboardOptionsListener, this.keyboardTabIndex);
                // Only a limit of zero or more is applied; the default -1 leaves the popup without
                // a fraction limit.
                if (this.maximumFractionDigits >= 0) {
                    this.keyboardPopup.setMaximumFractionDigits(this.maximumFractionDigits);
                    this.keyboardPopup.setFractionLimitEnabled(true);
                }
                this.keyboardPopup.setColorChangeListener(colorChangeListener);
            }
            this.configureKeyboard(this.keyboardPopup);

            // Avoids showing the popup a second time when focus returns while it is already open.
            if(!this.keyboardPopup.isShowing()) {
                this.keyboardPopup.showAtLocation(editTextAmount, Gravity.BOTTOM, 0, 0);
            }

            if (this.popupListener != null) {
                this.popupListener.onPopupShown(this.keyboardPopup);
            }

            // Set on each show, so the dismiss callback always points at the current popup.
            this.keyboardPopup.setOnDismissListener(() -> onKeyboardDismissed());

            calculatorShowing = true;
            // Registers with the default EventBus so a HideCalculatorEvent posted anywhere closes
            // this calculator.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomEditTextMoneyV2 showCaculator");
        }
    }

    /**
     * Ẩn bàn phím calculator
     */
    public void hideCalculator() {
        try {
            // Show tap to edit container
            tapToEditContainer.setVisibility(View.VISIBLE);
            editTextAmount.clearBackground();
            if (this.keyboardPopup != null) {
                if (this.keyboardPopup.isShowing()) {
                    this.keyboardPopup.hide(true);
                }
            }
            calculatorShowing = false;
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomEditTextMoneyV2 hideCaculator");
        }
    }

    /**
     * Focus vào ô nhập tiền và chọn toàn bộ nội dung
     */
    public void focusAmountInput() {
        editTextAmount.requestFocus();

        if (this.afterFocusListener != null) {
            this.afterFocusListener.onAfterFocus(this);
        }

        editTextAmount.setSelection(0,editTextAmount.getText().toString().length());
    }

    /**
     * get ma tien te
     */
    public String getCurrencyCode() {
        return currencyCode;
    }


    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setSuggestion(boolean suggestion) {
        isSuggestion = suggestion;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public void setListAmountSuggestion(List<ObjectSuggestionAmount> listAmountSuggestion) {
        this.listAmountSuggestion = listAmountSuggestion;
    }

    /**
     * For the vgoCode currency the current title is saved and replaced by a fixed string resource.
     * For any other code the saved title is restored, or the current one kept if nothing was
     * saved. For example, title "Amount" followed by vgoCode saves "Amount", and a later "USD"
     * restores it.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        if(AppConstants.vgoCode.equalsIgnoreCase(currencyCode)) {
            savedTitleAndHint = this.titleAndHintText;
            setTitleAndHintText(this.getContext().getString(2131889457));
        } else {
            setTitleAndHintText(CommonUtils.isNullOrEmpty(savedTitleAndHint) ? this.titleAndHintText : savedTitleAndHint);
        }

        // Keeps the symbol in step with the new code, replacing any text set through setSymbol.
        updateSymbolText();
    }


    public void setTitleAndHintText(String titleAndHintText) {
        this.titleAndHintText = titleAndHintText;
    }

    public String getTitleAndHintText() {
        return titleAndHintText;
    }

    //setup color text view amount
    public void setTextAmountColor(int color) {
        editTextAmount.setTextColor(getResources().getColor(color));
        symbolView.setTextColor(getResources().getColor(color));
    }

    public void setTextAmountColorV2(int colorId) {
        editTextAmount.setTextColor(colorId);
        symbolView.setTextColor(colorId);

    }

    /**
     * The symbolView check lets this run before the views exist; the symbol comes from the current
     * currency code.
     */
    public final void updateSymbolText() {
        if(this.symbolView != null) {
            this.symbolView.setText(CommonUtils.getCurrencySymbolByCode(this.context, this.getCurrencyCode()));
        }
    }

    /**
     * Sets the code from the user settings only when none has been set yet; it runs during
     * construction.
     */
    public final void ensureCurrencyCode(View view) {
        if (this.getCurrencyCode() == null) {
            this.setCurrencyCode(UserSettings.getCurrencyCode());
        }
    }

    /**
     * A field that is not focusable cannot take focus, so the focus path that opens the calculator
     * does not run; the null key listener blocks typed input.
     */
    public void lockEditText() {
        this.editTextAmount.setEnabled(false);
        this.editTextAmount.setFocusable(false);
        this.editTextAmount.setCursorVisible(false);
        this.editTextAmount.setKeyListener(null);
    }

    public void setAfterFocusEditTextAmountListener(AfterFocusEditTextAmountListener listener) {
        this.afterFocusListener = listener;
    }


    public void setInputByKeyboard(boolean inputByKeyboard) {
        this.inputByKeyboard = inputByKeyboard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }


    public void setHintText(String hint){
        this.editTextAmount.setHint(hint);
    }

    /**
     * Stored for later popups and applied at once to an existing popup, where the limit is
     * switched on for any value passed.
     */
    public void setMaximumFractionDigits(int maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
        if (this.keyboardPopup != null) {
            this.keyboardPopup.setMaximumFractionDigits(maximumFractionDigits);
            this.keyboardPopup.setFractionLimitEnabled(true);
        }
    }

    public void setShowTabInKeyboard(boolean showTabInKeyboard) {
        this.showTabInKeyboard = showTabInKeyboard;
    }

    public void setOnPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }

    /**
     * Stored for a popup created later and applied immediately when the popup already exists.
     */
    public void setKeyboardTab(PopupItem.KeyboardOptionsListener listener, int tab) {
        this.keyboardOptionsListener = listener;
        this.keyboardTabIndex = tab;
        if (this.keyboardPopup != null) {
            this.keyboardPopup.setKeyboardOptions(listener, tab);
        }
    }

    /**
     * Overwritten by the next updateSymbolText, which setCurrencyCode calls.
     */
    public void setSymbol(String text) {
        symbolView.setText(text);
    }

    /**
     * Read only when the popup is created, so changes after the first showCalculator have no
     * effect.
     */
    public void setShowEqual(boolean showEqual) {
        this.showEqual = showEqual;
    }

    /** set listener đổi màu số tiền
     */
    public void setOnChangeColorAmount(PopupItem.ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }
}
