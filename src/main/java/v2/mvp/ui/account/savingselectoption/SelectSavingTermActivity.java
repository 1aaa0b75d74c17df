/*
 * Lets the user pick a savings term, one of four month lengths, one of three week lengths, or a
 * custom number of months, and returns it to the saving detail screen. initData wires every row,
 * reads the current term from the intent and highlights it through selectTerm, which always clears
 * all rows with resetSelection first. A tap on a fixed-term row closes the screen at once through
 * finishWithTerm, which sends both a TermDuration value and a count. The "Other" row instead shows
 * an edit box and the toolbar's centre area, and the custom term is returned only when a
 * btnComplete click finds a positive number there. Unlike the other two screens, the check state
 * is not kept in a field; the reply is built from the clicked row.
 */
package v2.mvp.ui.account.savingselectoption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.BaseActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.account.savingdetail.SavingDetailActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Each layout row has a check icon with the matching name, and resetSelection and selectTerm
 * handle them in pairs.
 */
public class SelectSavingTermActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout layoutOneMonth;
    public LinearLayout layoutThreeMonth;
    public LinearLayout layoutSixMonth;
    public LinearLayout layoutTwelveMonth;
    public LinearLayout layoutOneWeek;
    public LinearLayout layoutTwoWeek;
    public LinearLayout layoutThreeWeek;
    public LinearLayout layoutOther;
    /**
     * Edit box for a custom number of months. It is shown by the Other row or by an incoming Other
     * term, and resetSelection never hides it again.
     */
    public CustomEdittext txtOther;
    public ImageView imgCheckOneMonth;
    public ImageView imgCheckThreeMonth;
    public ImageView imgCheckSixMonth;
    public ImageView imgCheckTwelveMonth;
    public ImageView imgCheckOneWeek;
    public ImageView imgCheckTwoWeek;
    public ImageView imgCheckThreeWeek;
    public ImageView imgCheckOther;

    /**
     * selectedColor comes from the theme's colorPrimary and unselectedColor from
     * colorControlHighlight, both with white as the fallback.
     */
    public int selectedColor;
    public int unselectedColor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_saving_term_v2;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.dueTerm;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Back hides the keyboard for the tapped view before leaving; the right button goes to
        // onClick below.
        toolbar.setOnclickLeftButton(v -> onBackClicked(v));
        toolbar.setOnclickRightButton(this);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        try {
            layoutOneMonth = findViewById(R.id.layoutOneMonth);
            layoutThreeMonth = findViewById(R.id.layoutThreeMonth);
            layoutSixMonth = findViewById(R.id.layoutSixMonth);
            layoutTwelveMonth = findViewById(R.id.layoutTwelveMonth);
            layoutOneWeek = findViewById(R.id.layoutOneWeek);
            layoutTwoWeek = findViewById(R.id.layoutTwoWeek);
            layoutThreeWeek = findViewById(R.id.layoutThreeWeek);
            layoutOther = findViewById(R.id.layoutOther);
            imgCheckOneMonth = findViewById(R.id.imgCheckOneMonth);
            imgCheckThreeMonth = findViewById(R.id.imgCheckThreeMonth);
            imgCheckSixMonth = findViewById(R.id.imgCheckSixMonth);
            imgCheckTwelveMonth = findViewById(R.id.imgCheckTwelveMonth);
            imgCheckOneWeek = findViewById(R.id.imgCheckOneWeek);
            imgCheckTwoWeek = findViewById(R.id.imgCheckTwoWeek);
            imgCheckThreeWeek = findViewById(R.id.imgCheckThreeWeek);
            imgCheckOther = findViewById(R.id.imgCheckOther);
            txtOther = findViewById(R.id.txtOther);
            layoutOneMonth.setOnClickListener(this);
            layoutThreeMonth.setOnClickListener(this);
            layoutSixMonth.setOnClickListener(this);
            layoutTwelveMonth.setOnClickListener(this);
            layoutOneWeek.setOnClickListener(this);
            layoutTwoWeek.setOnClickListener(this);
            layoutThreeWeek.setOnClickListener(this);
            layoutOther.setOnClickListener(this);
            // A tap inside the edit box uses a separate listener that keeps Other selected without
            // closing the screen.
            txtOther.setOnClickListener(otherTermClickListener);
            // Read before selectTerm runs below, since resetSelection and selectTerm paint rows
            // with these colours.
            TypedArray ta = this.obtainStyledAttributes(new int[]{R.attr.colorPrimary, R.attr.colorControlHighlight});
            selectedColor = ta.getColor(0, getResources().getColor(R.color.white));
            unselectedColor = ta.getColor(1, getResources().getColor(R.color.white));
            if (getIntent() != null) {
                // With no extra the screen opens on ThreeMonth.
                int term = getIntent().getIntExtra("KEY_SAVING_TERM_TYPE", CommonEnum.TermDuration.ThreeMonth.getValue());
                resetSelection();
                selectTerm(term);
                // For a custom term the edit box is shown and filled with the stored month count,
                // with 3 used when that extra is missing. Example: Other with 18 months opens with
                // "18" in the box.
                if (term == CommonEnum.TermDuration.Other.getValue()) {
                    imgCheckOther.setVisibility(View.VISIBLE);
                    txtOther.setVisibility(View.VISIBLE);
                    int termMonth = getIntent().getIntExtra("KEY_SAVING_TERM_MONTH", 3);
                    txtOther.setText(String.valueOf(termMonth));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingTermActivity activityGettingStarted");
        }
    }

    /**
     * chon ky han
     */
    public final void selectTerm(int term) {
        // Clearing first guarantees a single highlighted row. Only the Other branch leaves the
        // toolbar's centre area visible, and a value matching no branch leaves every row
        // unselected.
        resetSelection();
        if (term == CommonEnum.TermDuration.OneMonth.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckOneMonth.setVisibility(View.VISIBLE);
            layoutOneMonth.setBackgroundColor(selectedColor);

        } else if (term == CommonEnum.TermDuration.ThreeMonth.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckThreeMonth.setVisibility(View.VISIBLE);
            layoutThreeMonth.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.SixMonth.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckSixMonth.setVisibility(View.VISIBLE);
            layoutSixMonth.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.TwelveMonth.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckTwelveMonth.setVisibility(View.VISIBLE);
            layoutTwelveMonth.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.OneWeek.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckOneWeek.setVisibility(View.VISIBLE);
            layoutOneWeek.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.TwoWeek.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckTwoWeek.setVisibility(View.VISIBLE);
            layoutTwoWeek.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.ThreeWeek.getValue()) {
            toolbar.setLayoutCenterVisible(false);
            imgCheckThreeWeek.setVisibility(View.VISIBLE);
            layoutThreeWeek.setBackgroundColor(selectedColor);
        } else if (term == CommonEnum.TermDuration.Other.getValue()) {
            toolbar.setLayoutCenterVisible(true);
            imgCheckOther.setVisibility(View.VISIBLE);
            layoutOther.setBackgroundColor(selectedColor);
        }
    }

    /**
     * Trả kỳ hạn đã chọn về màn hình chi tiết và đóng màn hình
     */
    public final void finishWithTerm(int termType, int termMonth) {
        try {
            // Hides the keyboard tied to the edit box, since it may be open when a row or the
            // confirm button is used.
            CommonUtils.hideKeyboardInputDevice(txtOther);
            Intent intent = new Intent(SelectSavingTermActivity.this, SavingDetailActivity.class);
            intent.putExtra("KEY_SAVING_TERM_TYPE", termType);
            // For month terms the count is the number of months. For week terms it is the number
            // of weeks, for example TwoWeek sends 2.
            intent.putExtra("KEY_SAVING_TERM_MONTH", termMonth);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingTermActivity termSelected");
        }
    }

    /**
     * reset selection
     */
    public final void resetSelection() {
        // Also hides the toolbar's centre area, which only the Other selection shows.
        toolbar.setLayoutCenterVisible(false);
        imgCheckOneMonth.setVisibility(View.GONE);
        imgCheckThreeMonth.setVisibility(View.GONE);
        imgCheckSixMonth.setVisibility(View.GONE);
        imgCheckTwelveMonth.setVisibility(View.GONE);
        imgCheckOneWeek.setVisibility(View.GONE);
        imgCheckTwoWeek.setVisibility(View.GONE);
        imgCheckThreeWeek.setVisibility(View.GONE);
        imgCheckOther.setVisibility(View.GONE);
        layoutOneMonth.setBackgroundColor(unselectedColor);
        layoutThreeMonth.setBackgroundColor(unselectedColor);
        layoutSixMonth.setBackgroundColor(unselectedColor);
        layoutTwelveMonth.setBackgroundColor(unselectedColor);
        layoutOneWeek.setBackgroundColor(unselectedColor);
        layoutTwoWeek.setBackgroundColor(unselectedColor);
        layoutThreeWeek.setBackgroundColor(unselectedColor);
        layoutOther.setBackgroundColor(unselectedColor);

    }

    @Override
    public void onClick(View v) {
        try {
            // Every click first hides the keyboard and clears all highlights. So the btnComplete
            // path, which never calls selectTerm, leaves no row highlighted if the screen stays
            // open after a warning.
            CommonUtils.hideKeyboard(SelectSavingTermActivity.this);
            resetSelection();
            switch (v.getId()) {
                case R.id.btnComplete:
                    // The custom term is read only from the edit box. Math.abs accepts a sign:
                    // "-5" gives 5 and returns Other with 5 months. Text that does not parse, such
                    // as "abc", becomes 0, the box is reset to "0", and a warning is shown. An
                    // empty box or "0" also shows the warning and keeps the screen open.
                    if (!CommonUtils.isNullOrEmpty(txtOther.getText().toString())) {
                        int term;
                        try {
                            term = Math.abs(Integer.parseInt(txtOther.getText().toString()));
                        } catch (Exception ex) {
                            term = 0;
                            txtOther.setText("0");
                        }
                        if (term > 0) {
                            finishWithTerm(CommonEnum.TermDuration.Other.getValue(), term);
                        } else {
                            CommonUtils.showWarningDialog(SelectSavingTermActivity.this, getString(R.string.validate_term_saving_month));
                        }
                    } else
                        CommonUtils.showWarningDialog(SelectSavingTermActivity.this, getString(R.string.validate_term_saving_month));

                    break;
                case R.id.layoutOneMonth: {
                    int term = CommonEnum.TermDuration.OneMonth.getValue();
                    // finishWithTerm sets the result and requests the close first; the selectTerm
                    // call after it still runs and only repaints the row.
                    finishWithTerm(term, 1);
                    selectTerm(term);
                }
                break;
                case R.id.layoutThreeMonth: {
                    int term = CommonEnum.TermDuration.ThreeMonth.getValue();
                    finishWithTerm(term, 3);
                    selectTerm(term);
                }
                break;
                case R.id.layoutSixMonth: {
                    int term = CommonEnum.TermDuration.SixMonth.getValue();
                    finishWithTerm(term, 6);
                    selectTerm(term);
                }
                break;
                case R.id.layoutTwelveMonth: {
                    int term = CommonEnum.TermDuration.TwelveMonth.getValue();
                    finishWithTerm(term, 12);
                    selectTerm(term);
                }
                break;
                case R.id.layoutOneWeek: {
                    int term = CommonEnum.TermDuration.OneWeek.getValue();
                    finishWithTerm(term, 1);
                    selectTerm(term);
                }
                break;
                case R.id.layoutTwoWeek: {
                    int term = CommonEnum.TermDuration.TwoWeek.getValue();
                    finishWithTerm(term, 2);
                    selectTerm(term);
                }
                break;
                case R.id.layoutThreeWeek: {
                    int term = CommonEnum.TermDuration.ThreeWeek.getValue();
                    finishWithTerm(term, 3);
                    selectTerm(term);
                }
                break;
                case R.id.layoutOther: {
                    // The Other row does not close the screen. It reveals the box, prefills "24"
                    // when the box is empty, focuses it and forces the soft keyboard open.
                    txtOther.setVisibility(View.VISIBLE);
                    selectTerm(CommonEnum.TermDuration.Other.getValue());
                    if (CommonUtils.isNullOrEmpty(txtOther.getText().toString())) {
                        txtOther.setText("24");
                    }
                    if (txtOther != null) {
                        txtOther.setSelection(txtOther.getText().length());
                    }
                    txtOther.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Đưa con trỏ về cuối ô nhập sau khi bàn phím hiện lên
                    new Handler().postDelayed(() -> moveCursorToEnd(), 500L);
                }
                break;
                default:
                    break;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelectSavingTermActivity onclick");
        }
    }

    public View.OnClickListener otherTermClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Re-selects Other when the box is tapped, for example after a tap elsewhere
                // cleared the highlights, and moves the caret to the end.
                selectTerm(CommonEnum.TermDuration.Other.getValue());
                if (txtOther != null) {
                    txtOther.setSelection(txtOther.getText().length());

                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectSavingTermActivity click_TxtOther");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.setLightStatusBar(this);
    }

    private void onBackClicked(View view) {
        CommonUtils.hideKeyboardInputDevice(view);
        // onBack belongs to the base activity. This path sets no result for the caller.
        onBack();
    }

    private void moveCursorToEnd() {
        CustomEdittext edittext = txtOther;
        // Places the caret after the last character of the custom term.
        edittext.setSelection(edittext.getText().length());
    }
}
