/*
 * Binds CreditReminder items to checkbox rows in a RecyclerView. Each row shows the reminder's
 * name, tints its checkbox and colors its background from theme attributes according to whether
 * the item is checked. Tapping a row flips that item's check flag but never unchecks the last
 * checked item, so at least one stays selected. The flag lives on the CreditReminder objects in
 * the adapter's items list, so the change can be read back from them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.model.CreditReminder;

public class CreditReminderAdapter extends BaseRecyclerAdapter<CreditReminder> {
    public CreditReminderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CreditReminder> onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        return new CreditReminderAdapter.ReminderViewHolder(inflater.inflate(2131493557, viewGroup, false));
    }

    public class ReminderViewHolder extends BaseViewHolder<CreditReminder> {
        public TextView nameTextView;
        public LinearLayout rowLayout;
        public AppCompatCheckBox checkBox;

        public ReminderViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            this.nameTextView = view.findViewById(R.id.nameTextView);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.rowLayout = view.findViewById(R.id.rowLayout);
        }

        @Override
        public void bindData(CreditReminder creditReminder, int i) {
            this.nameTextView.setText(creditReminder.getName());

            // Index 1 of the typed array is the second requested attribute, used as the checked
            // tint; if the theme does not define it, a fixed color resource is used instead.
            TypedArray a = CreditReminderAdapter.this.context.obtainStyledAttributes(new int[]{2130970113, 2130970108});
            int color = CreditReminderAdapter.this.context.getResources().getColor(2131099924);
            int accentColor = a.getColor(1, CreditReminderAdapter.this.context.getResources().getColor(2131100479));
            a.recycle();

            // ColorStateList uses the first state set that matches, and the empty set matches
            // every state, so the checked entry must come first.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // unchecked
            };

            int[] colors = new int[]{
                    accentColor,
                    color
            };

            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));

            checkBox.setChecked(creditReminder.isCheck());

            // The listener captures this item and its position at bind time; rebinding replaces
            // it.
            this.rowLayout.setOnClickListener((view) -> this.toggleCheck(creditReminder, i, view));

            TypedArray a1 = CreditReminderAdapter.this.context.obtainStyledAttributes(new int[]{2130968957, 2130968697});
            final int bgColorSelect = a1.getColor(0, Color.BLUE);
            final int bgColorUnSelct = a1.getColor(1, Color.BLUE);

            if (creditReminder.isCheck()) {
                rowLayout.setBackgroundColor(bgColorSelect);
            } else {
                rowLayout.setBackgroundColor(bgColorUnSelct);
            }

        }

        /**
         * Counts checked items across the whole list first. For example, with one item checked,
         * tapping that item returns early; tapping any unchecked item checks it whatever the
         * count.
         */
        private void toggleCheck(CreditReminder creditReminder, int i, View view) {
            int numberCheck = 0;
            for (CreditReminder data : CreditReminderAdapter.this.items) {
                if (data.isCheck()) {
                    numberCheck += 1;
                }
            }

            // khong cho phep bo neu so ngay da chon chi con 1 ngay
            if (creditReminder.isCheck() && numberCheck == 1) {
                return;
            }

            creditReminder.setCheck(!creditReminder.isCheck());
            this.checkBox.setChecked(creditReminder.isCheck());
            // Rebinding the row reapplies the background color, which bindData sets from the new
            // check state.
            notifyItemChanged(i);
        }
    }
}
