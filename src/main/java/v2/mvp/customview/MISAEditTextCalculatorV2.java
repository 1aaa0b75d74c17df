/*
 * Provides an EditText for calculator-style input that keeps the soft keyboard away. The keyboard
 * is not shown on focus, each click calls CommonUtils.hideKeyboardInputDevice, and long clicks are
 * consumed so no selection or context menu opens. Text selection and suggestions are turned off,
 * while onCheckIsTextEditor still reports the view as a text editor. The three background methods
 * switch between no background and two drawable resources, themed with the context kept from
 * construction.
 */
package v2.mvp.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cyretro.finance.common.CommonUtils;

public class MISAEditTextCalculatorV2 extends EditText {
    public Context context;

    public MISAEditTextCalculatorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        try{
            this.context = context;
            this.setOnFocusChangeListener(MISAEditTextCalculatorV2::onFocusChange);
            this.setOnClickListener(CommonUtils::hideKeyboardInputDevice);
            this.setOnLongClickListener(v -> onLongClick(v));
            this.setShowSoftInputOnFocus(false);
            this.setTextIsSelectable(false);
            initFont();
        }
        catch (Exception e){
            CommonUtils.logException(e,"MISAEditTextCalculatorV2  MISAEditTextCalculatorV2");
        }

    }

    /**
     * Sets the bold Roboto font; loading the asset is skipped in the layout editor preview.
     */
    public final void initFont() {
        if(!isInEditMode()){
            Typeface tyface = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Bold.ttf");
            this.setTypeface(tyface);
        }
    }
    /**
     * Returning true consumes the long click, so the default long-press handling doesn't run.
     */
    public static boolean onLongClick(View v) {
        return true;
    }

    public static void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean isTextSelectable() {
        return false;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    public void clearBackground() {
        this.setBackgroundDrawable(null);
    }

    public void setActiveBackground() {
        this.setBackgroundDrawable(getContext().getResources().getDrawable(2131231975, this.context.getTheme()));
    }

    public void setInactiveBackground() {
        this.setBackgroundDrawable(getContext().getResources().getDrawable(2131231977, this.context.getTheme()));
    }

}
