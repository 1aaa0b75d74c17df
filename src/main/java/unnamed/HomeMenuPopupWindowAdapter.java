/*
 * Binds home menu items to popup rows, showing an icon, a name, an optional planning title and a
 * check mark on the selected item. selectedPosition is shared by binding and clicks: rows without
 * a planning title compare it with their position, while planning rows compare it with their
 * transaction type value. A tap stores the row's position and passes the menu to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.HomeMenu;

import java.util.List;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Menu Adapter.
 */
public class HomeMenuPopupWindowAdapter extends BaseAdapter {
    public OnMenuClickListener listener;

    public List<HomeMenu> menus;
    /**
     * Rows without a planning title compare this to their position; planning rows compare it to
     * the menu's transaction type value.
     */
    public int selectedPosition;
    public LayoutInflater inflater;
    public Context context;


    /**
     * Interface to listen menu click
     */
    public interface OnMenuClickListener {
        void onMenuSelected(HomeMenu menu);
    }

    public HomeMenuPopupWindowAdapter(List<HomeMenu> list, Context c, OnMenuClickListener listener) {
        this.menus = list;
        this.inflater = LayoutInflater.from(c);
        this.listener = listener;
        this.context = c;
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and the child views are looked up again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_popup_menu_new, parent, false);
        }
        HomeMenu menu = (HomeMenu) getItem(position);
        LinearLayout llMenuPopup = convertView.findViewById(R.id.llMenuPopup);
        ImageView imgIcon = convertView.findViewById(R.id.imgIcon);
        CustomTextView txtName = convertView.findViewById(R.id.txtName);
        ImageView checkSelected = convertView.findViewById(R.id.checkSelected);
        CustomTextView txtPlanningName = convertView.findViewById(R.id.txtPlanningName);
        if (selectedPosition == position) {
            //Check if selected item
            checkSelected.setVisibility(View.VISIBLE);
        } else {
            checkSelected.setVisibility(View.GONE);
        }

        if (menu != null) {
            // A zero icon value means no image is set for this row.
            if (menu.getBackgroundItem() != 0) {
                //Set icon
                imgIcon.setImageResource(menu.getBackgroundItem());
            }
            //Set Name
            txtName.setText(menu.getTitleItem());
            //Set name planning
            if (!CommonUtils.isNullOrEmpty(menu.getTitlePlanning())) {
                txtPlanningName.setVisibility(View.VISIBLE);
                txtPlanningName.setText(menu.getTitlePlanning());

                //set color for item
                int[] attrs = new int[]{
                        R.attr.colorModePlanning,
                        R.attr.textColorPrimary
                };
                // Reads the planning highlight and primary text colors from the theme, falling
                // back to blue when an attribute is missing.
                TypedArray ta = context.obtainStyledAttributes(attrs);
                int colorPlanning = ta.getColor(0, Color.BLUE);
                int colorNotPlanning = ta.getColor(1, Color.BLUE);
                int selectedItem = menu.getTransactionType().getValue();
                // This decision overrides the position-based check above. For example, with
                // selectedPosition 2, a planning row at position 2 whose type value is 1 loses its
                // check mark and gets the plain background.
                if (selectedPosition == selectedItem) {
                    checkSelected.setVisibility(View.VISIBLE);
                    llMenuPopup.setBackgroundColor(colorPlanning);
                } else {
                    checkSelected.setVisibility(View.GONE);
                    llMenuPopup.setBackground(context.getResources().getDrawable(R.drawable.bg_menu_home, context.getTheme()));

                }
            } else {
                txtPlanningName.setVisibility(View.GONE);
            }

        }


        // The stored position affects other rows only when they are next bound, because the
        // adapter does not notify itself of the change.
        llMenuPopup.setOnClickListener(v -> {
            this.selectedPosition = position;
            listener.onMenuSelected(menu);
        });

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
