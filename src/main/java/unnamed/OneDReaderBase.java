/*
 * Reusable buffers and static helpers for a one-dimensional barcode reader that works with counter
 * arrays. Subclasses fill the fixed-size count and variance arrays. The helpers adjust one count
 * by choosing the entry with the smallest or largest variance, check whether four counts form an
 * acceptable pattern, and pick the first stored pattern within fixed variance limits.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Shared counter and variance buffers plus pattern helpers for one-dimensional readers.
 */
public abstract class OneDReaderBase extends OneDReader {
    public final int[] getStartCounts() {
        return startCounts;
    }

    /**
     * This reference is final with four entries, so subclasses overwrite its contents rather than
     * replacing the array.
     */
    public final int[] startCounts = new int[4];

    public final int[] getAllCounts() {
        return allCounts;
    }

    /**
     * The eight-entry counterpart of startCounts; its length also sizes the two score arrays.
     */
    public final int[] allCounts = new int[8];

    public final float[] getStartVariances() {
        return startVariances;
    }

    public final float[] startVariances = new float[4];

    public final float[] getAllVariances() {
        return allVariances;
    }

    /**
     * Has four entries even though allCounts has eight.
     */
    public final float[] allVariances = new float[4];

    public final int[] getStartScores() {
        return startScores;
    }

    public final int[] startScores;

    public final int[] getSumScores() {
        return sumScores;
    }

    public final int[] sumScores;

    public OneDReaderBase() {
        // Both score arrays get 8 / 2 = 4 entries. allCounts is already set here because field
        // initializers run before the constructor body.
        startScores = new int[this.allCounts.length / 2];
        sumScores = new int[this.allCounts.length / 2];
    }

    /**
     * Decrements the count whose variance in array2 is smallest, keeping the lowest index on ties.
     * array2 needs at least as many entries as array. Example: counts {3,3,3} with variances
     * {0.3,0.1,0.1} become {3,2,3}.
     */
    public static void decrementMinIndex(int[] array, float[] array2) {
        int minIndex = 0;
        float min = array2[minIndex];

        for(int index = 1; index < array.length; ++index) {
            if (array2[index] < min) {
                min = array2[index];
                minIndex = index;
            }
        }

        --array[minIndex];
    }

    /**
     * The mirror of decrementMinIndex: it increments the count with the largest variance, again
     * keeping the lowest index on ties.
     */
    public static void incrementMaxIndex(int[] array, float[] array2) {
        int maxIndex = 0;
        float max = array2[maxIndex];

        for(int index = 1; index < array.length; ++index) {
            if (array2[index] > max) {
                max = array2[index];
                maxIndex = index;
            }
        }

        ++array[maxIndex];
    }

    public static boolean isValidPattern(int[] array) {
        int firstTwoSum = array[0] + array[1];
        // The share of the first two counts in the total of the first four. Example: {8,2,1,1}
        // gives 10/12 ≈ 0.833, inside the range. The spread check then finds max 8 and min 1, and
        // since 8 < 10 the pattern is accepted.
        float ratio = (float)firstTwoSum / (float)(firstTwoSum + array[2] + array[3]);
        if ((double)ratio >= 0.79166666666666666D && (double)ratio <= 0.892857142857142859D) {
            int minValue = Integer.MAX_VALUE;
            int maxValue = Integer.MIN_VALUE;
            int[] values = array;
            int count = array.length;

            for(int index = 0; index < count; ++index) {
                int value = values[index];
                if (value > maxValue) {
                    maxValue = value;
                }

                if (value < minValue) {
                    minValue = value;
                }
            }

            // Rejects the pattern when the largest count reaches ten times the smallest. A zero
            // count makes 10 * minValue zero, so non-negative counts then fail.
            return maxValue < 10 * minValue;
        } else {
            return false;
        }
    }

    /**
     * Returns the index of the first pattern whose matchVariance result, called with 0.45, is
     * below 0.2. An earlier pattern wins even if a later one matches more closely. Throws
     * NotFoundException when no pattern qualifies.
     */
    public static int findBestPattern(int[] array, int[][] array2) throws NotFoundException {
        int index = 0;

        for(int count = array2.length; index < count; ++index) {
            float variance = matchVariance(array, array2[index], 0.45F);
            if (variance < 0.2F) {
                return index;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }
}
