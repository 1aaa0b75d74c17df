/*
 * Adapter that lists a trip's members in rows inflated from item_list_person. The divisionMode
 * flag is read at bind time and decides whether the check box shows and whether a row reacts to
 * taps. A tap passes the member to the listener and then rebinds that row, so the box shows the
 * member's state after the listener has run.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyretro.finance.model.event.Member;

import vn.com.cyretro.misafinancialbook.R;

/**
 * A trip's members. In division mode each row shows whether the member shares the money, and
 * tapping it tells the listener.
 */
public class ListPersonAdapter extends BaseRecyclerAdapter<Member> {

    public interface OnMemberClickListener {
        void onMemberClick(Member member);
    }

    public OnMemberClickListener memberClickListener;
    public boolean divisionMode;

    public ListPersonAdapter(Context context, OnMemberClickListener memberClickListener, boolean divisionMode) {
        super(context);
        this.memberClickListener = memberClickListener;
        this.divisionMode = divisionMode;
    }

    /**
     * Only stores the flag; rows already on screen keep their old look until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setDivisionMode(boolean divisionMode) {
        this.divisionMode = divisionMode;
    }

    @NonNull
    @Override
    public BaseViewHolder<Member> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonViewHolder(inflater.inflate(R.layout.item_list_person, parent, false));
    }

    public class PersonViewHolder extends BaseViewHolder<Member> {
        public TextView nameText;
        public CheckBox divisionCheck;

        public PersonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvPersonName);
            divisionCheck = itemView.findViewById(R.id.cbPersonDivision);
        }

        @Override
        public void bindData(Member member, int position) {
            nameText.setText(member.getName());
            divisionCheck.setVisibility(divisionMode ? View.VISIBLE : View.GONE);
            // Checked means the member takes part, the inverse of isNotDivision. The state is set
            // even when the box is hidden.
            divisionCheck.setChecked(!member.isNotDivision());
            // Outside division mode the click listener is cleared, so a recycled row does not keep
            // a tap handler from an earlier bind.
            itemView.setOnClickListener(divisionMode ? v -> {
                memberClickListener.onMemberClick(member);
                notifyItemChanged(position);
            } : null);
        }
    }
}
