/*
 * Suggests amounts that could be handed over to pay a given sum using a set of values.
 * suggestAmounts removes duplicate values and sorts them largest first. It then strips whole
 * multiples of their common multiple from the sum and rounds the rest up to a multiple of their
 * gcd. buildSteps makes one Step per value, and searchCombinations walks the steps recursively,
 * trying each count from high to low and recording reachable totals as Solutions with per-value
 * counts. topDistinctAmounts sorts these and keeps up to six distinct totals, which suggestAmounts
 * sorts ascending and shifts back by the stripped amount.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmountCombinationSolver {

    /**
     * top function
     * solve, suggest amounts, get top distinct amounts by options
     *
     * @param needToPay amount to suggest
     * @param values    list amount is suggested
     * @param option    0 : top 6 orderby count
     *                  1 : top 6 lower to higher
     */
    public static List<Double> solveCombinations(double needToPay, List<Double> values, int option) {
        // Stays empty when any step below throws. For example, an empty values list makes
        // steps.get(0) fail.
        List<Double> result = new ArrayList<Double>();
        try {
            List<Step> steps = buildSteps(values);

            List<Solution> solutions = new ArrayList<Solution>(); // possible solutions

            double carryAmount = 0.0d; // amount can pay by current solution
            double remainingAmount = needToPay; // remaining amount should pay

            double currentAmount = carryAmount;

            HashMap<Double, Integer> countsMap = new HashMap<Double, Integer>();


            int currentIndex = 0;

            // The search starts at the first step. buildSteps gives that step no cap, so the whole
            // amount is open to the largest value.
            searchCombinations(solutions, currentAmount, countsMap, remainingAmount, steps.get(currentIndex),
                    steps);
            // list the suggestions
            result = topDistinctAmounts(solutions, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tries each count of currentStep's value and recurses into the next step while part of
     * remainingAmount is still owed. carryAmount is the total already committed by earlier steps
     * and countsMap holds their counts. Each branch works on its own copy of the map, so sibling
     * branches never share entries.
     */
    public static void searchCombinations(List<Solution> solutions, double carryAmount,
                                          HashMap<Double, Integer> countsMap, double remainingAmount,
                                          Step currentStep, List<Step> steps) {
        try {
            boolean flag;
            // getLimit returns the bound field, so this compares the remainder with the sum of
            // value times count over this and every later step. A remainder above that drops the
            // branch without adding anything.
            if (remainingAmount <= currentStep.getLimit()) {
                // C3: tai step nay luon co kha nang mua dung so tien
                double beta = 0.0d;
                // getBound returns the limit field, so beta is the smaller of the step's limit and
                // the remainder. For example, limit 1000 and remaining 700 give beta 700.
                if (currentStep.getBound() < remainingAmount) {
                    beta = currentStep.getBound();
                } else {
                    beta = remainingAmount;
                }

                // max is how many of this value reach or just pass beta, and it is 1 when beta is
                // at most the value. With beta 700 and value 200 the remainder is 100, so max is
                // divideToInt(700, 200) + 1, which is 4 when that division gives 3.
                int max = 1;
                if (beta > currentStep.getItems()) {
                    if (DoubleArithmetic.remainder(beta, currentStep.getItems()) == 0) {
                        max = DoubleArithmetic.divideToInt(beta, currentStep.getItems());
                    } else {
                        // beta / currentvalue + 1;
                        max = DoubleArithmetic.divideToInt(beta, currentStep.getItems()) + 1;
                    }
                }

                // Counts run from max down to zero, so solutions using more of the larger value
                // are added first. That order matters only when the results are later kept in
                // insertion order.
                for (int i = max; i >= 0; i--) {
                    flag = false;
                    // copy the counts for this branch
                    HashMap<Double, Integer> cloneCountsMap = new HashMap<Double, Integer>();
                    for (Map.Entry<Double, Integer> item : countsMap.entrySet()) {
                        cloneCountsMap.put(item.getKey(), item.getValue());
                    }
                    // getItems returns the step's own value. The count is keyed by it and
                    // overwrites any earlier entry for the same value.
                    cloneCountsMap.put(currentStep.getItems(), i);
                    // tong gia tri hien tai = temp1
                    double temp1 = DoubleArithmetic.multiply(i, currentStep.getItems());

                    // gia tri khong mua dc(gio chua tinh thua - thieu) = temp2
                    double temp2 = DoubleArithmetic.add(carryAmount, temp1);

                    // When this step alone covers what is left, the total is recorded, possibly as
                    // an overpayment, and no smaller value is tried on this branch. For example, 4
                    // × 500 against 1700 records 2000.
                    if (temp1 >= remainingAmount) { // khi gia tri da mua lon hon
                        // Solution already satisfied later steps
                        solutions.add(new Solution(temp2, cloneCountsMap));
                    } else { // khi gia tri hien tai van khong du
                        // From here on temp1 holds the amount still owed after this step's count.
                        temp1 = DoubleArithmetic.subtract(remainingAmount, temp1); // tim gia tri co the mua tiep theo
                        // if next step is enough to buy
                        int indexStep = steps.indexOf(currentStep);
                        // The search descends only when a next step exists and the remainder does
                        // not exceed that step's bound. On the last step an unpaid remainder is
                        // simply dropped.
                        if (indexStep < steps.size() - 1
                                && temp1 <= steps.get(indexStep + 1).getLimit()) {
                            // addSolution may settle the branch by paying the remainder exactly
                            // with the next value. It returns true when the search should continue
                            // into the next step.
                            flag = addSolution(solutions, temp2, temp1, cloneCountsMap,
                                    currentStep.getItems(), currentStep.getValue());
                            if (flag) {
                                indexStep++;
                                searchCombinations(solutions, temp2, cloneCountsMap, temp1, steps.get(indexStep), steps);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * values is the list of values after the current step, because getValue returns the items
     * list, so values.get(0) is the next step's value. searchCombinations calls this only when a
     * next step exists, so the list is not empty.
     */
    public static boolean addSolution(List<Solution> result, double carryAmount, double remainingAmount,
                                      HashMap<Double, Integer> countsMap, double currentValue, List<Double> values) {
        try {
            boolean flag = false;
            // flag is set when a value before the last two does not divide evenly by the value
            // after it. indexOf finds the first equal entry, and suggestAmounts has already
            // removed duplicates. With one or two values the condition is never true, so flag
            // stays false.
            for (double a : values) {
                if (values.indexOf(a) < values.size() - 2) {
                    if (DoubleArithmetic.remainder(a, values.get(values.indexOf(a) + 1)) != 0) {
                        flag = true;
                        break;
                    }
                }
            }
            // Such a list returns true without recording anything, leaving the remainder to the
            // recursive search.
            if (values.size() > 1 && flag) {
                return true;
            }
            // If the next value divides the remainder, the remainder is paid with it exactly. For
            // example, remainder 200 with next value 200 stores count 1 and adds a solution at
            // carry + 200. Returning false then stops recursion on this settled branch. The
            // BigDecimal division is exact because the remainder is zero.
            if (DoubleArithmetic.remainder(remainingAmount, values.get(0)) == 0) {
                countsMap.put(values.get(0),
                        BigDecimal.valueOf(remainingAmount)
                                .divide(BigDecimal.valueOf(values.get(0))).intValue());
                result.add(new Solution(Double.valueOf(BigDecimal.valueOf(carryAmount)
                        .add(BigDecimal.valueOf(remainingAmount)).doubleValue()), countsMap));
                return false;
            } else {
                // A remainder the next value cannot pay exactly is left to the recursion.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and it keeps the search going.
        return true;
    }

    /**
     * get top distinct amount by params
     *
     * @param solutions list solution need to get
     * @param option    0 : top 6 orderby count ; 1: top 6 lower to higher
     * @return top amounts
     */
    public static List<Double> topDistinctAmounts(List<Solution> solutions, int option) {
        List<Double> result = new ArrayList<Double>();
        try {
            // An empty solutions list gives an empty result.
            if (solutions.size() > 0) {
                switch (option) {
                    case 0:
                        // Sorts the caller's list in place.
                        Collections.sort(solutions,
                                (Solution s1, Solution s2) -> compareByCount(s1, s2));
                        break;

                    case 1:
                        Collections.sort(solutions,
                                (s1, s2) -> compareByAmount(s1, s2));
                        break;
                }

                int index = 0;
                for (Solution s : solutions) {
                    // Repeated amounts are skipped, so index counts only distinct amounts and the
                    // loop stops at six.
                    if (!result.contains(s.getAmount())) {
                        result.add(s.getAmount());
                        index++;
                    }
                    if (index == 6) {
                        break;
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * greatest common divisor of all values
     */
    public static double gcdOfList(List<Double> values) {
        // Folds gcd over the list pairwise. A single value is its own gcd, and an empty list
        // throws inside the try, so the method returns 0.
        try {
            if (values.size() > 1) {
                double gcd = gcd(values.get(0), values.get(1));
                if (values.size() > 2) {
                    for (int i = 2; i < values.size(); i++) {
                        gcd = gcd(gcd, values.get(i));
                    }
                }
                return gcd;
            } else {
                return values.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * greatest common divisor
     */
    public static double gcd(double u, double v) {
        try {
            // Subtractive Euclid on BigDecimal, so decimal amounts subtract without binary drift.
            // For example, 500 and 200 go to 300/200, then 100/200, then 100/100, then v becomes 0
            // and 100 is returned.
            while (u != 0 && v != 0) {
                if (u > v) {
                    u = Double.valueOf(BigDecimal.valueOf(u)
                            .subtract(BigDecimal.valueOf(v)).doubleValue());
                } else {
                    v = Double.valueOf(BigDecimal.valueOf(v)
                            .subtract(BigDecimal.valueOf(u)).doubleValue());
                }
                if (u == 0) return v;
                else if (v == 0) return u;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either argument is zero on entry the loop is skipped and 1 is returned.
        return 1;
    }


    /**
     * build step list
     *
     * @return list step p1,p2,....,pn
     */
    public static List<Step> buildSteps(List<Double> values) {
        List<Step> result = new ArrayList<Step>();
        try {
            // suggestAmounts passes values sorted largest first, so step i holds the i-th largest
            // value.
            for (int i = 0; i < values.size(); i++) {
                Step step = new Step();
                step.setValue(values.get(i));
                // The first step has no cap, so its limit and count are the largest values their
                // types can hold.
                if (i == 0) {
                    step.setLimit(Double.MAX_VALUE);
                    step.setCount(Integer.MAX_VALUE);
                } else {
                    List<Double> temp = new ArrayList<Double>();
                    temp.add(values.get(i - 1));
                    temp.add(values.get(i));
                    // limit is the smallest multiple of the previous value that the current value
                    // divides, because commonMultiple counts up by the list's first entry. For
                    // example, 500 then 200 gives 1000.
                    double valuesLCM = commonMultiple(temp);
                    step.setLimit(valuesLCM);

                    // count is how many of this value reach limit. For example, 1000 / 200 gives
                    // 5, and a limit at or below the value leaves 1. getItems returns the step's
                    // value.
                    int count = 1;
                    if (valuesLCM > step.getItems()) {
                        if (DoubleArithmetic.remainder(valuesLCM, step.getItems()) == 0) {
                            count = BigDecimal.valueOf(valuesLCM)
                                    .divide(BigDecimal.valueOf(step.getItems())).intValue();
                        } else {
                            count = 1 + BigDecimal.valueOf(valuesLCM)
                                    .divide(BigDecimal.valueOf(step.getItems())).intValue();
                        }
                    }
                    step.setCount(count);
                }
                // items holds every value after this one, and addSolution later reads it through
                // getValue.
                List<Double> items = new ArrayList<Double>();
                for (int itemIndex = i + 1; itemIndex < values.size(); itemIndex++) {
                    items.add(values.get(itemIndex));
                }
                step.setItems(items);
                result.add(step);
            }

            // Bounds are set in a second pass because each one needs the counts of all later
            // steps.
            for (int i = 0; i < result.size(); i++) {
                if (i == 0) {
                    result.get(i).setBound(Double.MAX_VALUE);
                } else if (i == result.size() - 1) {
                    // The last step's bound is value times count. For example, 200 then 100 gives
                    // 100 × 2 = 200.
                    double lastItem = result.get(i).getItems() * result.get(i).getCount();
                    result.get(i).setBound(lastItem);
                } else {
                    // A middle step's bound sums value times count over this step and every later
                    // one. For 500, 200, 100 the middle step gets 200 × 5 + 100 × 2 = 1200.
                    double temp = 0;
                    for (int j = i; j < result.size(); j++) {
                        temp = Double.valueOf(BigDecimal.valueOf(temp)
                                .add(BigDecimal.valueOf(result.get(j).getItems())
                                        .multiply(BigDecimal.valueOf(result.get(j).getCount()))).doubleValue());
                    }
                    result.get(i).setBound(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param needToPay: amount need to pay
     * @param values:    goi y values
     */
    public static List<Double> suggestAmounts(List<Double> values, double needToPay, int option) {
        List<Double> results = new ArrayList<Double>();
        // A null or empty values list returns an empty result.
        if (values != null) {
            if (values.size() > 0) {
                double carryAmount = 0d;
                try {
                    // Duplicates are dropped, keeping first occurrences, and the remaining values
                    // are sorted largest first.
                    List<Double> suggestions = distinctAmounts(values);
                    sortDescending(suggestions);
                    // Only an amount above the largest value is reduced.
                    if (needToPay > suggestions.get(0)) {

                        // Example: values 500, 200 and 100 give lcm 1000. For 3700, if divideToInt
                        // returns 3, carryAmount is 2000 and the search runs on 1700.
                        double lcm = commonMultiple(suggestions);
                        if (needToPay > lcm) {
                            int ceil = DoubleArithmetic.divideToInt(needToPay, lcm);
                            if (ceil > 1) {
                                carryAmount = (ceil - 1) * lcm;
                            }
                        }
                        needToPay = DoubleArithmetic.subtract(needToPay, carryAmount);
                    }

                    double gcd = gcdOfList(suggestions);


                    // Rounds the amount up to the next multiple of the gcd. For example, gcd 100
                    // turns 1750 into 1800 when divideToInt gives 17.
                    if (DoubleArithmetic.remainder(needToPay, gcd) != 0) {
                        needToPay = (DoubleArithmetic.divideToInt(needToPay, gcd) + 1) * gcd;
                    }
                    List<Double> results_temp = solve(needToPay, suggestions);
                    // Totals are sorted ascending before carryAmount is added back to each one.
                    Collections.sort(results_temp);
                    for (Double item : results_temp) {
                        results.add(DoubleArithmetic.add(item, carryAmount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return results;
    }

    /**
     * solve amount need to pay
     */
    public static List<Double> solve(double needToPay, List<Double> values) {
        return solveCombinations(needToPay, values, 0);
    }

    /**
     * just lowest common multiple
     */
    public static double commonMultiple(List<Double> list) {
        // Counts up in multiples of the first entry until every other entry divides the result.
        // For [500, 200] it tries 500, then 1000. An empty list throws inside the try and returns
        // 0.
        try {
            double k = list.get(0);
            while (hasDifferentAmount(list, k)) {
                k = Double.valueOf(BigDecimal.valueOf(k)
                        .add(BigDecimal.valueOf(list.get(0))).doubleValue());
            }
            return k;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Entries after the first are checked because, in commonMultiple, k is always a multiple of
     * the first.
     */
    public static boolean hasDifferentAmount(List<Double> list, double k) {
        try {
            for (int i = 1; i < list.size(); i++) {
                if (DoubleArithmetic.remainder(k, list.get(i)) != 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Orders solutions by the total number of pieces across all values, fewer first. Ties are
     * ordered by the smaller amount.
     */
    public static int compareByCount(Solution s1, Solution s2) {
        int s1Count = 0;
        int s2Count = 0;

        for (int i : s1.getCounts().values()) {
            s1Count += i;
        }
        for (int i : s2.getCounts().values()) {
            s2Count += i;
        }
        if (s1Count > s2Count) {
            return 1;
        } else if (s1Count < s2Count) {
            return -1;
        }
        return Double.compare(s1.getAmount(), s2.getAmount());
    }

    /**
     * Orders ascending by amount. Equal amounts yield -1.
     */
    public static int compareByAmount(Solution s1, Solution s2) {
        return s1.getAmount() > s2.getAmount() ? 1 : -1;
    }

    /**
     * Keeps the first occurrence of each value in input order. If iteration fails, the input list
     * itself is returned.
     */
    public static List<Double> distinctAmounts(List<Double> values) {
        try {
            // trùng lặp
            Set<Double> set = new HashSet<Double>();
            List<Double> distinctList = new ArrayList<Double>();
            for (Double v : values) {
                if (set.add(v)) {
                    distinctList.add(v);
                }
            }
            return distinctList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Puts larger values first. Equal values yield -1.
     */
    public static int compareDescending(Double a, Double b) {
        return a < b ? 1 : -1;
    }

    public static void sortDescending(List<Double> values) {
        try {
            Collections.sort(values, (a, b) -> compareDescending(a, b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-value search state built by buildSteps. Each getter reads a differently named field:
     * getItems returns value, getValue returns items, getLimit returns bound and getBound returns
     * limit. searchCombinations and addSolution depend on exactly this pairing.
     */
    public static class Step {
        public double value; // value is considered
        public double limit; // limitation where use list(0,, i-1)items and use
        // item i
        public int count; // maximum counts
        public double bound; // maximum pay
        /**
         * The values after this one, in step order.
         */
        public List<Double> items;

        public List<Double> getValue() {
            return items;
        }

        public double getLimit() {
            return bound;
        }

        public int getCount() {
            return count;
        }

        public double getBound() {
            return limit;
        }

        public double getItems() {
            return value;
        }

        public void setItems(List<Double> list) {
            this.items = list;
        }

        public void setBound(double bound) {
            this.bound = bound;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLimit(double limit) {
            this.limit = limit;
        }

        public void setValue(double value) {
            this.value = value;
        }

    }

    /**
     * One reachable total and the count used for each value. The map is the branch's own copy,
     * made in searchCombinations.
     */
    public static class Solution {
        public HashMap<Double, Integer> counts;
        public double amount;

        public Solution(double amount, HashMap<Double, Integer> counts) {
            this.amount = amount;
            this.counts = counts;
        }

        public HashMap<Double, Integer> getCounts() {
            return counts;
        }

        public double getAmount() {
            return amount;
        }

    }
}
