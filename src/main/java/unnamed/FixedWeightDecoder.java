/*
 * Values below 10000 are used as they are, with AI code (3202); larger values lose 10000 and get
 * (3203), so 10250 becomes weight 250 under (3203).
 */
package unnamed;

public final class FixedWeightDecoder extends BudgetManager {

    public FixedWeightDecoder(BitArray information) {
        super(information);
    }

    @Override
    public int weightValue(int value) {
        return value < 10000 ? value : value - 10000;
    }

    @Override
    public void appendAiCode(StringBuilder result, int value) {
        if (value < 10000) {
            result.append("(3202)");
        } else {
            result.append("(3203)");
        }
    }
}
