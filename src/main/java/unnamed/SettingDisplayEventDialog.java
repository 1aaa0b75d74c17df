/*
 * Shows a dialog with four checkable rows (all, expense, income, sponsor) that picks which event
 * kinds are displayed, and stores the choice through UserSettings. bindContent builds the rows
 * from the stored setting with createItems, gives them to SettingAdapter and routes taps to
 * onItemClick, which keeps the all row in step with the other three. Saving, from the custom save
 * view or from the positive action in defaultListener, goes through cacheSettings, which rejects
 * an empty selection with a toast. The dialog closes after a save only when confirmListener is
 * set, and only after it has been notified.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayEvent;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.widget.CompoundButtonCompat;

public class SettingDisplayEventDialog extends BaseButtonDialogFragment {
    /**
     * Shows the rows; cacheSettings reads the selection back from it by position.
     */
    public ListView listView;
    /**
     * Set by the caller; while it is null, a successful save stores the setting but leaves the
     * dialog open.
     */
    public OnConfirmListener confirmListener;
    /**
     * Rows in the fixed order all, expense, income, sponsor; onItemClick reads them by index 0 to
     * 3, so this order must hold.
     */
    public ArrayList<SettingItem> items;
    /**
     * Renders the rows; onItemClick calls notifyDataSetChanged on it after changing any row.
     */
    public SettingAdapter adapter;

    @Override
    public int getLayoutId() {
        return 2131493164;
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return new ButtonConfig(2131886184, 2131100804);
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        return new ButtonConfig(2131886615, 2131100828);
    }

    /**
     * Must run before any tap or save, because onItemClick and cacheSettings use the listView,
     * items and adapter fields assigned here.
     */
    @Override
    public void bindContent(View view) {
        listView = view.findViewById(2131298122);
        TextView tvTitle = (CustomTextView) view.findViewById(2131299245);
        TextView ctvCancel = (CustomTextViewV2) view.findViewById(2131296682);
        TextView ctvSave = (CustomTextViewV2) view.findViewById(2131296710);

        tvTitle.setText(getResources().getString(2131888770));

        // Built from the stored setting before the adapter exists, so the first draw already shows
        // the saved choice.
        items = createItems();

        adapter = new SettingAdapter(getContext());
        adapter.setItems(items);

        listView.setOnItemClickListener(this::onItemClick);

        listView.setAdapter(adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView);

        // The save view runs the same validation and store steps as the positive action in
        // defaultListener.
        ctvCancel.setOnClickListener(this::onCancelClick);
        ctvSave.setOnClickListener(this::onSaveClick);
        setCustomButtons(true);
    }

    /**
     * Builds a fresh SettingDisplayEvent from the ticked rows and stores it only if at least one
     * flag ends up set; returns whether it stored. Each ticked row sets the flag for its id, and
     * unknown ids are ignored. Example: with only expense and sponsor ticked, showExpense and
     * showSponsor become true and the setting is stored. With nothing ticked, a toast is shown and
     * false is returned.
     */
    public final boolean cacheSettings() {

        boolean hasCheck = false;
        try {
            SettingDisplayEvent eventSetting = new SettingDisplayEvent();

            for (int i = 0; i < listView.getCount(); i++) {
                SettingItem item = (SettingItem) listView.getItemAtPosition(i);
                if (SettingItem.isChecked(item)) {
                    // getId returns a boxed Integer, so a row with a null id throws here; the
                    // catch below logs it and false is returned.
                    switch (item.getId()) {
                        case 0:
                            eventSetting.setShowAll(true);
                            break;
                        case 1:
                            eventSetting.setShowExpense(true);
                            break;
                        case 2:
                            eventSetting.setShowIncome(true);
                            break;
                        case 3:
                            eventSetting.setShowSponsor(true);
                            break;
                        default:
                            break;
                    }
                }
            }

            // An all-false setting is never stored, so a stored value always enables at least one
            // kind.
            if (eventSetting.isShowAll() || eventSetting.isShowExpense() || eventSetting.isShowIncome()
                    || eventSetting.isShowSponsor()) {
                // hasCheck is set only after the store call returns, so a failure while storing
                // still yields false.
                UserSettings.setEventListSetting(eventSetting);
                hasCheck = true;

            } else {
                Toast.makeText(getActivity(), getResources().getString(2131887464),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogSettingDislayEventFragment cacheSettingDisplay");
        }

        return hasCheck;
    }

    /**
     * Creates the four rows and sets their ticks from the stored setting; when the stored setting
     * is null, every row starts ticked. Each category row takes its own flag. showAll, when set,
     * forces every row on; otherwise the all row is off. Example: a stored setting with only
     * showIncome true gives all off, expense off, income on and sponsor off. If anything throws
     * before the rows are added, an empty list is returned.
     */
    public final ArrayList<SettingItem> createItems() {
        ArrayList<SettingItem> listItem = new ArrayList<>();
        try {
            //Lấy cấu hình
            SettingDisplayEvent eventSetting = UserSettings.getEventListSetting();

            SettingItem itemAll = new SettingItem();
            itemAll.setId(0);
            itemAll.setTitle(getResources().getString(2131887000));

            SettingItem itemExp = new SettingItem();
            itemExp.setId(1);
            itemExp.setTitle(getResources().getString(2131888848));
            if (eventSetting == null || eventSetting.isShowExpense()) {
                itemExp.setSelected(true);
            } else {
                itemExp.setSelected(false);
                itemAll.setSelected(false);
            }

            SettingItem itemInc = new SettingItem();
            itemInc.setId(2);
            itemInc.setTitle(getResources().getString(2131888849));
            if (eventSetting == null || eventSetting.isShowIncome()) {
                itemInc.setSelected(true);
            } else {
                itemInc.setSelected(false);
                itemAll.setSelected(false);
            }

            SettingItem itemSpo = new SettingItem();
            itemSpo.setId(3);
            itemSpo.setTitle(getResources().getString(2131888850));
            if (eventSetting == null || eventSetting.isShowSponsor()) {
                itemSpo.setSelected(true);
            } else {
                itemSpo.setSelected(false);
                itemAll.setSelected(false);
            }

            // Runs after the three category checks so that showAll overrides them; the itemAll
            // resets above are then superseded by this branch.
            if (eventSetting == null || eventSetting.isShowAll()) {
                itemAll.setSelected(true);
                itemExp.setSelected(true);
                itemInc.setSelected(true);
                itemSpo.setSelected(true);
            } else {
                itemAll.setSelected(false);
            }

            // The order of these adds fixes the indices that onItemClick relies on.
            listItem.add(itemAll);
            listItem.add(itemExp);
            listItem.add(itemInc);
            listItem.add(itemSpo);

        } catch (Exception e) {
            CommonUtils.logException(e, "DialogSettingDislayEventFragment createListItem");
        }
        return listItem;
    }

    /**
     * Toggles the tapped row unless it is the only ticked row, then derives the all row again.
     * Ticking or unticking the all row copies that state to the other three, and the all row ends
     * up ticked exactly when rows 1 to 3 are all ticked. Example: with only expense ticked,
     * tapping expense does nothing. Tapping income ticks it, and all stays off because sponsor is
     * still off.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final SettingItem item = (SettingItem) listView.getItemAtPosition(position);
            int numCheck = 0;
            for (SettingItem itemty : items) {

                if (itemty.isSelected()) {
                    numCheck++;
                }
            }

            // the last selected item cannot be deselected
            if (!item.isSelected() || numCheck != 1) {
                boolean check = !SettingItem.isChecked(item);
                item.setSelected(check);
                // Row id 0 is the all row, whose state is pushed to rows 1 to 3.
                if (item.getId() == 0) {
                    if (item.isSelected()) {
                        for (int j = 1; j < items.size(); j++) {
                            items.get(j).setSelected(true);
                        }
                    } else {
                        for (int j = 1; j < items.size(); j++) {
                            items.get(j).setSelected(false);
                        }
                    }

                }

                // Runs after every toggle, including a toggle of the all row itself, so the all
                // row always matches rows 1 to 3 afterwards. Needs items to hold at least four
                // rows; otherwise the index throws and the error is logged.
                if (items.get(1).isSelected() && items.get(2).isSelected() && items.get(3).isSelected()) {
                    items.get(0).setSelected(true);
                } else {
                    items.get(0).setSelected(false);
                }
                // Redraws so the checkboxes and row colours match the changed selection.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogSettingDislayEventFragment setOnItemClickListener");
        }

    }

    /**
     * Dismisses only when the setting was stored and a listener exists, and notifies the listener
     * first.
     */
    private void onSaveClick(View view) {
        try {
            if (cacheSettings()) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    this.dismiss();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogSettingDislayEventFragment ctvSave.setOnClickListener");
        }
    }

    /**
     * Closes without calling cacheSettings, so the stored setting is left as it was.
     */
    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Static route into cacheSettings, used by the positive action of defaultListener.
     */
    public static boolean validateAndSave(SettingDisplayEventDialog dialogSettingDislayEventFragment) {
        return dialogSettingDislayEventFragment.cacheSettings();
    }

    /**
     * Handles the base dialog buttons. Positive repeats onSaveClick's store, notify and dismiss
     * steps, negative only dismisses, and neutral does nothing.
     */
    @Override
    public BaseDialogListener defaultListener() {
        return new BaseDialogListener() {
            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                    if (validateAndSave(SettingDisplayEventDialog.this)) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                            SettingDisplayEventDialog.this.dismiss();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "DialogSettingDislayEventFragment onPositveButtonListener");

                }
            }

            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    CommonUtils.logException(e, "DialogSettingDislayEventFragment onNegativeButtonListener");

                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called after a successful save, before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * One checkable row. Per cacheSettings, id picks the setting flag (0 all, 1 expense, 2 income,
     * 3 sponsor); selected is the tick and title is the text shown.
     */
    public static class SettingItem {
        public Integer id;
        public boolean selected;
        public String title;

        /**
         * These static accessors read the fields directly, so a null item throws.
         */
        public static boolean isChecked(SettingItem item) {
            return item.selected;
        }

        public static String getTitle(SettingItem item) {
            return item.title;
        }

        public Integer getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class so it can reach the dialog's context and theme for its colours.
     */
    public class SettingAdapter extends BaseListAdapter<SettingItem> {

        public SettingAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView when one is given and inflates a row otherwise, then binds the tick,
         * its tint, the row background and the title. If anything throws, the error is logged and
         * the view is returned bound only as far as it got.
         */
        @Override
        public View getView(SettingItem item, View convertView, int position) {
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(2131493592, null);
                }
                AppCompatCheckBox checkBox = convertView.findViewById(R.id.checkbox);
                TextView tvTitle = convertView.findViewById(2131299032);
                LinearLayout linearLayout = convertView.findViewById(2131297858);
                TypedArray a = SettingDisplayEventDialog.this.getContext().obtainStyledAttributes(new int[]{2130970113, 2130970108});
                int backgroundColor = SettingDisplayEventDialog.this.getContext().getResources().getColor(2131099924);
                // The checked tint comes from the second themed attribute and falls back to a
                // fixed resource colour when the theme lacks it; the array is recycled right after
                // this read.
                int buttonTintColor = a.getColor(1, SettingDisplayEventDialog.this.getContext().getResources().getColor(2131100479));
                a.recycle();

                // ColorStateList uses the first state set that matches, so the empty set, which
                // matches any state, must stay last as the unchecked fallback.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                };

                int[] colors = new int[]{
                        buttonTintColor,
                        backgroundColor
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);
                CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
                checkBox.setChecked(item.isSelected());

                int color, color1;
                Resources.Theme theme = SettingDisplayEventDialog.this.getContext().getTheme();
                TypedArray attrs = theme
                        .obtainStyledAttributes(new int[]{2130968957,
                                2130968697}
                        );
                // A missing theme attribute yields 0, which is a fully transparent background.
                color = attrs.getColor(0, 0);
                color1 = attrs.getColor(1, 0);
                // Ticked and unticked rows get different backgrounds from the two theme
                // attributes.
                if (item.isSelected()) {
                    linearLayout.setBackgroundColor(color);
                } else {
                    linearLayout.setBackgroundColor(color1);
                }
                tvTitle.setText(SettingItem.getTitle(item));
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingAdapter getLayout");
            }

            return convertView;
        }
    }
}
