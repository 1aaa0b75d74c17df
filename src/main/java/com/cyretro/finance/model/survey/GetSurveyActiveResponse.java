/*
 * Receives the active-survey reply from Gson, which fills the public fields by key. Any key
 * missing from the reply leaves its field at the Java default: Data null, ErrorType 0, Success
 * false.
 */
package com.cyretro.finance.model.survey;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class GetSurveyActiveResponse {
    @SerializedName("Data")
    public List<SurveyCustom> Data;
    /**
     * Int
     */
    @SerializedName("ErrorType")
    public int ErrorType;

    /**
     * Bool
     */
    @SerializedName("Success")
    public boolean Success;

    /**
     * Returns null, not an empty list, when the reply had no Data key.
     */
    public List<SurveyCustom> getData() {
        return Data;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setData(List<SurveyCustom> data) {
        Data = data;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }
}
