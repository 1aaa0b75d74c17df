/*
 * RecyclerView adapter that lists AccountShareSetting rows with a name, email, letter avatar and
 * checkbox, and filters them by name. The filter builds a sublist from shareSettings, and
 * publishResults swaps it into the adapter's items before redrawing, so shareSettings must be
 * assigned before any filtering. Each bound row keeps its setting's check flag in step with the
 * checkbox, whether the change comes from a row tap or the checkbox itself, and reports each
 * change to the listener given to the constructor. Settings marked not enabled show at half
 * opacity and take no taps.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import java.util.ArrayList;
import java.util.List;

public class ShareSettingAdapter extends BaseRecyclerAdapter<AccountShareSetting> {
    /**
     * Full source list for the filter; the visible rows live in the inherited items list, which
     * publishResults replaces.
     */
    public List<AccountShareSetting> shareSettings;
    /**
     * Receives each setting whose check flag changes in a row.
     */
    public ShareSettingCheckListener listener;

    public ShareSettingAdapter(Context context, ShareSettingCheckListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public BaseViewHolder<AccountShareSetting> onCreateViewHolder (ViewGroup parent, int viewType) {
         View view = inflater.inflate(2131493430, parent, false);
         return new ShareSettingViewHolder(view);
    }

    @Override
    public Filter getFilter () {
         return new ShareSettingFilter();
    }

    public class ShareSettingFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased once here before it is compared with each name.
            String string = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<AccountShareSetting> filteredList = new ArrayList<>();

            // A non-empty query keeps only the settings whose full name matches it according to
            // CommonUtils.containsNormalized.
            if (!CommonUtils.isNullOrEmpty(string)) {
                for (AccountShareSetting item : shareSettings) {
                    if (CommonUtils.containsNormalized(string, item.getShareUserFullName())) {
                        filteredList.add(item);
                    }
                }
            } else {
                // An empty query shows every setting, and the results refer to the same list
                // object as shareSettings, not a copy.
                filteredList = shareSettings;
            }

            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list wholesale, and notifyDataSetChanged then redraws every
            // row.
            items = (List<AccountShareSetting>) results.values;
            notifyDataSetChanged();
        }
    }

    public class ShareSettingViewHolder extends BaseViewHolder<AccountShareSetting> {
        public TextView nameText;
        public TextView emailText;
        public ImageView avatarView;
        public CheckBox checkBox;
        public AccountShareSetting setting;
        public LinearLayout rootLayout;

        public ShareSettingViewHolder(View itemView) {
            super(itemView);
        }

        private void toggleCheck(AccountShareSetting setting, View view) {
            try {
                // The new flag is the opposite of what the checkbox currently shows; for example,
                // an unchecked box sets the setting to true.
                if (checkBox.isChecked()) {
                    setting.setCheck(false);
                } else {
                    setting.setCheck(true);
                }

                // When the value differs, setChecked fires the change listener set in bindData,
                // which also writes the flag and calls the listener.
                checkBox.setChecked(setting.isCheck());
                // Any exception from the toggle or the listener is logged rather than thrown.
                listener.applyShareSetting(setting);
            } catch (Exception e) {
                CommonUtils.logException (e, " ContactViewHolder onClick");
            }
        }

        private void onCheckChanged(AccountShareSetting setting, CompoundButton buttonView, boolean isChecked) {
            try {
                setting.setCheck(isChecked);
                listener.applyShareSetting(setting);
            } catch (Exception e) {
                CommonUtils.logException(e, " ContactViewHolder onCheckedChanged");
            }
        }

        @Override
        public void findViews (View itemView) {
            nameText = itemView.findViewById(R.id.tv_name);
            emailText = itemView.findViewById(R.id.tv_email);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            checkBox = itemView.findViewById(R.id.cb_check);
            rootLayout = itemView.findViewById(R.id.ll_wrapper);
        }

        @Override
        public void bindData(AccountShareSetting item, int pos) {
            setting = item;
            nameText.setText(setting.getShareUserFullName());
            emailText.setText(setting.getShareEmail());
            // A recycled holder still carries the previous item's listener, so it is cleared
            // before setChecked to keep that listener from firing for the wrong setting.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(setting.isCheck());

            // The avatar letter is the uppercased first character of the email; an empty email
            // makes charAt throw.
            avatarView.setImageDrawable(CommonUtils.getLetterAvatar(String.valueOf(setting.getShareEmail().charAt(0)).toUpperCase(), context));

            // Both handlers capture item, so each one acts on the setting bound in this call.
            rootLayout.setOnClickListener(view -> toggleCheck(item, view));
            checkBox.setOnCheckedChangeListener((view, isChecked) -> onCheckChanged(item, view, isChecked));
            // Disabled settings take no taps and are dimmed; the else branch restores both,
            // because a recycled row may have been disabled before.
            if (setting.isNotEnable()) {
                rootLayout.setClickable(false);
                checkBox.setClickable(false);
                rootLayout.setAlpha(.5f);
            } else {
                rootLayout.setClickable(true);
                checkBox.setClickable(true);
                rootLayout.setAlpha(1f);
            }

            // Two theme attributes are read; only index 1 is used below, with a color resource as
            // the fallback when the theme does not define it.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{2130970113, 2130970108});
            int light_gray = context.getResources().getColor(2131099924);
            int primaryColor = typedArray.getColor(1, context.getResources().getColor(2131100479));
            // The TypedArray must be recycled once its values have been read.
            typedArray.recycle();
            // ColorStateList uses the first matching state set, so the checked state comes first
            // and the empty set catches every other state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };

            int[] colors = new int[]{
                    primaryColor,
                    light_gray
            };
            // The tint goes through CompoundButtonCompat, which applies it to the checkbox's
            // button drawable.
            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
        }
    }
}
