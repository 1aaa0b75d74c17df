/*
 * Base for dialog fragments that wrap a subclass layout and up to three configured buttons in an
 * AlertDialog. Callers set the listener and button configs before the dialog is created.
 * onCreateDialog inflates getLayoutId, falls back to the default listener and actions, adds
 * labelled buttons without click handlers, and lets bindContent fill the view. In onResume the
 * buttons are restyled and their clicks routed through the notify methods to the listener. When
 * customButtons is set, the built-in buttons are instead hidden on show and left unwired.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyretro.finance.common.CommonUtils;

public abstract class BaseButtonDialogFragment extends BaseDialogFragment {

    /**
     * If this is still null when the dialog is built, it becomes defaultListener(). That returns
     * null here, so clicks then reach no one.
     */
    public BaseDialogListener listener;
    public String title;
    
    /**
     * Any non-null varargs array sets this to true. While it is false, onCreateDialog overwrites
     * all three actions with the default*Action results.
     */
    public boolean hasActions = false;

    public ButtonConfig positiveAction;
    public ButtonConfig negativeAction;
    public ButtonConfig neutralAction;

    public abstract void bindContent(View view);
    public abstract int getLayoutId();

    /**
     * Takes effect only if set before onCreateDialog. When true, the built-in buttons are hidden
     * and their styling and wiring are skipped.
     */
    public boolean customButtons;

    /**
     * Set title and listener for fragment dialog
     */
    public void setTitleAndListener(String title, BaseDialogListener listener) {
            this.listener = listener;
            this.title = title;
    }

    public void setTitleListenerAndActions(String title, BaseDialogListener listener, ButtonConfig... buttons ) {
        this.listener = listener;
        this.title = title;

        // Varargs is null only when null is passed explicitly. Configs fill positive, negative and
        // neutral in that order. An empty array still sets hasActions, so no defaults apply and no
        // buttons appear.
        if (buttons != null) {
            hasActions = true;
            if (buttons.length > 0) positiveAction = buttons[0];
            if (buttons.length > 1) negativeAction = buttons[1];
            if (buttons.length > 2) neutralAction = buttons[2];
        }
    }

    public interface BaseDialogListener {
        void onNegative(BaseButtonDialogFragment dialog);
        void onPositive(BaseButtonDialogFragment dialog);
        void onNeutral(BaseButtonDialogFragment dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Applies a style resource to the host activity's theme before inflating. With force
        // false, it does not override attributes the theme already sets.
        getActivity().getTheme().applyStyle(2131952411, false);

        // The content view only supplies layout params. Passing attachToRoot false leaves the
        // inflated view for the builder to own.
        View view = inflater.inflate(getLayoutId(), (ViewGroup) getActivity().findViewById(R.id.contentView), false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setView(view);

        if (listener == null) {
            listener = defaultListener();
        }

        if (!hasActions) {
            positiveAction = defaultPositiveAction();
            negativeAction = defaultNegativeAction();
            neutralAction = defaultNeutralAction();
        }

        if (positiveAction != null) {
            builder.setPositiveButton(getContext().getString(positiveAction.stringResId), null);
        }

        if (negativeAction != null) {
            builder.setNegativeButton(getContext().getString(negativeAction.stringResId), null);
        }

        if (neutralAction != null) {
            builder.setNeutralButton(getContext().getString(neutralAction.stringResId), null);
        }

        bindContent(view);

        AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(2131231529);

        // Custom buttons replace the built-in ones, so hide those once shown
        if (customButtons) {
            dialog.setOnShowListener(dialogInterface -> {
                hideButtons(dialogInterface);
            });
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // By onResume the dialog has been shown, so getButton returns live views. Buttons were
        // added with null handlers, and setting each Button's own click listener replaces
        // AlertDialog's handler, so a click no longer dismisses the dialog by itself.
        if (!customButtons) {
            final AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                final Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
                final Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);

                negativeButton.setAllCaps(false);
                positiveButton.setAllCaps(false);
                neutralButton.setAllCaps(false);

                if (positiveAction != null) {
                    positiveButton.setTextColor(getResources().getColor(positiveAction.colorResId));
                    positiveButton.setOnClickListener(view -> notifyPositive(view));
                }

                if (negativeAction != null) {
                    negativeButton.setTextColor(getResources().getColor(negativeAction.colorResId));
                    negativeButton.setOnClickListener(view -> notifyNegative(view));
                }

                if (neutralAction != null) {
                    neutralButton.setTextColor(getResources().getColor(neutralAction.colorResId));
                    neutralButton.setOnClickListener(view -> notifyNeutral(view));
                }

                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
                positiveButton.setTypeface(typeface);
                negativeButton.setTypeface(typeface);
                neutralButton.setTypeface(typeface);

            }
        }
    }

    public void setTitle(String result) {
        title = result;
    }

    public BaseDialogListener defaultListener() {
        return null;
    }

    /**
     * With no actions given, positive uses the secondary style and negative the primary.
     * defaultNeutralAction returns null, so no neutral button appears.
     */
    public ButtonConfig defaultPositiveAction() {
        return ButtonConfig.createSecondary();
    }

    public ButtonConfig defaultNegativeAction() {
        return ButtonConfig.createPrimary();
    }

    public ButtonConfig defaultNeutralAction() {
        return null;
    }

    /**
     * Exceptions thrown by the listener are logged through CommonUtils and not rethrown to the
     * click handler.
     */
    private void notifyNegative(View view) {
        try {
            if (listener != null) listener.onNegative(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogBaseFragment positiveButton onClick");
        }
    }

    private void notifyPositive(View view) {
        try {
            if (listener != null) listener.onPositive(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogBaseFragment positiveButton onClick");
        }
    }

    private void notifyNeutral(View view) {
        try {
            if (listener != null) listener.onNeutral(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogBaseFragment positiveButton onClick");
        }
    }

    /**
     * If the dialog is not an AlertDialog, or a button is missing, the cast or call throws. That
     * is logged and not propagated.
     */
    public static void hideButtons(DialogInterface dialog) {
        try {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogBaseFragment onShow");
        }
    }

    public void setCustomButtons(boolean value) {
        customButtons = value;
    }
}
