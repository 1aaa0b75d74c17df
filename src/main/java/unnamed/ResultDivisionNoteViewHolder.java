/*
 * Binds one group row to a MemberResult so that its text field shows and edits that member's
 * description. bindData fills the field, shows the clear button only when a description exists,
 * and attaches a fresh watcher that writes each edit back into the model. onClearClick empties the
 * field and the model, hides the button and opens the keyboard. Because the same holder is rebound
 * to other rows, the watcher from the previous bind is removed before the text is replaced.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.MemberResult;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionNoteViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroupMoney> {

    public CustomEdittext descriptionInput;
    public ImageView clearButton;
    /**
     * Watcher attached by the latest bindData. It is kept so the next bind can detach it, because
     * each watcher writes to the MemberResult it was created for.
     */
    private TextWatcher descriptionWatcher;

    public ResultDivisionNoteViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public int getIndicatorViewId() {
        return 0;
    }

    @Override
    public void bindViews(View view) {
        descriptionInput = view.findViewById(R.id.editText);
        clearButton = view.findViewById(R.id.imgClear);
    }

    @Override
    public void bindData(MISAGeneralExpandableGroupMoney model, int position) {
        try {
            MemberResult memberResult = model.getMemberResult();
            // Detaching first matters: setText would otherwise fire the previous row's watcher and
            // copy this row's description into that row's MemberResult.
            if (descriptionWatcher != null) {
                descriptionInput.removeTextChangedListener(descriptionWatcher);
            }
            descriptionInput.setText(memberResult.getDescription());
            descriptionInput.setTypeface(descriptionInput.getTypeface(), Typeface.NORMAL);

            if (!CommonUtils.isNullOrEmpty(memberResult.getDescription())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            descriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Any change shows the button, even one that empties the field by typing. Only
                    // onClearClick and a rebind with an empty description hide it again.
                    clearButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    memberResult.setDescription(descriptionInput.getText().toString());
                }
            };
            descriptionInput.addTextChangedListener(descriptionWatcher);

            clearButton.setOnClickListener(view -> onClearClick(memberResult, view));
        } catch (Exception e) {
            CommonUtils.logException(e, "ResultDivisionNote  binData");
        }
    }

    private void onClearClick(MemberResult memberResult, View view) {
        descriptionInput.setText("");
        descriptionInput.requestFocus();
        // This must come after setText(""), because that call fires the watcher, whose
        // onTextChanged makes the button visible again.
        clearButton.setVisibility(View.GONE);
        CommonUtils.showSoftKeyboard(descriptionInput);
        memberResult.setDescription(descriptionInput.getText().toString());
    }
}
