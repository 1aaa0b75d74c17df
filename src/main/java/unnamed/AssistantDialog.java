/*
 * Shows a bottom sheet with a three-column grid of six assistant choices and reports the chosen
 * one to a listener. setupDialog inflates the layout, builds the list and wires the click
 * handlers. It then restores the last saved choice, stored as JSON under ASSISTANT_SELECTED, into
 * the adapter's static selectedItem. In selectable mode a tap reports and saves the choice at
 * once. Otherwise a tap only highlights the item and the confirm view reports it. The expand,
 * cancel and panel clicks show or hide the options panel.
 */
package unnamed;

import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextViewV2;

public class AssistantDialog extends BottomSheetDialogFragment {

    /**
     * Value that confirm reports. It is set to the expert entry in setupDialog and changes only
     * when an item is tapped, so a choice restored from settings is highlighted but not held here.
     */
    public Assistant selected;
    public RecyclerView recyclerView;
    public ArrayList<Assistant> items;
    public GenitiveListAdapter adapter;
    /**
     * Number of grid columns, read once when setupDialog builds the GridLayoutManager, so the six
     * entries fill two rows of three.
     */
    public int spanCount = 3;
    public CustomTextViewV2 titleView;
    public CustomTextViewV2 confirmView;
    public ImageView closeButton;
    public ImageView expandButton;
    public ImageView arrowIcon;
    public LinearLayout optionsPanel;
    public RelativeLayout cancelButton;
    public GenitiveListAdapter.OnGenitiveSelectedListener listener;
    /**
     * Read inside setupDialog, so setSelectable must be called before the dialog is set up to take
     * effect.
     */
    public boolean selectable = false;

    /**
     * Drops the selection and the list so the next setupDialog rebuilds both; the adapter's static
     * selectedItem is left as it was.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.selected = null;
        this.items = null;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // A failure while building the view is logged and not rethrown, so any field or click
        // listener after the failing step stays unset.
        try {
            View contentView = View.inflate(getContext(), R.layout.dialog_assistant, null);
            dialog.setContentView(contentView);

            recyclerView = contentView.findViewById(R.id.recyclerView);
            titleView = contentView.findViewById(R.id.titleView);
            confirmView = contentView.findViewById(R.id.confirmView);
            closeButton = contentView.findViewById(R.id.closeButton);
            expandButton = contentView.findViewById(R.id.expandButton);
            arrowIcon = contentView.findViewById(R.id.arrowIcon);
            optionsPanel = contentView.findViewById(R.id.optionsPanel);
            cancelButton = contentView.findViewById(R.id.cancelButtonContainer);
            // Insertion order is the grid's display order; the expert entry goes first and is the
            // default selection.
            items = new ArrayList<>();
            Assistant expert = new Assistant(getString(R.string.expert), R.drawable.fami_expert, R.drawable.fami_expert_shadow, CommonEnum.TenderResponse.expert.id);
            items.add(expert);
            selected = expert;
            items.add(new Assistant(getString(R.string.wife_post_reason), R.drawable.fami_wife_tender, R.drawable.fami_wife_tender_shadow, CommonEnum.TenderResponse.wife_tender.id));
            items.add(new Assistant(getString(R.string.husband_post_reason), R.drawable.fami_husband_tender, R.drawable.fami_husband_tender_shadow, CommonEnum.TenderResponse.husband_tender.id));
            items.add(new Assistant(getString(R.string.assistant_not_post), R.drawable.fami_delay, R.drawable.fami_delay_shadow, CommonEnum.TenderResponse.not_response.id));
            items.add(new Assistant(getString(R.string.wife_grumpy_reason), R.drawable.fami_wife_grumpy, R.drawable.fami_wife_grumpy_shadow, CommonEnum.TenderResponse.wife_grumpy.id));
            items.add(new Assistant(getString(R.string.assistant_husband_grumpy_reason), R.drawable.fami_husband_grumpy, R.drawable.fami_husband_grumpy_shadow, CommonEnum.TenderResponse.husband_grumpy.id));

            adapter = new GenitiveListAdapter(LayoutInflater.from(getContext()));
            adapter.setListener(this::onItemSelected);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            // With nothing saved, the expert entry is highlighted; otherwise the saved JSON is
            // decoded with Gson. selectedItem is static on the adapter, so it carries over between
            // dialog instances.
            if (CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString("ASSISTANT_SELECTED"))){
                GenitiveListAdapter.selectedItem = selected;
            }else{
                String json = SettingsCache.getInstance().getString("ASSISTANT_SELECTED");
                GenitiveListAdapter.selectedItem = new Gson().fromJson(json, Assistant.class);
            }
             // Rebinds the rows so the highlight matches the selectedItem set above, which was
             // only decided after setItems ran.
             adapter.notifyDataSetChanged();

            ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);  // make transparent background work

            expandButton.setOnClickListener(this::showOptions);

            cancelButton.setOnClickListener(this::hideOptions);

            optionsPanel.setOnClickListener(this::collapseOptions);

            // In selectable mode a tap commits the choice itself, so the confirm view is hidden.
            if (selectable) {
                confirmView.setVisibility(View.GONE);
            }

            closeButton.setOnClickListener(this::onCloseClicked);

            confirmView.setOnClickListener(this::onConfirmClicked);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BottomsheetSelectGenitive setupDialog");
        }
    }

    /**
     * Rebinds the grid before showing the panel so the highlight matches the current selectedItem.
     */
    private void showOptions(View view) {
        adapter.notifyDataSetChanged();
        arrowIcon.setVisibility(View.VISIBLE);
        optionsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same effect as collapseOptions; this one is bound to the cancel container.
     */
    private void hideOptions(View view) {
        arrowIcon.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.GONE);
    }

    /**
     * Bound to the options panel itself, so a tap anywhere on the panel closes it.
     */
    private void collapseOptions(View view) {
        arrowIcon.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.GONE);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Updates both this dialog's selection and the adapter's shared highlight. In selectable mode
     * the listener hears the choice and it is saved as JSON for the next setupDialog. Otherwise
     * only the grid is redrawn and the choice waits for confirm.
     */
    private void onItemSelected(Assistant item) {
        selected = item;
        GenitiveListAdapter.selectedItem = item;
        if (selectable) {
            if (listener != null)
                listener.onItemSelected(selected);
            SettingsCache.getInstance().saveString("ASSISTANT_SELECTED",new Gson().toJson(selected));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Reports the current selected field; this path saves nothing to settings and does not dismiss
     * the dialog.
     */
    private void onConfirmClicked(View view) {
        if (listener != null)
            listener.onItemSelected(selected);
    }

    /**
     * Called from onItemSelected in selectable mode or from onConfirmClicked otherwise; when null,
     * choices are not reported.
     */
    public void setListener(GenitiveListAdapter.OnGenitiveSelectedListener listener) {
        this.listener = listener;
    }
}
