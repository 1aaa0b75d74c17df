/*
 * A mutable bundle of settings and callbacks for a money-entry keyboard. It holds the target
 * EditText and ScrollView, a format and currency code, suggested amounts, flags for templates,
 * suggestions and tabs, a fraction-digit count, and listeners for save, template and category
 * suggestions and calculator results. All fields are public and have no accessors.
 */
package com.cyretro.finance.model;

import android.widget.EditText;
import android.widget.ScrollView;

import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.PopupItem;

public class ObjectConfigKeyboardV2 {
    public EditText curentEditText;
    public String formatValue;
    public String currencyCode;
    public List<ObjectSuggestionAmount> listAmountSuggestion;
    public boolean alwayShowKeyboard = false;
    public boolean isTemplate;
    public boolean isSuggestion;
    public int transactionType;
    public ScrollView scrollViewContent;
    public boolean isShowTabInKeyboard = false;
    public int maximumFractionDigits;
    public CustomEditTextMoneyV2.SaveKeyboardListener saveKeyboard;
    public PopupItem.SuggestionTemplateListener iSuggesstionTemplate;
    public PopupItem.SuggestionCategoryListener suggesstionCategoryListener;
    public PopupItem.CalculatorSuccessListener isCaculatorSuccess;

}
