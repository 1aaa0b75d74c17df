/*
 * Shows a bottom sheet with a vertical list of ActionItem rows above a row holding an on/off
 * switch. A caller builds it with newInstance and hands over items, a row-click listener and a
 * toggle listener through setters before showing it. setupDialog inflates the layout, wires the
 * adapter and pushes any stored items into it. Tapping a row forwards the item to the caller and
 * closes the sheet. Tapping the toggle row reports the switch's new state together with the stored
 * sort mode, then flips the switch.
 */
package mvp.ui.account;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.BaseRecyclerAdapter;
import unnamed.BottomSheetAdapter;

import v2.mvp.customview.WrapContentLinearLayoutManager;
import vn.com.cyretro.misafinancialbook.R;

public class AccountSelectBottomSheet extends BottomSheetDialogFragment implements BaseRecyclerAdapter.OnItemClickListener<ActionItem> {
    //Mảng chứa các action
    public ArrayList<ActionItem> items;

    /**
     * Caller's row handler; it must be set before any row is tapped, because onItemClick calls it
     * directly.
     */
    public BaseRecyclerAdapter.OnItemClickListener<ActionItem> itemClickListener;
    public BottomSheetAdapter mAdapter;
    public SwitchCompat switchView;
    public LinearLayout toggleRow;
    public RecyclerView recyclerView;
    /**
     * Sort mode handed back unchanged with every toggle event.
     */
    public CommonEnum.SimpleSortMode type;
    public OnAccountToggleListener listener;
    /**
     * Initial switch state, applied once when the dialog is built.
     */
    public boolean checked;

    public AccountSelectBottomSheet() {
        super();
    }

    /**
     * Replaces the adapter's rows and redraws the list. Errors are logged instead of thrown, for
     * example when mAdapter is still null because setupDialog has not run yet.
     */
    public void onDataLoaded(ArrayList<ActionItem> data) {
        try {
            mAdapter.setItems(data);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseBottomsheet  afterLoadedDataSuccess");
        }

    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // The caller is notified before dismiss, so its handler runs while the fragment is still
        // attached.
        itemClickListener.onItemClick(item, position);
        this.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is re-attached only when setupDialog has already created both the RecyclerView
        // and the adapter.
        if (recyclerView != null && mAdapter != null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        //Set giao diện cho form

        try {
            View contentView = View.inflate(getContext(), R.layout.fragment_account_select, null);

            recyclerView = contentView.findViewById(R.id.recyclerView);
            switchView = contentView.findViewById(R.id.switchView);
            toggleRow = contentView.findViewById(R.id.toggleRow);

            // The content must be attached first, because the lines below read its parent, which
            // is the sheet container the dialog wraps it in.
            dialog.setContentView(contentView);

            mAdapter = new BottomSheetAdapter(getContext());
            mAdapter.setOnItemClickListener(this);

            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);

            // The container's layout params are cast to CoordinatorLayout params. Its background
            // is cleared to transparent so only the inflated layout's own background shows.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);

            // Đẩy dữ liệu bottom lên bottomsheet được show
            if (items != null && items.size() > 0) {
                // Items are pushed here because the adapter did not exist when setItems stored
                // them. A null or empty list leaves the list blank.
                onDataLoaded(items);
            }
            if (this.checked) {
                switchView.setChecked(true);
            } else {
                switchView.setChecked(false);
            }

            toggleRow.setOnClickListener(view -> onToggleClicked(view));

        } catch (
                Exception ex) {
            CommonUtils.logException(ex, "BaseBottomSheet setupDialog");

        }
    }

    /**
     * Reports the value the switch is about to take, then flips it: with the switch off, the
     * listener receives true and the switch turns on. The switch flips even when no listener is
     * set.
     */
    private void onToggleClicked(View view) {
        if (listener != null) {
            listener.onToggleChanged(type, !switchView.isChecked());
        }
        switchView.setChecked(!switchView.isChecked());
    }

    /**
     * Khởi tạo bottoms sheet
     */
    public static AccountSelectBottomSheet newInstance(CommonEnum.SimpleSortMode type, boolean isChecked) {
        // Type and checked state go into fields through setters, not into the empty argument
        // Bundle.
        Bundle args = new Bundle();
        AccountSelectBottomSheet fragment = new AccountSelectBottomSheet();
        fragment.setType(type);
        fragment.setChecked(isChecked);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the list. setupDialog reads it once, so a later call does not change an open
     * sheet unless onDataLoaded is also called.
     */
    public void setItems(ArrayList<ActionItem> items) {
        this.items = items;
    }

    public void setListener(OnAccountToggleListener listener) {
        this.listener = listener;
    }

    public void setType(CommonEnum.SimpleSortMode type) {
        this.type = type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener<ActionItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnAccountToggleListener {
        void onToggleChanged(CommonEnum.SimpleSortMode mode, boolean checked);
    }
}
