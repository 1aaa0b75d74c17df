/*
 * Collects one block of values per month, together with one extra amount field, and then requests
 * a finalization result. Month blocks are CustomInputTaxByMonth views kept both as children of
 * lnMonthTax and in monthInputs, and monthCount tracks how many have been added; the add area is
 * hidden once the twelfth block is added. On open, setValueInputDefault rebuilds the blocks from
 * the data saved in UserSettings. On calculate and on pause, the current inputs are read back into
 * a DataInputFinalizationTaxByMonth and saved there. Calculation validates the blocks and passes
 * the saved data to the presenter's onTaxMonthInput. onFinalized then receives the result and
 * shows it in a FinalizationTaxResultFragment.
 */
package v2.mvp.ui.more.persontax.finalizationtax.month;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByMonth;
import com.cyretro.finance.model.personaltax.PersonalTaxByMonthObject;
import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BasePresenterFragment;
import unnamed.FinalizationListener;
import unnamed.FinalizationTaxMonthPresenter;
import unnamed.TaxMonthInputListener;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomInputTaxByMonth;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.ui.more.persontax.PersonTaxActivity;
import v2.mvp.ui.more.persontax.finalizationtax.result.FinalizationTaxResultFragment;
import vn.com.cyretro.misafinancialbook.R;

public class FinalizationTaxMonthFragment extends BasePresenterFragment<TaxMonthInputListener>
        implements FinalizationListener {
    @BindView(R.id.lnMonthTax)
    public LinearLayout lnMonthTax;
    @BindView(R.id.btnAddMonth)
    public LinearLayout btnAddMonth;
    @BindView(R.id.edtTuThienNhanDao)
    public CustomEditTextMoneyV2 edtTuThienNhanDao;
    @BindView(R.id.scrollMain)
    public MISANonFoucsingScrollView scrollMain;
    @BindView(R.id.frameCalculate)
    public LinearLayout frameCalculate;
    @BindView(R.id.mainView)
    public LinearLayout mainView;
    @BindView(R.id.lnAction)
    public LinearLayout lnAction;
    @BindView(R.id.lnAdd)
    public LinearLayout lnAdd;
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * Number of month blocks added since the last reset. It numbers each new block and hides the
     * add area when it reaches 12; resetDataInput sets it back to 0.
     */
    public int monthCount = 0;
    /**
     * Month input views in the order they were added. getDataInputFinalizationFromView numbers
     * them by this order, and addInputMonthToView copies its defaults from the last element.
     */
    public List<CustomInputTaxByMonth> monthInputs = new ArrayList<>();

    @Override
    public TaxMonthInputListener createPresenter() {
        return new FinalizationTaxMonthPresenter(this, getActivity());
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.settleByMonth;
    }

    @Override
    public int getLayoutId() {
        return 2131493214;
    }

    @Override
    public void initViews(View view) {
        try {
            // The order matters. Binding comes first so the fields exist, then the layout listener
            // is installed, then the amount field is linked to the scroll view.
            // setValueInputDefault runs last because it adds views to lnMonthTax and scrolls
            // scrollMain.
            unbinder = ButterKnife.bind(this, view);
            this.setupGlobalLayoutListener();
            this.edtTuThienNhanDao.setScrollView(this.scrollMain);
            this.setValueInputDefault();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment fragmentGettingStarted");
        }
    }

    @OnClick({R.id.btnAddMonth, R.id.frameCalculate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAddMonth:
                // Passing null asks for a new block prefilled from the previous one.
                this.addInputMonthToView(null);
                break;
            case R.id.frameCalculate:
                this.finalizationPersonalIncomeTax();
                break;
        }
    }

    /**
     * Xử lý click nut reset
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        // The toolbar's right button resets all input through onToolbarRightButtonClicked.
        toolbarV2.setOnclickRightButton(this::onToolbarRightButtonClicked);
    }

    /**
     * Xu ly event nut ben phai toolbar
     *
     * @param view
     */
    private void onToolbarRightButtonClicked(View view) {
        try {
            this.resetDataInput();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment initialCustomToolbar");
        }
    }

    public static FinalizationTaxMonthFragment newInstance() {
        return new FinalizationTaxMonthFragment();
    }

    /**
     * Thêm input tháng để user nhập số liệu
     *
     * @param taxByMonthObject Dữ liệu được binding vào view ( nếu có)
     */
    public final void addInputMonthToView(PersonalTaxByMonthObject taxByMonthObject) {
        try {
            // Hides the keyboard and closes any open money calculator before the new block is
            // added.
            CommonUtils.hideKeyboard(getActivity());
            this.hideCalculatorEditTextMoney();
            // Incremented before use, so the first block gets title 1, the second gets title 2,
            // and so on.
            monthCount++;
            final CustomInputTaxByMonth customInputTaxByMonth = new CustomInputTaxByMonth(getActivity());
            if (taxByMonthObject == null) {
                taxByMonthObject = new PersonalTaxByMonthObject();
                // Applies only to blocks created here; blocks rebuilt from saved data keep their
                // own idStringTitle.
                taxByMonthObject.idStringTitle = monthCount;
                // For every block after the first, the four values are copied from the last
                // existing block. For example, adding month 2 after filling month 1 starts month 2
                // with month 1's values. For title 1 nothing is copied and lastIndex goes unused.
                int lastIndex = this.monthInputs.size() - 1;
                // Lấy dữ liệu từ view cũ nếu có để binding cho view mới bằng giá trị của view cũ
                if (taxByMonthObject.idStringTitle != 1) {
                    CustomInputTaxByMonth monthInput = this.monthInputs.get(lastIndex);
                    if (monthInput != null) {
                        taxByMonthObject.gtBaoHiemBatBuoc = monthInput.getGtBaoHiemBatBuoc();
                        taxByMonthObject.gtSoNguoiPhuThuoc = monthInput.getSoNguoiPhuThuoc();
                        taxByMonthObject.gtThueDaNop = monthInput.getGtThueTNCNDaNop();
                        taxByMonthObject.gtThuNhapChiuThue = monthInput.getGtThuNhapChiuThue();
                    }
                }
            }

            // The view is configured and bound before it is added to lnMonthTax.
            customInputTaxByMonth.configDependentsInput(getActivity());
            customInputTaxByMonth.setScrollViewForEditTextMoney(this.scrollMain);
            customInputTaxByMonth.bindData(getActivity(), taxByMonthObject);
            // The tag marks the view as a month block. checkValidate and
            // hideCalculatorEditTextMoney act only on children whose tag is a
            // PersonalTaxByMonthObject.
            customInputTaxByMonth.setTag(taxByMonthObject);
            this.lnMonthTax.addView(customInputTaxByMonth);
            // Adding the view to both the layout and monthInputs keeps the two in the same order.
            this.monthInputs.add(customInputTaxByMonth);
            // Posting the scroll lets it run after the new view is laid out, so the scroll reaches
            // the new block at the bottom.
            this.scrollMain.post(this::scrollToBottom);
            // The add area is hidden exactly when the count reaches 12; resetDataInput shows it
            // again.
            if (monthCount == 12) {
                this.lnAdd.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment addInputMonthToView");
        }
    }

    private void scrollToBottom() {
        try {
            this.scrollMain.fullScroll(ScrollView.FOCUS_DOWN);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AdvancedFragment run");
        }
    }

    /**
     * Quyết toán thuế
     */
    public final void finalizationPersonalIncomeTax() {
        try {
            // Đóng màn hình nhập số liệu mỗi tháng
            this.hideCalculatorEditTextMoney();
            CommonUtils.hideKeyboard(getActivity());
            // Lưu dữ liệu được binding từ view lên cache
            this.saveCacheDataInputFromView();
            // Validation runs after the save, so even invalid input is kept in UserSettings.
            // calculateTax reads the data back from there, so the save has to come first.
            if (this.checkValidate()) {
                this.calculateTax();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment finalizationPersonalIncomeTax");
        }
    }

    /**
     * Tính thuế từ dữ liệu đã lưu trên cache
     */
    public final void calculateTax() {
        try {
            CommonUtils.enableView(this.frameCalculate);
            // The presenter works from the saved copy in UserSettings, not from the views
            // directly; nothing is sent when no data is stored.
            DataInputFinalizationTaxByMonth dataInput = UserSettings.getTaxMonthData();
            if (dataInput != null) {
                this.presenter.onTaxMonthInput(dataInput);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment calculateTax");
        }
    }

    public final boolean checkValidate() {
        try {
            boolean isValid = true;
            // Walks the children in order and returns false at the first block whose validateData
            // fails, so later blocks are not checked. A child without the month tag leaves isValid
            // unchanged.
            for (int i = 0; i < this.lnMonthTax.getChildCount(); i++) {
                View view = this.lnMonthTax.getChildAt(i);
                if (view.getTag() instanceof PersonalTaxByMonthObject) {
                    if (view instanceof CustomInputTaxByMonth) {
                        CustomInputTaxByMonth taxByMonth = (CustomInputTaxByMonth) view;
                        isValid = taxByMonth.validateData();
                    }
                }
                if (!isValid) {
                    return false;
                }
            }

            // The amount field must not be below zero. On failure the field takes focus and its
            // amount input is focused before false is returned.
            boolean tuThienNhanDao = this.edtTuThienNhanDao.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
            if (!tuThienNhanDao) {
                this.edtTuThienNhanDao.requestFocus();
                this.edtTuThienNhanDao.focusAmountInput();
                return false;
            }

            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment checkValidate");
        }
        return true;
    }

    /**
     * Lay du lieu tu view khi calculate
     */
    public final DataInputFinalizationTaxByMonth getDataInputFinalizationFromView() {
        // Built fresh on every call. Titles are renumbered 1 to n from list order rather than
        // taken from the view tags; for example, three blocks get titles 1, 2 and 3.
        DataInputFinalizationTaxByMonth dataInputFinalizationTaxByMonth = new DataInputFinalizationTaxByMonth();
        try {
            List<PersonalTaxByMonthObject> taxByMonthList = new ArrayList<>();
            for (int i = 0; i < this.monthInputs.size(); i++) {
                CustomInputTaxByMonth customInputTaxByMonth = this.monthInputs.get(i);
                PersonalTaxByMonthObject taxByMonth = new PersonalTaxByMonthObject();
                taxByMonth.idStringTitle = i + 1;
                taxByMonth.gtBaoHiemBatBuoc = customInputTaxByMonth.getGtBaoHiemBatBuoc();
                taxByMonth.gtSoNguoiPhuThuoc = customInputTaxByMonth.getSoNguoiPhuThuoc();
                taxByMonth.gtThueDaNop = customInputTaxByMonth.getGtThueTNCNDaNop();
                taxByMonth.gtThuNhapChiuThue = customInputTaxByMonth.getGtThuNhapChiuThue();
                taxByMonthList.add(taxByMonth);
            }

            dataInputFinalizationTaxByMonth.taxByMonthList = taxByMonthList;
            // If reading a view throws, the exception is logged and the object is returned with
            // whatever fields were already set.
            dataInputFinalizationTaxByMonth.gtTuThienNhanDao = this.edtTuThienNhanDao.getAmontValue();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment getDataInputFinalizationFromView");
        }
        return dataInputFinalizationTaxByMonth;
    }

    /**
     * Ẩn màn hình nhập số liệu tháng
     */
    public final void hideCalculatorEditTextMoney() {
        try {
            // Calls resetMoneyFields on every child tagged as a month block, then hides the amount
            // field's calculator.
            for (int i = 0; i < this.lnMonthTax.getChildCount(); i++) {
                View view = this.lnMonthTax.getChildAt(i);
                if (view != null) {
                    if (view.getTag() instanceof PersonalTaxByMonthObject) {
                        if (view instanceof CustomInputTaxByMonth) {
                            CustomInputTaxByMonth customInputTaxByMonth = (CustomInputTaxByMonth) view;
                            customInputTaxByMonth.resetMoneyFields();
                        }
                    }
                }
            }
            this.edtTuThienNhanDao.hideCalculator();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment hideCalculatorEditTextMoney");
        }
    }

    /**
     * Reset dữ liệu nhập
     */
    public final void resetDataInput() {
        try {
            hideCalculatorEditTextMoney();
            // Clears the layout and the list together and zeroes monthCount, so the block added
            // next is titled 1 and is not prefilled. The amount is then set to 0 and the add area
            // is shown again.
            this.lnMonthTax.removeAllViews();
            this.monthInputs.clear();
            this.monthCount = 0;
            this.addInputMonthToView(null);
            this.edtTuThienNhanDao.setValue(0.0);
            this.lnAdd.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment resetDataInput");
        }
    }


    /**
     * Lưu dữ liệu đang nhập lên cache để hồi query lại
     */
    public final void saveCacheDataInputFromView() {
        try {
            // Overwrites the stored data with the current view values. It is called before
            // calculating and in onPause, which lets setValueInputDefault restore the inputs
            // later.
            UserSettings.setTaxMonthData(this.getDataInputFinalizationFromView());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment saveCacheDataInputFromView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFinalized(ResultFinalizationPersonalTax resultFinalizationPersonalTax) {
        try {
            // The result fragment is shown only while the fragment is still hosted by
            // PersonTaxActivity.
            if (getActivity() instanceof PersonTaxActivity) {
                FinalizationTaxResultFragment fragment = FinalizationTaxResultFragment.newInstance(resultFinalizationPersonalTax);
                ((PersonTaxActivity) getActivity()).
                        putContentToFragment(fragment);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment onCompleteFinalizationTax");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saving on pause lets setValueInputDefault restore the inputs when this screen is
            // built again.
            this.saveCacheDataInputFromView();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment onPause");
        }
    }

    /**
     * Hiện vùng nút thao tác khi layout thay đổi (bàn phím ẩn/hiện)
     */
    public final void setupGlobalLayoutListener() {
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (getActivity() != null) {
                        // Looks up the system navigation bar and status bar heights by resource
                        // name; each stays 0 when its identifier is not found.
                        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

                        int navigationBarHeight = 0;
                        if (resourceId > 0) {
                            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }

                        resourceId = getResources().getIdentifier("status_bar_height",
                                "dimen", "android");
                        int statusBarHeight = 0;
                        if (resourceId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        Rect r = new Rect();
                        // The visible display frame shrinks when part of the window is covered, as
                        // by an on-screen keyboard.
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        if (mainView != null && mainView.getRootView() != null) {
                            // heightDiff is the root height left over after the bars and the
                            // visible frame are taken away. Example: root 2000, status 60,
                            // navigation 120 and visible 1820 give 0, so lnAction is shown after a
                            // 50 ms delay. If the visible frame shrinks to 1100, the difference is
                            // 720 and lnAction is shown at once.
                            int heightDiff = mainView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());
                            if (heightDiff <= 0) {
                                lnAction.postDelayed(() -> {
                                    showActionView();
                                }, 50L);

                            } else {
                                lnAction.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "MainTabActivity onGlobalLayout");
                }
            }
        });
    }

    /**
     * Target of the delayed post in the layout listener; it makes lnAction visible.
     */
    private void showActionView() {
        try {
            lnAction.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MainTabActivity run");
        }
    }

    /**
     * Mac dinh
     */
    public final void setValueInputDefault() {
        try {
            // Saved data is restored only when it holds at least one month; otherwise one empty
            // block is added. The amount field is set before the blocks, and each restored block
            // keeps its saved values and title while monthCount advances once per block.
            DataInputFinalizationTaxByMonth taxByMonth = UserSettings.getTaxMonthData();
            if (taxByMonth != null && taxByMonth.taxByMonthList != null && !taxByMonth.taxByMonthList.isEmpty()) {

                this.edtTuThienNhanDao.setValue(taxByMonth.gtTuThienNhanDao);
                // Bind du lieu
                for (PersonalTaxByMonthObject object : taxByMonth.taxByMonthList) {
                    this.addInputMonthToView(object);
                }
            } else {
                // Them 1 thang rong
                this.addInputMonthToView(null);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FinalizationTaxMonthFragment setValueInputDefault");
        }
    }
}
