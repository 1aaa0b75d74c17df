/*
 * Binds a group header row in the shared-member list. It shows a status label with a member count,
 * colours it by invitation status, and shows an up or down arrow from the title's expanded flag. A
 * tap on the header stores the row's adapter position in pendingRotateIndex and reports the title
 * and that position to the click listener. When this holder is next bound at the same position, it
 * plays the arrow rotation once and resets the index to -1. Any exception while binding is logged,
 * not thrown.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.AccountShareSettingTitle;

import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class AccountTitleViewHolder extends BaseViewHolder<AccountShareSetting>
        implements View.OnClickListener {
    public EmailAdapter.OnTitleClickListener titleClickListener;
    public Context context;

    public boolean rotated = false;
    /**
     * vị trí của title sẽ dc rotate mũi tên
     */
    public int pendingRotateIndex;

    public AccountShareSettingTitle title;
    public ImageView arrowIcon;
    public CustomTextViewV2 titleText;

    /**
     * EmailAdapter passes -1 for the pending index, so no header arrow animates on its first bind.
     */
    public AccountTitleViewHolder(View itemView, int pendingRotateIndex,
                                  EmailAdapter.OnTitleClickListener titleClickListener, Context context) {
        super(itemView);
        this.pendingRotateIndex = pendingRotateIndex;
        this.titleClickListener = titleClickListener;
        this.context = context;
    }

    @Override
    public void findViews(View itemView) {
        titleText = itemView.findViewById(R.id.title);
        arrowIcon = itemView.findViewById(R.id.ivArrow);
        LinearLayout warpTitle = itemView.findViewById(R.id.warpTitle);

        warpTitle.setOnClickListener(this);
    }

    @Override
    public void bindData(final AccountShareSetting item, int position) {
        try {
            // The cast fails for any item that is not an AccountShareSettingTitle; the exception
            // is caught below and only logged, and the row's views keep what they showed before.
            title = (AccountShareSettingTitle) item;

            // The two theme attributes supply the waiting and rejected colours, in that order; the
            // getColor defaults apply when the current theme does not define them.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.global_color_wait,
                            R.attr.global_color_rejected,});

            int colorWait = a.getColor(0, context.getResources().getColor(R.color._75787B));
            int colorReject = a.getColor(1, context.getResources().getColor(R.color._FF424F));
            // Waiting and Accepted each get their own label and colour, and every other group
            // value falls to the rejected branch. Each label is formatted as the label plus the
            // count in brackets, so a count of 4 gives "<label> (4)".
            if (((AccountShareSettingTitle) item).getTypeGroup() ==
                    CommonEnum.InvitationStatus.Waiting.getValue()) {
                titleText.setText(String.format("%s (%s)",
                        context.getResources().getString(R.string.account_share_title_waiting),
                        title.getmTotalCount()));
                titleText.setTextColor(colorWait);
            } else if (((AccountShareSettingTitle) item).getTypeGroup() ==
                    CommonEnum.InvitationStatus.Accepted.getValue()) {
                titleText.setText(String.format("%s (%s)",
                        context.getResources().getString(R.string.account_share_title_accepted), title.getmTotalCount()));
                titleText.setTextColor(context.getTheme().getResources().getColor(R.color.green_900));

            } else {
                titleText.setText(String.format("%s (%s)", context.getResources().getString(R.string.account_share_title_rejected), title.getmTotalCount()));
                titleText.setTextColor(colorReject);
            }
            // The static arrow only mirrors the expanded flag; the rotation below is an extra
            // animation played on top of it.
            if (title.isExpanded()) {
                arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_grey_24dp, context.getTheme()));
            } else {
                arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_grey_24dp, context.getTheme()));
            }
            // Example: a tap on the header at position 3 sets pendingRotateIndex to 3. When this
            // holder is rebound at position 3 the arrow rotates, and resetting to -1 stops later
            // binds at 3 from rotating it again.
            if (position == pendingRotateIndex) {
                rotateArrow();
                pendingRotateIndex = -1;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountTitleViewHolder binData");
        }
    }

    /**
     * xoay hướng mũi tên
     */
    public final void rotateArrow() {
        // Only a visible arrow is animated. The half turn from 180 to 360 degrees pivots on the
        // icon's centre (0.5 of its width and height) and lasts 400 ms. fillAfter keeps the end
        // angle once the animation finishes.
        if (arrowIcon.getVisibility() == View.VISIBLE) {
            float fromDegree = 180.0f, toDegree = 360.0f;
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(400);
            rotateAnimation.setFillAfter(true);
            arrowIcon.setAnimation(rotateAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is stored before the listener runs so that the rebind the listener triggers
        // can match it in bindData.
        pendingRotateIndex = getAdapterPosition();
        titleClickListener.onTitleClick(title, pendingRotateIndex);
    }
}
