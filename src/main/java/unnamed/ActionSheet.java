/*
 * Shows ActionItem rows in a bottom sheet dialog and reports which one was tapped. Callers set
 * items, listener and emptyMessage before the dialog is built, because setupDialog reads them once
 * while it inflates the layout, creates the adapter and loads any preset items. A tap goes from
 * the adapter to onItemClick here, which forwards it to the caller's listener and then dismisses
 * the sheet. Data that arrives after setup goes through onDataLoaded.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

import v2.mvp.customview.WrapContentLinearLayoutManager;

public class ActionSheet extends BottomSheetDialogFragment implements BaseRecyclerAdapter.OnItemClickListener<ActionItem> {
    public ArrayList<ActionItem> items;
    public BottomSheetAdapter adapter;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter.OnItemClickListener<ActionItem> listener;
    public TextView emptyView;
    public String emptyMessage;

    public static ActionSheet newInstance() {

        Bundle args = new Bundle();

        ActionSheet fragment = new ActionSheet();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Replaces the adapter's rows and redraws the whole list. If setupDialog has not yet created
     * the adapter, the call throws and the exception is only logged, so nothing is shown.
     */
    public void onDataLoaded(ArrayList<ActionItem> items) {
        try {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseBottomsheet  afterLoadedDataSuccess");
        }
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // The listener runs before dismiss, so it sees the tap while the sheet is still showing.
        listener.onItemClick(item, position);
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only when setupDialog already found the list and built the adapter, and then
        // reattaches a new layout manager and the same adapter.
        if (recyclerView != null && this.adapter != null) {
            LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        try {
            View contentView = View.inflate(getContext(), R.layout.base_bottom_sheet, null);
            this.recyclerView = contentView.findViewById(R.id.rcvForm);
            this.emptyView = contentView.findViewById(R.id.emptyView);
            dialog.setContentView(contentView);
            adapter = new BottomSheetAdapter(getContext());
            adapter.setOnItemClickListener(this);
            LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            // The inflated view's parent is the container the dialog placed it in. Making that
            // container transparent leaves only the inflated layout's own background visible.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            params.getBehavior();
            ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            // Preset items are loaded only when the list is non-empty, so a null or empty list
            // leaves the adapter empty.
            if (items != null && items.size() > 0) {
                onDataLoaded(items);
            }
            // A non-empty emptyMessage is shown whether or not items exist, and a null or empty
            // one hides the view.
            if (!TextUtils.isEmpty(emptyMessage)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(emptyMessage);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BaseBottomSheet setupDialog");
        }
    }

    public void setItems(ArrayList<ActionItem> items) {
        this.items = items;
    }

    public void setListener(BaseRecyclerAdapter.OnItemClickListener<ActionItem> listener) {
        this.listener = listener;
    }
}
