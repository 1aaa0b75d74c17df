/*
 * Confirmation dialog with a heading, an HTML-formatted message and up to three action buttons.
 * The factory methods create the fragment, hand the content, listener and button configs to the
 * base class, and set heading. bindContent later writes the heading, message and gravity into the
 * view, and show attaches the fragment under a fixed tag.
 */
package unnamed;

import android.text.Html;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ConfirmDialogFragment extends BaseButtonDialogFragment {
    // Dialog de xac nhan
    public String heading;
    /**
     * Read only in bindContent, so setTextGravity must be called before the view is bound for the
     * change to show.
     */
    public int gravity = Gravity.CENTER;

    @Override
    public void bindContent(View view) {
        final CustomTextView tvMessage = view.findViewById(R.id.tvMessage);
        final CustomTextViewV2 tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage.setGravity(gravity);
        // title is inherited. When it is null or empty, the message view keeps whatever text its
        // layout gives it.
        if (!CommonUtils.isNullOrEmpty(title)) {
            tvMessage.setText(Html.fromHtml(title));
        }
        tvTitle.setText(heading);
    }

    @Override
    public void show(FragmentManager fragment, String msg) {
        try {
            // The isAdded check stops repeated calls from adding the same fragment twice.
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, and any exception is logged rather than thrown.
            if (!isAdded()) {
                fragment.beginTransaction()
                        .add(this, "DialogConfirmNormal")
                        .commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirmNormal  show");
        }

    }

    @Override
    public int getLayoutId() {
        return 2131493144;
    }


    /**
     * Hien thi dialog xac nhan voi 1 noi dung
     *
     * @param heading      tieu de
     * @param title      Noi dung hien thi
     */
    public static ConfirmDialogFragment newInstance(String heading, String title, BaseButtonDialogFragment.BaseDialogListener l, Integer... buttons) {
        return newInstanceWithButtons(heading, title, 2131100804, l, buttons);
    }


    /**
     * Hien dialog xac nhan voi cac nut
     */
    public static ConfirmDialogFragment newInstanceWithButtons(String heading, String content, int colorSecondButton, BaseButtonDialogFragment.BaseDialogListener l, Integer... buttons) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        ButtonConfig btnFirst = null;
        ButtonConfig btnSecond = null;
        ButtonConfig btnThree = null;
        // Buttons are assigned by position: index 0 uses a fixed color, index 1 uses
        // colorSecondButton and index 2 another fixed color; extra values are ignored. For
        // example, two buttons fill btnFirst and btnSecond and leave btnThree null.
        if (buttons != null && buttons.length > 0) {
            for (int i = 0; i < buttons.length; i++) {
                if (i == 0) {
                    btnFirst = new ButtonConfig(buttons[i], 2131100828);
                } else if (i == 1) {
                    btnSecond = new ButtonConfig(buttons[i], colorSecondButton);
                } else if (i == 2) {
                    btnThree = new ButtonConfig(buttons[i], 2131100804);
                }
            }
        }
        fragment.setTitleListenerAndActions(content, l, btnFirst, btnSecond, btnThree);
        fragment.heading = heading;
        return fragment;
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Dialog thong bao voi message
     *
     * @param heading tieu de
     * @param title noi dung
     */
    public static ConfirmDialogFragment newInstanceWithTitle(String heading, String title, BaseButtonDialogFragment.BaseDialogListener baseDialogListener) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        // No button configs are set here; only the message and the listener go to the base class.
        confirmDialogFragment.setTitleAndListener(title, baseDialogListener);
        confirmDialogFragment.heading = heading;
        return confirmDialogFragment;
    }

}
