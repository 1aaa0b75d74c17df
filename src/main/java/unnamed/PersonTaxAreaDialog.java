/*
 * Bottom-sheet dialog that lists tax-area options from a presenter and hands the chosen one back
 * through OptionResultListener. setupDialog builds the content view, presenter and adapter, then
 * loads the options. Tapping a row either records the index and closes the sheet, when the adapter
 * is editable, or only moves the focus highlight. The result is delivered from onDestroy rather
 * than at the tap, as a 1-based position plus the option's numeric value. The right button clears
 * the presenter's cached tax areas and reloads the list.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DBOption;

import java.util.List;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.WrapContentLinearLayoutManager;

public class PersonTaxAreaDialog extends BottomSheetDialogFragment implements PersonTaxAreaView {

    public List<DBOption> options;
    public View.OnClickListener rightButtonListener = this::onRightButtonClick;
    public RecyclerView recyclerView;
    public ImageView closeIcon;
    public DBOptionAdapter adapter;
    public boolean editable;

    public OptionResultListener resultListener;

    public int selectedIndex;
    public PersonTaxAreaPresenter presenter;

    public PersonTaxAreaDialog() {
    }

    private void onRightButtonClick(View view) {
        try {
            presenter.clearCacheTaxArea();
            loadData();
            CommonUtils.showToastSuccess((Activity) getContext(), this.getString(2131889350));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonTaxAreaFragment rightButtonOnClickListener");
        }
    }

    public static PersonTaxAreaDialog newInstance(int selectedIndex, OptionResultListener resultListener) {
        PersonTaxAreaDialog fragment = new PersonTaxAreaDialog();
        // Callers pass a 1-based index, which is stored 0-based; passing 0 gives -1, so onDestroy
        // reports nothing unless a row is tapped.
        fragment.selectedIndex = selectedIndex - 1;
        fragment.resultListener = resultListener;
        return fragment;
    }

    public void loadData() {
        try {
            // Clears any focus highlight before the options are replaced.
            adapter.setFocusPosition(-1);
            options = presenter.getData();
            adapter.setItems(options);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "PersonTaxAreaFragment excuteLoadData");
        }
    }

    public void onOptionSelected(DBOption item, int pos) {
        try {
            if (adapter.isEditable()) {
                // The index is kept for onDestroy, which is where it is reported to the listener.
                selectedIndex = pos;
                PersonTaxAreaDialog.this.dismiss();
                adapter.setSelectedPosition(selectedIndex);
            } else {
                adapter.setFocusPosition(pos);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonTaxAreaFragment showFormDetail");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Reports only when the adapter is editable and the index lies within the loaded
            // options; e.g. stored index 2 is reported as position 3.
            if (adapter.isEditable() && selectedIndex >= 0 && selectedIndex < options.size()) {
                DBOption item = options.get(selectedIndex);
                resultListener.onResult(selectedIndex + 1, item.getOptionValueAsDouble());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonTaxAreaFragment onDestroy");
        }
        // The parent's onDestroy still runs when reporting fails, because that exception is caught
        // above.
        super.onDestroy();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), 2131493300, null);
        dialog.setContentView(contentView);

        CustomButtonV2 rightButton = contentView.findViewById(2131296469);
        recyclerView = contentView.findViewById(2131298318);
        closeIcon = contentView.findViewById(2131297290);
        rightButton.setOnClickListener(rightButtonListener);
        closeIcon.setOnClickListener(this::onCloseClicked);
        presenter = new PersonTaxAreaPresenter(this);
        presenter.setContext(getContext());
        // The adapter's initial selection is the 0-based index set by newInstance.
        adapter = new DBOptionAdapter(getContext(), selectedIndex);
        // setEditable only takes effect if it is called before setupDialog, since the flag reaches
        // the adapter only here.
        adapter.setEditable(editable);
        adapter.setOnItemClickListener(this::onOptionSelected);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData();
        // Makes the sheet's parent container transparent, so only the inflated content's own
        // background shows.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        params.getBehavior();
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }


    private void onCloseClicked(View view) {
        this.dismiss();
    }


    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    public interface OptionResultListener {
        void onResult(int position, double value);
    }
}
