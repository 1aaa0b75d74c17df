/*
 * Reads only keys[0] and sums its values into three totals: all values, values whose key is above
 * 16, and values whose key is above 700. A key above 700 counts in both thresholds, so {5:2, 20:3,
 * 800:4} gives total 9, over16 7 and over700 4. Counts.subtract takes two such results and gives
 * their field-wise difference as a new object.
 */
package unnamed;

import android.util.SparseIntArray;

public class SparseIntArrayStats {

    public static Counts countKeys(SparseIntArray[] keys) {
        int total = 0;
        int over16th = 0;
        int over700th = 0;

        // A null array or a null first element yields all zeros; an empty array fails on the
        // keys[0] access.
        if (keys != null && keys[0] != null) {
            SparseIntArray keyMap = keys[0];
            for (int i = 0; i < keyMap.size(); i++) {
                int key = keyMap.keyAt(i);
                int val = keyMap.valueAt(i);
                total = total + val;
                if (key > 700) {
                    over700th = over700th + val;
                }
                if (key > 16) {
                    over16th = over16th + val;
                }
            }
        }

        return new Counts(total, over16th, over700th);
    }

    public static class Counts {
        public int total;
        public int over16;
        public int over700;

        public Counts(int total, int over16, int over700) {
            this.total = total;
            this.over16 = over16;
            this.over700 = over700;
        }

        /**
         * Leaves both operands unchanged; results can go negative when the argument's counts are
         * larger.
         */
        public Counts subtract(Counts counts) {
            int ntotal = this.total - counts.getTotal();
            int nover16 = this.over16 - counts.getOver16();
            int nover700 = this.over700 - counts.getOver700();
            return new Counts(ntotal, nover16, nover700);
        }

        public int getOver700() {
            return over700;
        }

        public int getOver16() {
            return over16;
        }

        public int getTotal() {
            return total;
        }
    }
}
