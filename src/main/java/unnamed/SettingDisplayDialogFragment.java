/*
 * Shows a dialog of four checkable rows for the transaction list display flags: account,
 * description, total income and total expense. It loads their starting state from UserSettings and
 * writes the result back when Save is pressed. createItems turns the stored
 * SettingDisplayTransaction into SettingItem rows of types 0 to 3, SettingAdapter draws them, and
 * row taps flip checked in place. cacheSettings reads the rows back and stores a fresh
 * transaction. The caller hears onSave or onCancel through the listener set by newInstance.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayTransaction;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class SettingDisplayDialogFragment extends BaseDialogFragment {
    public ListView listView;
    public OnSettingActionListener listener;
    public SettingAdapter adapter;

    /**
     * Lưu setting hiển thị
     */
    public final void cacheSettings() {
        try {
            // Starts from a new transaction and calls a setter only for checked rows, so unchecked
            // flags keep whatever the new object starts with. The type cases must match the types
            // assigned in createItems; a row of any other type is skipped.
            SettingDisplayTransaction settingDisplayTransaction = new SettingDisplayTransaction();
            // Reads rows through the same getItemAtPosition lookup that the row click handler uses
            // to toggle them.
            for (int i = 0; i < listView.getCount(); i++) {
                SettingItem item = (SettingItem) listView.getItemAtPosition(i);
                if (SettingItem.isItemChecked(item)) {
                    switch (item.getType()) {
                        case 0:
                            settingDisplayTransaction.setShowAccount(true);
                            break;
                        case 1:
                            settingDisplayTransaction.setShowDescription(true);
                            break;
                        case 2:
                            settingDisplayTransaction.setShowTotalIncome(true);
                            break;
                        case 3:
                            settingDisplayTransaction.setShowTotalExpense(true);
                            break;
                    }
                }
            }
            // If anything above fails, the catch logs it and nothing is stored.
            UserSettings.setTransactionListSetting(settingDisplayTransaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment cacheSettingDisplay");
        }
    }
    /**
     * Tạo item hiển thị
     */
    public final ArrayList<SettingItem> createItems() {
        // Builds the four rows in fixed order with types 0 to 3. With no stored setting every row
        // starts checked; otherwise each row mirrors its stored flag. Example: a stored
        // transaction with only showDescription false gives checked states true, false, true,
        // true. If anything throws, the rows added so far are returned.
        ArrayList<SettingItem> items = new ArrayList<>();
        try {
            SettingDisplayTransaction settingDisplayTransaction = UserSettings.getTransactionListSetting();
            SettingItem item = new SettingItem();
            item.setType(0);
            item.setTitle(getResources().getString(2131886083));
            // null means nothing has been saved yet, so the row defaults to checked.
            if (settingDisplayTransaction != null) {
                if (!settingDisplayTransaction.isShowAccount()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
            } else {
                item.setChecked(true);
            }
            items.add(item);
            item = new SettingItem();
            item.setType(1);
            item.setTitle(getResources().getString(2131886259));
            if (settingDisplayTransaction != null) {
                if (!settingDisplayTransaction.isShowDescription()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
            } else {
                item.setChecked(true);
            }
            items.add(item);
            item = new SettingItem();
            item.setType(2);
            item.setTitle(getResources().getString(2131889072));
            if (settingDisplayTransaction != null) {
                if (!settingDisplayTransaction.isShowTotalIncome()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
            } else {
                item.setChecked(true);
            }
            items.add(item);
            item = new SettingItem();
            item.setType(3);
            item.setTitle(getResources().getString(2131889070));
            if (settingDisplayTransaction != null) {
                if (!settingDisplayTransaction.isShowTotalExpense()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
            } else {
                item.setChecked(true);
            }
            items.add(item);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment createListItem");
        }
        return items;
    }

    /**
     * Tạo dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // init view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Applied to the activity theme before inflation so the dialog views resolve the style's
        // attributes. force false keeps attributes the theme already defines.
        getActivity().getTheme().applyStyle(2131952411, false);
        View rootView = inflater.inflate(2131493164, null, false);
        listView = rootView.findViewById(R.id.lvSettingDisplay);
        CustomTextView tvTitle = rootView.findViewById(R.id.tvDialogTitle);
        CustomTextViewV2 btnCancel = rootView.findViewById(R.id.btnCancel);
        CustomTextViewV2 btnSave = rootView.findViewById(R.id.btnSave);
        tvTitle.setText(getResources().getString(2131888770));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        // Saves first so that onSave sees the new settings in UserSettings.
        btnSave.setOnClickListener(view -> {
            try {
                cacheSettings();
                if (listener != null) {
                    listener.onSave();
                    SettingDisplayDialogFragment.this.dismiss();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment SaveButton onClick");
            }
        });

        // Cancel stores nothing, so toggles made in the dialog are dropped.
        btnCancel.setOnClickListener(view -> {
            try {
                if (listener != null) {
                    listener.onCancel();
                    SettingDisplayDialogFragment.this.dismiss();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment CancelButton onClick");
            }
        });
        ArrayList<SettingItem> items = createItems();
        adapter = new SettingAdapter(getContext());
        adapter.setItems(items);
        // Taps flip the row's checked flag in memory only. notifyDataSetChanged then redraws the
        // check box and background from that flag.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                SettingItem item = (SettingItem) listView.getItemAtPosition(position);
                item.setChecked(!SettingItem.isItemChecked(item));
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogSettingDisplayTransactionFragment setOnItemClickListener");
            }
        });
        listView.setAdapter(adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView);
        AlertDialog dialog = builder.create();
        // getWindow can return null, hence the guard before setting the dialog background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(2131231529);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static SettingDisplayDialogFragment newInstance(OnSettingActionListener listener) {
        SettingDisplayDialogFragment dialog = new SettingDisplayDialogFragment();
        dialog.listener = listener;
        return dialog;
    }

    public interface OnSettingActionListener {
        void onSave();
        void onCancel();
    }
    /**
     * Row model for the dialog. type links the row to one flag in cacheSettings, and title is
     * shown by SettingAdapter. The switch in cacheSettings unboxes the Integer type, so a row with
     * no type throws there and is caught by its catch.
     */
    public static class SettingItem {
        public String title;
        public Integer type;
        public boolean checked;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Reads the field directly, giving the same result as isChecked.
         */
        public static boolean isItemChecked(SettingItem item) {
            return item.checked;
        }

        public static String getItemTitle(SettingItem item) {
            return item.title;
        }
    }
    /**
     * Draws each row with a tinted check box, its title, and a background colour that follows the
     * checked flag. A view passed in for reuse is kept and fully re-bound.
     */
    public class SettingAdapter extends BaseListAdapter<SettingItem> {
        public Context context;
        public SettingAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(SettingItem item, View rootView, int position) {
            try {
                if (rootView == null) {
                    // Inflated without a parent when there is no view to reuse.
                    rootView = inflater.inflate(2131493592, null);
                }
                AppCompatCheckBox chb = rootView.findViewById(R.id.checkbox);
                CustomTextViewV2 tvTitle = rootView.findViewById(R.id.tvTitle);
                LinearLayout lnItem = rootView.findViewById(R.id.lnItem);
                // Only the second requested attribute is read: the activated check box colour,
                // which falls back to a colour resource when the theme lacks it.
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{2130970113, 2130970108});
                // The unchecked colour comes from a fixed resource, not the theme.
                int colorControlNormal = context.getResources().getColor(2131099924);
                int colorControlActivated = typedArray.getColor(1, context.getResources().getColor(2131100479));
                typedArray.recycle();
                // Checked is listed before the empty set because ColorStateList takes the first
                // match, and the empty set matches any state.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                };
                int[] colors = new int[]{
                        colorControlActivated,
                        colorControlNormal
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                CompoundButtonCompat.setButtonTintList(chb, colorStateList);
                chb.setChecked(item.isChecked());
                tvTitle.setText(SettingItem.getItemTitle(item));
                int[] colorAttr = {2130968957, 2130968697};
                // The first attribute gives the checked row background and the second the
                // unchecked one; each is 0 (transparent) when undefined.
                TypedArray ta = context.getTheme().obtainStyledAttributes(colorAttr);
                int colorForgroundFilter = ta.getColor(0, 0);
                int colorBackgoundNormal = ta.getColor(1, 0);

                // Mutated so the colour change stays on this row rather than on every view sharing
                // the background resource.
                GradientDrawable gradientDrawable = (GradientDrawable) lnItem.getBackground().getCurrent().mutate();
                if (item.isChecked()) {
                    gradientDrawable.setColor(colorForgroundFilter);
                } else {
                    gradientDrawable.setColor(colorBackgoundNormal);
                }
                lnItem.setBackground(gradientDrawable);
                return rootView;
            } catch (Exception ex) {
                // On failure the view is returned as far as it was bound.
                CommonUtils.logException(ex, "SettingAdapter getLayout");
            }
            return rootView;
        }
    }
}
