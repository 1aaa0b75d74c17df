package com.cyretro.finance.model.Predict;

/**
 * A transaction text sent to the server to predict its category.
 */
public class PredictCategoryParam {

}
