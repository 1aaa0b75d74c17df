/*
 * Fills a list of members, one row per entry, showing name, a letter avatar built from the name's
 * initials, and total income formatted in the given currency. The member list passed in is shared
 * with the ArrayAdapter base and read directly by getCount and getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class MemberAdapter extends ArrayAdapter<Member> {
    public Context context;
    public ArrayList<Member> members;
    public String currency;

    public MemberAdapter(Context context, int resource, List<Member> objects, String currency) {
        super(context, resource, objects);
        this.context = context;
        // The list must really be an ArrayList, or this cast throws ClassCastException; it aliases
        // the same list the superclass holds.
        this.members = (ArrayList<Member>) objects;
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Every call inflates a fresh row from item_member, so no recycled view is reused.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_member, parent, false);
            Member member = members.get(position);
            CustomTextView nameTv = convertView.findViewById(R.id.tv_name_member);
            ImageView avatar = convertView.findViewById(R.id.img_avatar_member);
            CustomTextViewV2 totalTv = convertView.findViewById(R.id.tv_total_income_member);
            // A member with a null or empty name leaves the whole row at its layout defaults,
            // including the income total.
            if (!CommonUtils.isNullOrEmpty(member.getName())) {
                nameTv.setText(member.getName());
                avatar.setImageDrawable(CommonUtils.getLetterAvatar(CommonUtils.getInitials(member.getName()), context));
                totalTv.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, member.getTotalIncome(), currency));
            }
        } catch (Exception e) {
            // Errors are logged and the method still returns convertView, which holds whatever was
            // assigned before the failure, possibly the view passed in.
            CommonUtils.logException(e, "MemberAdapter getView");
        }
        return convertView;
    }
}
