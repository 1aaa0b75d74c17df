/*
 * Backs a member-name suggestion list. It keeps the full member list plus a filtered copy, and
 * every row, item and count is read from the filtered copy. MemberFilter rebuilds that copy from
 * the full list by a case-insensitive substring match on normalized names, swaps it in on publish,
 * and notifies observers. Tapping a row hands that row's Member to the registered
 * OnMemberClickListener, if one is set.
 */
package v2.mvp.ui.divisionmoney.setupdivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ResultListAdapter;
import vn.com.cyretro.misafinancialbook.R;

public class MemberAdapter extends ResultListAdapter<Member> {
    /**
     * Full source list, held by reference; filtering reads it but never changes it.
     */
    public List<Member> members;
    /**
     * What the rows show; replaced as a whole by each filter pass or setMembers call.
     */
    public List<Member> filteredMembers;
    public LayoutInflater inflater2;
    public MemberFilter memberFilter;
    public OnMemberClickListener onMemberClickListener;

    public MemberAdapter(Context context, int textViewResourceId, List<Member> members) {
        super(context, textViewResourceId);
        this.members = members;
        // Copied, so filter passes replace this copy without touching the caller's list; a null
        // list throws NullPointerException in the ArrayList constructor.
        this.filteredMembers = new ArrayList<>(members);
        inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberViewHolder viewHolder;
        // Only a fresh row is inflated and its text view cached; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater2.inflate(R.layout.item_textview, parent, false);
            viewHolder = new MemberViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.feedback);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }
        final Member item = filteredMembers.get(position);
        if (item.getName() != null) {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(item.getName());
        } else {
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.nameView.setText("");
        }
        // Set again on every bind so a recycled row reports its current item, not the one it first
        // showed.
        convertView.setOnClickListener(view -> MemberAdapter.this.onMemberClicked(item, view));
        return convertView;
    }

    private void onMemberClicked(Member item, View view) {
        if (onMemberClickListener != null) {
            onMemberClickListener.onMemberClick(item);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once, so every caller shares one filter instance.
        if (memberFilter == null) {
            memberFilter = new MemberFilter();
        }
        return memberFilter;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
        // Resets the filtered view to the whole new list; observers are not notified here.
        this.filteredMembers = new ArrayList<>(members);
    }

    public List<Member> getMembers() {
        return members;
    }

    public class MemberFilter extends Filter {
        public MemberFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (MemberAdapter.this.filteredMembers == null) {
                MemberAdapter memberAdapter = MemberAdapter.this;
                memberAdapter.filteredMembers = new ArrayList<>(memberAdapter.members);
            }
            // No query gives a fresh copy of all members.
            if (charSequence == null || charSequence.length() == 0) {
                ArrayList<Member> list = new ArrayList<>(MemberAdapter.this.members);
                filterResults.values = list;
                filterResults.count = list.size();
            } else {
                ArrayList arrayList = new ArrayList();
                // The query is lowercased before normalizing, while each name below is normalized
                // before lowercasing; both end lowercase. For example query "AN" becomes "an", and
                // a member whose normalized, lowercased name is "lan" is kept.
                String lowerCase = CommonUtils.removeVietnameseSign(charSequence.toString().toLowerCase(Locale.getDefault()));
                int size = MemberAdapter.this.members.size();
                for (int i = 0; i < size; i++) {
                    Member member = MemberAdapter.this.members.get(i);
                    if (member.getName() != null) {
                        String nomalizeString = CommonUtils.removeVietnameseSign(member.getName());
                        if (nomalizeString.toLowerCase(Locale.getDefault()).contains(lowerCase)) {
                            arrayList.add(member);
                        }
                    }
                }
                filterResults.values = arrayList;
                filterResults.count = arrayList.size();
            }
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Object values = filterResults.values;
            if (values != null) {
                // performFiltering always stores an ArrayList of Member in values, which this cast
                // relies on.
                MemberAdapter.this.filteredMembers = (ArrayList<Member>) values;
            } else {
                MemberAdapter.this.filteredMembers = new ArrayList<>();
            }
            // An empty result invalidates the data set instead of reporting a change.
            if (filterResults.count > 0) {
                MemberAdapter.this.notifyDataSetChanged();
            } else {
                MemberAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public Member getItem(int position) {
        return filteredMembers.get(position);
    }

    @Override
    public int getCount() {
        return filteredMembers.size();
    }

    public void setOnMemberClickListener(OnMemberClickListener onMemberClickListener) {
        this.onMemberClickListener = onMemberClickListener;
    }

    public static class MemberViewHolder {
        public TextView nameView;
    }

    public interface OnMemberClickListener {
        void onMemberClick(Member member);
    }
}
