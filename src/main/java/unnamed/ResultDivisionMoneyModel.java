package unnamed;

import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Result;
import com.cyretro.finance.model.event.ResultJson;
import com.google.gson.Gson;

import java.util.List;

/**
 * Reads the members' results of a trip's division from the JSON stored with the event result.
 */
public class ResultDivisionMoneyModel extends BaseModel {

    public List<Result> buildResults(EventResult eventResult, Gson gson) {
        return gson.fromJson(eventResult.getResultJson(), ResultJson.class).getListResult();
    }
}
