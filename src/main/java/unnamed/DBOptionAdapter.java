/*
 * Lists DBOption rows, each with a name, an amount and a tick for the selected row, and writes
 * amounts the user edits back into the adapter's items. The outer flags selectedPosition,
 * focusPosition, editable and compact are read only inside bindData, so a change affects only rows
 * bound after it. Each row stores its adapter position as a tag on the money field. The holder's
 * change listener uses that tag to find the DBOption to update.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class DBOptionAdapter extends BaseRecyclerAdapter<DBOption> {

    /**
     * The row drawn with the tick and the colorRowSelected background, matched against the bind
     * position.
     */
    public int selectedPosition;
    /**
     * -1 matches no bind position, so by default no amount field takes focus.
     */
    public int focusPosition = -1;
    /**
     * When true, bindData hides the money field and shows the read-only amount text; when false,
     * it shows the money field instead.
     */
    public boolean editable = true;
    /**
     * When true, the title has no trailing colon and the amount text is made INVISIBLE, which
     * keeps its space in the layout.
     */
    public boolean compact;


    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public DBOptionAdapter(Context context, int selectedPosition) {
        super(context);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public BaseViewHolder<DBOption> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View rowView = inflater.inflate(R.layout.person_tax_area_item, parent, false);

        return new OptionViewHolder(rowView);
    }

    /**
     * Inner class, so it reads the adapter's context, items and flags directly.
     */
    public class OptionViewHolder extends BaseViewHolder<DBOption> {

        public CustomTextView titleText;
        public CustomEditTextMoneyV2 amountEdit;
        public CustomTextViewV2 amountText;
        public ImageView selectedIcon;
        public LinearLayout rowContainer;

        public OptionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            // A failing lookup is logged and leaves later fields null; bindData's own catch then
            // absorbs the failures this causes.
            try {
                this.titleText = view.findViewById(R.id.textViewCategoryName);
                this.amountEdit = view.findViewById(R.id.layoutEditTextRate);
                this.amountText = view.findViewById(R.id.textViewCategoryAmountRate);
                this.selectedIcon = view.findViewById(R.id.imageViewTickGender);
                this.rowContainer = view.findViewById(R.id.layoutTickTaxArea);

                // không hiển thị phần thập phân
                this.amountEdit.setMaximumFractionDigits(0);
                // set background
                amountEdit.setBackgroundColor(context.getResources().getColor(R.color.BackgroundDialog));
                amountEdit.editTextAmount.setBackgroundColor(context.getResources().getColor(R.color.BackgroundDialog));
                amountEdit.symbolView.setBackgroundColor(context.getResources().getColor(R.color.BackgroundDialog));
                // Takes the grandparent of the inner edit text so the container around it gets the
                // same dialog background; a missing ancestor throws, and the catch logs it.
                View parent = (View) amountEdit.editTextAmount.getParent().getParent();
                parent.setBackgroundColor(context.getResources().getColor(R.color.BackgroundDialog));

            } catch (Exception e) {
                CommonUtils.logException(e, "PersonTaxAreaHolder findViewByID");
            }
        }

        @Override
        public void bindData(DBOption objData, int position) {
            try {
                // Compact rows show the bare name; other rows append a colon, e.g. "Rate:".
                if (compact) {
                    titleText.setText(CommonUtils.validateString(objData.getOptionName()));
                } else {
                    titleText.setText(String.format("%s:", CommonUtils.validateString(objData.getOptionName())));
                }
                amountEdit.setValue(objData.getOptionValueAsDouble());
                amountEdit.setSymbol(UserSettings.getCurrencySymbol());
                // The change listener reads this tag to locate the item. It is reset on every bind
                // because holders are reused for other positions.
                amountEdit.setTag(position);
                // The read-only text shows the formatted value, then a space, then the currency
                // symbol.
                amountText.setText(String.format("%s %s",
                        CommonUtils.formatDoubleToString(objData.getOptionValueAsDouble()), UserSettings.getCurrencySymbol()));
                // gắn sự kiện khi thay đổi dữ liệu
                amountEdit.amountChangeListener = amountChangeListener;
                if (editable) {
                    amountEdit.setVisibility(View.GONE);
                    amountText.setVisibility(View.VISIBLE);
                } else {
                    amountEdit.setVisibility(View.VISIBLE);
                    amountText.setVisibility(View.GONE);
                }
                // Compact mode hides the amount text even when the editable branch chose to show
                // it.
                if (compact) {
                    amountText.setVisibility(View.INVISIBLE);
                }
                // *****************************set màu (text, background) được chọn hay không được chọn******************
                // Nếu là hàng được chọn thì set màu trong style
                TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorRowSelected});
                // The fallback 0 is a fully transparent color, used when the theme lacks
                // colorRowSelected.
                int colorAccent = attrs.getColor(0, 0);
                // Both branches set the icon and the background, so a reused holder never keeps a
                // previous row's highlight.
                if (position == selectedPosition) {
                    // Set background cho hàng được chọn
                    selectedIcon.setVisibility(View.VISIBLE);
                    rowContainer.setBackgroundColor(colorAccent);
                } else {
                    selectedIcon.setVisibility(View.INVISIBLE);
                    rowContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                // clearFocus on other rows drops any focus a reused holder may still hold.
                if (position == focusPosition) {
                    // Nếu là hàng được focus thì focus EditText
                    amountEdit.editTextAmount.requestFocus();
                } else {
                    amountEdit.editTextAmount.clearFocus();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "PersonTaxAreaHolder binData");
            }
        }

        /**
         * Writes the edited amount into the item at the tag position as String.valueOf text, so
         * 1500 is stored as "1500.0".
         */
        public CustomEditTextMoneyV2.AmountChangeListener amountChangeListener = new CustomEditTextMoneyV2.AmountChangeListener() {

            @Override
            public void onAmountChanged(double value, CustomEditTextMoneyV2 customEditText) {
                try {
                    // A missing tag fails to unbox, and the catch below logs it.
                    int intPosition = (Integer) customEditText.getTag();
                    // Skips a tag that points beyond the current list, for example after items
                    // shrank since the row was bound.
                    if (items == null || items.size() <= intPosition) {
                        return;
                    }
                    DBOption objData = items.get(intPosition);
                    objData.setOptionValue(String.valueOf(value));
                } catch (Exception e) {
                    CommonUtils.logException(e, "ChangeRatesFragment changeData_Complated");
                }

            }
        };
    }

    /**
     * These setters only store the flag; rows already bound keep their look until they are bound
     * again.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }



    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
