/*
 * Holds two versions of a money-division result list and swaps them into the view's adapter.
 * loadResultDivisionMoney asks the model for the full list, keeps it in allResults, and derives
 * collapsedResults, in which every member who left is folded into one summary row. onClickCollapse
 * and onClickExpand then refill the adapter with one list or the other, so loadResultDivisionMoney
 * must run first.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Result;
import v2.mvp.ui.tripevent.resultdivisionmoney.ResultDivisionMoneyAdapter;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionMoneyPresenter extends BasePresenter<ResultDivisionMoneyViewContract, ResultDivisionMoneyModel> implements ResultDivisionMoneyPresenterContract {
    /**
     * Rebuilt on each load; while no load has run it is null, and the getter below replaces that
     * with an empty list.
     */
    public List<Result> collapsedResults;

    public List<Result> allResults;
    @Override
    public List<Result> getCollapsedResults() {
        if (collapsedResults == null) {
            collapsedResults = new ArrayList<>();
        }
        return collapsedResults;
    }
    public ResultDivisionMoneyPresenter(ResultDivisionMoneyViewContract viewContract) {
        super(viewContract);
    }


    @Override
    public ResultDivisionMoneyModel createModel() {
        return new ResultDivisionMoneyModel();
    }

    @Override
    public void loadResultDivisionMoney(EventResult eventResult, Gson mgr) {
        try {
            // For example, with members A and B present and C and D gone, the collapsed list is A,
            // B and one summary row named by the moveout string plus "(x2)".
            allResults = model.buildResults(eventResult, mgr);
            collapsedResults = new ArrayList<>();
            int memberLeftCount = 0;
            Result memberLeftSample = null;
            // Duyệt từng phần tử trong danh sách

            for (Result item : allResults) {
                if (!item.isMemberLeft()) {
                    collapsedResults.add(item);
                } else {
                    memberLeftCount++;
                    memberLeftSample = item; // Lưu lại 1 mẫu là item đã rời khỏi nhóm
                }
            }

            if(memberLeftCount >0) {
                // The summary row's total is copied from the last departed member seen, D in the
                // example, not summed over all departed members.
                Result memberAbsent = new Result();
                memberAbsent.setName(context.getResources().getString(R.string.moveout) +"(x"+ memberLeftCount + ")");
                memberAbsent.setTotalAmount(memberLeftSample.getTotalAmount());
                collapsedResults.add(memberAbsent);
            }
            // The view is told of success only after both lists are built; if anything above
            // throws, the view is not notified and the exception is only logged.
            view.getDivisionMoneySuccess();
        }catch (Exception e){
            CommonUtils.logException(e,"ResultDivisionMoneyPresenter  getResultDivisionMoney");
        }
    }

    @Override
    public void onClickCollapse() {
        try {
            ResultDivisionMoneyAdapter adapter = view.getAdapter();
            // The adapter's own item list is cleared and refilled in place before the redraw; if
            // no load has run, addAll receives null, throws, and the exception is logged after the
            // list has already been emptied.
            adapter.getItems().clear();
            adapter.getItems().addAll(collapsedResults);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            CommonUtils.logException(e,"ResultDivisionMoneyPresenter  onClickCollapse");
        }
    }

    @Override
    public void onClickExpand() {
        try {
            ResultDivisionMoneyAdapter adapter = view.getAdapter();
            adapter.getItems().clear();
            // Shows every result, including each departed member as its own row.
            adapter.getItems().addAll(allResults);
            adapter.notifyDataSetChanged();

        }catch (Exception e){
            CommonUtils.logException(e,"ResultDivisionMoneyPresenter  onClickExpand");
        }
    }
}
