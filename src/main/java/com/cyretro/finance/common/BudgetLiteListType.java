/*
 * Lets Gson deserialize JSON into a List<BudgetLite>, element type included.
 */
package com.cyretro.finance.common;

import com.cyretro.finance.model.BudgetLite;

import java.util.List;
import com.google.gson.reflect.TypeToken;

public class BudgetLiteListType extends TypeToken<List<BudgetLite>> {
}
