/*
 * Fills one child row of an expandable division result. initViews stores the row's widgets, and
 * bindData writes a member's avatar, name, status text and divided amount from the item's
 * MemberResult. The viewType given at construction decides whether the group icon is shown. The
 * item's position picks both the avatar number and its background color from a fixed palette, and
 * the sign of the advance amount selects the status string and the amount color. bindData uses the
 * fields that initViews sets, and any exception during binding is logged instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableChildMoney;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChildMoney> {

    public Context context;
    public LayoutInflater layoutInflater;
    public ImageView groupIcon;
    public CustomTextView memberName;
    public CustomTextView statusText;
    public CustomTextView amountText, avatarText, hiddenLabel;

    /**
     * Fixed for the life of the holder; bindData compares it with the value of TYPE_GROUP.
     */
    public int viewType;
    /**
     * The palette is indexed by position modulo its seven entries, so the colors repeat every
     * seven rows.
     */
    public final String[] avatarColors = new String[]{"#ef5362", "#fe6d4b", "#ffbe39", "#90c357",
            "#00aff0", "#9b7be8", "#ae6eba"};

    public ResultDivisionChildViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public void initViews(View items) {
        groupIcon = items.findViewById(R.id.groupIcon);
        memberName = items.findViewById(R.id.textAvatarName);
        statusText = items.findViewById(R.id.statusText);
        amountText = items.findViewById(R.id.expenseItemPrice);
        avatarText = items.findViewById(R.id.textAvatar);
        LinearLayout lnAvatar = items.findViewById(R.id.lnArvatar);
        hiddenLabel = items.findViewById(R.id.hiddenLabelC2);
    }

    @Override
    public void bindData(MISAGeneralExpandableChildMoney item, int index) {
        try {
            MemberResult memberResult = item.getMemberResult();
            // hiddenLabel is hidden on every bind, so it never shows however the row was used
            // before.
            hiddenLabel.setVisibility(View.GONE);
            if (viewType == CommonEnum.DetailRowViewType.TYPE_GROUP.getValue()) {
                groupIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the icon but keeps its space in the layout.
                groupIcon.setVisibility(View.INVISIBLE);
            }
            int positionItem = item.getPosition();
            // For example, position 9 gives index 9 % 7 = 2, the third color, and the avatar shows
            // "9"; a negative position would give a negative index, and the exception that follows
            // is caught and logged.
            String color = avatarColors[positionItem % avatarColors.length];
            ((GradientDrawable) avatarText.getBackground()).setColor(Color.parseColor(color));
            avatarText.setText(String.valueOf(item.getPosition()));

            memberName.setText(memberResult.getMemberName());
            // A negative advance means need-pay in red, a positive one means need-receive in
            // green, and zero means no transaction, also shown in red.
            if (memberResult.getAdvanceAmount() < 0) {
                statusText.setText(context.getString(R.string.division_result_need_pay));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.color_red_default2));
            } else if (memberResult.getAdvanceAmount() > 0) {
                statusText.setText(context.getString(R.string.division_result_need_receive));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.color_green_default2));
            } else {
                statusText.setText(context.getString(R.string.division_result_no_transaction));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.color_red_default2));
            }
            // The figure shown is the divide amount, not the advance amount that chose the status
            // and color.
            amountText.setText(CommonUtils.formatCurrencyWithSymbol(context, memberResult.getDivideAmount(), null));

        } catch (Exception e) {
            // A missing background drawable, a failed cast or a null member lands here, and the
            // row keeps whatever was already set.
            CommonUtils.logException(e, "ResultDivisionChild  binData");
        }

    }

}
