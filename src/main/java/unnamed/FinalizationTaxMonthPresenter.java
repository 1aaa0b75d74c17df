/*
 * On each month-by-month input, reads the personal and dependant deduction amounts from the cached
 * JSON list of options. It then folds the months into totals, runs the taxed income through
 * ConfigTaxPIT, and hands one filled result to the view through onFinalized. Any exception is
 * logged, and the view then receives nothing for that input.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.TaxTNCN;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByMonth;
import com.cyretro.finance.model.personaltax.PersonalTaxByMonthObject;
import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Tax finalization from the months entered one by one: sums the months' income, insurance, tax
 * paid and dependants, deducts the personal and dependant allowances of every entered month and
 * taxes the rest on the yearly brackets.
 */
public class FinalizationTaxMonthPresenter extends BasePresenter<FinalizationListener, EmptyPresenter> implements TaxMonthInputListener {
    public Activity activity;

    public FinalizationTaxMonthPresenter(FinalizationListener view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onTaxMonthInput(DataInputFinalizationTaxByMonth dataInput) {
        try {
            Type type = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            // The option list is stored as JSON under the options key, so it is parsed with a
            // TypeToken to keep the list's element type.
            ArrayList<DBOption> listDBOption = new Gson().fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), type);
            double giamTruBanThanThang = UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.personalDeductionKey, listDBOption);
            double giamTruNguoiPhuThuoc = UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.dependentDeductionKey, listDBOption);

            double gtThuNhapChiuThue = 0;
            double gtBaoHiemBatBuoc = 0;
            double gtThueTNCNDaNop = 0;
            double gtGiamTruGiaCanh = 0;
            List<Double> listThuNhapTheoThang = new ArrayList<>();
            for (PersonalTaxByMonthObject month : dataInput.taxByMonthList) {
                gtThuNhapChiuThue += month.gtThuNhapChiuThue;
                gtBaoHiemBatBuoc += month.gtBaoHiemBatBuoc;
                gtThueTNCNDaNop += month.gtThueDaNop;
                // The dependant deduction is counted per month, so a month with two dependants
                // adds twice the per-dependant amount.
                gtGiamTruGiaCanh += month.gtSoNguoiPhuThuoc * giamTruNguoiPhuThuoc;
                listThuNhapTheoThang.add(month.gtThuNhapChiuThue);
            }
            int months = dataInput.taxByMonthList.size();
            // The personal deduction counts only the entered months: with a per-month amount of 10
            // and 3 months, it is 30.
            double gtGiamTruBanThan = giamTruBanThanThang * months;
            double gtTuThienNhanDao = dataInput.gtTuThienNhanDao;

            double gtTongCacKhoanGiamTru = gtGiamTruBanThan + gtGiamTruGiaCanh + gtBaoHiemBatBuoc + gtTuThienNhanDao;
            // Worked case: 3 months of income 100, insurance 5 and one dependant, with per-month
            // deductions 10 and 4 and charity 6, give income 300, deductions 30 + 12 + 15 + 6 =
            // 63, and taxed income 237. An empty month list leaves every total at zero, so the
            // taxed income is minus the charity amount.
            double gtThuNhapTinhThue = gtThuNhapChiuThue - gtTongCacKhoanGiamTru;
            ArrayList<TaxTNCN> listTaxTNCN = ConfigTaxPIT.getInstance(activity).calculateTax(gtThuNhapTinhThue, 12);
            double gtThueTNCN = 0;
            // The tax owed is the sum of the per-bracket amounts that calculateTax returns; the
            // bracket list is also kept in the result.
            for (TaxTNCN item : listTaxTNCN) {
                gtThueTNCN += item.getmValue();
            }

            ResultFinalizationPersonalTax result = new ResultFinalizationPersonalTax();
            // Marks this result as coming from the month-by-month input.
            result.typeInputFinalization = 1;
            result.gtTongThuNhapChiuThue = gtThuNhapChiuThue;
            result.gtGiamTruBanThan = gtGiamTruBanThan;
            result.gtGiamTruGiaCanh = gtGiamTruGiaCanh;
            result.gtBaoHiemBatBuoc = gtBaoHiemBatBuoc;
            result.gtTuThienNhanDao = gtTuThienNhanDao;
            result.gtThuNhapTinhThue = gtThuNhapTinhThue;
            result.gtTongCacKhoanGiamTru = gtTongCacKhoanGiamTru;
            result.gtThueTNCN = gtThueTNCN;
            result.gtThueTNCNDaNop = gtThueTNCNDaNop;
            result.mListThueTNCN = listTaxTNCN;
            result.listThuNhapTheoThang = listThuNhapTheoThang;
            // Negative when more tax was paid during the months than the finalization owes.
            result.gtThuePhaiNopThem = gtThueTNCN - gtThueTNCNDaNop;
            view.onFinalized(result);
        } catch (Exception e) {
            CommonUtils.logException(e, "FinalizationTaxMonthPresenter onTaxMonthInput");
        }
    }

    @Override
    public EmptyPresenter createModel() {
        return new EmptyPresenter();
    }
}
