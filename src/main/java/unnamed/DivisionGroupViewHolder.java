/*
 * Binds one expandable group row of a money division result: a coloured index badge or an icon,
 * the member name, a status label and an amount. bindViews looks up the views once. bindData fills
 * them either from the member's regular result or, when setFinalMembers(true) was called and a
 * final result exists, from that final result. The constructor's groupType and the result's icon
 * type and its advance, add-more, return and divide amounts decide which views show, which amount
 * is used and which label goes with it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Group Viewholder
 */
public class DivisionGroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroupMoney> {

    public ImageView imgDivider;
    public ImageView typeIcon;

    public CustomTextView txtMemberName;
    public CustomTextView txtStatusAmount;
    public CustomTextView txtAmount;
    public CustomTextView txtFirstCharsName;
    public CustomTextView txtStatus;

    public LayoutInflater inflater;

    public int groupType;

    /**
     * Badge background colours, picked by group index modulo the array length.
     */
    public final String[] AVATAR_COLORS = new String[]{
            "#ef5362",
            "#fe6d4b",
            "#ffbe39",
            "#90c357",
            "#00aff0",
            "#9b7be8",
            "#ae6eba"};

    /**
     * When true and a final result exists, bindData shows that result and hides the status amount.
     */
    public boolean isFinalMembers = false;

    public DivisionGroupViewHolder(Context context, View itemView, int groupType) {
        super(context, itemView);
        inflater = LayoutInflater.from(context);

        // Compared with TYPE_GROUP in bindData to set the icon's first visibility.
        this.groupType = groupType;
    }

    @Override
    public void bindViews(View itemView) {
        typeIcon = itemView.findViewById(R.id.imgUser);
        imgDivider = itemView.findViewById(R.id.img_divider);

        txtMemberName = itemView.findViewById(R.id.txtMemberName);
        txtStatus = itemView.findViewById(R.id.txtStatus);
        txtAmount = itemView.findViewById(R.id.txtAmount);
        txtFirstCharsName = itemView.findViewById(R.id.txtFirstCharsName);
        txtStatusAmount = itemView.findViewById(R.id.txtStatusAmount);
    }

    @Override
    public void bindData(MISAGeneralExpandableGroupMoney generalExpandableGroupBase, int position) {
        try {
            int range = AVATAR_COLORS.length;
            // The colour wraps around the list: index 9 gives 9 % 7 = 2, the third colour.
            int colorRand = generalExpandableGroupBase.getIndex() % range;
            MemberResult categoryItem;
            double amount = 0;
            // This first choice is kept on the final-result path and when the advance amount is
            // nonzero; with a zero advance, the icon type overrides it.
            if (groupType == CommonEnum.DetailRowViewType.TYPE_GROUP.getValue())
                typeIcon.setVisibility(View.VISIBLE);
            else typeIcon.setVisibility(View.INVISIBLE);

            if (isFinalMembers && generalExpandableGroupBase.getFinalMemberResult() != null) {
                categoryItem = generalExpandableGroupBase.getFinalMemberResult();
                txtStatusAmount.setVisibility(View.GONE);
            } else {
                categoryItem = generalExpandableGroupBase.getMemberResult();
                if (categoryItem.getAdvanceAmount() == 0) {
                    if (categoryItem.getTypeIcon() == 0) {
                        typeIcon.setVisibility(View.INVISIBLE);
                        txtStatusAmount.setVisibility(View.GONE);
                    } else {
                        typeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtStatusAmount.setVisibility(View.GONE);
                    txtFirstCharsName.setVisibility(View.VISIBLE);
                    imgDivider.setVisibility(View.GONE);
                }
            }
            // Runs after either branch, so the icon type alone decides the final visibility of the
            // badge and the divider, overriding what the advance branch set.
            if (categoryItem.getTypeIcon() == 0) {
                txtFirstCharsName.setVisibility(View.VISIBLE);
                imgDivider.setVisibility(View.GONE);
            } else {
                txtFirstCharsName.setVisibility(View.GONE);
                imgDivider.setVisibility(View.VISIBLE);
            }

            // Expects the badge background to be a GradientDrawable; any other type throws, is
            // logged, and leaves the row partly bound.
            GradientDrawable drawable = (GradientDrawable) txtFirstCharsName.getBackground();
            drawable.setColor(Color.parseColor(AVATAR_COLORS[colorRand]));

            // The badge shows the group index as text.
            txtFirstCharsName.setText(String.valueOf(generalExpandableGroupBase.getIndex()));
            // With an advance, a nonzero return amount wins over add-more because it is checked
            // second; without an advance, only the divide amount counts. If the chosen amount is
            // zero, amount stays 0 and the status text is not set here.
            if (categoryItem.getAdvanceAmount() != 0) {
                if (categoryItem.getAddMoreAmount() != 0) {
                    amount = categoryItem.getAddMoreAmount();
                    txtStatus.setText(context.getString(R.string.division_money_text_add_more));
                    txtAmount.setTextColor(ContextCompat.getColor(context, R.color.tab_text_color_selected));
                }
                if (categoryItem.getReturnAmount() != 0) {
                    amount = categoryItem.getReturnAmount();
                    txtStatus.setText(context.getString(R.string.division_money_text_must_return));
                    txtAmount.setTextColor(ContextCompat.getColor(context, R.color.division_money_amount_return));
                }
            } else {
                if (categoryItem.getDivideAmount() != 0) {
                    amount = categoryItem.getDivideAmount();
                    txtStatus.setText(context.getString(R.string.division_money_text_must_divider));
                    txtAmount.setTextColor(ContextCompat.getColor(context, R.color.tab_text_color_selected));
                }
            }
            txtMemberName.setText(categoryItem.getMemberName());
            // Shown as an absolute value, so -150 and 150 display alike; the status label carries
            // the direction.
            txtAmount.setText(CommonUtils.formatCurrencyWithSymbol(context, Math.abs(amount), null));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResultDivisionGroup  binData");
        }
    }

    @Override
    public int getClickableViewId() {
        return R.id.llRoot;
    }

    @Override
    public int getIndicatorViewId() {
        // The indicator is the same view as typeIcon.
        return R.id.imgUser;
    }

    public void setFinalMembers(boolean finalMembers) {
        isFinalMembers = finalMembers;
    }
}
