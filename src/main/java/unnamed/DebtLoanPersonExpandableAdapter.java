/*
 * Expandable list whose group rows show income/expense categories and whose child rows show
 * debt/loan entries per related person, each with an initials avatar and a formatted amount. The
 * adapter inflates separate layouts for groups and children. Both inner holders read its shared
 * state. selectedCategory marks the matching group with a check and a selectable background, while
 * expanded switches every group from the arrow to the selected indicator. The setters only store
 * values, so rows show a change on their next bind.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import v2.mvp.ui.category.viewmodel.DebtLoanExpandableChildViewModel;

public class DebtLoanPersonExpandableAdapter extends BaseExpandableAdapter<CategoryExpandableGroupViewModel, DebtLoanExpandableChildViewModel> {

	/**
	 * Null unless set to a category with a usable ID; group rows compare their IDs against it
	 * case-insensitively.
	 */
	public IncomeExpenseCategory selectedCategory;
	/**
	 * A single flag for all groups, not one per group.
	 */
	public boolean expanded;
	
	public void setSelectedCategory(IncomeExpenseCategory selectedCategory) {
		// A category whose ID fails the isNullOrEmpty check clears the selection instead of being
		// stored. This keeps the ID comparison in bindData from running on a missing ID.
		if (selectedCategory != null && !CommonUtils.isNullOrEmpty(selectedCategory.getIncomeExpenseCategoryID()))
			this.selectedCategory = selectedCategory;
		else
			this.selectedCategory = null;
	}

	public DebtLoanPersonExpandableAdapter(Context context) {
		super(context);
	}

	@Override
	public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, so the list attaches the row itself.
		return new CategoryChildViewHolder(inflater.inflate(R.layout.row_profile_item, parent, false));
	}

	@Override
	public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		// The group holder takes the context because it needs it to resolve styled attributes and
		// drawables.
		return new CategoryGroupViewHolder(context, inflater.inflate(R.layout.row_category, parent, false));
	}

	/**
	 * Binds one category group row using the adapter's expanded flag and selectedCategory.
	 */
	public class CategoryGroupViewHolder extends BaseGroupViewHolder<CategoryExpandableGroupViewModel> {

		public TextView titleView;
		public ImageView arrowView;
		public ImageView iconView;
		public ImageView checkView;
		public View selectedIndicator;
		public ImageView badgeView;
		public View topDivider;
		public View bottomDivider;
		public LinearLayout rowContainer;

		public CategoryGroupViewHolder(Context context, View itemView) {
			super(context,itemView);
		}

		/**
		 * The click target and the indicator are the same view, which bindViews stores as
		 * arrowView.
		 */
		@Override
		public int getClickableViewId() {
			return R.id.indicator;
		}

		@Override
		public int getIndicatorViewId() {
			return R.id.indicator;
		}

		/**
		 * A lookup failure is logged and leaves fields null; the catch in bindData then absorbs
		 * the errors that follow.
		 */
		@Override
		public void bindViews(View v) {
			try {
				titleView = v.findViewById(R.id.title);
				arrowView = v.findViewById(R.id.indicator);
				iconView = v.findViewById(R.id.icon);
				checkView = v.findViewById(R.id.check);
				selectedIndicator = v.findViewById(R.id.selected_indicator);
				badgeView = v.findViewById(R.id.avatar);
				topDivider = v.findViewById(R.id.separator_top);
				bottomDivider = v.findViewById(R.id.separator_bottom);
				rowContainer = v.findViewById(R.id.row_container);
			} catch (Exception e) {
				CommonUtils.logException(e, "CategoryExpanableGroupViewHolder initView");
			}
		}

		@Override
		public void bindData(CategoryExpandableGroupViewModel group, int pos) {
			
			try {
				IncomeExpenseCategory category = group.getCategory();
				titleView.setText(category.getIncomeExpenseCategoryName());
				// When expanded, the arrow is hidden regardless of children. When collapsed, the
				// arrow shows only if the group has children; otherwise it is INVISIBLE, which
				// still keeps its layout space.
				if(expanded){
					arrowView.setVisibility(View.GONE);
					selectedIndicator.setVisibility(View.VISIBLE);
				}else{
					selectedIndicator.setVisibility(View.GONE);
					if (group.getItems() != null && !group.getItems().isEmpty()) {
						arrowView.setVisibility(View.VISIBLE );
					} else {
						arrowView.setVisibility(View.INVISIBLE);
					}
				}
				
				// IDs match ignoring case, so a selected ID "ab12" marks a group whose ID is
				// "AB12".
				if (selectedCategory != null && selectedCategory.getIncomeExpenseCategoryID().equalsIgnoreCase(category.getIncomeExpenseCategoryID())) {
					checkView.setVisibility(View.VISIBLE);
					// Resolves the theme's selectableItemBackground. The TypedArray is recycled
					// right after the read because such arrays are pooled.
					TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
					// If the attribute does not resolve to a drawable, the default list background is
					// used.
					final Drawable backgroundNormal = a.getDrawable(0);
					a.recycle();
					if (backgroundNormal != null)
						rowContainer.setBackground(backgroundNormal);
					else
						rowContainer.setBackgroundColor(context.getResources().getColor(R.color.default_item_list_background));
				}else{
					checkView.setVisibility(View.GONE);
					// Unselected rows get a transparent background, replacing any selection
					// background left from an earlier bind.
					rowContainer.setBackground(context.getDrawable(R.drawable.bg_item_transparent));
				}
				
				// The badge and both dividers end up GONE for every row, including the last.
				badgeView.setVisibility(View.GONE);
				if(DebtLoanPersonExpandableAdapter.this.groups.size() > 0){
					if(pos == DebtLoanPersonExpandableAdapter.this.groups.size() - 1)
						topDivider.setVisibility(View.GONE);
					else
						topDivider.setVisibility(View.GONE);
				}
				
				bottomDivider.setVisibility(View.GONE);
				CommonUtils.loadCategoryIcon(DebtLoanPersonExpandableAdapter.this.context,category,iconView);
			} catch (Exception e) {
				CommonUtils.logException(e, "CategoryExpanableGroupViewHolder binData");
			}
		}
	}

	/**
	 * Binds one debt/loan entry as an avatar, the person's name and the amount with its currency
	 * symbol.
	 */
	public class CategoryChildViewHolder extends AbstractItemViewHolder<DebtLoanExpandableChildViewModel> {
		public CustomTextView titleText;
		public CustomTextView amountText;
		public ImageView avatarView;

		public CategoryChildViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(View v) {
			try {
				titleText = v.findViewById(R.id.tv_title);
				amountText = v.findViewById(R.id.tv_amount);
				avatarView = v.findViewById(R.id.img_avatar);
			} catch (Exception e) {
				CommonUtils.logException(e, "CategoryExpanableChildViewHolder initView");
			}
		}

		@Override
		public void bindData(DebtLoanExpandableChildViewModel child, int pos) {
			try {
				DebtLoanReportEntity item = child.getDebtLoan();
				// The avatar is set only when a related person is present.
				if(!CommonUtils.isNullOrEmpty(item.getRelatedPerson())){
					String initials = CommonUtils.getInitials(item.getRelatedPerson());
					ColorGenerator generator = ColorGenerator.DEFAULT;
					// Theme accent color, falling back to a color generated from the person's name
					TypedArray a = DebtLoanPersonExpandableAdapter.this.context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorAccent});
					// The generated color is used only when the theme gives no colorAccent. It
					// comes from ColorGenerator keyed on the name, so the same name yields the
					// same color.
					final int colorAcent = a.getColor(0,generator.getColor(item.getRelatedPerson()));
					TextDrawable drawable = TextDrawable.builder().buildRound(initials, colorAcent);
					avatarView.setImageDrawable(drawable);
				}
				
				titleText.setText(item.getRelatedPerson());
				// A null currency code falls back to "vnd" for both the number format and the
				// symbol lookup.
				String currencyCode = "vnd";
				if (item.getCurrencyCode() != null) {
					currencyCode = item.getCurrencyCode();
				}
				String formatAmount = CommonUtils.formatCurrencyByCode(item.getTotalAmount(), currencyCode);
				// The text is the formatted amount, a space, then the symbol, e.g. "500,000" and
				// symbol S give "500,000 S".
				amountText.setText(formatAmount + " " + CommonUtils.getCurrencySymbolByCode(DebtLoanPersonExpandableAdapter.this.context, currencyCode));
				
			} catch (Exception e) {
				CommonUtils.logException(e, "CategoryExpanableChildViewHolder binData");
			}
		}
	}

	/**
	 * Triggers no refresh; rows pick up the new value on their next bind.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
