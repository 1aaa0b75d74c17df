/*
 * Dialog fragment that lets the user pick an integer between minValue and maxValue and reports it
 * to an OnValueSelectedListener. newInstance stores the title, button texts, range, initial value
 * and listener in fields. bindContent later applies them to the inflated views and wires the
 * handlers. The value-change handler keeps selectedValue in step with the picker. The confirm
 * button and the positive button both report that field. Text coloring reaches into the picker's
 * private paint field by reflection, and every step of binding catches and logs its own
 * exceptions.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lany.picker.NumberPicker;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Field;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class NumberPickerDialogFragment extends BaseButtonDialogFragment {
   public String title;
   public String positiveText;
   public String negativeText;
   public int maxValue;
   public int minValue;
   public int selectedValue;
   public NumberPicker numberPicker;
   public CustomTextViewV2 cancelButton;
   public CustomTextViewV2 confirmButton;
   public boolean clearFocusEnabled = false;
   public NumberPickerDialogFragment.OnValueSelectedListener listener;

   /**
    * Values live only in instance fields. A fragment rebuilt by the system without this factory
    * starts with null texts, a zero range and no listener.
    */
   public static NumberPickerDialogFragment newInstance(String title, String positiveText, String negativeText, int minValue, int maxValue, int selectedValue, NumberPickerDialogFragment.OnValueSelectedListener listener) {
      NumberPickerDialogFragment frag = new NumberPickerDialogFragment();
      frag.title = title;
      frag.positiveText = positiveText;
      frag.negativeText = negativeText;
      frag.maxValue = maxValue;
      frag.minValue = minValue;
      frag.selectedValue = selectedValue;
      frag.listener = listener;
      return frag;
   }

   @Override
   public int getLayoutId() {
      return 2131493155;
   }

   @Override
   public void bindContent(View view) {
      try {
         this.numberPicker = view.findViewById(2131298239);
         this.cancelButton = view.findViewById(2131296459);
         this.confirmButton = view.findViewById(2131296539);
         CustomTextView txtTitle = view.findViewById(2131299245);
         // The range is applied before the value so the initial selectedValue is placed within
         // minValue..maxValue.
         this.numberPicker.setMinValue(this.minValue);
         this.numberPicker.setMaxValue(this.maxValue);
         this.numberPicker.setValue(this.selectedValue);
         // Coloring needs a Context for the theme lookup, so a detached fragment keeps the
         // picker's default colors.
         if (this.getContext() != null) {
            int defaultValue = this.getContext().getResources().getColor(2131100837);
            int colorBackgroundFloating = this.getContext().getTheme().obtainStyledAttributes(new int[]{2130970114}).getColor(0, defaultValue);
            this.setNumberPickerTextColor(this.numberPicker, colorBackgroundFloating);
         }

         // Uses clearFocusEnabled as it stands at bind time, so setClearFocusEnabled must be
         // called before the content is bound.
         this.clearNumberPickerFocus();
         AlertDialog.Builder msgDialog = new AlertDialog.Builder(this.getActivity());
         msgDialog.setView(view);
         if (this.positiveText != null) {
            msgDialog.setPositiveButton(this.positiveText, this::onPositiveClick);
         }

         if (this.title != null) {
            txtTitle.setText(this.title);
         }

         if (this.negativeText != null) {
            msgDialog.setNegativeButton(this.negativeText, NumberPickerDialogFragment::onNegativeClick);
         }

         // This listener is what keeps selectedValue current; without it, confirm would report the
         // initial value even after scrolling.
         this.numberPicker.setOnValueChangedListener(this::onValueChanged);
         this.cancelButton.setOnClickListener((o) -> {
            this.onCancelClick(o);
         });
         this.confirmButton.setOnClickListener((o) -> {
            this.onConfirmClick(o);
         });
      } catch (Exception e) {
         CommonUtils.logException(e, "DatePickerFragmentV2 dialogGettingStarted");
      }

   }

   /**
    * Acts only on the picker's first child view. It turns off both normal and touch focus before
    * clearing the current focus, so the child cannot regain focus when touched.
    */
   public final void clearNumberPickerFocus() {
      try {
         if (this.clearFocusEnabled) {
            this.numberPicker.getChildAt(0).setFocusable(false);
            this.numberPicker.getChildAt(0).setFocusableInTouchMode(false);
            this.numberPicker.getChildAt(0).clearFocus();
         }
      } catch (Exception e) {
         CommonUtils.logException(e, "DatePickerFragmentV2 clearFocusView");
      }

   }

   /**
    * Recolors the wheel paint and each EditText child, then invalidates the picker so it redraws
    * in the new color.
    */
   public void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
      try {
         // getDeclaredField searches only the runtime class itself, not its superclasses. If the
         // field is missing, the exception is logged and the EditText children are not recolored
         // either.
         Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
         selectorWheelPaintField.setAccessible(true);
         ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
         int count = numberPicker.getChildCount();

         for(int i = 0; i < count; ++i) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
               ((EditText)child).setTextColor(color);
            }
         }

         numberPicker.invalidate();
      } catch (Exception e) {
         CommonUtils.logException(e, "DatePickerFragmentV2 setNumberPickerTextColor");
      }

   }

   /**
    * Reports the tracked value without dismissing; with no listener the press does nothing beyond
    * the dialog's own handling.
    */
   private void onPositiveClick(DialogInterface dialog, int which) {
      if (this.listener != null) {
         this.listener.onValueSelected(this.selectedValue);
      }
   }

   public static void onNegativeClick(DialogInterface dialog, int which) {
   }

   private void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
      this.selectedValue = newVal;
   }

   /**
    * Dismissal happens only inside the listener check, so without a listener the confirm button
    * neither reports nor closes the dialog.
    */
   private void onConfirmClick(View v) {
      if (this.listener != null) {
         this.listener.onValueSelected(this.selectedValue);
         this.dismiss();
      }

   }

   private void onCancelClick(View v) {
      this.dismiss();
   }

   public void setClearFocusEnabled(boolean clearFocusEnabled) {
      this.clearFocusEnabled = clearFocusEnabled;
   }

   public void setSelectedValue(int selectedValue) {
      this.selectedValue = selectedValue;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   public interface OnValueSelectedListener {
      void onValueSelected(int value);
   }
}
