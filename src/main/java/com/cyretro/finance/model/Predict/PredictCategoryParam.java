package com.cyretro.finance.model.Predict;

public class PredictCategoryParam {
}
