/*
 * Collects five yearly amounts from money inputs, caches them through UserSettings and hands them
 * to a presenter to settle the year's personal tax. A debounced tap on frameCalculate runs
 * finalizationPersonalTax, which hides the calculators, writes the field values to the cache and
 * checks each field in turn. Only after the checks pass is the cache read back and passed to
 * presenter.onTaxFinalized. The presenter answers through onFinalized, which swaps in a
 * FinalizationTaxResultFragment when the host is a PersonTaxActivity. The same cache refills the
 * fields in initViews and is rewritten in onPause, while the toolbar's right button zeroes every
 * field.
 */
package v2.mvp.ui.more.persontax.finalizationtax.year;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByYear;
import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

import unnamed.BasePresenterFragment;
import unnamed.FinalizationTaxYearPresenter;
import unnamed.FragmentConstants;
import unnamed.PersonalTaxFinalizeListener;
import unnamed.TaxFinalizationListener;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.more.persontax.PersonTaxActivity;
import v2.mvp.ui.more.persontax.finalizationtax.result.FinalizationTaxResultFragment;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxYearFragment extends BasePresenterFragment<TaxFinalizationListener> implements PersonalTaxFinalizeListener{
    /**
     * These view fields are assigned by FinalizationTaxYearFragment_ViewBinding when initViews
     * binds, and are set back to null by its unbind.
     */
    @BindView(R.id.edtThuNhapChiuThue)
    public CustomEditTextMoneyV2 edtThuNhapChiuThue;
    @BindView(R.id.edtBaoHiemBatBuoc)
    public CustomEditTextMoneyV2 edtBaoHiemBatBuoc;
    @BindView(R.id.edtThueTNCNDaNop)
    public CustomEditTextMoneyV2 edtThueTNCNDaNop;
    @BindView(R.id.edtGiamTruGiaCanh)
    public CustomEditTextMoneyV2 edtGiamTruGiaCanh;
    @BindView(R.id.edtTuThienNhanDao)
    public CustomEditTextMoneyV2 edtTuThienNhanDao;
    @BindView(R.id.scrollMain)
    public MISANonFoucsingScrollView scrollMain;
    @BindView(R.id.frameCalculate)
    public LinearLayout frameCalculate;
    @BindView(R.id.lnAction)
    public LinearLayout lnAction;
    /**
     * Returned by ButterKnife.bind in initViews; onDestroyView calls unbind on it to drop the view
     * references and the click listener.
     */
    public Unbinder unbinder;

    /**
     * Bound to frameCalculate. The binding class routes the click through a
     * DebouncingOnClickListener.
     */
    @OnClick(R.id.frameCalculate)
    public void onViewClicked() {
        try {
            // Exceptions from the whole calculate flow are logged here instead of propagating to
            // the click handler.
            finalizationPersonalTax();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment onViewClicked");
        }
    }

    /**
     * Takes no arguments; the inputs come from the UserSettings cache in initViews rather than
     * from a bundle.
     */
    public static FinalizationTaxYearFragment newInstance() {
        return new FinalizationTaxYearFragment();
    }

    @Override
    public void initViews(View view) {
        try {
            // Binding has to come first, since configEditTexts and setDefaultValueInput both work
            // on the bound fields.
            unbinder = ButterKnife.bind(this, view);
            configEditTexts();
            setDefaultValueInput();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right button clears the fields on screen only; the cached values in UserSettings
        // stay until the next saveCacheInputData, for example in onPause, writes the zeros.
        toolbar.setOnclickRightButton(v -> {
            resetFromToolbar(v);
        });
    }

    private void resetFromToolbar(View view) {
        try {
            resetDataInput();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment initialCustomToolbar");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finalization_tax_year;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.settleByYear;
    }

    @Override
    public TaxFinalizationListener createPresenter() {
        return new FinalizationTaxYearPresenter(this, getActivity());
    }

    /**
     * hàm thực hiện quyết toán thuế
     */
    public final void finalizationPersonalTax() {
        try {
            hideKeyboard();
            // The cache is written before validation, so even values that fail the check are kept;
            // calculateTax depends on this step because it reads the amounts back from
            // UserSettings, not from the fields.
            saveCacheInputData();
            if (checkValidate()) {
                calculateTax();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment finalizationPersonalTax");
        }
    }

    /**
     * hàm thực hiện quyết toán thuế
     */
    public final void calculateTax() {
        try {
            CommonUtils.enableView(frameCalculate);
            // Reads the amounts saved by saveCacheInputData; if the cache comes back null, nothing
            // is sent and no result screen follows.
            DataInputFinalizationTaxByYear data = UserSettings.getTaxYearData();
            if (data != null) {
                presenter.onTaxFinalized(data);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment calculateTax");
        }
    }

    /**
     * check tính hợp lệ của dữ liệu đầu vào
     *
     * @return true/false
     */
    public final boolean checkValidate() {
        try {
            // Fields are checked with the NOT_BELLOW_ZERO rule in this fixed order:
            // edtThuNhapChiuThue, edtGiamTruGiaCanh, edtTuThienNhanDao, edtBaoHiemBatBuoc,
            // edtThueTNCNDaNop. The first failure gets focus and its amount input, and later
            // fields are not checked; for example, if only edtTuThienNhanDao and edtThueTNCNDaNop
            // fail, focus lands on edtTuThienNhanDao.
            if (!edtThuNhapChiuThue.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                edtThuNhapChiuThue.requestFocus();
                edtThuNhapChiuThue.focusAmountInput();
                return false;
            }
            if (!edtGiamTruGiaCanh.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                edtGiamTruGiaCanh.requestFocus();
                edtGiamTruGiaCanh.focusAmountInput();
                return false;
            }
            if (!edtTuThienNhanDao.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                edtTuThienNhanDao.requestFocus();
                edtTuThienNhanDao.focusAmountInput();
                return false;
            }
            if (!edtBaoHiemBatBuoc.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                edtBaoHiemBatBuoc.requestFocus();
                edtBaoHiemBatBuoc.focusAmountInput();
                return false;
            }
            if (!edtThueTNCNDaNop.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                edtThueTNCNDaNop.requestFocus();
                edtThueTNCNDaNop.focusAmountInput();
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment checkValidate");
        }
        return true;
    }

    /**
     * hàm ẩn bàn phím
     */
    public final void hideKeyboard() {
        try {
            // Every input's calculator is closed, not just the one that has focus.
            edtTuThienNhanDao.hideCalculator();
            edtThuNhapChiuThue.hideCalculator();
            edtBaoHiemBatBuoc.hideCalculator();
            edtThueTNCNDaNop.hideCalculator();
            edtGiamTruGiaCanh.hideCalculator();

        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment hideKeyboardCalculatorMoney");
        }
    }

    public final void resetAmounts() {
        try {
            // Sets each field to 0.0 on screen only; used when no cache exists and by the toolbar
            // reset.
            edtTuThienNhanDao.setValue(0.0);
            edtThuNhapChiuThue.setValue(0.0);
            edtBaoHiemBatBuoc.setValue(0.0);
            edtThueTNCNDaNop.setValue(0.0);
            edtGiamTruGiaCanh.setValue(0.0);
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment resetAmountValue");
        }
    }

    /**
     * hàm khởi tạo lại vùng dữ liệu nhập
     */
    public final void resetDataInput() {
        try {
            // Calculators are closed before the values are zeroed.
            hideKeyboard();
            resetAmounts();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment resetDataInput");
        }
    }

    public final void configEditTexts() {
        try {
            // All five inputs are given the same scrollMain.
            edtTuThienNhanDao.setScrollView(scrollMain);
            edtThuNhapChiuThue.setScrollView(scrollMain);
            edtBaoHiemBatBuoc.setScrollView(scrollMain);
            edtThueTNCNDaNop.setScrollView(scrollMain);
            edtGiamTruGiaCanh.setScrollView(scrollMain);
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment configEditTextMoney");
        }
    }
    /**
     * hàm lưu tạm dữ liệu nhập
     */
    public final void saveCacheInputData() {
        try {
            // A new object is built on every call, so the snapshot holds exactly the five values
            // on screen at this moment.
            DataInputFinalizationTaxByYear data = new DataInputFinalizationTaxByYear();
            data.gtThuNhapChiuThue = edtThuNhapChiuThue.getAmontValue();
            data.gtBaoHiemBatBuoc = edtBaoHiemBatBuoc.getAmontValue();
            data.gtGiamTruGiaCanh = edtGiamTruGiaCanh.getAmontValue();
            // edtThueTNCNDaNop maps to gtThueTNDaNop; fillInputData uses the same pairing in
            // reverse.
            data.gtThueTNDaNop = edtThueTNCNDaNop.getAmontValue();
            data.gtTuThienNhanDao = edtTuThienNhanDao.getAmontValue();
            UserSettings.setDataInputFinalizationTaxByYear(data);
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment saveCacheInputData");
        }
    }

    public final void setDefaultValueInput() {
        try {
            DataInputFinalizationTaxByYear data = UserSettings.getTaxYearData();
            // A null cache falls back to zeros in every field.
            if (data != null) {
                fillInputData(data);
            } else {
                resetAmounts();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment setDefaultValueInput");
        }
    }

    public final void fillInputData(DataInputFinalizationTaxByYear preValueInput) {
        try {
            // preValueInput must not be null; a null argument throws at this first access, is
            // logged, and leaves all fields as they were.
            edtTuThienNhanDao.setValue(preValueInput.gtTuThienNhanDao);
            edtThuNhapChiuThue.setValue(preValueInput.gtThuNhapChiuThue);
            edtBaoHiemBatBuoc.setValue(preValueInput.gtBaoHiemBatBuoc);
            edtThueTNCNDaNop.setValue(preValueInput.gtThueTNDaNop);
            edtGiamTruGiaCanh.setValue(preValueInput.gtGiamTruGiaCanh);
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment setValueInputData");
        }
    }


    @Override
    public void onFinalized(ResultFinalizationPersonalTax data) {
        try {
            // When the host is some other activity, the result is dropped without navigation.
            if (getActivity() instanceof PersonTaxActivity) {
                FinalizationTaxResultFragment fragment = FinalizationTaxResultFragment.newInstance(data);
                ((PersonTaxActivity) getActivity()).putContentToFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment onCompleteFinalizationTax");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initViews; an Unbinder throws if unbind is called on it a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Keeps the cache current when the screen is left without tapping calculate, so the
            // next initViews restores these values.
            saveCacheInputData();
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxYearFragment onPause");
        }
    }
}
