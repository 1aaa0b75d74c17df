package com.cyretro.finance.model.survey;

import java.util.List;

import unnamed.JsonFieldName;

/**
 * Detail response; it has the same fields as GetSurveyActiveResponse plus Content.
 */
public class GetSurveyDetailResponse {
    /**
     * String
     */
    @JsonFieldName("Content")
    public String Content;

    /**
     * Same item type as in the active list, so both responses fill the same SurveyCustom fields.
     */
    @JsonFieldName("Data")
    public List<SurveyCustom> Data;

    /**
     * Int
     */
    @JsonFieldName("ErrorType")
    public int ErrorType;

    /**
     * Bool
     */
    @JsonFieldName("Success")
    public boolean Success;

    public String getContent() {
        return Content;
    }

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
