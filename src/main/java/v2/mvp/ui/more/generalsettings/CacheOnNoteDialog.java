package v2.mvp.ui.more.generalsettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;

import unnamed.BaseDialogFragment;

import vn.com.cyretro.misafinancialbook.R;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Dialog with two check boxes whose states are written to SettingsCache under the voice and chat
 * note keys on confirm.
 */
public class CacheOnNoteDialog extends BaseDialogFragment {
    public ConfirmListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Without a listener the click does nothing and the dialog stays open.
     */
    private void onCancelClicked(View view) {
        try {
            if (listener != null) {
                this.dismiss();
                listener.onCancel();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirm  onCreateDialog");
        }
    }

    private void onConfirmClicked(CheckBox checkBoxVoice, CheckBox checkBoxChat, View v) {
        try {
            if (listener != null) {
                // Both flags are saved before dismissing, so onConfirm runs after both saveBoolean
                // calls.
                SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_VOICE_TO_NOTE", checkBoxVoice.isChecked());
                SettingsCache.getInstance().saveBoolean("KEY_CACHE_ON_CHAT_TO_NOTE", checkBoxChat.isChecked());
                this.dismiss();
                listener.onConfirm();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirm  onCreateDialog");
        }
    }

    public void setListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cache_on_note, null);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        CheckBox checkBoxVoice = view.findViewById(R.id.checkBoxVoice);
        CheckBox checkBoxChat = view.findViewById(R.id.checkBoxChat);
        LinearLayout llVoice = view.findViewById(R.id.llVoice);
        LinearLayout llChat = view.findViewById(R.id.llChat);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setView(view);

        // Xử lý sự kiện click vào button btnConfirm
        btnConfirm.setOnClickListener(v -> onCancelClicked(v));

        // Xử lý sự kiện click vào button btnCancel
        btnCancel.setOnClickListener(v -> onConfirmClicked(checkBoxVoice, checkBoxChat, v));

        //Click vào layout thì set lại checked
        llVoice.setOnClickListener(v -> toggleVoiceCheckBox(checkBoxVoice, v));
        // Tapping a row flips its check box, which fires the change listener that repaints the
        // row.
        llChat.setOnClickListener(v -> toggleChatCheckBox(checkBoxChat, v));

        //Set lại màu thành focus color nếu checkBox được select

        // Get the color resources using context.obtainStyledAttributes() method
        TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.mainColor, R.attr.rbTextColor});
        // Only index 1 of the typed array is read; the unchecked tint comes from a colour
        // resource.
        int mainColor = getContext().getResources().getColor(R.color.greyChecked);
        // If the theme lacks rbTextColor, the checked tint falls back to themeBackground.
        int rbTextColor = ta.getColor(1, getContext().getResources().getColor(R.color.themeBackground));

        // Recycle the TypedArray object to release resources
        ta.recycle();

        // Define the checked and normal states for the CheckBox
        int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_checked
                },
                new int[]{}
        };

        // Define the colors for the selected and normal states of the CheckBox
        int[] colors = new int[]{
                rbTextColor,
                mainColor}
                ;

        // Create a ColorStateList object based on the states and colors defined above
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Set the tint list of the CheckBox
        CompoundButtonCompat.setButtonTintList(checkBoxVoice, colorStateList);
        // Both boxes share one ColorStateList: the first matching state spec wins and the empty
        // spec matches everything, so it must stay last, giving rbTextColor when checked and
        // mainColor otherwise.
        CompoundButtonCompat.setButtonTintList(checkBoxChat, colorStateList);

        // Đăng ký OnCheckedChangeListener cho checkBoxVoice và checkBoxChat
        checkBoxVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            highlightVoiceRow(llVoice, buttonView, isChecked);
        });
        checkBoxChat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            highlightChatRow(llChat, buttonView, isChecked);
        });
        //load lên dữ liệu trong preference
        checkBoxVoice.setChecked(SettingsCache.getInstance().isVoiceToNoteEnabled());
        // The change listeners are registered above these calls, so loading a true value also
        // paints the row; setChecked on a box already in that state fires no callback.
        checkBoxChat.setChecked(SettingsCache.getInstance().isChatToNoteEnabled());

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_prefix_background);
        return alertDialog;
    }

    /**
     * A checked row gets the rounded drawable resolved with the activity theme; an unchecked row
     * gets no background.
     */
    private void highlightVoiceRow(LinearLayout llVoice, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Get your drawable resource ID
            int drawableResId = R.drawable.rounded_10_selectable_focusable_against_dialog_background;

            // Get the drawable using the resource ID
            Drawable drawable = getResources().getDrawable(drawableResId, getActivity().getTheme());

            // Set the background of the LinearLayout to the retrieved drawable
            llVoice.setBackground(drawable);
        } else {
            llVoice.setBackground(null); // Remove the background when unselected
        }
    }

    private void highlightChatRow(LinearLayout llChat, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int drawableResId = R.drawable.rounded_10_selectable_focusable_against_dialog_background;

            // Get the drawable using the resource ID
            Drawable drawable = getResources().getDrawable(drawableResId, getActivity().getTheme());

            // Set the background of the LinearLayout to the retrieved drawable
            llChat.setBackground(drawable);
        } else {
            llChat.setBackground(null); // Remove the background when unselected
        }
    }

    /**
     * Static and free of dialog state; the check box's own change listener handles the visual
     * update.
     */
    public static void toggleVoiceCheckBox(CheckBox checkBoxVoice, View v) {
        checkBoxVoice.setChecked(!checkBoxVoice.isChecked());
    }

    public static void toggleChatCheckBox(CheckBox checkBoxChat, View v) {
        checkBoxChat.setChecked(!checkBoxChat.isChecked());
    }


    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }





    /**
     * The arguments bundle is empty; the listener must be set with setListener after creation and,
     * as a plain field, is not restored when the fragment is recreated.
     */
    public static CacheOnNoteDialog newInstance() {
        Bundle args = new Bundle();
        CacheOnNoteDialog fragment = new CacheOnNoteDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
