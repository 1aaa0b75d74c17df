/*
 * Supplies the balance-type choices for a loan calculation screen. getData builds a new list on
 * each call with three labels in a fixed order: actual balance, opening balance, fixed annuity.
 * createModel supplies a fresh CalculateLoanModel.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

import java.util.ArrayList;
import java.util.List;

public class AccountTypePresenter extends BasePresenter<EnumSelectionListener,CalculateLoanModel> implements DataProvider
 {

  public AccountTypePresenter(EnumSelectionListener view){
        super(view);
    }

  @Override
  public List<BalanceLabels> getData() {
          List<BalanceLabels> list = new ArrayList<>();
          list.add(new BalanceLabels(context, CommonEnum.BalanceType.TYPE_ACTUAL_BALANCE));
          list.add(new BalanceLabels(context, CommonEnum.BalanceType.TYPE_OPENING_BALANCE));
          list.add(new BalanceLabels(context, CommonEnum.BalanceType.TYPE_FIXED_ANNUITY));

          return list;
      }

  

  @Override
  public CalculateLoanModel createModel() {
      return new CalculateLoanModel();
  }

}
