/*
 * Receives the survey-detail reply. Gson fills Content, the SurveyCustom list, ErrorType and
 * Success by their PascalCase keys and leaves any absent key at its Java default. It differs from
 * GetSurveyActiveResponse only by the extra Content string.
 */
package com.cyretro.finance.model.survey;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class GetSurveyDetailResponse {
    /**
     * String
     */
    @SerializedName("Content")
    public String Content;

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

    public String getContent() {
        return Content;
    }

    /**
     * Null when the reply carried no Data key, since Gson does not create an empty list in its
     * place.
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

    public void setContent(String content) {
        Content = content;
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
