/*
 * Runs a step-by-step tutorial overlay. A list of help items is shown one at a time as highlight
 * dialogs built with HelpDialogBuilder, and a close button is placed in one of five corner
 * layouts. Callers set listData, and optionally the listeners and flags, before calling
 * showFirstHelp, which shows the item at currentIndex. Tapping the help root either advances
 * through the list (automatic mode) or hands control to the dismiss listener (manual mode).
 * Tapping a close layout hides the overlay. The live dialog is kept in helper and replaced with
 * each step, while TutorialState holds the stored tutorial state.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.List;

import unnamed.CircleHighlight;
import unnamed.HelpDialog;
import unnamed.HelpDialogBuilder;
import unnamed.HelpItem;
import unnamed.RectangleFocal;
import unnamed.RoundRectHighlight;
import unnamed.TutorialState;

import v2.mvp.ui.account.walletdetail.AccountDetailAcitvity;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Custom hướng dẫn ứng dụng
 */
public class CustomVisualInstruction extends RelativeLayout {

    /**
     * The tutorial steps, read by index in showFirstHelp and nextClickListener.
     */
    public List<HelpItem> listData;
    /**
     * Index of the step on screen. It starts at 0 and each next tap raises it by one; nothing in
     * this class lowers it.
     */
    public int currentIndex = 0;
    public View closeView;
    public LinearLayout defaultLayout;

    /**
     * The dialog for the current step. It is null before the first show and set to null before
     * each new build, so if a builder throws it stays null and the click handlers skip it.
     */
    public HelpDialog helper;

    /**
     * Created in initView. It is read and written by the close and next handlers to track the
     * tutorial state.
     */
    public TutorialState helperStore;
    /**
     * In manual mode a next tap does not show the following item; the dismiss listener is called
     * instead. showCloseView is read only in showFirstHelp.
     */
    public boolean isManualMode, showCloseView;
    /**
     * Only showHelpCircle reads this flag; it chooses between the two inverse icons.
     */
    public boolean useAltIcon = false;
    /**
     * The four corner layouts plus defaultLayout all act as close buttons.
     * applyCloseButtonPosition keeps exactly one of them visible.
     */
    public LinearLayout topLeftLayout, bottomLeftLayout, topRightLayout, bottomRightLayout;
    public RelativeLayout helpRoot;

    public FocusListener focusListener;
    public DismissListener dismissListener;

    /**
     * Called with each item just before its dialog is built, so the host can react to the coming
     * step.
     */
    public interface FocusListener {
        void onFocus(HelpItem item);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Nút close khung hiệu ứng
     */
    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the dialog, the overlay and the close view. TutorialState is reset to NONE
            // only when the current tab is NONE and the state is STARTMORE; any other state is
            // left unchanged.
            try {
                // tắt sự kiện click ngoài khung người dùng
                if (helper != null) helper.dismiss();
                helpRoot.setVisibility(GONE);
                closeView.setVisibility(GONE);
                // The bottom bounds are only reset when the host is a MainTabActivity.
                if (getContext() instanceof MainTabActivity) {
                    ((MainTabActivity) getContext()).showHideBoundsBottom(false);
                }
                // Reset trạng thái hướng dẫn trong TutorialState khi đang ở STARTMORE
                if (helperStore.getCurrentTab() == CommonEnum.MainTabType.NONE.getValue()) {
                    if (helperStore.getState() == CommonEnum.MainTabType.STARTMORE.getValue()) {
                        helperStore.setState(CommonEnum.MainTabType.NONE.getValue());
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomVisualInstruction onClick");
            }
        }
    };

    /**
     * Nút next khung hiệu ứng
     */
    public OnClickListener nextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // finish() ends the current step first. The state checks below then act only once
                // the finished dialog reports DISMISSED or DISMISSING.
                if (helper != null) {
                    helper.finish();
                    if (listData != null && listData.size() > 0) {
                        currentIndex++;
                        if (!isManualMode) {
                            // With three items, taps move the index 0→1→2 and show each one. The
                            // tap at index 2 makes it 3, which is greater than size-1 = 2, so the
                            // overlay closes and the state is reset to NONE.
                            if (currentIndex <= listData.size() - 1) {
                                if (helper.getState() == HelpDialog.STATE_DISMISSED || helper.getState() == HelpDialog.STATE_DISMISSING) {
                                    showHelp(listData.get(currentIndex));
                                }
                            } else {
                                helper.dismiss();
                                helpRoot.setVisibility(GONE);
                                closeView.setVisibility(GONE);
                                helperStore.setState(CommonEnum.MainTabType.NONE.getValue());
                                if (getContext() instanceof MainTabActivity) {
                                    ((MainTabActivity) getContext()).showHideBoundsBottom(false);
                                }
                            }
                        } else {
                            // In manual mode the index still increases, but no item is shown here;
                            // the dismiss listener decides what comes next.
                            if (helper.getState() == HelpDialog.STATE_DISMISSED
                                    || helper.getState() == HelpDialog.STATE_DISMISSING) {
                                if (dismissListener != null) dismissListener.onDismiss();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomVisualInstruction onClick");
            }
        }
    };


    public CustomVisualInstruction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomVisualInstruction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with attachToRoot set to true, so findViewById searches this view. Taps on helpRoot
     * advance the tutorial and the five close layouts close it. TutorialState is created last, so
     * a failed lookup leaves helperStore null.
     */
    public final void initView(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_custom_visual_instruction, this, true);

            topLeftLayout = findViewById(R.id.layout_top_left);
            closeView = findViewById(R.id.viewClose);
            defaultLayout = findViewById(R.id.layout_default);
            bottomLeftLayout = findViewById(R.id.layout_bottom_left);
            topRightLayout = findViewById(R.id.layout_top_right);
            bottomRightLayout = findViewById(R.id.layout_bottom_right);
            helpRoot = findViewById(R.id.helpRoot);
            helpRoot.setOnClickListener(nextClickListener);
            topLeftLayout.setOnClickListener(closeClickListener);
            bottomLeftLayout.setOnClickListener(closeClickListener);
            topRightLayout.setOnClickListener(closeClickListener);
            bottomRightLayout.setOnClickListener(closeClickListener);
            defaultLayout.setOnClickListener(closeClickListener);

            // Khởi tạo state của helper
            helperStore = new TutorialState(getContext());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction initView");
        }
    }

    /**
     * Any host other than AccountDetailAcitvity is cast to MainTabActivity. A different activity
     * type throws ClassCastException, which is logged, and no help is shown. listData must be set
     * first; a null list is likewise caught and logged.
     */
    public void showFirstHelp() {
        try {
            if (!(getContext() instanceof AccountDetailAcitvity)) {
                ((MainTabActivity) getContext()).showHideBoundsBottom(true);
            }

            // Khởi tạo hiệu ứng hướng dẫn đầu tiên
            showHelp(listData.get(currentIndex));

            if (showCloseView) {
                closeView.setVisibility(VISIBLE);
            } else closeView.setVisibility(GONE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction showFirstHelp");
        }
    }

    /**
     * Khởi tạo hiệu ứng
     */
    public void showHelp(HelpItem item) {
        // The overlay is made visible even for a null item. For a real item, the focus listener
        // runs first, then the close button is placed, then the shape is chosen: a titled circle
        // when the title is non-empty, a plain circle otherwise, and a rectangle for any
        // non-circle shape.
        try {
            helpRoot.setVisibility(View.VISIBLE);
            if (item != null) {

                if (focusListener != null) {
                    focusListener.onFocus(item);
                }

                applyCloseButtonPosition(item);

                // Nếu là loại hình hiệu ứng đường tròn
                if (item.getShapeType() == CommonEnum.ShapeType.CRICLE.getValue()) {

                    if (item.getTitle() != null && item.getTitle().length() > 0) {
                        showHelpCircleWithTitle(item.getTitle(), item.getText(), item.getWidth(), item.getTargetView(), item.getColor());
                    } else {
                        showHelpCircle(item.getText(), item.getWidth(), item.getTargetView(), item.getColor());
                    }
                } else {

                    showHelpRectangle(item.getText(), item.getTargetView());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction showHelp");
        }
    }

    /**
     * khởi tạo hiệu ứng hình tròn đơn giản
     */
    public void showHelpCircle(String helpString, int helpWidth,
                    View helpTargetViewId, int helpColor) {
        // Auto-dismiss and auto-finish are off, so the dialog stays until the next or close
        // handlers finish or dismiss it. helpColor is a colour resource id resolved through
        // getColor. The two branches differ only in the inverse icon, and neither registers a
        // state listener.
        try {
            helpRoot.setVisibility(View.VISIBLE);
            helper = null;
            if (useAltIcon) {
                helper = new HelpDialogBuilder((Activity) getContext())
                    .setTarget(helpTargetViewId)
                    .setIcon(R.drawable.cylinder)
                    .setWidth(helpWidth)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setBackgroundColor(getResources().getColor(helpColor))
                    .setTextColor(getResources().getColor(R.color.helper_color_text))
                    .setText(helpString)
                    .setShape(new CircleHighlight())
                    .setInverseIcon(2131166190).show();
            } else {
                helper = new HelpDialogBuilder((Activity) getContext())
                    .setTarget(helpTargetViewId)
                    .setIcon(R.drawable.cylinder)
                    .setWidth(helpWidth)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setBackgroundColor(getResources().getColor(helpColor))
                    .setTextColor(getResources().getColor(R.color.helper_color_text))
                    .setText(helpString)
                    .setShape(new CircleHighlight())
                    .setInverseIcon(R.drawable.cylinder_inv).show();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction showHelpCricle");
        }
    }

    /**
     * Khởi tạo hiệu ứng hình tròn có title đậm
     */
    public void showHelpCircleWithTitle(String helpTitle, String helpString, int helpWidth,
                    View helpTargetViewId, int helpColor) {
        // Only this titled variant registers onHelperCallback, so the focal-press handling applies
        // to titled circles alone.
        try {
            helpRoot.setVisibility(View.VISIBLE);
            helper = null;
            helper = new HelpDialogBuilder((Activity) getContext())
                .setTarget(helpTargetViewId)
                .setTitle(helpTitle)
                .setIcon(R.drawable.cylinder)
                .setWidth(helpWidth)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setBackgroundColor(getResources().getColor(helpColor))
                .setTextColor(getResources().getColor(R.color.helper_color_text))
                .setText(helpString)
                .setShape(new CircleHighlight())
                .setInverseIcon(R.drawable.cylinder_inv)
                .setStateChangeListener((dialog, state) -> onHelperCallback(dialog, state))
                .show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction showHelpCricle");
        }
    }

    /**
     * khởi tạo hiệu ứng hình chữ nhật đơn giản
     */
    public void showHelpRectangle(String helpString, View helpTargetViewId) {
        // The rectangle dialog sets no background colour or width. It relies on showHelp having
        // already made helpRoot visible.
        try {
            helper = null;
            helper = new HelpDialogBuilder((Activity) getContext())
                .setTarget(helpTargetViewId)
                .setText(helpString)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setIcon(R.drawable.cylinder)
                .setHighlight(new RoundRectHighlight())
                .setTextColor(getResources().getColor(R.color.helper_color_text))
                .setFocal(new RectangleFocal()).show();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 showHelpRectangle");
        }
    }

    /**
     * Ignores the state argument and reads helper's own state instead. On a focal press it
     * finishes the step and calls the dismiss listener, without advancing currentIndex.
     */
    private void onHelperCallback(HelpDialog dialog, int state) {
        if (helper != null && helper.getState() == HelpDialog.STATE_FOCAL_PRESSED) {
            helper.finish();
            if (dismissListener != null) dismissListener.onDismiss();
        }
    }

    /**
     * Unlike closeClickListener, this neither hides closeView nor changes TutorialState. The
     * bottom bounds are reset only when a dialog exists.
     */
    public void closeHelp() {
        try {
            // Ẩn root của hiệu ứng
            helpRoot.setVisibility(View.GONE);
            // tắt sự kiện click ngoài khung người dùng
            if (helper != null) {
                helper.dismiss();
                if (getContext() instanceof MainTabActivity) {
                    ((MainTabActivity) getContext()).showHideBoundsBottom(false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction closeHelp");
        }
    }

    /**
     * Hàm kiểm tra positon của màn hình hiện tại để set viêc hiện nút close che khuất
     **/
    public final void applyCloseButtonPosition(HelpItem item) {
        // After a call with a non-null item, exactly one close layout is visible, and any
        // unmatched position value selects defaultLayout. A null item leaves every layout as it
        // was.
        try {
            if (item != null) {
                if (item.getClosePosition() == CommonEnum.CornerPosition.TOPLEFT.getValue()) {
                    topLeftLayout.setVisibility(View.VISIBLE);
                    bottomLeftLayout.setVisibility(GONE);
                    defaultLayout.setVisibility(GONE);
                    topRightLayout.setVisibility(GONE);
                    bottomRightLayout.setVisibility(GONE);

                } else if (item.getClosePosition() == CommonEnum.CornerPosition.BOTTOMLEFT.getValue()) {
                    topLeftLayout.setVisibility(GONE);
                    bottomLeftLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(GONE);
                    topRightLayout.setVisibility(GONE);
                    bottomRightLayout.setVisibility(GONE);

                } else if (item.getClosePosition() == CommonEnum.CornerPosition.TOPRIGHT.getValue()) {
                    topLeftLayout.setVisibility(GONE);
                    bottomLeftLayout.setVisibility(GONE);
                    topRightLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(GONE);
                    bottomRightLayout.setVisibility(GONE);

                } else if (item.getClosePosition() == CommonEnum.CornerPosition.BOTTOMRIGHT.getValue()) {
                    topLeftLayout.setVisibility(GONE);
                    bottomLeftLayout.setVisibility(GONE);
                    topRightLayout.setVisibility(GONE);
                    bottomRightLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(GONE);

                } else {
                    defaultLayout.setVisibility(View.VISIBLE);
                    topLeftLayout.setVisibility(GONE);
                    bottomLeftLayout.setVisibility(GONE);
                    topRightLayout.setVisibility(GONE);
                    bottomRightLayout.setVisibility(GONE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomVisualInstruction viewShowClose");
        }
    }

    public List<HelpItem> getListData() {
        return listData;
    }

    public void setListData(List<HelpItem> listData) {
        this.listData = listData;
    }

    /**
     * Stores the listener that showHelp notifies before each item.
     */
    public void setViewFocus(FocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Stores the listener called by manual-mode next taps and by the titled-circle focal-press
     * callback.
     */
    public void setViewFocusDashboard(DismissListener listener) {
        this.dismissListener = listener;
    }
}
