/*
 * Builds a toolbar with left, center and right areas by inflating a layout into this LinearLayout,
 * then styles it from XML attributes: background, title, an optional sync area, and whether each
 * side button shows an icon or text. The attribute step decides which view on each side is
 * visible, and most later setters and click binders act only on the view visible at call time, so
 * init must run before them. Sync taps go through onSyncClick to startSync, which sets the syncing
 * flag and spins the sync icon; syncData clears the flag when CommonUtils reports back.
 * startCountSync reads the upload queue size in the background and posts it to the badge on the UI
 * thread.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import unnamed.NoOpLogger;
import vn.com.cyretro.misafinancialbook.R;
import unnamed.UploadQueueDao;
import androidx.core.content.ContextCompat;

public class CustomToolbarV2 extends LinearLayout {
    /***+
     * layout contain title,icon button left
     */
    public RelativeLayout layoutLeft;
    /***+
     * layout contain title text
     */
    public RelativeLayout layoutCenter;

    /***+
     * layout contain button right
     */
    public RelativeLayout layoutRight;

    /***+
     * layout icon homeFrg/back,...
     */
    public ImageView buttonLeftIcon;
    /***+
     * layout icon right search
     */
    public ImageView buttonRightIcon;

    /**
     * Second right icon, separate from buttonRightIcon; its drawable and click setters do nothing
     * unless it is visible.
     */
    public ImageView buttonRightIconV2;

    /***+
     * text right look all
     */
    public TextView buttonRightText;

    public TextView buttonLeftText;
    /**
     * Hidden in init and shown again only by setNumberNotification with a non-zero value.
     */
    public TextView numberNotification;


    /**
     * text title
     */
    public TextView titleText;
    /**
     * Sync area, the icon that spins while a sync runs, and the badge showing the pending upload
     * count.
     */
    public RelativeLayout syncLayout;
    public ImageView syncIcon;
    public TextView badgeText;

    /**
     * A full turn about the view's center; repeat count, duration and interpolator are set only in
     * init, and only when the sync attribute is true.
     */
    public RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    public LinearInterpolator interpolator = new LinearInterpolator();

    /***
     * context
     */
    public Context context;

    /**
     * Both constructors call init, which inflates and binds every child view before anything else
     * uses them.
     */
    public CustomToolbarV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomToolbarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The DAO counts the upload queue asynchronously and hands the result to runCountUpdate; an
     * exception while starting the query is logged, not thrown.
     */
    public void startCountSync(Activity activity) {
        try {
            new UploadQueueDao(activity).countUploadQueueAsync(count -> runCountUpdate(activity, count));
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2  countSync");
        }
    }

    /**
     * The count callback may arrive off the main thread, so updateBadge is posted through the
     * Activity; a null activity drops the count.
     */
    private void runCountUpdate(Activity activity, int count) {
        if (activity != null) {
            activity.runOnUiThread(
                    () -> updateBadge(count));
        }
    }

    public interface CountListener {
        void onCount(int count);
    }

    /**
     * A positive count shows its digits (5 gives "5"); zero or negative hides the badge. In both
     * cases the sync icon's spin is cleared, so a badge refresh also stops the animation.
     */
    private void updateBadge(int count) {
        if (count > 0) {
            badgeText.setVisibility(VISIBLE);
            badgeText.setText(String.valueOf(count));
        } else {
            badgeText.setVisibility(GONE);
        }
        syncIcon.clearAnimation();
    }

    /***
     * get button right button
     *
     * @return
     */
    public ImageView getRightButton() {
        return buttonRightIcon;
    }

    /**
     * Every step is inside one try, so an exception is logged and any views not yet bound stay
     * null.
     */
    public final void init(final Context context, AttributeSet attrs) {
        try {
            String mInflaterService = Context.LAYOUT_INFLATER_SERVICE;
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(mInflaterService);
            // attachToRoot is true, so the inflated children belong to this view and the
            // findViewById calls below resolve against it.
            inflater.inflate(R.layout.custom_toolbar_v2, this, true);

            layoutLeft = findViewById(R.id.layoutLeft);
            layoutCenter = findViewById(R.id.layoutCenter);
            layoutRight = findViewById(R.id.layoutRight);
            buttonLeftIcon = findViewById(R.id.btnLeft);
            buttonRightIcon = findViewById(R.id.btnRight);
            buttonRightIconV2 = findViewById(R.id.btn_right_v2);
            buttonRightText = findViewById(R.id.btnRightText);
            buttonLeftText = findViewById(R.id.btnLeftText);
            numberNotification = findViewById(R.id.txtNumberNotification);
            titleText = findViewById(R.id.title);
            syncLayout = findViewById(R.id.layout_sync_data);
            syncIcon = findViewById(R.id.iv_icon_sync);
            badgeText = findViewById(R.id.tv_sync_badge);
            LinearLayout parrent = findViewById(R.id.parrent);
            numberNotification.setVisibility(GONE);
            // Attribute-driven setup runs only when attrs is non-null; otherwise views keep what
            // the layout file gives them.
            if (attrs != null) {
                // Read by position in the CustomToolbarV2 styleable: 0 transparent background, 1
                // left icon, 2 right icon, 3 title, 4 sync visible, 5 left text, 6 right text, 8
                // left type, 9 right type.
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomToolbarV2, 0, 0);

                boolean transparentBackground = a.getBoolean(0, false);
                if (!transparentBackground) {
                    // Uses the theme's actionBarColor and falls back to R.color.toolbarColor when
                    // the theme does not set it.
                    TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.actionBarColor});
                    int color = array.getColor(0, ContextCompat.getColor(context, R.color.toolbarColor));
                    parrent.setBackgroundColor(color);
                } else {
                    parrent.setBackgroundColor(Color.TRANSPARENT);
                }

                /****get title text
                 */
                int titleTextId = a.getResourceId(3, -1);
                // An unset attribute yields the -1 default, which fails the > 0 test, so the title
                // is cleared.
                if (titleTextId > 0) {
                    titleText.setText(titleTextId);
                } else {
                    titleText.setText("");
                }
                // When sync is shown, the animation is made endless, 1000 ms per turn, at constant
                // speed.
                boolean visibleSync = a.getBoolean(4, false);
                if (visibleSync) {
                    syncLayout.setVisibility(VISIBLE);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setInterpolator(interpolator);
                } else {
                    syncLayout.setVisibility(GONE);
                }

                /**get left button type, 1 = text*/
                int leftButtonType = a.getInt(8, 0);
                if (leftButtonType == 1) {
                    buttonLeftIcon.setVisibility(View.GONE);
                    buttonLeftText.setVisibility(View.VISIBLE);
                } else {
                    buttonLeftIcon.setVisibility(View.VISIBLE);
                    buttonLeftText.setVisibility(View.GONE);
                }

                int rightButtonType = a.getInt(9, 0);
                if (rightButtonType == 1) {
                    buttonRightIcon.setVisibility(View.GONE);
                    buttonRightText.setVisibility(View.VISIBLE);
                } else {
                    buttonRightIcon.setVisibility(View.VISIBLE);
                    buttonRightText.setVisibility(View.GONE);
                }
                /****get left icon
                 */
                int leftButtonIconId = a.getResourceId(1, -1);
                // With no left icon given, back_white is used.
                if (leftButtonIconId > 0) {
                    buttonLeftIcon.setImageDrawable(context.getResources().getDrawable(leftButtonIconId, context.getTheme()));
                } else {
                    buttonLeftIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.back_white, context.getTheme()));
                }

                /****get left text
                 */
                int leftButtonTextId = a.getResourceId(5, -1);
                if (leftButtonTextId > 0) {
                    buttonLeftText.setText(leftButtonTextId);
                } else {
                    buttonLeftText.setText(R.string.done_text);
                }

                /****get right icon
                 */
                int rightButtonIconId = a.getResourceId(2, -1);
                // setRightIconDrawable only acts on a visible icon, so with right type 1 no
                // drawable is set here.
                if (rightButtonIconId > 0) {
                    setRightIconDrawable(context, rightButtonIconId);
                } else {
                    setRightIconDrawable(context, R.drawable.ic_search_white);
                }

                /****get right text
                 */
                int rightButtonTextId = a.getResourceId(6, -1);
                if (rightButtonTextId > 0) {
                    buttonRightText.setText(rightButtonTextId);
                } else {
                    buttonRightText.setText(R.string.new_text);
                }
                /****left icon follows the current theme
                 */
                if (!CommonUtils.isNullOrEmpty(CommonUtils.getCurrentThemeName(context)) && CommonUtils.getCurrentThemeName(context).equals("Light")) {
                    setLeftIconDrawable(context, R.drawable.icon_keyboard_backspace_dark_gray_24dp);
                } else {
                    setLeftIconDrawable(context, R.drawable.back_white);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomToolbarV2.java  init");
        }
    }

    /**
     * Errors are logged, not thrown.
     */
    public void centerTitle() {
        try {
            titleText.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2 setPaddingTitle");
        }
    }

    /**
     * set right icon
     *
     * @param context
     * @param titleId
     */
    public void setRightIconDrawable(Context context, int titleId) {
        // No-op while the icon is GONE or INVISIBLE, and showing it later does not apply the
        // skipped drawable; titleId is a drawable resource id.
        if (buttonRightIcon.getVisibility() == View.VISIBLE) {
            buttonRightIcon.setImageDrawable(context.getResources().getDrawable(titleId, context.getTheme()));
        }
    }

    /**
     * Same visibility rule as setRightIconDrawable, applied to the second right icon.
     */
    public void setRightIconV2Drawable(Context context, int titleId) {
        if (buttonRightIconV2.getVisibility() == View.VISIBLE) {
            buttonRightIconV2.setImageDrawable(context.getResources().getDrawable(titleId, context.getTheme()));
        }
    }

    /**
     * set left icon
     *
     * @param context
     * @param leftId
     */
    public void setLeftIconDrawable(Context context, int leftId) {
        // Same visibility rule; init uses this for the theme-based back icon.
        if (buttonLeftIcon.getVisibility() == View.VISIBLE) {
            buttonLeftIcon.setImageDrawable(context.getResources().getDrawable(leftId, context.getTheme()));
        }
    }

    /**
     * set padding text
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTitlePadding(int left, int top, int right, int bottom) {
        try {
            titleText.setPadding(left, top, right, bottom);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2 setPaddingTitle");
        }
    }

    /**
     * set title
     *
     * @param title
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * set context
     *
     * @param context
     */
    public void setContext(Context context) {
        // Replaces the context that startSync casts to Activity and uses for its warning dialog.
        this.context = context;
    }

    /**
     * set onclick button left
     */
    public void setOnclickLeftButton(OnClickListener listener) {
        // Binds to whichever left view is visible now; if neither is visible nothing is bound, and
        // a later visibility change does not move the listener.
        if (buttonLeftIcon.getVisibility() == View.VISIBLE) {
            buttonLeftIcon.setOnClickListener(listener);
        } else if (buttonLeftText.getVisibility() == View.VISIBLE) {
            buttonLeftText.setOnClickListener(listener);
        }
    }

    /**
     * set listener
     */
    public void setSyncClickListener() {
        // init does not wire sync taps, so this must be called for the sync area to respond.
        syncLayout.setOnClickListener(this::onSyncClick);
    }

    private void onSyncClick(View view) {
        // Ignores taps while syncing is true. startSync sets it to true; syncData sets it back
        // to false when the sync completes.
        if (syncing) return;
        startSync();
    }

    /**
     * True from startSync until syncData runs; public, so outside code can read or reset it.
     */
    public boolean syncing;

    /**
     * Callback from callSyncData. The flag is cleared before the try, so an exception below still
     * allows new taps. On false the spin stops; on true it keeps going until something else, such
     * as updateBadge, clears it. Both cases then start the background init and refresh.
     */
    private void syncData(boolean b) {
        syncing = false;
        try {
            if (!b) {
                syncIcon.clearAnimation();
                NoOpLogger.logInfo("dongbo", "false");
            }
            NoOpLogger.logInfo("dongbo", "true");
            CommonUtils.initializeInBackground(getContext());
            CommonUtils.refreshInBackground(getContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2  syncClick");
        }
    }

    /**
     * Offline, it only shows a warning and leaves the flag unchanged. Online, the flag and
     * animation are set before the sync call; context must be an Activity for that call.
     */
    public final void startSync() {
        try {
            if (CommonUtils.isNetworkConnected()) {
                syncing = true;
                syncIcon.startAnimation(rotateAnimation);
                CommonUtils.callSyncData((Activity) context, this::syncData);
            } else {
                CommonUtils.showWarningDialogSafe(context, getResources().getString(R.string.network_failed));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2  syncClick");
        }
    }

    /**
     * show or hide left layout
     *
     * @param visible
     */
    public void setLayoutLeftVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the area's space, so the other areas do not shift.
        if (visible) {
            layoutLeft.setVisibility(VISIBLE);
        } else {
            layoutLeft.setVisibility(INVISIBLE);
        }
    }

    /**
     * show or hide center layout
     *
     * @param visible
     */
    public void setLayoutCenterVisible(boolean visible) {
        if (visible) {
            layoutCenter.setVisibility(VISIBLE);
        } else {
            layoutCenter.setVisibility(INVISIBLE);
        }
    }

    /**
     * set text button left
     *
     * @param text
     */
    public void setBtnLeftText(String text) {
        // Ignored when the text button is hidden or the text is null or empty.
        if (buttonLeftText.getVisibility() == View.VISIBLE && !CommonUtils.isNullOrEmpty(text)) {
            buttonLeftText.setText(text);
        }
    }

    /**
     * Hides with GONE, which frees the icon's space; setRightButtonVisible uses INVISIBLE instead.
     */
    public void setImageDrawableVisible(boolean visible) {
        if (visible) {
            buttonRightIcon.setVisibility(VISIBLE);
        } else {
            buttonRightIcon.setVisibility(GONE);
        }
    }

    /**
     * set number NumberNotification
     *
     * @param numberNotification
     */
    public void setNumberNotification(int numberNotification) {
        try {
            if (this.numberNotification != null) {
                // Zero hides the view and any other value, negatives included, shows it; the text
                // is updated in both cases.
                if (numberNotification == 0) {
                    this.numberNotification.setVisibility(GONE);
                } else {
                    this.numberNotification.setVisibility(VISIBLE);
                }
                this.numberNotification.setText(String.valueOf(numberNotification));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomToolbarV2 setNumberNotification");
        }
    }

    /**
     * set onclick button right
     */
    public void setOnclickRightButton(OnClickListener listener) {
        // Same rule as the left side: only the currently visible right view gets the listener.
        if (buttonRightIcon.getVisibility() == View.VISIBLE) {
            buttonRightIcon.setOnClickListener(listener);
        } else if (buttonRightText.getVisibility() == View.VISIBLE) {
            buttonRightText.setOnClickListener(listener);
        }

    }

    public void setOnclickRightButtonV2(OnClickListener listener) {
        if (buttonRightIconV2.getVisibility() == View.VISIBLE) {
            buttonRightIconV2.setOnClickListener(listener);
        }

    }

    /**
     * show or hide right layout
     *
     * @param visible
     */
    public void setLayoutRightVisible(boolean visible) {
        if (visible) {
            layoutRight.setVisibility(VISIBLE);
        } else {
            layoutRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * show or hide the right button
     */
    public void setRightButtonVisible(boolean visible) {
        // INVISIBLE keeps the icon's space in the layout.
        buttonRightIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
