package com.cyretro.finance.common;

import com.cyretro.finance.model.BudgetLite;

import java.util.List;

import unnamed.r97;

/**
 * Subclass of r97 that carries the List<BudgetLite> type argument.
 */
public class BudgetLiteListType extends r97<List<BudgetLite>> {
}
