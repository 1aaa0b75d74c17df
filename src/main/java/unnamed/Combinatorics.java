/*
 * binomial computes n choose r in int arithmetic. countCombinations totals the array, then sums
 * binomial-based counts position by position.
 */
package unnamed;

public final class Combinatorics {
    /**
     * Uses the larger of r and n-r as k, multiplying n down to k+1 and dividing by 1..r along the
     * way, and each division is exact. Example: binomial(5,2) gives 5, then 20/2=10.
     */
    public static int binomial(int n, int r) {
        int k = n - r;
        if (k <= r) {
            int t = k;
            k = r;
            r = t;
        }

        int c = 1;
        int i;

        for (i = 1; n > k; i++, n--) {
            c = c * n;
            if (i <= r) {
                c = ((c / i) | 0);
            }
        }

        for (; i <= r; i++) {
            c = ((c / i) | 0);
        }
        return c;
    }

    public static int countCombinations(int[] arr, int targetSum, boolean avoidZeros) {
        int total = 0;

        for (int i = 0; i < arr.length; i++)
            total += arr[i];

        int result = 0;
        int curLeftBound = 0;

        // The last position is never visited. After the inner loop, j equals arr[i], or 1 when
        // arr[i] is below 1, and total drops by j.
        for (int i = 0; i < arr.length - 1; i++) {
            curLeftBound |= (1 << i);
            int j;
            for (j = 1; j < arr[i]; j++) {
                int total2 = total - j;
                int m = arr.length - i;
                int k = total2 - 1;
                int c = (m - 1 - 1);

                int calculateNow = binomial(k, c);
                // curLeftBound is nonzero on each i's first j. It stays nonzero later too if an
                // earlier value was at most 1, because that bit is never cleared.
                if (avoidZeros && (curLeftBound == 0) && (total2 - (m - 1) >= m - 1)) {
                    int reCal = binomial(total2 - m, c);
                    calculateNow -= reCal;
                }

                if (m - 1 > 1) {
                    int tempSum = 0;
                    for (int di = (total2 - c); di > targetSum; di--) {
                        tempSum += binomial(total2 - di - 1, m - 1 - 2);
                    }
                    calculateNow -= tempSum * (arr.length - 1 - i);
                } else if (total2 > targetSum) {
                    calculateNow--;
                }
                result += calculateNow;
                curLeftBound &= ~(1 << (i));
            }
            total = total - j;
        }

        return result;
    }
}
