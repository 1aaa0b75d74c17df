/*
 * Shows a dismissable dialog with an HTML message, an optional title and one dismiss button.
 * Companion builds an instance and stores the message and title in fields. onCreateView strips the
 * window title and background, onViewCreated fills the views from the fields, and onStart sizes
 * the window close to the full screen width.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog hiển thị thông báo chung.
 */
public final class MessageDialogFragment extends BaseDialogFragment {

    /**
     * Set through the setters or Companion.newInstance before the view is created; onViewCreated
     * reads them once.
     */
    public String message;
    public String title;
    public DialogBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Window features must be requested before the dialog's content is set, so this runs
            // in onCreateView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(true);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        binding = DialogBinding.inflate(inflater, container, false);
        return (binding == null) ? null : binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;

            if (getDialog() != null && getDialog().getWindow() != null) {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    // The width is the screen width minus 55 pixels, so a 1080-pixel screen gives
                    // a 1025-pixel dialog; the height follows the content.
                    getDialog().getWindow().setLayout(width - 55, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } catch (Exception ignore) {
        }
        setCancelable(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            DialogBinding binding = this.binding;

            if (binding != null) {
                // From API 24 the fromHtml overload that takes a flag is used; older versions use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.messageView.setText(Html.fromHtml(getMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    binding.messageView.setText(Html.fromHtml(getMessage()));
                }

                binding.titleView.setText(getTitle());
                View tvTitle = binding.titleView;
                CharSequence title = getTitle();
                // The title view is hidden when the title is null or empty, so no blank title line
                // appears.
                tvTitle.setVisibility(!(title == null || title.length() == 0) ? View.VISIBLE : View.GONE);

                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after
                // the host has saved its state.
                binding.dismissButton.setOnClickListener(v -> dismissAllowingStateLoss());
            }
        } catch (Exception ignore) {
        }
    }

    public final String getMessage() {
        return message;
    }

    public final String getTitle() {
        return title;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NonNull
        public final MessageDialogFragment newInstance(String content, String title) {
            MessageDialogFragment _instance = new MessageDialogFragment();
            _instance.setMessage(content);
            _instance.setTitle(title);
            return _instance;
        }
    }
}
