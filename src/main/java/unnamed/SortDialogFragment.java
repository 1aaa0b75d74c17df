/*
 * Bottom sheet for picking one of four shopping-list sort orders. setupDialog inflates the layout,
 * binds the four rows and their check icons, and calls updateSortUi to mark the sort type saved in
 * UserSettings with a check icon and a highlight color before wiring the row clicks. A tap shows
 * the chosen check, dismisses the sheet and passes a code from 1 to 4 to the SortSelectedListener.
 * The shown code does not write the choice back to UserSettings, and setSortListener has to be
 * called before any tap, since onClick uses the listener without a null check.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonEnum.ShoppingListSortType;

public class SortDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Codes handed to onSortSelected, one for each row.
     */
    public static int PRIORITY_SORT = 1, NAME_SORT = 2, GROUP_SORT = 3, SORT_ORDER_SORT = 4;
    public SortSelectedListener sortListener;
    /**
     * Assigned in setupDialog before updateSortUi, which reads the theme and attributes from it.
     */
    public Context context;
    public ImageView priorityCheck, nameCheck, groupCheck, sortOrderCheck;
    public LinearLayout priorityLayout, nameLayout, groupLayout, sortOrderLayout;

    public void setSortListener(SortSelectedListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * All four rows are first reset to the border drawable, so only the current type ends up
     * highlighted. A constant outside the four cases leaves the check icons as inflated; if the
     * enum lookup returns null, the switch throws and the catch logs it.
     */
    public final void updateSortUi() {
        try {
            int shopSortType = UserSettings.getShoppingListSortType();

            priorityLayout.setBackground(getResources().getDrawable(R.drawable.line_item_border, this.context.getTheme()));
            nameLayout.setBackground(getResources().getDrawable(R.drawable.line_item_border, this.context.getTheme()));
            groupLayout.setBackground(getResources().getDrawable(R.drawable.line_item_border, this.context.getTheme()));
            sortOrderLayout.setBackground(getResources().getDrawable(R.drawable.line_item_border, this.context.getTheme()));

            int[] colorAttr = new int[]{R.attr.colorSelectBg};
            TypedArray typedArray = this.context.obtainStyledAttributes(colorAttr);
            // Falls back to 0, a fully transparent color, when the theme lacks the attribute.
            int c = typedArray.getColor(0, 0);

            // For example, a saved Name type shows nameCheck, hides the other three checks and
            // fills nameLayout with the highlight color.
            switch (ShoppingListSortType.getShoppingListSortType(shopSortType)) {
                case Priority:
                    priorityCheck.setVisibility(View.VISIBLE);
                    nameCheck.setVisibility(View.GONE);
                    groupCheck.setVisibility(View.GONE);
                    sortOrderCheck.setVisibility(View.GONE);
                    priorityLayout.setBackgroundColor(c);
                    break;
                case Name:
                    nameCheck.setVisibility(View.VISIBLE);
                    priorityCheck.setVisibility(View.GONE);
                    groupCheck.setVisibility(View.GONE);
                    sortOrderCheck.setVisibility(View.GONE);
                    nameLayout.setBackgroundColor(c);
                    break;
                case Group:
                    groupCheck.setVisibility(View.VISIBLE);
                    nameCheck.setVisibility(View.GONE);
                    priorityCheck.setVisibility(View.GONE);
                    sortOrderCheck.setVisibility(View.GONE);
                    groupLayout.setBackgroundColor(c);
                    break;
                case SortOrder:
                    sortOrderCheck.setVisibility(View.VISIBLE);

                    groupCheck.setVisibility(View.GONE);
                    nameCheck.setVisibility(View.GONE);
                    priorityCheck.setVisibility(View.GONE);
                    sortOrderLayout.setBackgroundColor(c);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogSortFragment doShowUISort");
        }
    }


    @Override
    public void onClick(View v) {
        // In each case the sheet is asked to dismiss before the listener hears the choice; ids
        // matching no row do nothing.
        switch (v.getId()) {
            case R.id.linearPriority:
                priorityCheck.setVisibility(View.VISIBLE);
                nameCheck.setVisibility(View.GONE);
                groupCheck.setVisibility(View.GONE);
                sortOrderCheck.setVisibility(View.GONE);
                dismissAfterSelect();
                this.sortListener.onSortSelected(PRIORITY_SORT);
                break;

            case R.id.linearName:
                nameCheck.setVisibility(View.VISIBLE);
                groupCheck.setVisibility(View.GONE);
                priorityCheck.setVisibility(View.GONE);
                sortOrderCheck.setVisibility(View.GONE);
                dismissAfterSelect();
                this.sortListener.onSortSelected(NAME_SORT);
                break;

            case R.id.linearGroup:
                groupCheck.setVisibility(View.VISIBLE);
                nameCheck.setVisibility(View.GONE);
                priorityCheck.setVisibility(View.GONE);
                sortOrderCheck.setVisibility(View.GONE);
                dismissAfterSelect();
                this.sortListener.onSortSelected(GROUP_SORT);
                break;

            case R.id.linear_sort_order:
                sortOrderCheck.setVisibility(View.VISIBLE);
                nameCheck.setVisibility(View.GONE);
                priorityCheck.setVisibility(View.GONE);
                groupCheck.setVisibility(View.GONE);
                dismissAfterSelect();
                this.sortListener.onSortSelected(SORT_ORDER_SORT);
                break;
        }


    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        try {
            // Inflated with no parent, then set as the dialog content.
            View contentView = View.inflate(getContext(), R.layout.dialog_sort_main, null);
            dialog.setContentView(contentView);
            this.context = getContext();
            priorityLayout = contentView.findViewById(R.id.linearPriority);
            nameLayout = contentView.findViewById(R.id.linearName);
            groupLayout = contentView.findViewById(R.id.linearGroup);
            sortOrderLayout = contentView.findViewById(R.id.linear_sort_order);

            priorityCheck = contentView.findViewById(R.id.imgPriorityCheck);
            nameCheck = contentView.findViewById(R.id.img_check_name);
            groupCheck = contentView.findViewById(R.id.imgGroupCheck);
            sortOrderCheck = contentView.findViewById(R.id.imgSortOrderCheck);

            // Runs only after all eight views are found, because it touches each of them.
            updateSortUi();

            priorityLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            groupLayout.setOnClickListener(this);
            sortOrderLayout.setOnClickListener(this);

            // The content's parent must carry CoordinatorLayout.LayoutParams, or the cast throws
            // and the catch below logs it.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            params.getBehavior();
            View viewParent = (View) contentView.getParent();
            // The container is made transparent so only the inflated layout's own background
            // shows.
            viewParent.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // A failure partway leaves the views that were bound before it in place.
            CommonUtils.logException(e, "DialogSortFragment setupDialog");
        }
    }

    public final void dismissAfterSelect() {
        this.dismiss();
    }

    /**
     * Receives one of the four sort codes when a row is tapped.
     */
    public interface SortSelectedListener {

        void onSortSelected(int selectedSort);

    }
}
