package unnamed;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Names of the periods a budget can repeat in, by their index in SelectTimeBudgetFragment
 * (none, week, month, quarter, year).
 */
public class SelectTimeBudgetPresenter extends BasePresenter<SelectTimeView, BaseModel> implements StringListProvider {

    public SelectTimeBudgetPresenter(SelectTimeView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public List<String> getStrings() {
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.none));
        names.add(context.getString(R.string.frequency_weekly));
        names.add(context.getString(R.string.frequency_monthly));
        names.add(context.getString(R.string.frequency_quarterly));
        names.add(context.getString(R.string.frequency_yearly));
        return names;
    }
}
