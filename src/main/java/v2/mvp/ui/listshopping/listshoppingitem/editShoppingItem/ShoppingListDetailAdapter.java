/*
 * Shows the items of a shopping list as rows whose quantity can be typed or stepped up and down,
 * and writes each change straight back into the bound ShoppingListDetail. bindData fills a row's
 * name, description, price and quantity, then attaches a fresh text watcher and click handlers
 * that close over that row's item. Typing, the plus and minus buttons and the add and delete
 * buttons either change the item's quantity and edit mode in place or report to the
 * ShoppingListDetailListener. The holders share the adapter's listener, quantity filter array and
 * isFirstBind flag.
 */
package v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.text.InputType;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.MinMaxInputFilter;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class ShoppingListDetailAdapter extends BaseRecyclerAdapter<ShoppingListDetail> {
    public ArrayList<ShoppingListDetail> shoppingItems;
    /**
     * Callbacks raised by the rows: onItemAdded from the add button, onItemRemoved from the delete
     * button with the position captured at bind time, onBeforeChange just before a plus or minus
     * step, and onEditTextSelected after the quantity field is touched.
     */
    public interface ShoppingListDetailListener{
        void onItemAdded(ShoppingListDetail shoppingListDetail);

        void onItemRemoved(ShoppingListDetail shoppingListDetail, int position);

        void onBeforeChange();

        void onEditTextSelected(CustomEdittext quantityEdit);
    }
    public ShoppingListDetailListener listener;
    /**
     * A single filter array, built from the arguments "0" and "999", set on every bound quantity
     * field, so all holders share the same instance.
     */
    public InputFilter[] quantityFilters;

    /**
     * Read by every holder, because it is a field of the adapter and not of the holder. Only when
     * it is false does a zero quantity get the placeholder text color in bindData.
     */
    public boolean isFirstBind = true;

    public ShoppingListDetailAdapter(Context context,ShoppingListDetailListener listener) {
        super(context);
        shoppingItems=new ArrayList<>();
        this.listener=listener;
        quantityFilters = new InputFilter[1];
        quantityFilters[0] = (new MinMaxInputFilter("0", "999"));
    }

    @Override
    public BaseViewHolder<ShoppingListDetail> onCreateViewHolder(ViewGroup parent, int type) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shopping_detail,parent,false);
        return new ShoppingListDetailHolder(view);
    }

    /**
     * Holds the views of one row. Each bindData replaces the row's quantity watcher and click
     * handlers, so they always act on the item bound last.
     */
    public class ShoppingListDetailHolder extends BaseViewHolder<ShoppingListDetail>{
        public CustomTextView nameView;
        public CustomTextView descriptionView;
        public CustomTextView priceView;
        public CustomEdittext quantityEdit;
        public RelativeLayout addButtonLayout;
        public RelativeLayout decreaseLayout;
        public RelativeLayout increaseLayout;
        public LinearLayout deleteLayout;
        public LinearLayout selectedLayout;
        private TextWatcher quantityWatcher;
        public ShoppingListDetailHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            // Any lookup or listener setup that throws is only logged, which leaves the later
            // fields null for this holder.
            try {
                nameView = view.findViewById(R.id.txtName);
                descriptionView = view.findViewById(R.id.txtDescription);
                priceView = view.findViewById(R.id.txtTitleString);

                LinearLayout clickItemLayout = view.findViewById(R.id.layoutShopping);
                selectedLayout = view.findViewById(R.id.isSelectedLayout);
                quantityEdit=view.findViewById(R.id.quantityEdit);
                addButtonLayout=view.findViewById(R.id.addButtonLayout);
                increaseLayout=view.findViewById(R.id.increaseLayout);
                decreaseLayout=view.findViewById(R.id.decreaseLayout);
                deleteLayout=view.findViewById(R.id.LayoutRemoveShopping);
                ImageView removeButton=view.findViewById(R.id.imgRemove);
                ImageView increaseButton=view.findViewById(R.id.imgIncrease);

                quantityEdit.setOnFocusChangeListener((view1, b) -> onQuantityFocusChanged(view1, b));
                quantityEdit.setOnTouchListener((v, event) -> onQuantityTouch(v, event));
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder findViewByID");
            }
        }

        /**
         * Switching the input type to TYPE_NULL while the default handler runs lets the touch
         * place focus and cursor without bringing up the soft keyboard. The type is then restored
         * so the field still accepts text. Returning true consumes the touch, and the field's
         * whole text is selected and handed to the listener.
         */
        private boolean onQuantityTouch(View view, MotionEvent motionEvent) {
            EditText et = (CustomEdittext) view;
            int inputType = et.getInputType(); // backup the input type
            et.setInputType(InputType.TYPE_NULL);
            et.onTouchEvent(motionEvent); // let the default handler process the touch
            et.setInputType(inputType); // restore input type
            quantityEdit.selectAll();
            listener.onEditTextSelected(quantityEdit);
            return true;
        }

        private void onQuantityFocusChanged(View view, boolean b) {
            // Select-all is posted 50 ms later on a Handler bound to the current thread's looper,
            // so it runs after the focus change itself has been handled.
            if (quantityEdit != null) {
                if (b) {
                    // select the whole quantity once focused
                    new Handler().postDelayed(() -> selectAllQuantity(), 50);
                }
            }
        }

        @Override
        public void bindData(ShoppingListDetail shoppingListDetail, int position) {
            try {
                if (!isFirstBind) {
                    isFirstBind = false;
                    if (shoppingListDetail.getQuantity() == 0) {
                        quantityEdit.setTextColor(context.getResources().getColor(R.color.color_placeholder_fragment));
                    }
                }
                updateSelectionUI(shoppingListDetail);
                // Theme attribute indexes follow this array: 0 is the normal name color and 1 the
                // must-buy color. Each falls back to a resource color when the theme does not
                // define it.
                int[] attrs = new int[]{R.attr.TextColorForegroundNormalPrimary, R.attr.TextColorIndropdownSelected};
                TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
                if (shoppingListDetail.getIsMustBuy()) {
                    int colorForegroundSelected = ta.getColor(1, ContextCompat.getColor(context, R.color.colorMustBuy));
                    nameView.setTextColor(colorForegroundSelected);
                } else {
                    int colorForegroundNormal = ta.getColor(0, ContextCompat.getColor(context, R.color.colorDarkTextIcon));
                    nameView.setTextColor(colorForegroundNormal);
                }
                nameView.setText(shoppingListDetail.getInventoryItemName());
                descriptionView.setText(shoppingListDetail.getDescription());
                if (CommonUtils.isNullOrEmpty(shoppingListDetail.getDescription())) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setVisibility(View.VISIBLE);
                }
                // The price line appears only when the price is non-zero and the unit is
                // non-empty. For example, a price of 15000 with unit "kg" is shown as the
                // formatted money string followed by "/kg"; with an empty unit the line stays
                // hidden.
                if (shoppingListDetail.getInventoryItemPrice() == 0) {
                    priceView.setVisibility(View.GONE);
                } else {
                    String moneyString = CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                            shoppingListDetail.getInventoryItemPrice(), UserSettings.getCurrencyCode());
                    String unit = shoppingListDetail.getInventoryItemUnit();
                    if (!CommonUtils.isNullOrEmpty(shoppingListDetail.getInventoryItemUnit())) {
                        priceView.setText(moneyString + "/" + unit);
                        priceView.setVisibility(View.VISIBLE);
                    } else {
                        priceView.setVisibility(View.GONE);
                    }
                }
                // The watcher from the previous bind is removed before setText so it neither sees
                // the text below nor writes into its earlier item.
                if (quantityWatcher != null) {
                    quantityEdit.removeTextChangedListener(quantityWatcher);
                }
                // The tag carries the item name that the watcher compares against before writing,
                // so it is set in the same bind as the watcher.
                quantityEdit.setTag(shoppingListDetail.getInventoryItemName());
                // The text is set while no watcher is attached, so showing the stored quantity
                // does not write it back or mark the item as edited.
                this.quantityEdit.setText(CommonUtils.formatAmount(shoppingListDetail.getQuantity()));
                this.quantityEdit.setFilters(quantityFilters);
                quantityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each bind replaces the previous watcher on this field, so only the item
                        // bound last is written.
                        if (shoppingListDetail.getInventoryItemName().equals(quantityEdit.getTag())) {
                            // The parsed text becomes the item's quantity. An item still in ADD
                            // mode keeps that mode, and any other item is marked EDIT so the
                            // change is picked up as an edit.
                            double quantity = CommonUtils.getInterestRateFromEditText(quantityEdit);
                            shoppingListDetail.setQuantity(quantity);
                            if (shoppingListDetail.getEditModeEntity() != CommonEnum.EditMode.ADD) {
                                shoppingListDetail.setEditModeEntity(CommonEnum.EditMode.EDIT);
                            }
                        }
                    }
                };
                quantityEdit.addTextChangedListener(quantityWatcher);
                // These handlers capture this bind's item and position, and the next bindData
                // replaces them.
                decreaseLayout.setOnClickListener(view -> decreaseQuantity(shoppingListDetail, view));
                increaseLayout.setOnClickListener((View view) -> {
                    increaseQuantity(shoppingListDetail, view);
                });
                addButtonLayout.setOnClickListener((View view) -> {
                    addItem(shoppingListDetail, view);
                });
                deleteLayout.setOnClickListener((View v) -> {
                    deleteItem(shoppingListDetail, position, v);
                });
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder binData");
            }
        }

        /**
         * Public so the selection marker can be refreshed without a full rebind. It only toggles
         * visibility, GONE when the item is not selected.
         */
        public void updateSelectionUI(ShoppingListDetail shoppingListDetail) {
            try {
                if (shoppingListDetail.isSelected()) {
                    selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder  changeUIAfterClick");
            }
        }

        private void selectAllQuantity() {
            quantityEdit.selectAll();
        }

        /**
         * onBeforeChange fires even when nothing changes. The step happens only while the model
         * quantity is above zero, and the new value comes from the field text, not the model, so a
         * field showing 3 becomes 2. At model quantity 0 the field is left alone.
         */
        private void decreaseQuantity(ShoppingListDetail shoppingListDetail, View view) {
            try {
                if (listener != null)
                    listener.onBeforeChange();
                if (shoppingListDetail.getQuantity() > 0) {
                    double quantity = CommonUtils.getInterestRateFromEditText(quantityEdit) - 1;
                    // setText also runs this row's watcher, which writes the same value. The
                    // cursor is then moved to the end of the new text.
                    quantityEdit.setText(CommonUtils.formatAmount(quantity));
                    quantityEdit.setSelection(quantityEdit.getText().length());
                    shoppingListDetail.setQuantity(quantity);
                    if (shoppingListDetail.getEditModeEntity() != CommonEnum.EditMode.ADD)
                        shoppingListDetail.setEditModeEntity(CommonEnum.EditMode.EDIT);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder onClick");
            }
        }

        /**
         * There is no upper check here: the field text plus one is written back, so 2 becomes 3.
         * The quantity and edit mode are then updated as in decreaseQuantity.
         */
        private void increaseQuantity(ShoppingListDetail shoppingListDetail, View view) {
            try {
                if (listener != null)
                    listener.onBeforeChange();
                double quantity = CommonUtils.getInterestRateFromEditText(quantityEdit) + 1;
                quantityEdit.setText(CommonUtils.formatAmount(quantity));
                quantityEdit.setSelection(quantityEdit.getText().length());
                shoppingListDetail.setQuantity(quantity);
                if (shoppingListDetail.getEditModeEntity() != CommonEnum.EditMode.ADD)
                    shoppingListDetail.setEditModeEntity(CommonEnum.EditMode.EDIT);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder onClick");
            }
        }

        /**
         * Only forwards the item; what adding means is decided by the listener.
         */
        private void addItem(ShoppingListDetail shoppingListDetail, View view) {
            try {
                if (listener != null)
                    listener.onItemAdded(shoppingListDetail);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListItem addItem");
            }
        }

        /**
         * The position passed is the one captured when the row was last bound, not looked up at
         * click time.
         */
        private void deleteItem(ShoppingListDetail shoppingListDetail, int position, View view) {
            try {
                listener.onItemRemoved(shoppingListDetail, position);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder onClick");
            }
        }
    }
}
