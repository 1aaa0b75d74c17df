/*
 * Drives the debt/loan report screen: it asks the model to build grouped report data, keeps those
 * unfiltered groups, and on each search rebuilds a filtered, totalled list for the view.
 * loadReportData and loadFilteredData give the model callbacks that store the groups, the selected
 * time range and the keyword, then pass the raw groups to the view. onSearch resets the running
 * totals and calls buildGroupedList. For the all-time range that uses sumAmountOnList, which nests
 * matches under copied group rows; for other ranges it uses sumAmountWithSearch, which makes each
 * match its own group. onSearch then prepends a summary header built from the totals, unless the
 * data came from a filtered load.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;

import v2.mvp.ui.report.debtloanreport.viewholder.BaseChildExpandable;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompleteItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanCompletedItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanGroupItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanHeaderOtherItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanNoDataItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanNoDataItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonChildItemGroup;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItem;
import v2.mvp.ui.report.debtloanreport.viewholder.DebtLoanPersonItemGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Presenter cho báo cáo vay nợ
 */
public class DebtLoanReportPresenter extends BasePresenter<DebtLoanReportView, DebtLoanReportModel>
        implements IDebtLoanReportPresenter {
    // Report chưa qua lọc
    public ArrayList<ExpandableGroup<BaseChildExpandable>> reportGroups = new ArrayList<>();
    // Lưu tạm report đang hiển thị ra màn hình. Report chỉ được đưa vào reports sau khi lọc.
    public ArrayList<ExpandableGroup<BaseChildExpandable>> filteredGroups = new ArrayList<>();
    // Bản sao các nhóm report dùng khi lọc theo toàn bộ thời gian
    public ArrayList<ExpandableGroup<BaseChildExpandable>> personGroups = new ArrayList<>();
    // Loại lọc thời gian đang chọn
    public AnalysisFinanceSelectDateItem selectedDateItem;
    // Từ khóa tìm kiếm
    public String searchKeyword;
    // Tổng số tiền
    public double totalAmount;

    /**
     * Sum of the original debt/loan amounts of matched rows, shown as the header's amount. Like
     * the other totals, it restarts at zero on each onSearch.
     */
    public double totalDebtLoanAmount;
    // Tổng số đã thanh toán
    public double totalCollectedRepayment;
    // số tiền cuối cùng của đối tượng đang lọc
    public double lastItemAmount;
    // Loại tiền đang thống kê
    public String currencyCode;
    //ds item
    public ArrayList<BaseChildExpandable> personItems = new ArrayList<>();
    /**
     * Matched completed rows, later appended to the copied second group in the all-time path. Like
     * personItems, it is cleared only by buildGroupedList's all-time branch.
     */
    public ArrayList<BaseChildExpandable> completedItems = new ArrayList<>();
    /**
     * Set only by loadFilteredData; loadReportData leaves it unchanged. When true, onSearch sends
     * the matched groups without a summary header.
     */
    public boolean isFiltered;

    public DebtLoanReportPresenter(DebtLoanReportView bankView) {
        super(bankView);

    }

    @Override
    public DebtLoanReportModel createModel() {
        return new DebtLoanReportModel();
    }

    @Override
    public void loadReportData(CommonEnum.LoanType reportType,
                               AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyword) {
        // Plain load: both flags are false and no type string is passed. The model's third
        // callback value (amount paid) is not used here.
        model.buildData(reportType, false, false, null,
                selectedDateItem, (groups, totalAmount, totalPaid) ->
                        applyReportData(selectedDateItem, searchKeyword, groups, totalAmount, totalPaid));
    }

    @Override
    public FinanceTransaction getTransaction(DebtLoanReportEntity data) {
        return model.createDebtLoanTransaction(data);
    }

    @Override
    public void loadFilteredData(boolean isFiltered, CommonEnum.LoanType reportType, String type,
                                 AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyword) {
        // Like loadReportData, but it forwards the filter flag and type with the second flag set
        // to true. The flag is recorded so that onSearch can omit the header.
        model.buildData(reportType, isFiltered, true, type,
                selectedDateItem, (groups, totalAmount, totalCollected) ->
                        applyFilteredReportData(selectedDateItem, searchKeyword, isFiltered, groups, totalAmount, totalCollected));

    }

    /**
     * Xử lý kết quả sau khi load báo cáo vay nợ
     */
    private void applyReportData(AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyWord,
                                 ArrayList<ExpandableGroup<BaseChildExpandable>> groups, double totalAmount, double totalCollectedRepayment) {
        // Only the groups, range and keyword are kept. The totalAmount parameter shadows the
        // field, so the field is untouched and the view gets the unsearched groups. The stored
        // range decides which path a later onSearch takes.
        this.reportGroups = groups;
        this.selectedDateItem = selectedDateItem;
        this.searchKeyword = searchKeyWord;
        view.onLoadDataDone(groups, totalAmount);
    }

    /**
     * Xử lý kết quả sau khi load lọc báo cáo vay nợ
     */
    private void applyFilteredReportData(AnalysisFinanceSelectDateItem selectedDateItem, String searchKeyWord,
                                         boolean isFiltered, ArrayList<ExpandableGroup<BaseChildExpandable>> groups,
                                         double totalAmount, double totalCollectedRepayment) {
        this.reportGroups = groups;
        this.selectedDateItem = selectedDateItem;
        this.searchKeyword = searchKeyWord;
        this.isFiltered = isFiltered;
        view.onLoadDataDone(groups, totalAmount);
    }

    /**
     * Lọc kết quả tìm kiếm
     *
     * @param keyword từ khóa tìm kiếm
     */
    @Override
    public void onSearch(String keyword) {
        try {
            // The sum methods add onto these fields, so they must start at zero for every search;
            // otherwise a second search would stack onto the first one's totals.
            totalDebtLoanAmount = 0;
            totalAmount = 0;
            totalCollectedRepayment = 0;
            lastItemAmount = 0;
            // Null and empty keywords are both stored as an empty string. sumAmountOnList keeps
            // no-data rows only in that case.
            if ((keyword != null) && !TextUtils.isEmpty(keyword)) {
                searchKeyword = keyword;
            } else {
                searchKeyword = "";
            }
            // filteredGroups is reused across searches, so it is emptied before being rebuilt.
            if (reportGroups.size() > 0) {
                filteredGroups.clear();
                buildGroupedList();
            } else {
                // Reached only when reportGroups is empty, so filteredGroups stays empty and the
                // no-data group below is added.
                filteredGroups.clear();
                filteredGroups.addAll(reportGroups);
            }
            // Exactly one branch runs: a no-data placeholder, no header for a filtered load, a
            // DebtLoanHeaderItem for a bounded range, or a DebtLoanHeaderOtherItem for the
            // all-time range. The no-data case still reaches the notify call at the end.
            if (filteredGroups.size() == 0) {
                filteredGroups.add(new DebtLoanNoDataItemGroup(context.getString(R.string.date_no_data), null));
            } else if (isFiltered) {
                view.notifyAdapter(filteredGroups);
                return;
            } else if (selectedDateItem.getTimeType() != CommonEnum.TimeRangeOption.ALL) {
                DebtLoanHeaderItem headerItem = new DebtLoanHeaderItem("", null);
                headerItem.setAmount(totalDebtLoanAmount);
                headerItem.setPaidAmount(totalCollectedRepayment);
                headerItem.setBalance(totalAmount);
                headerItem.setCurrencyCode(currencyCode);
                // The header goes first. It carries the totals the sum methods just accumulated,
                // with totalAmount as the balance.
                filteredGroups.add(0, headerItem);
            } else {
                DebtLoanHeaderOtherItem headerItem = new DebtLoanHeaderOtherItem("", null);
                headerItem.setAmount(totalDebtLoanAmount);
                headerItem.setPaidAmount(totalCollectedRepayment);
                headerItem.setBalance(totalAmount);
                headerItem.setCurrencyCode(currencyCode);
                filteredGroups.add(0, headerItem);
            }
            view.notifyAdapter(filteredGroups);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanReportFragment onSearch");
        }
    }

    /**
     * Lọc các đối tượng theo từ khóa tìm kiếm
     */
    public final void buildGroupedList() {
        //Lọc các item có chứa từ khóa tìm kiếm
        try {
            // All-time range: matches are regrouped under copies of the original group rows. Other
            // ranges flatten each match into its own group.
            if (selectedDateItem.getTimeType() == CommonEnum.TimeRangeOption.ALL) {
                personGroups.clear();
                personItems.clear();
                completedItems.clear();
                Type type = new TypeToken<ArrayList<DebtLoanGroupItem>>() {
                }.getType();
                // Serialising the groups with Gson and parsing them back yields new group objects.
                // Clearing their item lists below therefore leaves reportGroups intact for the
                // next search.
                personGroups = (ArrayList) new Gson().fromJson(new Gson().toJson(reportGroups, type), type);
                // Only the group rows are reused; their children are refilled from personItems and
                // completedItems. get(0) relies on reportGroups being non-empty, which onSearch
                // checks first.
                personGroups.get(0).getItems().clear();
                if (personGroups.size() > 1)
                    personGroups.get(1).getItems().clear();
                sumAmountOnList();
            } else {
                sumAmountWithSearch();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment buildListFollow");
        }
    }

    /**
     * List không có dòng tiêu đề đầu tiên
     */
    public final void sumAmountWithSearch() {
        try {
            // Group 0 holds open rows and group 1, if present, completed ones. Null children are
            // skipped. The keyword and the names both pass through removeVietnameseSign and
            // lowercasing before the contains check.
            for (BaseChildExpandable child : reportGroups.get(0).getItems()) {
                if (child == null) continue;
                // Gán từ khóa để so sánh
                String keyWord = CommonUtils.removeVietnameseSign(searchKeyword).toLowerCase();
                //Lọc theo người liên quan (cho vay,đi vay)
                if (child instanceof DebtLoanPersonItem) {
                    DebtLoanPersonItem personItem = (DebtLoanPersonItem) child;
                    // Lấy từ khóa của person
                    String relatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getRelatedPerson());
                    String otherRelatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getOtherRelatedPerson());
                    relatedPerson = relatedPerson.toLowerCase();
                    otherRelatedPerson = otherRelatedPerson.toLowerCase();
                    // A person row matches on either the related or the other related person. Each
                    // match becomes its own DebtLoanPersonItemGroup that shares the row's
                    // entities.
                    if (relatedPerson.contains(keyWord) || otherRelatedPerson.contains(keyWord)) {
                        DebtLoanPersonItemGroup groupItem = new DebtLoanPersonItemGroup("", null);
                        groupItem.setReportEntity(personItem.getReportEntity());
                        groupItem.setReportEntities(personItem.getReportEntities());
                        filteredGroups.add(groupItem);
                        // With exactly one underlying transaction, the amounts are scaled by that
                        // transaction's fCAmount. For example, totalAmount 100 with fCAmount 2
                        // gives lastItemAmount 200, which is added to the balance, and a debt
                        // amount of 50 adds 100 to totalDebtLoanAmount. The collected repayment
                        // comes from the summary entity unscaled. With zero, several or null
                        // entities, the summary entity's totals are added as they are.
                        if (personItem.getReportEntities() != null &&
                                personItem.getReportEntities().size() == 1) {
                            // Trường hợp chỉ có 1 giao dịch
                            // Lấy số dư gốc cho giao dịch cuối cùng
                            double fcAmount = personItem.getReportEntities().get(0).getfCAmount();
                            // Lấy số tiền gốc của giao dịch cuối cùng
                            double debtFcAmount = personItem.getReportEntities().get(0).getDebtLoanAmount();
                            // Số tiền trả nợ
                            double fcCollectedAmount = personItem.getReportEntity().getTotalCollectedRepayment();
                            // Gán gtrij của giao dịch cuối cùng
                            lastItemAmount = personItem.getReportEntities().get(0).getTotalAmount() * fcAmount;
                            // Gán giá trị vao số dư
                            totalAmount += lastItemAmount;
                            totalDebtLoanAmount += debtFcAmount * fcAmount;
                            // Only positive collected amounts are summed; zero or negative values
                            // are skipped.
                            if(fcCollectedAmount > 0) {
                                totalCollectedRepayment += fcCollectedAmount;
                            }
                        }
                        else {
                            // Gán vào số dư thay đổi
                            totalAmount += personItem.getReportEntity().getTotalAmount();
                            totalDebtLoanAmount += personItem.getReportEntity().getDebtLoanAmount();
                            if (personItem.getReportEntity().getTotalCollectedRepayment() > 0) {
                                totalCollectedRepayment += personItem.getReportEntity().getTotalCollectedRepayment();
                            }
                        }
                    }
                }
                //Lọc theo người liên quan (trả nợ,thu nợ)
                if (child instanceof DebtLoanPersonChildItem) {
                    DebtLoanPersonChildItem personItem = (DebtLoanPersonChildItem) child;
                    // Lấy từ khóa của person
                    String otherRelatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getOtherRelatedPerson());
                    otherRelatedPerson = otherRelatedPerson.toLowerCase();
                    // Child rows match only on the other related person and add nothing to any
                    // total.
                    if (otherRelatedPerson.contains(keyWord)) {
                        DebtLoanPersonChildItemGroup groupItem = new DebtLoanPersonChildItemGroup("", null);
                        groupItem.setReportEntity(personItem.getReportEntity());
                        filteredGroups.add(groupItem);
                    }
                }
            }
            // Kiểm tra list đã thanh toán
            if (reportGroups.size() > 1) {
                // Completed rows add to the debt amount and the collected total but not to the
                // balance totalAmount. Null entries fail the instanceof check and are skipped.
                for (BaseChildExpandable child : reportGroups.get(1).getItems()) {
                    // Gán từ khóa để so sánh
                    String keyWord = CommonUtils.removeVietnameseSign(searchKeyword).toLowerCase();
                    if (child instanceof DebtLoanCompleteItem) {
                        //Lọc theo người liên quan (cho vay,đi vay)
                        DebtLoanCompleteItem personItem = (DebtLoanCompleteItem) child;
                        // Lấy từ khóa của person
                        String relatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getRelatedPerson());
                        String otherRelatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getOtherRelatedPerson());
                        relatedPerson = relatedPerson.toLowerCase();
                        otherRelatedPerson = otherRelatedPerson.toLowerCase();
                        if (relatedPerson.contains(keyWord) || otherRelatedPerson.contains(keyWord)) {
                            DebtLoanCompletedItemGroup groupItem = new DebtLoanCompletedItemGroup("", null);
                            groupItem.setReportEntity(personItem.getReportEntity());
                            filteredGroups.add(groupItem);
                            totalDebtLoanAmount += personItem.getReportEntity().getDebtLoanAmount();
                            if (personItem.getReportEntity().getTotalCollectedRepayment() > 0) {
                                totalCollectedRepayment += personItem.getReportEntity().getTotalCollectedRepayment();
                            }

                        }
                    }
                }

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment sumAmountWithSearchOther");
        }
    }

    /**
     * List có dòng tiêu đề đầu tiên
     */
    public final void sumAmountOnList() {

        // Uses the same matching and summing as sumAmountWithSearch, but gathers matches into
        // personItems and completedItems instead of making groups. buildGroupedList empties both
        // buffers before this runs.
        try {
            // kiểm tra chưa thanh toán
            for (BaseChildExpandable child : reportGroups.get(0).getItems()) {
                if (child == null) continue;
                // Gán từ khóa để so sánh
                String keyWord = CommonUtils.removeVietnameseSign(searchKeyword).toLowerCase();
                //Lọc theo người liên quan (cho vay,đi vay)
                if (child instanceof DebtLoanPersonItem) {
                    DebtLoanPersonItem personItem = (DebtLoanPersonItem) child;
                    // Lấy từ khóa của person
                    String relatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getRelatedPerson());
                    String otherRelatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getOtherRelatedPerson());
                    relatedPerson = relatedPerson.toLowerCase();
                    otherRelatedPerson = otherRelatedPerson.toLowerCase();
                    if (relatedPerson.contains(keyWord) || otherRelatedPerson.contains(keyWord)) {
                        personItems.add(personItem);
                        if (personItem.getReportEntities() != null &&
                                personItem.getReportEntities().size() == 1) {
                            // Trường hợp chỉ có 1 giao dịch
                            // Lấy số dư gốc cho giao dịch cuối cùng
                            double fcAmount = personItem.getReportEntities().get(0).getfCAmount();
                            // Lấy số tiền gốc của giao dịch cuối cùng
                            double debtFcAmount = personItem.getReportEntities().get(0).getDebtLoanAmount();
                            // Số tiền trả nợ
                            double fcCollectedAmount = personItem.getReportEntity().getTotalCollectedRepayment();
                            // Gán gtrij của giao dịch cuối cùng
                            lastItemAmount = personItem.getReportEntities().get(0).getTotalAmount() * fcAmount;
                            // Gán giá trị vao số dư
                            totalAmount += lastItemAmount;
                            totalDebtLoanAmount += debtFcAmount * fcAmount;
                            // Tổng số đã thanh toán
                            if(fcCollectedAmount > 0) {
                                totalCollectedRepayment += fcCollectedAmount;
                            }
                        } else {
                            // Gán vào số dư thay đổi
                            totalAmount += personItem.getReportEntity().getTotalAmount();
                            totalDebtLoanAmount += personItem.getReportEntity().getDebtLoanAmount();
                            if (personItem.getReportEntity().getTotalCollectedRepayment() > 0) {
                                totalCollectedRepayment += personItem.getReportEntity().getTotalCollectedRepayment();
                            }
                        }
                    }
                }
                //Lọc theo người liên quan
                if (child instanceof DebtLoanPersonChildItem) {
                    DebtLoanPersonChildItem personItem = (DebtLoanPersonChildItem) child;
                    // Lấy từ khóa của person
                    String otherRelatedPerson = CommonUtils.removeVietnameseSign(personItem.getReportEntity().getOtherRelatedPerson());
                    otherRelatedPerson = otherRelatedPerson.toLowerCase();
                    if (otherRelatedPerson.contains(keyWord)) {
                        personItems.add(personItem);
                    }
                }
                //không có dữ liệu
                if (child instanceof DebtLoanNoDataItem && TextUtils.isEmpty(searchKeyword)) {
                    // Placeholder no-data rows are kept only when searchKeyword is empty, so a
                    // non-empty search with no matches produces no first group.
                    DebtLoanNoDataItem noDataItem = (DebtLoanNoDataItem) child;
                    personItems.add(noDataItem);
                }
            }
            // Kiểm tra list đã thanh toán
            if (reportGroups.size() > 1) {
                for (BaseChildExpandable child : reportGroups.get(1).getItems()) {
                    // Gán từ khóa để so sánh
                    String keyWord = CommonUtils.removeVietnameseSign(searchKeyword).toLowerCase();
                    if (child instanceof DebtLoanCompleteItem) {
                        //Lọc theo người liên quan (cho vay,đi vay)
                        DebtLoanCompleteItem personItem = (DebtLoanCompleteItem) child;
                        // Lấy từ khóa của person
                        String relatedPerson = CommonUtils.removeVietnameseSign(((DebtLoanCompleteItem) child).getReportEntity().getRelatedPerson());
                        String otherRelatedPerson = CommonUtils.removeVietnameseSign(((DebtLoanCompleteItem) child).getReportEntity().getOtherRelatedPerson());
                        relatedPerson = relatedPerson.toLowerCase();
                        otherRelatedPerson = otherRelatedPerson.toLowerCase();
                        if (relatedPerson.contains(keyWord) || otherRelatedPerson.contains(keyWord)) {
                            completedItems.add(personItem);
                            totalDebtLoanAmount += personItem.getReportEntity().getDebtLoanAmount();
                            // Tổng số đã thanh toán
                            if (personItem.getReportEntity().getTotalCollectedRepayment() > 0) {
                                totalCollectedRepayment += personItem.getReportEntity().getTotalCollectedRepayment();
                            }
                        }
                    }
                }
            }
            // The first copied group is inserted at index 0 only if something matched. Otherwise
            // it is omitted, and onSearch may show the no-data group instead.
            if (personItems.size() > 0) {
                personGroups.get(0).getItems().addAll(personItems);
                filteredGroups.add(0, personGroups.get(0));
            }
            // The completed group is added only when it exists and has matches, so an all-time
            // search can show the open group alone.
            if (completedItems.size() > 0 && personGroups.size() > 1) {
                personGroups.get(1).getItems().addAll(completedItems);
                filteredGroups.add(personGroups.get(1));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment sumAmountOnList");
        }

    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
