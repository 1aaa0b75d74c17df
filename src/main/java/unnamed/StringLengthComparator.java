/*
 * Sorts longer strings first and breaks length ties by natural order, so "abc" precedes "ab",
 * which precedes "ba".
 */
package unnamed;

import java.util.Comparator;

public class StringLengthComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if (o2.length() > o1.length()) {
            return 1;
        } else if (o1.length() > o2.length()) {
            return -1;
        } else {
            return o1.compareTo(o2);
        }
    }
}
