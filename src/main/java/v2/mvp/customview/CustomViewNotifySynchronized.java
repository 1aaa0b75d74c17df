/*
 * Shows a banner with the number of items waiting in the upload queue, hidden when the queue is
 * empty or the user has dismissed it. updateContent reads the count and chooses showView or
 * hideView. Tapping the sync text starts a sync through CommonUtils.callSyncData and swaps that
 * text for a spinning icon; SyncResultCallback on failure, or clearSyncAnimation, swaps them back.
 * Dismissal is stored in UserSettings, so it outlives this view.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.UploadQueueDao;
import vn.com.cyretro.misafinancialbook.R;

public class CustomViewNotifySynchronized extends LinearLayout {

    /**
     * Static, so it is shared by every instance; it is set to true when a sync starts.
     */
    public static boolean isSynchronizing;
    public CustomTextView countText;
    public CustomTextView syncText;
    public ImageView syncIcon;
    /**
     * One full turn around the icon's centre every 1000 ms, repeated forever at constant speed
     * until clearAnimation stops it.
     */
    public RotateAnimation rotateAnimation;

    public CustomViewNotifySynchronized(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomViewNotifySynchronized(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * hàm khởi tạo view
     */

    public final void initView(Context context) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.layout_notify_synchronized, this, true);
            ImageView hideIcon = findViewById(R.id.btnHide);
            syncText = findViewById(R.id.tvSync);
            syncIcon = findViewById(R.id.syncIcon);
            countText = findViewById(R.id.tvCount);
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // Content is set before the listeners are attached, so the banner's first visibility
            // already reflects the queue.
            updateContent();
            hideIcon.setOnClickListener(view -> onHideClick(view));
            syncText.setOnClickListener(syncClickListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized initView");
        }
    }

    // hàm thiết lập nội dung
    public void updateContent() {
        try {
            // Queried again on each call. The count text is updated even when the banner ends up
            // hidden, so a count of 0 still formats the string with "0".
            int count = new UploadQueueDao(getContext()).getTotalUploadQueue();
            //hiển thị nội dung hoặc ẩn view nếu không có nội dung để đồng bộ
            if (count > 0) {
                showView();
            } else {
                hideView();
            }
            countText.setText(String.format(getResources().getString(R.string.item_count_synchronized), String.valueOf(count)));
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized setContent");
        }
    }


    //hiển thi giao diện thông báo đồng bộ nếu không hủy bỏ trước đó
    public void showView() {
        try {
            // A positive count shows the banner only while the dismiss setting allows it;
            // otherwise the banner stays GONE.
            if (UserSettings.isShowAlertSynchronize()) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized showViewAlertSync");
        }
    }

    //ẩn giao diện thông báo đồng bộ
    public void hideView() {
        try {
            setVisibility(GONE);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized hideViewAlertSync");
        }
    }

    public void clearSyncAnimation() {
        try {
            // The queue is recounted first, so a sync that emptied it also hides the banner; then
            // the spinner is swapped back for the sync text.
            updateContent();
            syncIcon.clearAnimation();
            syncIcon.setVisibility(GONE);
            syncText.setVisibility(VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized clearAnimationSync");
        }
    }

    private void onHideClick(View view) {
        try {
            // Saved before hiding, so later updateContent calls keep the banner hidden even with
            // pending items.
            UserSettings.setShowAlertSynchronize(false);
            hideView();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized initView");
        }
    }

    private void onSyncClick(View view) {
        try {
            // Called before the network check, so it also applies to taps made while offline.
            CommonUtils.disableViewTemporarily(view, 2000);
            if (CommonUtils.isNetworkConnected()) {
                isSynchronizing = true;
                syncIcon.setVisibility(VISIBLE);
                syncText.setVisibility(GONE);
                syncIcon.startAnimation(rotateAnimation);
                // The host context has to be an Activity for this cast to succeed.
                CommonUtils.callSyncData((Activity) getContext(), new SyncResultCallback(this));
            } else {
                CommonUtils.showWarningDialogSafe(getContext(), getResources().getString(R.string.msg_network_unavailable));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomViewNotifySynchronized ");
        }
    }


    public OnClickListener syncClickListener = view -> onSyncClick(view);

    /**
     * Accessors that SyncResultCallback uses to restore the icon and the text.
     */
    public static ImageView getSyncIcon(CustomViewNotifySynchronized view) {
        return view.syncIcon;
    }

    public static CustomTextView getSyncText(CustomViewNotifySynchronized view) {
        return view.syncText;
    }
}
