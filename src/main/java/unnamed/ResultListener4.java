/*
 * Callback handed a HashCalculator along with a ResultHolder.
 */
package unnamed;

public interface ResultListener4 {

    void onResult (HashCalculator creator, ResultHolder result);

}
