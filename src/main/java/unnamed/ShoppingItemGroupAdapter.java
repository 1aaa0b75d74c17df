/*
 * Shows shopping items grouped under expandable headers, with one header row per group and one row
 * per item. The expanded flags in expandState start as all true, and updateGroups carries each
 * group's flag over by matching titles, so new groups start expanded. Group rows show the name, an
 * optional total and a rotating arrow; item rows show name, price per unit, quantity and line
 * total, and tapping one flips its bought state. That change goes to the listener, and the whole
 * adapter is then rebound.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.GroupShoppingItem;
import com.cyretro.finance.model.ShoppingListDetail;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.widget.CompoundButtonCompat;
import vn.com.cyretro.misafinancialbook.R;

public class ShoppingItemGroupAdapter extends ExpandableRecyclerAdapter<ShoppingItemGroupAdapter.ShoppingItemGroupViewHolder, ShoppingItemGroupAdapter.ShoppingItemViewHolder> {
    /**
     * Receives each item whose bought state is toggled, with the new state already set.
     */
    public ShoppingListEventListener listener;
    public Context context;

    public ShoppingItemGroupAdapter(List<? extends ExpandableGroup> groups, Context context, ShoppingListEventListener listener) {
        super(groups);
        // Runs after super(groups) has created expandState, so every group starts expanded.
        resetSelectionState();
        this.context = context;
        this.listener = listener;
    }

    public void resetSelectionState(){
        if(expandState.expanded != null && expandState.expanded.length > 0){
            for(int i = 0; i < expandState.expanded.length; i++){
                expandState.expanded[i] = true;
            }
        }
    }

    /**
     * Looks up the expanded flag by title, ignoring case; an unknown title, or one whose index
     * lies past the flags array, counts as expanded.
     */
    public final boolean isGroupSelected(String groupName) {
        for (int i =0; i< expandState.groups.size(); i++) {
            if (expandState.groups.get(i).getTitle().equalsIgnoreCase(groupName)){
                if(expandState.expanded.length > i)
                {
                    return expandState.expanded[i];
                } else{
                    return true;
                }
            }
        }
        return true;
    }


    @Override
    public ShoppingItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_item, parent, false);
        return new ShoppingItemViewHolder(view, context);
    }

    @Override
    public void onBindChildViewHolder(ShoppingItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group handed to this adapter must be a GroupShoppingItem, or the cast throws.
        GroupShoppingItem groupItem = (GroupShoppingItem) group;
        ShoppingListDetail shoppingListDetail = groupItem.getItems().get(childIndex);
        holder.bindData(shoppingListDetail);
    }

    @Override
    public ShoppingItemGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_header, parent, false);
        return new ShoppingItemGroupAdapter.ShoppingItemGroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(ShoppingItemGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        // An exception is only logged, so the row can be left partly bound.
        try{
            holder.bindTitle((GroupShoppingItem) group, flatPosition);
            holder.bindAmount((GroupShoppingItem) group);
        }catch (Exception e){
            CommonUtils.logException(e, "ShoppingItemGroupAdapter onBindGroupViewHolder");
        }
    }

    // Replaces the groups, keeping each group's previous state by its title
    public void updateGroups(List<? extends ExpandableGroup> groups) {
        // The flags are read while expandState still holds the old groups, which is why they are
        // copied before the groups are replaced; for example, old Fruit collapsed and new groups
        // fruit and Bread give false and true.
        boolean[] selected = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            selected[i] = isGroupSelected(groups.get(i).getTitle());
        }
        expandState.groups = groups;
        expandState.expanded = selected;
        notifyDataSetChanged();
    }

    public class ShoppingItemGroupViewHolder extends ClickableViewHolder{

        public CustomTextView titleView;
        public CustomTextViewV2 amountView;
        public ImageView arrowView;

        public ShoppingItemGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name_txt);
            arrowView =  itemView.findViewById(R.id.arrow_view);
            amountView = itemView.findViewById(R.id.amount);
        }

        /**
         * Shows the down arrow and rotates it when isSelected is true.
         */
        @Override
        public void setSelectedState(boolean isSelected) {
            arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down, context.getTheme()));
            animateArrow(isSelected);
        }

        /**
         * Shows the up arrow and rotates it when isExpanded is true.
         */
        @Override
        public void setExpandedState(boolean isExpanded) {
            arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up, context.getTheme()));
            animateArrow(isExpanded);
        }

        /**
         * The total is formatted in the user's currency and set even when the view is hidden.
         */
        public void bindAmount(GroupShoppingItem fakeRecurringItem){
            if(fakeRecurringItem.itemGroup.isShowAmount()){
                amountView.setVisibility(View.VISIBLE);
            }else{
                amountView.setVisibility(View.GONE);
            }

            amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, fakeRecurringItem.itemGroup.getTotalAmount(), UserSettings.getCurrencyCode()));
        }

        public void bindTitle(GroupShoppingItem fakeRecurringItem, int flatPosition){
            titleView.setText(fakeRecurringItem.itemGroup.getInventoryItemGroupName());
            // Headers after the first flat position are colored purple; the header at position 0
            // keeps whatever color its view already has.
            if (flatPosition !=0){
                int color = context.getResources().getColor(R.color.purple_a27cfa);
                titleView.setTextColor(color);
            }
        }

        public final void animateArrow(boolean shouldRotate) {
            if (arrowView.getVisibility() == View.VISIBLE && shouldRotate) {
                // Turns the arrow from 180 to 360 degrees around its center over 400 ms, and
                // fillAfter keeps the final angle.
                final RotateAnimation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(400);
                rotate.setFillAfter(true);
                arrowView.setAnimation(rotate);
            }
        }

    }



    public class ShoppingItemViewHolder extends BaseExpandableViewHolder implements View.OnClickListener{
        public Context context;
        public LinearLayout container;
        public AppCompatCheckBox checkBox;
        public CustomTextView nameView;
        public CustomTextView priceView;
        public CustomTextView quantityView;
        public CustomTextView totalView;
        public CustomTextView descriptionView;
        public boolean isBought;
        public ShoppingListDetail shoppingDetail;
        /**
         * Text colors captured from the layout at creation, used to restore rows that are not
         * must-buy.
         */
        private ColorStateList defaultNameColors;
        private ColorStateList defaultTotalColors;
        private ColorStateList defaultQuantityColors;

        public ShoppingItemViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            LinearLayout clickView = itemView.findViewById(R.id.clickView);
            container = itemView.findViewById(R.id.container);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameView = itemView.findViewById(R.id.item_name_txt);
            priceView = itemView.findViewById(R.id.price);
            quantityView = itemView.findViewById(R.id.quantity);
            totalView = itemView.findViewById(R.id.total_txt);
            descriptionView = itemView.findViewById(R.id.txtDescription);
            defaultNameColors = nameView.getTextColors();
            defaultTotalColors = totalView.getTextColors();
            defaultQuantityColors = quantityView.getTextColors();
            clickView.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        public void bindData(ShoppingListDetail shoppingListDetail) {
            try {
                // Indexes into typedArray follow this array: index 1 is colorAccent, index 2 is
                // textColorSecondary.
                int[] attrs = {R.attr.colorPrimary,
                        R.attr.colorAccent, R.attr.textColorSecondary};
                TypedArray typedArray = context.obtainStyledAttributes(attrs);

                // The checked state is listed before the empty set, which matches any state, so
                // checked boxes take primaryColor and all others take colorSecondary.
                int colorsStates1[][] = {
                        {android.R.attr.state_checked},
                        {}
                };

                int colorSecondary = context.getResources().getColor(R.color.text_secondary_color);
                int primaryColor = typedArray.getColor(1, context.getResources().getColor(R.color.colorOrange));
                int mustBuyColor = typedArray.getColor(2, context.getResources().getColor(R.color.red_color));
                // The TypedArray is released once both colors have been read.
                typedArray.recycle();
                int colorsStates2[] = {primaryColor,
                        colorSecondary};

                ColorStateList cl1 = new ColorStateList(colorsStates1, colorsStates2);
                CompoundButtonCompat.setButtonTintList(checkBox, cl1);

                if(shoppingListDetail.getIsBuy()){
                    nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    // Resetting the flags removes a strike-through left by a bought item bound
                    // earlier to this recycled row.
                    nameView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                }
                shoppingDetail = shoppingListDetail;
                // Must-buy items recolor their text, and other rows get the layout colors back, so
                // a recycled row does not keep the must-buy color.
                if(shoppingListDetail.getIsMustBuy()){
                    nameView.setTextColor(mustBuyColor);
                    totalView.setTextColor(mustBuyColor);
                    quantityView.setTextColor(mustBuyColor);
                    if(shoppingListDetail.getIsBuy()){
                        this.checkBox.setChecked(true);
                    }else{
                        this.checkBox.setChecked(false);
                    }
                }else{
                    nameView.setTextColor(defaultNameColors);
                    totalView.setTextColor(defaultTotalColors);
                    quantityView.setTextColor(defaultQuantityColors);
                    if( shoppingListDetail.getIsBuy()){
                        this.checkBox.setChecked(true);
                    }else{
                        this.checkBox.setChecked(false);
                    }
                }

                if(!CommonUtils.isNullOrEmpty(shoppingListDetail.getDescription())){
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(shoppingListDetail.getDescription());
                }else{
                    descriptionView.setVisibility(View.GONE);
                }
                nameView.setText(shoppingListDetail.getInventoryItemName());
                // A price is shown only when it is positive and a unit is set, as price/unit;
                // otherwise the price view is hidden.
                if (shoppingListDetail.getInventoryItemPrice() > 0) {
                    String price = CommonUtils.convertDoubleToCurrencyWithSymbol(context, shoppingListDetail.getInventoryItemPrice(), UserSettings.getCurrencyCode());
                    if (!CommonUtils.isNullOrEmpty(shoppingListDetail.getInventoryItemUnit())) {
                        price = price + "/" + shoppingListDetail.getInventoryItemUnit();
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(price);
                    }else{
                        priceView.setVisibility(View.GONE);
                    }
                }else{
                    priceView.setVisibility(View.GONE);
                }
                if(shoppingListDetail.getQuantity() > 0){
                    quantityView.setVisibility(View.VISIBLE);
                    // A fractional quantity such as 2.5 is shown as is, while a whole quantity
                    // such as 3.0 is cut to 3 before formatting.
                    boolean isFraction  = (shoppingListDetail.getQuantity() - (int) shoppingListDetail.getQuantity() != 0);
                    if(isFraction){
                        quantityView.setText(String.format(context.getResources().getString(R.string.inventory_item_quantity), CommonUtils.convertDoubleToCurrency(shoppingListDetail.getQuantity())));
                    }else{
                        quantityView.setText(String.format(context.getResources().getString(R.string.inventory_item_quantity), CommonUtils.convertDoubleToCurrency((double) (int) shoppingListDetail.getQuantity())));
                    }
                }else{
                    // INVISIBLE keeps the view's space, so the row layout does not shift.
                    quantityView.setVisibility(View.INVISIBLE);
                }
                // Line total is quantity times price, for example 2.5 × 10000 = 25000, shown only
                // when both are positive.
                if(shoppingListDetail.getQuantity() > 0 && shoppingListDetail.getInventoryItemPrice() > 0){
                    totalView.setVisibility(View.VISIBLE);
                    totalView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, shoppingListDetail.getQuantity()*shoppingListDetail.getInventoryItemPrice(), UserSettings.getCurrencyCode()));
                }else{
                    totalView.setVisibility(View.INVISIBLE);
                }
                // Cached so that toggleBuyState can flip the state without reading the model
                // again.
                this.isBought = shoppingListDetail.getIsBuy();
            }catch (Exception e){
                CommonUtils.logException(e, "ShoppingItemViewHolder doBindingDataToView");
            }
        }

        /**
         * Flips the checkbox and the model, notifies the listener with the updated detail, then
         * flips the cached flag; the listener therefore sees the new state.
         */
        public final void toggleBuyState(){
            try{
                this.checkBox.setChecked(!isBought);
                shoppingDetail.setIsBuy(!this.isBought);
                listener.onDetailStateChanged(shoppingDetail);
                isBought = !this.isBought;
                // Rebinds every row, so strike-through and checkbox follow the new state.
                ShoppingItemGroupAdapter.this.notifyDataSetChanged();
            }catch (Exception ex){
                CommonUtils.logException(ex, "ShoppingItemViewHolder handleClickChooseBuyOrUnBuy");
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on either the container or the inner click area toggle the bought state the
            // same way.
            switch (v.getId()) {
                case R.id.container:
                    toggleBuyState();
                    break;
                case R.id.clickView:
                    toggleBuyState();
                    break;
            }
        }
    }
}
