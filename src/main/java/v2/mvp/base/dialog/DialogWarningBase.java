/*
 * Warning dialog for a lost network that offers a retry button. onCreateDialog inflates the
 * layout, binds the views with ButterKnife and fills them in setupViews. Taps on the bound buttons
 * reach onClick, which dismisses on close and otherwise forwards to the ButtonListener given
 * through setListener. onResume sizes the window and onStart sets its background.
 */
package v2.mvp.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import unnamed.BaseDialogFragment;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class DialogWarningBase extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_center_top)
    public ImageView ivCenterTop;
    @BindView(R.id.tv_information)
    public CustomTextView tvInformation;
    @BindView(R.id.ctv_title)
    public CustomTextView ctvTitle;
    @BindView(R.id.tv_left)
    public CustomTextView tvLeft;
    @BindView(R.id.tv_right)
    public CustomTextView tvRight;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    public ButtonListener listener;

    public String message = "";

    @Override
    @OnClick({R.id.iv_close, R.id.tv_left, R.id.tv_right})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_close) {
            if (id != R.id.tv_left) {
                if (id == R.id.tv_right && listener != null) {
                    listener.onPositiveClick();
                }
            } else if (listener != null) {
                listener.onNegativeClick();
            }
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_warning_base, null);
        // Binding must come before setupViews because the view fields stay null until then.
        ButterKnife.bind(this, view);
        setupViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Dialog_Translucent);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        // The window takes 85% of the display width, e.g. 918 px on a 1080 px screen, and its
        // height follows the content.
        window.setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

    }


    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.background_dialog));
        }
    }

    /**
     * Only the right button is usable: the left one is removed from the layout, and the close icon
     * is invisible, so it takes no taps but still occupies its space.
     */
    public final void setupViews() {
        ctvTitle.setText(R.string.no_network);
        tvInformation.setText(R.string.no_network_content);
        tvRight.setText(R.string.retry);
        tvRight.setBackground(getContext().getResources().getDrawable(R.drawable.background_button_first));
        tvLeft.setVisibility(View.GONE);
        tvInformation.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener is read at tap time, so it must be set before the user can tap, and a later
     * call replaces an earlier one.
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface ButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
