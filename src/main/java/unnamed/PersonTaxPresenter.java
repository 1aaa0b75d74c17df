package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.DataTaxTransaction;
import com.cyretro.finance.model.TaxTNCN;

import java.util.ArrayList;

/**
 * Presenter for the monthly personal income tax form. The view supplies the income, the insurance
 * salary, three insurance rates in percent, the personal deduction, the per-dependent deduction
 * and the dependent count.
 */
public class PersonTaxPresenter extends BasePresenter<TaxEditView, EmptyPresenter> implements TaxCalculationContract {
  public Activity activity;

  public PersonTaxPresenter(TaxEditView tModelView, Activity activity) {
    super(tModelView);
    this.activity = activity;
  }

  /**
   * @Description BH TN = luong chiu thue bh * mucphi bh % toi da 20*luongcoban/100
   */
  public final double calcUnemploymentInsurance() {
    double BHTN = view.getAmountEditText().getAmontValue();
    // The insured salary is capped at getTaxAmount() * 20 before the rate is applied. Example:
    // salary 30,000,000, getTaxAmount() 1,000,000 and rate 1 give 20,000,000 * 1% = 200,000.
    if (BHTN > view.getTaxAmount() * 20) {
      BHTN = view.getTaxAmount() * 20;
      BHTN *= (view.getBalance() / 100);
    } else BHTN *= (view.getBalance() / 100);

    return BHTN;
  }

  /**
   * Y nghia : tinh toan giam tru npt, lay so npt truyen vao * gia tri giam tru moi NPT
   *
   * @return so npt * gia tri giam tru moi NPT
   */

  public final double calcDeductionForDependents() {
    // getTaxType() holds the dependent count. validateData rejects negative counts.
    int NPTGT = view.getTaxType();
    return view.getRateEditText().getAmontValue() * NPTGT;
  }

  /**
   * Y nghia : lay luong dong bao hiem, khong vuot qua muc tran
   */
  public final double getInsuranceSalary() {
    // Returns the entered insurance salary capped at twenty times the "BasicSalary" user option.
    // Example: option 1,800,000 gives a cap of 36,000,000, so an entry of 40,000,000 returns
    // 36,000,000.
    double luongDongBH = 0.0;

    try {
      // Lay luong dong bao hiem nhap tren form
      luongDongBH = view.getAmountEditText().getAmontValue();
      double luongCoBan = 0.0;
      try {
        // lay luong co ban dong bao hiem tren cai dat
        ArrayList<DBOption> dbOptions = UserSettings.getUserDBOptionList();
        if (dbOptions != null && !dbOptions.isEmpty()) {
          for (DBOption option : dbOptions) {
            if ("BasicSalary".equalsIgnoreCase(option.getOptionName())) {
              String value = option.getOptionValue();
              luongCoBan = Double.parseDouble(value) * 20;
              break;
            }
          }
        }
      } catch (NumberFormatException e) {
        CommonUtils.logStcException(e);
      }

      // A missing, empty or zero option falls back to AppConstants.maxIncomeLimit as the cap.
      if (luongCoBan == 0)
        luongCoBan = AppConstants.maxIncomeLimit;

      if (luongDongBH < luongCoBan)
        return luongDongBH;

      return luongCoBan;

    } catch (Exception ex) {
      CommonUtils.logException(ex, "PersonTaxPresenter getLuongDongBH");
      return luongDongBH;
    }
  }

  /**
   * lay ve tong thu nhap chiu thue
   * thu nhap - bao hiem xa hoi - bao hiem y te - bao hiem that nghiep - giam tru ban than - giam tru npt
   */
  public final double calcTaxableIncome() {
    double mThueNhapChiuThue = 0.0;
    double TT = view.getRatio();// thu nhap
    double GTBT = getSelfDeduction();    // giam tru ban than
    double GTNPT = calcDeductionForDependents();  // giam tru npt
    double BHXH = calcSocialInsurance();
    double BHYT = calcHealthInsurance();
    double BHTN = calcUnemploymentInsurance();
    // The result can be negative when deductions exceed income. Callers receive it unclamped.
    mThueNhapChiuThue = TT - BHXH - BHYT - BHTN - GTBT - GTNPT;

    return mThueNhapChiuThue;
  }

  /*
  *  cau tien hanh tinh thue hang thang
  *  */
  @Override
  public void calculateTax() {
    double amount = 0;
    // Nothing is computed or bound unless every input passes validation.
    if (!validateData()) return;
    DataTaxTransaction tDataTaxTransaction;

    amount = view.getRatio();
    // tinh bao hiem xa hoi
    double BHXH = calcSocialInsurance();
    // tinh bao hiem y te
    double BHYT = calcHealthInsurance();
    // bao hiem that nghiep
    double BHTN = calcUnemploymentInsurance();
    // tinh giam tru ban than
    double GTBT = getSelfDeduction();
    // tinh giam tru nguoi phu thuoc
    double GTNPT = calcDeductionForDependents();
    // cac khoan giam tru
    double CKGT = GTBT + GTNPT;
    double thue = calcTotalTax();
    double thunhapctuthue = calcTaxableIncome();
    // Take-home pay is income minus all three insurances minus the total tax.
    double thunhapthucte = amount - (BHXH + BHYT + BHTN) - thue;
    double luongDongBH = getInsuranceSalary();
    try {
      //luong dong bao hiem nhap tren form
      double luongBH = view.getAmountEditText().getAmontValue();
      tDataTaxTransaction = new DataTaxTransaction();
      tDataTaxTransaction.setmLuongDongBHNhap(luongBH);
      tDataTaxTransaction.setmThuNhap(amount);
      tDataTaxTransaction.setmTrichNopBH(BHXH + BHYT + BHTN);
      tDataTaxTransaction.setmBhxh(BHXH);
      tDataTaxTransaction.setmBhyt(BHYT);
      tDataTaxTransaction.setmBhtn(BHTN);
      tDataTaxTransaction.setmCacKhoanGiamTru(CKGT);
      tDataTaxTransaction.setmGiamTruCaNhan(GTBT);
      tDataTaxTransaction.setmGiamTruNPT(GTNPT);
      // Brackets get the unclamped taxable income. Only the stored taxable figure is clamped to 0
      // below.
      tDataTaxTransaction.setmListThueTNCN(calcTaxBrackets(thunhapctuthue));
      tDataTaxTransaction.setmLuongDongBH(luongDongBH);
      //Thu nhap tinh thue, neu la âm thi se lay la 0
      if (thunhapctuthue > 0)
        tDataTaxTransaction.setmThuNhapTinhThue(thunhapctuthue);
      else
        tDataTaxTransaction.setmThuNhapTinhThue(0);

      tDataTaxTransaction.setmThuNhapThucTe(thunhapthucte);
      view.bindTaxTransaction(tDataTaxTransaction);

    } catch (Exception ex) {
      CommonUtils.logException(ex, "PersonTaxFragment.java caculateTax");
    }

  }

  /**
   * Lay ve tong thue
   */
  public final double calcTotalTax() {
    // Sums the per-bracket tax amounts that calcTaxBrackets returns for the current taxable
    // income.
    double total = 0;

    ArrayList<TaxTNCN> arlThueTNCN = calcTaxBrackets(calcTaxableIncome());

    for (TaxTNCN tTNCN : arlThueTNCN) {
      total += tTNCN.getmValue();
    }

    return total;
  }

  /**
   * @Description Kiem tra tinh hop le cua du lieu nhap
   */
  public final boolean validateData() {
    // Checks run in order, and the first failing one does its own view action and returns false.
    try {
      Double giamTruBhxh = view.getTotalTax();
      Double giamTruBhyt = view.getTotalAmount();
      Double giamTruBhtn = view.getBalance();
      int giamTruNgPhuThuoc = view.getTaxType();
      // Each insurance rate must lie in 0..100, and the three together must not exceed 100.
      if (giamTruBhxh < 0 || giamTruBhxh > 100
              || giamTruBhyt < 0 || giamTruBhyt > 100
              || giamTruBhtn < 0 || giamTruBhtn > 100
              || giamTruBhxh + giamTruBhyt + giamTruBhtn > 100) {
        CommonUtils.showWarningDialog((Activity) context, context.getString(2131888460));
        return false;
      }
      if (!view.getTaxEditText().validateAmount(CommonEnum.AmountValidationType.GREAT_THAN_ZERO)) {
        view.saveData();
        return false;
      }
      if (!view.getAmountEditText().validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
        view.showKeyboard();
        return false;
      }
      if (view.getNoteEditText().getAmontValue() < 0) {
        CommonUtils.showWarningDialog((Activity) context, context.getString(2131889329));
        view.refreshDisplay();
        return false;
      }
      if (view.getRateEditText().getAmontValue() < 0) {
        CommonUtils.showWarningDialog((Activity) context, context.getString(2131889329));
        view.clearInputs();
        return false;
      }

      if (giamTruNgPhuThuoc < 0) {
        CommonUtils.showWarningDialog((Activity) context, context.getString(2131888459));
        return false;
      }
      return true;
    } catch (Exception ex) {
      // Any exception counts as invalid input.
      CommonUtils.logException(ex, "PersonTaxPresenter validateData");
      return false;
    }

  }

  /*
   *  tinh toan thue TNCN
   *  */

  public final ArrayList<TaxTNCN> calcTaxBrackets(double mThueNhapChiuThue) {

    return ConfigTaxPIT.getInstance(activity).calculateTax(mThueNhapChiuThue);
  }
  /*
   *  tinh toan bao hiem xa hoi
   *  */

  public final double calcSocialInsurance() {
    // tinh theo luong dong bao hiem
    return getInsuranceSalary() * (view.getTotalTax() / 100);
  }

  /*
   *  tinh toan bao hiem y te
   *  */

  public final double calcHealthInsurance() {
    // Same capped base as social insurance, with getTotalAmount() as the rate in percent.
    return getInsuranceSalary() * (view.getTotalAmount() / 100);
  }

  public final double getSelfDeduction() {
    return view.getNoteEditText().getAmontValue();
  }

  @Override
  public EmptyPresenter createModel() {
    return new EmptyPresenter();
  }

}
