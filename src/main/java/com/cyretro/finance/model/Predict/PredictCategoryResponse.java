package com.cyretro.finance.model.Predict;

/**
 * The server's predicted category.
 */
public class PredictCategoryResponse {

}
