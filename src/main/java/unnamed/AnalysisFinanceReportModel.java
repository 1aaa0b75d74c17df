/*
 * Builds the six budget-group rows of an income analysis report, and supplies default settings and
 * a sync call for them. getDataForReport reads the saved AnalysisReportCache from UserSettings, or
 * falls back to initCache, whose groups come from initGroupDefault. It copies each group's title,
 * type, categories and rate into a fixed-order entity list. Only when a saved cache exists does it
 * fill recommended, maximum and real amounts from transactions read through TransactionDao. The
 * other two methods count categories outside the saved groups and pass a settings request to
 * MembershipService. Failures are logged through CommonUtils and turned into null or 0 rather than
 * thrown.
 */
package unnamed;

import com.cyretro.finance.common.AppConstants.DeductionCodes;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;
import com.cyretro.finance.model.AnalysisReportSettingRequest;
import com.cyretro.finance.model.AnalysisReportTimeOption;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.ObjectTimeOptionDisplay;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.service.MembershipService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model xử lý tính toán dữ liệu báo cáo phân tích thu thập
 */
public class AnalysisFinanceReportModel extends BaseModel {

    /**
     * Lấy dữ liệu báo cáo phân tích theo khoảng thời gian và tùy chỉnh
     *
     * @param dtFromDate : từ ngày
     * @param dtToDate   : đến ngày
     * @return DSDT
     */
    public ArrayList<AnalysisFinanceReportEntity> getDataForReport(Date dtFromDate, Date dtToDate) {
        // Any exception in this block, such as a null cache from initCache or a group whose report
        // type is null, is logged below and returns null, not a partial list.
        try {
            ArrayList<AnalysisFinanceReportEntity> totalEntityList = new ArrayList<>();
            AnalysisFinanceReportEntity necEntity = new AnalysisFinanceReportEntity();
            AnalysisFinanceReportEntity ffaEntity = new AnalysisFinanceReportEntity();
            AnalysisFinanceReportEntity educEntity = new AnalysisFinanceReportEntity();
            AnalysisFinanceReportEntity playEntity = new AnalysisFinanceReportEntity();
            AnalysisFinanceReportEntity giveEntity = new AnalysisFinanceReportEntity();
            AnalysisFinanceReportEntity ltsEntity = new AnalysisFinanceReportEntity();
            // The raw cache is kept apart from reportCache because its null check later decides
            // whether amounts are computed at all.
            AnalysisReportCache cache = UserSettings.getAnalysisReportCache();
            AnalysisReportCache reportCache = cache;
            if (cache == null) {
                // With no saved settings, the default groups still supply titles, types and rates,
                // but cache stays null, so no amounts are set.
                reportCache = initCache();
            }
            List<AnalysisReportGroup> listGroup = reportCache.getListGroup();
            // The returned list always has six entries in the order nec, ffa, educ, play, give,
            // lts, whatever the order of groups in the cache.
            totalEntityList.add(necEntity);
            totalEntityList.add(ffaEntity);
            totalEntityList.add(educEntity);
            totalEntityList.add(playEntity);
            totalEntityList.add(giveEntity);
            totalEntityList.add(ltsEntity);

            // Groups are matched by case-insensitive report type. A group with an unknown type is
            // skipped, and when two groups share a type the later one overwrites the earlier one's
            // fields.
            for (AnalysisReportGroup group : listGroup) {
                String type = group.getReportType();
                AnalysisFinanceReportEntity entity = null;
                if (type.equalsIgnoreCase(DeductionCodes.necCode)) {
                    entity = necEntity;
                } else if (type.equalsIgnoreCase(DeductionCodes.ffaCode)) {
                    entity = ffaEntity;
                } else if (type.equalsIgnoreCase(DeductionCodes.educCode)) {
                    entity = educEntity;
                } else if (type.equalsIgnoreCase(DeductionCodes.playCode)) {
                    entity = playEntity;
                } else if (type.equalsIgnoreCase(DeductionCodes.giveCode)) {
                    entity = giveEntity;
                } else if (type.equalsIgnoreCase(DeductionCodes.ltsCode)) {
                    entity = ltsEntity;
                }

                if (entity != null) {
                    // A saved custom title wins; a null or empty one falls back to the string
                    // resource the group gives as its default title.
                    if (!CommonUtils.isNullOrEmpty(group.getReportTitle())) {
                        entity.setReportTitle(group.getReportTitle());
                    } else {
                        entity.setReportTitle(context.getString(group.getResTitleDefault()));
                    }

                    // The type stored is the group's own spelling, which may differ in case from
                    // the DeductionCodes constant it matched.
                    entity.setReportType(group.getReportType());
                    entity.setListCategory(group.getListCategory());
                    entity.setRecommendRate(group.getRecommendRate());
                }
            }

            // chỉ tính toán số tiền khi đã có thiết lập được lưu
            if (cache != null) {
                // Absolute amounts are summed, so the sign an income is stored with does not
                // change the total.
                double totalIncome = 0;
                TransactionDao transactionDao = new TransactionDao(context);
                // lấy tổng thu nhập trong khoảng
                {
                    List<FinanceTransaction> listTransaction = transactionDao.getListIncomeForReport(dtFromDate, dtToDate);
                    for (FinanceTransaction item : listTransaction) {
                        totalIncome += Math.abs(item.getOCAmount());
                    }
                }

                //  Tính toán số tiền đề xuất của các nhóm dựa vào tổng thu nhập của khoảng thời gian lọc
                necEntity.setRecommendAmount((necEntity.getRecommendRate() / 100.0) * totalIncome);
                // Each group gets rate / 100 × income: rate 10 with income 20,000,000 gives
                // 2,000,000. Nothing here checks that the six rates add up to 100, and zero income
                // gives zero for every group.
                ffaEntity.setRecommendAmount((ffaEntity.getRecommendRate() / 100.0) * totalIncome);
                educEntity.setRecommendAmount((educEntity.getRecommendRate() / 100.0) * totalIncome);
                playEntity.setRecommendAmount((playEntity.getRecommendRate() / 100.0) * totalIncome);
                giveEntity.setRecommendAmount((giveEntity.getRecommendRate() / 100.0) * totalIncome);
                ltsEntity.setRecommendAmount((ltsEntity.getRecommendRate() / 100.0) * totalIncome);

                for (AnalysisFinanceReportEntity entity : totalEntityList) {
                    // All six rows share total income as their maximum, so every group is measured
                    // on the same scale.
                    entity.setMaxAmount(totalIncome);
                }

                //  list các giao dịch trong tất cả các khoản mục trong khoảng thời gian
                List<FinanceTransaction> allTransaction = transactionDao.getListTransactionForReport(reportCache.getAllCategoryID(), dtFromDate, dtToDate);
                double realTotal = 0;
                // Each transaction is credited to the first of nec, ffa, educ, play, give whose
                // category list contains its category ID. A category listed in two groups counts
                // only toward the earlier one, and lts is never matched here.
                for (FinanceTransaction transaction : allTransaction) {
                    // Tổng thực tế của ND
                    if (necEntity.getListCategory().contains(transaction.getIncomeExpenseCategoryID()))
                        necEntity.setRealAmount(necEntity.getRealAmount() + Math.abs(transaction.getOCAmount()));
                    else if (ffaEntity.getListCategory().contains(transaction.getIncomeExpenseCategoryID()))
                        ffaEntity.setRealAmount(ffaEntity.getRealAmount() + Math.abs(transaction.getOCAmount()));
                    else if (educEntity.getListCategory().contains(transaction.getIncomeExpenseCategoryID()))
                        educEntity.setRealAmount(educEntity.getRealAmount() + Math.abs(transaction.getOCAmount()));
                    else if (playEntity.getListCategory().contains(transaction.getIncomeExpenseCategoryID()))
                        playEntity.setRealAmount(playEntity.getRealAmount() + Math.abs(transaction.getOCAmount()));
                    else if (giveEntity.getListCategory().contains(transaction.getIncomeExpenseCategoryID()))
                        giveEntity.setRealAmount(giveEntity.getRealAmount() + Math.abs(transaction.getOCAmount()));
                    // realTotal grows for every fetched transaction, matched or not, because lts
                    // is derived from what is left after all of them.
                    realTotal += Math.abs(transaction.getOCAmount());
                }
                // lts gets the remainder, clamped at zero: income 10,000,000 with realTotal
                // 7,500,000 gives 2,500,000, while realTotal 12,000,000 gives 0.
                if (totalIncome >= realTotal) {
                    ltsEntity.setRealAmount(totalIncome - realTotal);
                } else {
                    ltsEntity.setRealAmount(0);
                }
            }
            return totalEntityList;

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceReportModel getDataForReport");
        }
        return null;
    }

    /**
     * Lấy số khoản mục loại trừ trong báo cáo phân tích thu chi
     *
     * @param cache : Thiết lập lưu lại
     * @return số khoản mục
     */
    public int getNumberCategoryExcludeSettingAnalysisReport(AnalysisReportCache cache) {
        try {
            SQLiteIncomeExpenseCategory dataAccess = new SQLiteIncomeExpenseCategory(context);
            // The saved groups' combined category IDs, or an empty string when cache is null, go
            // to countCategoriesExcluding. The result passes through Integer.valueOf, and any
            // failure in the query or the conversion is logged and reported as 0.
            return Integer.valueOf(dataAccess.countCategoriesExcluding(cache != null ? cache.getAllCategoryID() : ""));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceReportModel getNumberCategoryExcludeSettingAnalysisReport");
        }
        return 0;
    }

    /**
     * Khởi tạo dữ liệu ban đầu cho cache
     *
     * @return AnalysisReportCache
     */
    public AnalysisReportCache initCache() {
        try {
            // Builds defaults in memory only; nothing here stores them in UserSettings, so
            // getDataForReport still sees no saved cache. The time option is the current month as
            // computed by ObjectTimeOptionDisplay, and the rate option is the Default mode value.
            AnalysisReportCache cache = new AnalysisReportCache();
            cache.setUserID(UserSettings.getUserId());
            cache.setRateOption(CommonEnum.DefaultCustomMode.Default.getValue());
            AnalysisReportTimeOption timeOption = new AnalysisReportTimeOption();
            ObjectTimeOptionDisplay objectTimeOption = new ObjectTimeOptionDisplay(CommonEnum.TimeRangeOption.ThisMonth);
            timeOption.setTimeOptionType(objectTimeOption.getType());
            timeOption.setFromDate(objectTimeOption.getFromDate());
            timeOption.setToDate(objectTimeOption.getToDate());
            cache.setTimeOption(timeOption);
            //  khởi tạo nhóm
            List<AnalysisReportGroup> listGroup = new ArrayList<>();
            // Groups are created in the same order getDataForReport lays out its entities. A null
            // returned by initGroupDefault would be added to the list as a null element.
            listGroup.add(initGroupDefault(DeductionCodes.necCode));
            listGroup.add(initGroupDefault(DeductionCodes.ffaCode));
            listGroup.add(initGroupDefault(DeductionCodes.educCode));
            listGroup.add(initGroupDefault(DeductionCodes.playCode));
            listGroup.add(initGroupDefault(DeductionCodes.giveCode));
            listGroup.add(initGroupDefault(DeductionCodes.ltsCode));
            cache.setListGroup(listGroup);
            return cache;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceReportModel initCache");
        }
        return null;
    }

    /**
     * Khởi tạo nhóm báo cáo phân tích thu thập
     *
     * @param type : Loại nhóm báo cáo
     * @return AnalysisReportGroup
     */
    public final AnalysisReportGroup initGroupDefault(String type) {
        AnalysisReportGroup group = null;
        try {
            group = new AnalysisReportGroup();
            // A recognised type, compared case-insensitively, gets the canonical DeductionCodes
            // constant, that group's default rate and an empty category list. An unrecognised type
            // leaves type and rate unset, and a null type throws inside the try, so the method
            // returns null.
            if (type.equalsIgnoreCase(DeductionCodes.necCode)) {
                group.setReportType(DeductionCodes.necCode);
                group.setRecommendRate(DeductionCodes.necRate);
                group.setListCategory("");
            } else if (type.equalsIgnoreCase(DeductionCodes.ffaCode)) {
                group.setReportType(DeductionCodes.ffaCode);
                group.setRecommendRate(DeductionCodes.ffaRate);
                group.setListCategory("");
            } else if (type.equalsIgnoreCase(DeductionCodes.educCode)) {
                group.setReportType(DeductionCodes.educCode);
                group.setRecommendRate(DeductionCodes.educRate);
                group.setListCategory("");
            } else if (type.equalsIgnoreCase(DeductionCodes.playCode)) {
                group.setReportType(DeductionCodes.playCode);
                group.setRecommendRate(DeductionCodes.playRate);
                group.setListCategory("");
            } else if (type.equalsIgnoreCase(DeductionCodes.giveCode)) {
                group.setReportType(DeductionCodes.giveCode);
                group.setRecommendRate(DeductionCodes.giveRate);
                group.setListCategory("");
            } else if (type.equalsIgnoreCase(DeductionCodes.ltsCode)) {
                group.setReportType(DeductionCodes.ltsCode);
                group.setRecommendRate(DeductionCodes.ltsRate);
                group.setListCategory("");
            }
            // The title is stored as text resolved through context, not as a resource id, so a
            // later change of locale does not update it.
            group.setReportTitle(context.getString(group.getResTitleDefault()));
            return group;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceReportModel initGroupDefault");
        }
        return null;
    }

    /**
     * Đồng bộ dữ liệu lên server
     *
     * @param request : Request
     * @return ResponseServiceResult
     */
    public ResponseServiceResult syncAnalysisFinanceReport(AnalysisReportSettingRequest request) {
        try {
            // A new MembershipService is created for each call, and its result is returned
            // directly on the caller's thread. An exception gives null, so callers must handle
            // null as well as an unsuccessful result.
            MembershipService membershipService = new MembershipService();
            return membershipService.syncAnalysisReportSetting(request);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceReportModel syncAnalysisFinanceReport");
        }
        return null;
    }


}
