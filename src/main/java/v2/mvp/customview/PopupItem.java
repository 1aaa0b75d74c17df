/*
 * Keys act on the EditText held by the config passed to configure, and nothing happens until that
 * config exists. Every edit goes through setText, which regroups each operand's integer part. =
 * and OK run calculate, which hands the value to setResult for rounding and reporting to the
 * config's listeners and the colour listener. One fraction-digit rule from getFractionDigits
 * governs typing limits, rounding and suggestion labels alike. configure rebuilds the suggestion
 * row and the template list from the new config.
 */
package v2.mvp.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ObjectConfigKeyboardV2;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.TemplateTransaction;

import unnamed.TransactionDetailModelV2;
import v2.mvp.ui.more.templaterecording.popuptemplate.ItemTemplate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Calculator keyboard for an amount field: digits, the decimal mark, + - × ÷, = and OK edit the
 * field's text as an expression; = and OK replace it with the result, formatted with the allowed
 * fraction digits, and report the amount. Suggested amounts show as a row of buttons above.
 */
public class PopupItem extends PopupWindow {

    /**
     * lastOperand, onKey, setText and calculate all split the expression on exactly these four
     * characters.
     */
    private static final String OPERATORS = "+-×÷";

    public Context context;
    public boolean showEqual;
    public ObjectConfigKeyboardV2 config;
    public KeyboardOptionsListener keyboardOptionsListener;
    public int tabIndex;
    public ColorChangeListener colorChangeListener;
    /**
     * Negative means no explicit limit, so getFractionDigits falls back to the currency's decimals
     * even while the limit is enabled.
     */
    public int maximumFractionDigits = -1;
    public boolean fractionLimitEnabled;
    public LinearLayout suggestionsLayout;
    public LinearLayout templatesLayout;
    public List<ObjectSuggestionAmount> suggestions = new ArrayList<>();

    public PopupItem(Context context, boolean showEqual) {
        super(context);
        this.context = context;
        this.showEqual = showEqual;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_amount_keyboard, null, false);
        suggestionsLayout = view.findViewById(R.id.keyboard_suggestions);
        templatesLayout = view.findViewById(R.id.keyboard_templates);
        buildKeys(view.findViewById(R.id.keyboard_keys));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside must reach the amount field and the screen, so the popup stays open.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    /**
     * Five rows of four equally weighted keys. The decimal key uses the locale's separator. When
     * showEqual is false, an empty label takes the place of = and becomes an invisible button that
     * still holds its slot.
     */
    private void buildKeys(LinearLayout keysLayout) {
        char decimal = CommonUtils.getNumberSymbols().getDecimalSeparator();
        String[][] rows = {
                {"C", "÷", "×", "⌫"},
                {"7", "8", "9", "-"},
                {"4", "5", "6", "+"},
                {"1", "2", "3", showEqual ? "=" : ""},
                {"0", "000", String.valueOf(decimal), "OK"}};
        for (String[] row : rows) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setVisibility(key.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                button.setOnClickListener(v -> onKey(key));
                rowLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keysLayout.addView(rowLayout);
        }
    }

    /**
     * Until this is called, onKey returns early because config is null.
     */
    public void configure(ObjectConfigKeyboardV2 config) {
        this.config = config;
        showSuggestions();
        showTemplates();
    }

    public void setKeyboardOptions(KeyboardOptionsListener listener, int tabIndex) {
        this.keyboardOptionsListener = listener;
        this.tabIndex = tabIndex;
    }

    public void setMaximumFractionDigits(int maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
    }

    public void setFractionLimitEnabled(boolean fractionLimitEnabled) {
        this.fractionLimitEnabled = fractionLimitEnabled;
    }

    public void setColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * Writes the list into the config because showSuggestions reads it from there. With no config,
     * or with suggestions disabled, the row just empties.
     */
    public void updateSuggestions(List<ObjectSuggestionAmount> list) {
        if (config != null) {
            config.listAmountSuggestion = list;
        }
        showSuggestions();
    }

    /**
     * Records the tab and forwards it to the config's category listener.
     */
    public void focusTab(int index) {
        tabIndex = index;
        if (config != null && config.suggesstionCategoryListener != null) {
            config.suggesstionCategoryListener.onTabChanged(index);
        }
    }

    /**
     * @param animate false closes the popup without its exit animation
     */
    public void hide(boolean animate) {
        // The cleared animation style is not restored, so later shows and dismissals also run
        // without it.
        if (!animate) {
            setAnimationStyle(0);
        }
        dismiss();
    }

    private void showSuggestions() {
        suggestionsLayout.removeAllViews();
        // The row shows only when the config enables suggestions and supplies a list. Otherwise
        // the list is empty and the row is gone.
        suggestions = config != null && config.isSuggestion && config.listAmountSuggestion != null
                ? config.listAmountSuggestion : new ArrayList<>();
        for (int i = 0; i < suggestions.size(); i++) {
            final int index = i;
            final double amount = suggestions.get(i).getAmount();
            Button button = new Button(context);
            // Labels use the same fraction digits as setResult, so tapping a button writes the
            // text it shows.
            button.setText(CommonUtils.formatDouble(amount, getFractionDigits()));
            button.setOnClickListener(v -> onSuggestionClick(amount, index));
            suggestionsLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        boolean shown = !suggestions.isEmpty();
        suggestionsLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The category listener is told on every rebuild whether the row ended up shown or hidden.
        if (config != null && config.suggesstionCategoryListener != null) {
            if (shown) {
                config.suggesstionCategoryListener.onSuggestionsShown();
            } else {
                config.suggesstionCategoryListener.onSuggestionsHidden();
            }
        }
    }

    /**
     * The templates of the field's transaction type, when its config asks for them; a chosen one is
     * handed to the config's template listener and the keyboard closes.
     */
    private void showTemplates() {
        templatesLayout.removeAllViews();
        if (config != null && config.isTemplate && config.iSuggesstionTemplate != null) {
            // A new model is asked for the templates of the config's transaction type on each
            // call.
            for (TemplateTransaction template : new TransactionDetailModelV2().getListPopupTemplate(config.transactionType)) {
                ItemTemplate item = new ItemTemplate(context, null);
                item.titleText.setText(template.getTemplateName() + "  " + CommonUtils.convertDoubleToCurrencyWithSymbol(context, template.getAmount(), template.getCurrencyCode()));
                item.setOnClickListener(v -> {
                    config.iSuggesstionTemplate.onTemplateSelected(template);
                    hide(true);
                });
                templatesLayout.addView(item);
            }
        }
        templatesLayout.setVisibility(templatesLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The tapped amount goes through setResult, so it is rounded and reported like a calculated
     * one, and then the button's index is passed on.
     */
    private void onSuggestionClick(double amount, int index) {
        setResult(amount);
        if (config.suggesstionCategoryListener != null) {
            config.suggesstionCategoryListener.onSuggestionSelected(index);
        }
    }

    /**
     * Fraction digits an amount may have: the set limit when it is enabled, else the currency's.
     */
    private int getFractionDigits() {
        // With the limit enabled at 0, only whole numbers are allowed. With the limit disabled,
        // the currency decides, and the code is null when no config is set.
        if (fractionLimitEnabled && maximumFractionDigits >= 0) {
            return maximumFractionDigits;
        }
        return CommonUtils.getCurrencyDecimals(config != null ? config.currencyCode : null);
    }

    private void onKey(String key) {
        if (config == null || config.curentEditText == null) {
            return;
        }
        EditText editText = config.curentEditText;
        String text = editText.getText().toString();
        char decimal = CommonUtils.getNumberSymbols().getDecimalSeparator();
        switch (key) {
            case "C":
                // C resets to 0, not to empty, so the next digit replaces that lone zero.
                setText("0");
                return;
            case "⌫":
                // Removes one character and lets setText regroup. With a comma grouping mark,
                // 1,234 becomes 1,23 and then 123.
                setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
                return;
            case "=":
                calculate();
                return;
            case "OK":
                // OK evaluates first, then notifies the save listener, and closes unless the
                // config keeps the keyboard always shown.
                calculate();
                if (config.saveKeyboard != null) {
                    config.saveKeyboard.onKeyboardSaved();
                }
                if (!config.alwayShowKeyboard) {
                    hide(true);
                }
                return;
            default:
                break;
        }
        // An operator on an empty field is ignored.
        if (OPERATORS.contains(key)) {
            if (text.isEmpty()) {
                return;
            }
            char last = text.charAt(text.length() - 1);
            // A second operator replaces the first.
            setText((OPERATORS.indexOf(last) >= 0 ? text.substring(0, text.length() - 1) : text) + key);
            return;
        }
        // The digit and decimal-mark rules apply only to the number after the last operator.
        String operand = lastOperand(text);
        int decimalAt = operand.indexOf(decimal);
        int fractionDigits = getFractionDigits();
        if (key.charAt(0) == decimal) {
            // Each operand allows one decimal mark, and none at all when the amount allows no
            // fraction digits.
            if (decimalAt >= 0 || fractionDigits == 0) {
                return;
            }
            // A mark typed with no digits before it gets a leading 0. With a dot as the mark, 12+
            // becomes 12+0.
            setText(text + (operand.isEmpty() ? "0" : "") + key);
            return;
        }
        // The key's full length counts, so 000 adds three digits. With 2 allowed and 1.5 typed, 7
        // fits (1 + 1 = 2) but 000 does not (1 + 3 = 4).
        if (decimalAt >= 0 && operand.length() - decimalAt - 1 + key.length() > fractionDigits) {
            return;
        }
        // A lone 0 is replaced by the digits typed after it.
        if (operand.equals("0")) {
            text = text.substring(0, text.length() - 1);
        }
        setText(text + key);
    }

    /**
     * Scans back to the last operator and returns what follows it. That is the whole text when
     * there is no operator, and empty when the text ends in one.
     */
    private static String lastOperand(String text) {
        int start = text.length();
        while (start > 0 && OPERATORS.indexOf(text.charAt(start - 1)) < 0) {
            start--;
        }
        return text.substring(start);
    }

    /**
     * Writes the text with each operand's grouping marks redone.
     */
    private void setText(String text) {
        char decimal = CommonUtils.getNumberSymbols().getDecimalSeparator();
        char grouping = CommonUtils.getNumberSymbols().getGroupingSeparator();
        StringBuilder result = new StringBuilder();
        StringBuilder operand = new StringBuilder();
        // The appended space is not a digit, so it flushes the final operand; the space itself is
        // never copied.
        for (char c : (text + " ").toCharArray()) {
            // Grouping marks are dropped before digits are collected, so the old grouping never
            // splits an operand.
            if (c == grouping) {
                continue;
            }
            if (Character.isDigit(c) || c == decimal) {
                operand.append(c);
                continue;
            }
            if (operand.length() > 0) {
                String value = operand.toString();
                int decimalAt = value.indexOf(decimal);
                String integerPart = decimalAt >= 0 ? value.substring(0, decimalAt) : value;
                // Only the integer part is regrouped, with no fraction digits. The fraction part
                // is copied as typed, so trailing zeros and a lone decimal mark survive.
                result.append(integerPart.isEmpty() ? "" : CommonUtils.formatDouble(new BigDecimal(integerPart).doubleValue(), 0));
                if (decimalAt >= 0) {
                    result.append(value.substring(decimalAt));
                }
                operand.setLength(0);
            }
            // Characters that are neither part of a number nor an operator are dropped.
            if (OPERATORS.indexOf(c) >= 0) {
                result.append(c);
            }
        }
        config.curentEditText.setText(result.toString());
        config.curentEditText.setSelection(result.length());
    }

    /**
     * Works out the expression (× and ÷ before + and -); a trailing operator is dropped. A result
     * that is not a number (division by zero) leaves the text as it is.
     */
    private void calculate() {
        String text = config.curentEditText.getText().toString();
        if (!text.isEmpty() && OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0) {
            text = text.substring(0, text.length() - 1);
        }
        // × and ÷ fold into the current term, while + and - push it and start a new one, which
        // gives × and ÷ precedence. For 2+3×4, the terms are 0, 2 and 3×4=12, which sum to 14.
        List<Double> terms = new ArrayList<>();
        char pending = '+';
        double term = 0;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            // An operator at the start of a segment, such as a leading minus, stays part of the
            // number instead of splitting it.
            if (i < text.length() && (OPERATORS.indexOf(text.charAt(i)) < 0 || i == start)) {
                continue;
            }
            double number = CommonUtils.parseLocalizedNumber(text.substring(start, i));
            switch (pending) {
                case '×':
                    term *= number;
                    break;
                case '÷':
                    term /= number;
                    break;
                case '-':
                    terms.add(term);
                    // Subtraction is kept as a negated term so the final sum handles it.
                    term = -number;
                    break;
                default:
                    terms.add(term);
                    term = number;
                    break;
            }
            if (i < text.length()) {
                pending = text.charAt(i);
            }
            start = i + 1;
        }
        // The first term pushed is the initial 0, which leaves the sum unchanged.
        terms.add(term);
        double value = 0;
        for (double t : terms) {
            value += t;
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        setResult(value);
    }

    private void setResult(double value) {
        int fractionDigits = getFractionDigits();
        // Rounds half up before both display and reporting, so 2.345 with 2 digits becomes 2.35.
        // BigDecimal.valueOf works from the double's shortest decimal form.
        double amount = BigDecimal.valueOf(value).setScale(fractionDigits, RoundingMode.HALF_UP).doubleValue();
        config.curentEditText.setText(CommonUtils.formatDouble(amount, fractionDigits));
        config.curentEditText.setSelection(config.curentEditText.length());
        // The calculator listener gets the same rounded amount through both of its methods.
        if (config.isCaculatorSuccess != null) {
            config.isCaculatorSuccess.setAmountFromCaculator(amount);
            config.isCaculatorSuccess.onCalculatorResult(amount);
        }
        if (colorChangeListener != null) {
            colorChangeListener.onAmountColorChanged(amount);
        }
    }

    /**
     * Given with the keyboard's tab index by the screen that owns the field.
     */
    public interface KeyboardOptionsListener {
    }

    public interface ColorChangeListener {
        void onAmountColorChanged(double amount);
    }

    public interface CalculatorSuccessListener {
        void setAmountFromCaculator(double amount);

        void onCalculatorResult(double value);
    }

    /**
     * Called through the config by showSuggestions, focusTab and suggestion taps.
     */
    public interface SuggestionCategoryListener {
        void onSuggestionsHidden();

        void onTabChanged(int tabIndex);

        void onSuggestionsShown();

        void onSuggestionSelected(int index);
    }

    /**
     * Receives the template tapped in the list built by showTemplates.
     */
    public interface SuggestionTemplateListener {
        void onTemplateSelected(TemplateTransaction template);
    }
}
