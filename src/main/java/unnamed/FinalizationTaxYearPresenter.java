/*
 * Computes a yearly personal income tax finalization from the user's input and hands the result to
 * the view. The personal deduction is an option value, cached as JSON in settings, multiplied by
 * 12; the other deductions come from the input. Taxable income minus all deductions is run through
 * the configured tax brackets for 12 periods. The per-bracket amounts are summed into the tax due,
 * and tax already paid is subtracted from it to give the amount still owed.
 */
package unnamed;

import android.app.Activity;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.TaxTNCN;
import com.cyretro.finance.model.personaltax.DataInputFinalizationTaxByYear;
import com.cyretro.finance.model.personaltax.ResultFinalizationPersonalTax;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * DESC:luồng quyết toán thuế
 */
public class FinalizationTaxYearPresenter extends BasePresenter<PersonalTaxFinalizeListener,EmptyPresenter> implements TaxFinalizationListener {
    public Activity activity;

    public FinalizationTaxYearPresenter(PersonalTaxFinalizeListener view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    /*
    tính tổng thuế tncn trên danh sách mốc
     */
    public final double sumTaxValues(List<TaxTNCN> list) {
        // An empty list sums to 0.
        double sum = 0;
        for (TaxTNCN item : list) {
            sum += item.getmValue();
        }
        return sum;
    }

    @Override
    public void onTaxFinalized(DataInputFinalizationTaxByYear dataInput) {
        try {
            Gson jsonParser = new Gson();
            Type type = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            List<DBOption> mList = new ArrayList<>();
            // The cached JSON is parsed on each call, and the TypeToken keeps the generic element
            // type so Gson builds DBOption objects.
            ArrayList<DBOption> listDBOption = (ArrayList<DBOption>) jsonParser.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), type);
            // tổng thu nhập chịu thuế
            double gtThuNhapChiuThue = dataInput.gtThuNhapChiuThue;
            // Gia tri giam tru ban than
            double gtGiamTruBanThan = UserSettings.findOptionValueDouble(AppConstants.ConfigKeys.personalDeductionKey, listDBOption) * 12;

            double gtGiamTruGiaCanh = dataInput.gtGiamTruGiaCanh;
            // Gia tri giam tru Bảo hiểm bắt buộc
            double gtBaoHiemBatBuoc = dataInput.gtBaoHiemBatBuoc;
            // Gia tri giam tru Từ thiện nhân đạo
            double gtTuThienNhanDao = dataInput.gtTuThienNhanDao;
            // Thuế TNCN đã nộp
            double gtThueTNCNDaNop = dataInput.gtThueTNDaNop;
            // Gia tri mListThueTNCN
            List<TaxTNCN> mListThueTNCN = new ArrayList<>();


            // Tổng  thu nhập giảm trừ
            double gtTongCacKhoanGiamTru = gtGiamTruBanThan + gtGiamTruGiaCanh + gtBaoHiemBatBuoc + gtTuThienNhanDao;
            //Thu nhập tính thuế
            double gtThuNhapTinhThue = gtThuNhapChiuThue - gtTongCacKhoanGiamTru;

            // For example, 300,000,000 taxable with 150,000,000 in total deductions leaves
            // 150,000,000 to tax. The figure can be negative when deductions exceed income, and it
            // is passed on unchanged.
            ArrayList<TaxTNCN> listTaxTNCN = ConfigTaxPIT.getInstance(activity).calculateTax(gtThuNhapTinhThue, 12);
            //Thu nhập phải nộp thuế TNCN
            double gtThueTNCN = sumTaxValues(listTaxTNCN);
            ResultFinalizationPersonalTax result = new ResultFinalizationPersonalTax();
            // Fixed at 2 for every result built by this presenter.
            result.typeInputFinalization = 2;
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
            // A negative difference means more was paid than is due; for example, 12,000,000 due
            // and 15,000,000 paid gives -3,000,000.
            result.gtThuePhaiNopThem = gtThueTNCN - gtThueTNCNDaNop;
            view.onFinalized(result);

        } catch (Exception e) {
            // Any failure is only logged, and the view then gets no callback.
            CommonUtils.logException(e, "FinalizationTaxYearPresenter onTaxFinalized");
        }
    }

    @Override
    public EmptyPresenter createModel() {
        return new EmptyPresenter();
    }
}
