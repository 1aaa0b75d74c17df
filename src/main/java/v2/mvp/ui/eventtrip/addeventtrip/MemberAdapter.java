/*
 * Supplies member suggestions to a list-based widget. The adapter keeps the full member list and a
 * separate displayed list, and getCount, getItem and getView read only the displayed one.
 * MemberFilter builds a new displayed list by case-insensitive, accent-stripped substring matching
 * on names, and publishResults swaps it in and notifies observers. Clicking a row passes its
 * Member to the registered OnMemberClickListener.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ResultListAdapter;
import vn.com.cyretro.misafinancialbook.R;

public class MemberAdapter extends ResultListAdapter<Member> {

    /**
     * The list currently shown; a published filter result replaces it as a whole rather than
     * editing it.
     */
    public List<Member> displayedMembers;
    /**
     * Source for every filter pass; the list passed in is stored by reference, so later changes
     * the caller makes to it show up in the next filter pass.
     */
    public List<Member> allMembers;
    public LayoutInflater inflater3;
    public OnMemberClickListener listener;
    public MemberFilter filter;

    public interface OnMemberClickListener {
        void onMemberClick(Member member);
    }

    /**
     * The displayed list starts as a full copy so every member shows before any filtering; members
     * must not be null, because the ArrayList copy constructor reads it.
     */
    public MemberAdapter(Context activity, int textViewResourceId, List<Member> members) {
        super(activity, textViewResourceId);
        this.allMembers = members;
        this.displayedMembers = new ArrayList<>(this.allMembers);
        this.inflater3 = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Resets the displayed list to a full copy of the new members; no change notification is sent
     * from here.
     */
    public void setMembers(List<Member> members) {
        this.allMembers = members;
        this.displayedMembers = new ArrayList<>(members);
    }

    public List<Member> getMembers() {
        return allMembers;
    }

    @Override
    public Filter getFilter() {
        // Created once on first use and returned again on later calls.
        if (filter == null) {
            filter = new MemberFilter();
        }
        return filter;
    }

    public class MemberFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Khởi tạo displayedMembers nếu cần
            if (displayedMembers == null) {
                displayedMembers = new ArrayList<>(allMembers);
            }

            if (constraint == null || constraint.length() == 0) {
                // Khi không có filter, trả về tất cả members
                ArrayList<Member> list = new ArrayList<>(allMembers);
                results.values = list;
                results.count = list.size();
            } else {
                // Chuyển đổi chuỗi tìm kiếm thành lowercase và loại bỏ dấu
                final String filterString = CommonUtils.removeVietnameseSign(
                        constraint.toString().toLowerCase(Locale.getDefault()));

                List<Member> sourceList = allMembers;
                final int count = sourceList.size();
                ArrayList<Member> newList = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    Member member = sourceList.get(i);

                    // Lọc theo tên
                    if (member.getName() != null) {
                        String value = CommonUtils.removeVietnameseSign(member.getName());
                        String valueLowercase = value.toLowerCase(Locale.getDefault());

                        if (valueLowercase.contains(filterString)) {
                            newList.add(member);
                        }
                    }
                }

                results.values = newList;
                results.count = newList.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // A null result gives an empty displayed list rather than a null one, which keeps
            // getCount from failing.
            if (results.values != null) {
                displayedMembers = (ArrayList<Member>) results.values;
            } else {
                displayedMembers = new ArrayList<>();
            }

            // Cập nhật adapter
            if (results.count > 0) {
                // With results, observers redraw; with zero results the data is marked invalid
                // instead.
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public int getCount() {
        return displayedMembers.size();
    }

    @Override
    public Member getItem(int position) {
        return displayedMembers.get(position);
    }

    public static class ViewHolder {
        public TextView nameView;
    }

    /**
     * Reuses convertView and its ViewHolder so findViewById runs only when a row is first
     * inflated. A null name hides the text view instead of showing an empty row. The click
     * listener is set again on every call, so a recycled row reports the member it now shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = inflater3.inflate(R.layout.member_adapter, parent, false);
            holder = new MemberAdapter.ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tvNameMember);
            convertView.setTag(holder);
        } else {
            holder = (MemberAdapter.ViewHolder) convertView.getTag();
        }

        Member member = displayedMembers.get(position);

        if (member.getName() != null) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(member.getName());
        } else {
            holder.nameView.setVisibility(View.GONE);
            holder.nameView.setText("");
        }

        convertView.setOnClickListener(view -> onItemClick(member, view));

        return convertView;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onItemClick(Member member, View view) {
        if (listener != null) {
            listener.onMemberClick(member);
        }
    }


    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }
}
