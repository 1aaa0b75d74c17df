/*
 * Drives a RecyclerView list of shopping list details in which each row can be selected or
 * unselected, and its quantity changed with minus and plus buttons or by typing. The holder writes
 * every change straight into the bound ShoppingListDetail and sets its edit mode (ADD, EDIT,
 * DELETED or NONE). The adapter keeps two lists that outlive single rows: addedItems for selected
 * rows and deletedItems for saved rows the user unselected. Because updateSelectionUI runs on
 * every bind, binding a selected row also registers it in addedItems. Taps and touches are
 * reported through ShoppingListDetailListener, and most handlers catch and log exceptions instead
 * of throwing them.
 */
package v2.mvp.ui.listshopping.AddList;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.MinMaxInputFilter;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Bắt sự kiện lắng nghe khi chọn vào item
 * View click item detail
 * UI Item log phân biệt item được chọn và không được chọn
 */
public class ShoppingListDetailAdapter extends BaseRecyclerAdapter<ShoppingListDetail> {
    /**
     * Set once in the constructor; the select, minus, plus and add handlers check it for null
     * before calling it.
     */
    public ShoppingListDetailListener listener;
    /**
     * Saved rows the user unselected, each one marked DELETED when onSelectClick adds it;
     * selecting such a row again takes it back out through removeItem.
     */
    public ArrayList<ShoppingListDetail> deletedItems = new ArrayList<>();
    /**
     * Rows that are currently selected. updateSelectionUI keeps at most one entry per item ID
     * here, while addSelectedItem appends without that check.
     */
    public ArrayList<ShoppingListDetail> addedItems = new ArrayList<>();
    /**
     * One filter array, built in the constructor and handed to the quantity field of every row on
     * each bind.
     */
    public InputFilter[] filters;


    /**
     * Marks the detail as new and appends it as is; it does not look for an earlier entry with the
     * same ID, so calling it twice for one object stores that object twice.
     */
    public void addSelectedItem(ShoppingListDetail ShoppingListDetail) {
        try {
            ShoppingListDetail.setEditModeEntity(CommonEnum.EditMode.ADD);
            addedItems.add(ShoppingListDetail);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListDetailAdapter addItemSelected");
        }
    }

    /**
     * Inflates the row with attachToRoot false, so the parent only supplies layout params and the
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public BaseViewHolder<ShoppingListDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493596, parent, false);

        return new ShoppingListDetailHolder(itemView);
    }

    /**
     * onUserAction fires first in the select, minus and plus handlers, before the model changes;
     * onQuantityTouched fires after a touch has selected the whole quantity text; onAddItemClicked
     * is the only work the add button does.
     */
    public interface ShoppingListDetailListener {
        void onAddItemClicked(ShoppingListDetail model);

        void onUserAction();

        void onQuantityTouched(CustomEdittext edtQuantity);
    }

    public ShoppingListDetailAdapter(Context context, List<ShoppingListDetail> list, ShoppingListDetailListener shoppingListDetailListener) {
        super(context);
        listener = shoppingListDetailListener;
        // The filter bounds are passed as strings, "0" and "999".
        filters = new InputFilter[]{
                new MinMaxInputFilter("0", String.valueOf(999))};
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller sees every later change.
     */
    public ArrayList<ShoppingListDetail> getAddedItems() {
        return addedItems;
    }

    /**
     * Takes back a pending deletion by dropping the first deletedItems entry with the model's item
     * ID. TextUtils.equals is case-sensitive and treats two null IDs as equal. The break ends the
     * loop right after the removal, so the shifted indexes are never read.
     */
    public final void removeItem(ShoppingListDetail model) {
        if (model == null) return;
        for (int i = 0; i < deletedItems.size(); i++) {
            ShoppingListDetail object = deletedItems.get(i);
            if (TextUtils.equals(object.getInventoryItemID(), model.getInventoryItemID())) {
                deletedItems.remove(object);
                break;
            }
        }
    }


    /**
     * Widgets are found once in findViews; bindData then rewires the listeners for the model at
     * the current position, and each handler acts on the model captured at that bind.
     */
    public class ShoppingListDetailHolder extends BaseViewHolder<ShoppingListDetail> {

        public CustomTextView tvName, tvDescription, tvPrice;
        public LinearLayout selectLayout, controlLayout;
        public RelativeLayout minusLayout, plusLayout, addLayout;
        public CustomEdittext edtQuantity;
        public AppCompatCheckBox checkBox;

        public ShoppingListDetailHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            try {
                tvName = view.findViewById(R.id.tvName);
                tvDescription = view.findViewById(R.id.tvDescription);
                tvPrice = view.findViewById(R.id.tvPrice);
                selectLayout = view.findViewById(R.id.selectLayout);
                controlLayout = view.findViewById(R.id.controlLayout);
                edtQuantity = view.findViewById(R.id.edtQuantity);
                addLayout = view.findViewById(R.id.addLayout);
                plusLayout = view.findViewById(R.id.plusLayout);
                minusLayout = view.findViewById(R.id.minusLayout);
                checkBox = view.findViewById(R.id.checkbox);
                ImageView imgNotBuy = view.findViewById(R.id.imgNotBuy);
                ImageView imgMustBuy = view.findViewById(R.id.imgMustBuy);
                // Selecting the whole text is posted 50 ms later on the current thread's Looper,
                // so it runs after the focus change has finished rather than inside it.
                edtQuantity.setOnFocusChangeListener((v, hasFocus) -> {
                    if (edtQuantity != null && hasFocus) {
                        new Handler().postDelayed(this::selectAllQuantity, 50);
                    }
                });
                // This listener lasts only until the first bindData, which replaces it with
                // onQuantityTouch, because a view keeps a single OnTouchListener.
                edtQuantity.setOnTouchListener(this::selectQuantityOnTouch);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder  findViewByID");
            }
        }


        @Override
        public void bindData(ShoppingListDetail model, int pos) {
            try {
                // Checkbox tint for checked and unchecked states
                TypedArray ta = context.obtainStyledAttributes(
                        new int[]{2130970113, 2130970108, 2130968957, 2130968697});
                // The unchecked color comes straight from a resource; the checked color is read
                // from index 1 of the styled attributes and falls back to a resource when the
                // theme leaves it unset.
                int unCheckColor = context.getResources().getColor(2131099924);
                int checkedColor = ta.getColor(1, context.getResources().getColor(2131100479));
                ta.recycle();

                // ColorStateList picks the first state set that matches, and the empty set matches
                // every state, so it must come last; in reverse order every box would show the
                // unchecked color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                };

                int[] colors = new int[]{
                        checkedColor,
                        unCheckColor
                };

                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
                // Runs on every bind, so rebinding a row also rewrites addedItems and the edit
                // mode from the model's isSelected flag.
                updateSelectionUI(model);
                // Must-buy rows take the name color at index 1 and other rows the one at index 0,
                // each with its own resource fallback.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{2130970114, 2130968971});
                if (model.getIsMustBuy()) {
                    int colorMustBuy = typedArray.getColor(1, ContextCompat.getColor(context, 2131100847));
                    tvName.setTextColor(colorMustBuy);
                } else {
                    int colorNotBuy = typedArray.getColor(0, ContextCompat.getColor(context, 2131100837));
                    tvName.setTextColor(colorNotBuy);
                }
                tvName.setText(model.getInventoryItemName());
                tvDescription.setText(model.getDescription());
                if (CommonUtils.isNullOrEmpty(model.getDescription())) {
                    tvDescription.setVisibility(View.GONE);
                } else {
                    tvDescription.setVisibility(View.VISIBLE);
                }

                // A price line is shown only when the price is nonzero and a unit exists, as the
                // formatted amount, then "/", then the unit; a price of 12 with unit "kg" shows
                // the currency text for 12 followed by "/kg".
                if (model.getInventoryItemPrice() == 0) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    String price = CommonUtils.convertDoubleToCurrencyWithSymbol(context, model.getInventoryItemPrice(), UserSettings.getCurrencyCode());
                    if (!CommonUtils.isNullOrEmpty(model.getInventoryItemUnit())) {
                        String Unit = model.getInventoryItemUnit();
                        tvPrice.setText(price + "/" + Unit);
                        tvPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvPrice.setVisibility(View.GONE);
                    }

                }
                // The tag names the item now bound to this recycled field. It is set before
                // setText so that watchers left from earlier binds see the new name and leave
                // their own models alone.
                edtQuantity.setTag(model.getInventoryItemName());
                edtQuantity.setText(CommonUtils.formatAmount(model.getQuantity()));
                edtQuantity.setFilters(filters);
                // A new watcher is added on each bind and none is removed, so a recycled field
                // carries one watcher per item it has shown. Because it is added after setText,
                // loading the stored quantity does not reach it.
                edtQuantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only the watcher of the item currently bound to this view updates its model
                        if (!TextUtils.isEmpty(model.getInventoryItemName())
                                && model.getInventoryItemName().equals(edtQuantity.getTag())) {
                            // A typed quantity makes a saved item EDIT, while a new item keeps
                            // ADD.
                            double rate = CommonUtils.getInterestRateFromEditText(edtQuantity);
                            model.setQuantity(rate);

                            if (model.getEditModeEntity() != CommonEnum.EditMode.ADD) {
                                model.setEditModeEntity(CommonEnum.EditMode.EDIT);
                            }
                        }
                    }
                });
                // Replaces the listener set in findViews, so each touch also notifies the
                // listener.
                edtQuantity.setOnTouchListener((view, event) -> onQuantityTouch(view, event));
                // Each lambda captures this bind's model, so a tap always acts on the item the row
                // shows now.
                selectLayout.setOnClickListener(v -> onSelectClick(model, v));
                minusLayout.setOnClickListener(v -> onMinusClick(model, v));
                plusLayout.setOnClickListener(v -> onPlusClick(model, v));
                addLayout.setOnClickListener(v -> onAddClick(model, v));
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder  binData");
            }

        }


        /**
         * The input type is TYPE_NULL only while the touch is passed to the field, so focus and
         * cursor still move but the standard keyboard does not open; the old type is then
         * restored.
         */
        private boolean selectQuantityOnTouch(View view, MotionEvent motionEvent) {
            CustomEdittext editText = (CustomEdittext) view;
            int inType = editText.getInputType();       // Backup the input type
            editText.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
            editText.onTouchEvent(motionEvent);
            editText.setInputType(inType);

            edtQuantity.selectAll();
            return true; // Consume touch event
        }

        /**
         * Same touch handling as selectQuantityOnTouch, then it hands the field to the listener.
         */
        private boolean onQuantityTouch(View view, MotionEvent motionEvent) {
            CustomEdittext editText = (CustomEdittext) view;
            int inType = editText.getInputType();       // Backup the input type
            editText.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
            editText.onTouchEvent(motionEvent);
            editText.setInputType(inType);
            edtQuantity.selectAll();
            listener.onQuantityTouched(edtQuantity);
            return true; // Consume touch event
        }

        private void selectAllQuantity() {
            edtQuantity.selectAll();
        }

        public void updateSelectionUI(ShoppingListDetail model) {
            try {
                // This drops any earlier entry with the same item ID first, so addedItems keeps at
                // most one object per ID. The ID match ignores case, unlike the check in
                // removeItem. An item not saved yet has no ID and matches none.
                int size = addedItems.size();
                // The size is read once before the loop, which holds because the loop stops right
                // after its only removal.
                for (int i = 0; i < size; i++) {
                    ShoppingListDetail object = addedItems.get(i);
                    if (object.getInventoryItemID() != null && object.getInventoryItemID().equalsIgnoreCase(model.getInventoryItemID())) {
                        addedItems.remove(object);
                        break;
                    }
                }

                // Selection decides the edit mode here. A selected row becomes ADD unless it is a
                // saved item in EDIT, and an unselected row becomes NONE, which overwrites the
                // DELETED mode that onSelectClick has just set.
                if (model.isSelected()) {
                    controlLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    if (model.getEditModeEntity() != CommonEnum.EditMode.EDIT) {
                        model.setEditModeEntity(CommonEnum.EditMode.ADD);
                    }
                    // Together with the ID loop this moves a selected model to the end: with
                    // addedItems [A, B], rebinding A removes it and appends it, giving [B, A].
                    if (!addedItems.contains(model)) {
                        addedItems.add(model);
                    }

                } else {
                    controlLayout.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                    model.setEditModeEntity(CommonEnum.EditMode.NONE);
                    if (addedItems.contains(model)) {
                        addedItems.remove(model);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder  changeUIAfterClick");
            }
        }

        /*
         * Bắt sự kiện khi click vào item
         * */
        private void onSelectClick(ShoppingListDetail model, View view) {
            try {
                if (listener != null) {
                    listener.onUserAction();
                }
                // The branches read the selection as it was before the tap. Selecting a saved row
                // (EDIT, or DELETED from an earlier tap) returns it to EDIT and out of
                // deletedItems; any other row becomes ADD.
                if (!model.isSelected()) {
                    if (model.getEditModeEntity() == CommonEnum.EditMode.EDIT || model.getEditModeEntity() == CommonEnum.EditMode.DELETED) {
                        model.setEditModeEntity(CommonEnum.EditMode.EDIT);
                        removeItem(model);
                    } else {
                        model.setEditModeEntity(CommonEnum.EditMode.ADD);
                    }
                } else {
                    // Only saved rows are queued for deletion; an ADD row just leaves addedItems
                    // in updateSelectionUI. Example: a selected row in EDIT is tapped, becomes
                    // DELETED, joins deletedItems, flips to unselected and then drops out of
                    // addedItems.
                    if (model.getEditModeEntity() == CommonEnum.EditMode.EDIT) {
                        model.setEditModeEntity(CommonEnum.EditMode.DELETED);
                        deletedItems.add(model);
                    }
                }
                // The toggle comes after the mode logic because the branches above must see the
                // old selection.
                model.setSelected(!model.isSelected());
                updateSelectionUI(model);
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder  event");
            }
        }

        /*
         * sự kiện bắt sự kiện khi click vào nút trừ
         * */
        private void onMinusClick(ShoppingListDetail model, View view) {
            try {
                if (listener != null) {
                    listener.onUserAction();
                }
                // The guard reads the model's quantity, but the new value is the field's text
                // minus one, so "3" in the field gives 2. setText also fires this row's watcher,
                // which writes the same value.
                if (model.getQuantity() > 0) {
                    double quantity = CommonUtils.getInterestRateFromEditText(edtQuantity) - 1;
                    edtQuantity.setText(CommonUtils.formatAmount(quantity));
                    // Puts the cursor after the new text.
                    edtQuantity.setSelection(edtQuantity.getText().length());
                    model.setQuantity(quantity);
                    if (model.getEditModeEntity() != CommonEnum.EditMode.ADD) {
                        model.setEditModeEntity(CommonEnum.EditMode.EDIT);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder onClick");
            }
        }

        /*
         * sự kiện bắt sự kiện khi click vào nút cộng
         * */

        private void onPlusClick(ShoppingListDetail model, View view) {
            try {
                if (listener != null) {
                    listener.onUserAction();
                }
                // Field text plus one, so 5 becomes 6; unlike the minus handler, there is no guard
                // on the model's quantity here.
                double quantity = CommonUtils.getInterestRateFromEditText(edtQuantity) + 1;
                edtQuantity.setText(CommonUtils.formatAmount(quantity));
                edtQuantity.setSelection(edtQuantity.getText().length());
                model.setQuantity(quantity);
                if (model.getEditModeEntity() != CommonEnum.EditMode.ADD) {
                    model.setEditModeEntity(CommonEnum.EditMode.EDIT);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListDetailHolder onClick");
            }
        }


        /**
         * Leaves the model unchanged and only forwards it to the listener; with no listener the
         * tap does nothing.
         */
        private void onAddClick(ShoppingListDetail model, View view) {
            try {
                if (listener != null) {
                    listener.onAddItemClicked(model);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShoppingListItem addItem");
            }
        }
    }
}
