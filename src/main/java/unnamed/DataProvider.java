package unnamed;

import java.util.List;

public interface DataProvider {
    /**
     * get Data
     * @return list business model
     */
    List<BalanceLabels> getData();

}
