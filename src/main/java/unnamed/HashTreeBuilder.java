/*
 * Builds a sorted name tree from a key-to-value map. Keys are sorted, grouped into leaves of up to
 * ORDER key/value pairs with their first and last key as limits, and each leaf is written through
 * the HashCalculator to obtain an indirect reference. Those references are then grouped into
 * higher levels of up to ORDER kids until at most ORDER remain, and the returned root dictionary
 * lists them. With ORDER or fewer keys, no objects are written and the root holds the pairs
 * directly.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;
import java.util.HashMap;

public class HashTreeBuilder  {

    private static final int ORDER = 64;

    /**
     * Builds a name tree from the sorted keys: leaves hold up to ORDER key/value pairs,
     * upper levels hold up to ORDER kids each, until the root has at most ORDER kids.
     */
    public static PdfDictionary buildTree(HashMap<String,? extends BaseNamedValue> items, HashCalculator writer)
        throws EOFException {
        // An empty map yields null rather than an empty dictionary.
        if (items.isEmpty()) {
            return null;
        }
        String[] keys = new String[items.size()];
            items.keySet().toArray(keys);
        Arrays.sort(keys);
        if (keys.length <= ORDER) {
            PdfDictionary dict = new PdfDictionary();
            ValueList items2 = new ValueList();
            for (int k = 0; k < keys.length; ++k) {
                items2.add(new KeyEntry(keys[k], null));
                items2.add(items.get(keys[k]));
            }
            dict.setValue(CacheKey.NAMES, items2);
            return dict;
        }
        // Ceiling division: 130 keys give (130 + 63) / 64 = 3 leaves holding 64, 64 and 2 pairs.
        int leaves = (keys.length + ORDER - 1) / ORDER;
        PdfIndirectReference[] kids = new PdfIndirectReference[leaves];
        for (int p = 0; p < leaves; ++p) {
            int start = p * ORDER;
            int end = Math.min(start + ORDER, keys.length);
            PdfDictionary dict = new PdfDictionary();
            ValueList items2 = new ValueList();
            items2.add(new KeyEntry(keys[start], null));
            items2.add(new KeyEntry(keys[end - 1], null));
            dict.setValue(CacheKey.LIMITS, items2);
            items2 = new ValueList();
            for (; start < end; ++start) {
                items2.add(new KeyEntry(keys[start], null));
                items2.add(items.get(keys[start]));
            }
            dict.setValue(CacheKey.NAMES, items2);
            kids[p] = writer.writeObject(dict).getReference();
        }
        int top = leaves;
        int skip = ORDER;
        // Each pass groups the current kids by ORDER; skip is the number of keys under one node at
        // the new level. For 5000 keys there are 79 leaves, so skip becomes 4096 and 2 nodes are
        // built: kids 0 to 63 with limits keys[0] and keys[4095], then kids 64 to 78 with limits
        // keys[4096] and keys[4999].
        while (top > ORDER) {
            skip *= ORDER;
            leaves = (keys.length + skip - 1) / skip;
            for (int p = 0; p < leaves; ++p) {
                int start = p * ORDER;
                int end = Math.min(start + ORDER, top);
                PdfDictionary dict = new PdfDictionary();
                ValueList items2 = new ValueList();
                items2.add(new KeyEntry(keys[p * skip], null));
                items2.add(new KeyEntry(keys[Math.min((p + 1) * skip, keys.length) - 1], null));
                dict.setValue(CacheKey.LIMITS, items2);
                items2 = new ValueList();
                for (int q = start; q < end; q++) {
                    items2.add(kids[q]);
                }
                dict.setValue(CacheKey.KIDS, items2);
                // Overwriting kids in place works because node p reads from index p times ORDER
                // onward, which is never below p.
                kids[p] = writer.writeObject(dict).getReference();
            }
            top = leaves;
        }
        ValueList items2 = new ValueList();
        for (int p = 0; p < top; ++p) {
            items2.add(kids[p]);
        }
        PdfDictionary dict = new PdfDictionary();
        dict.setValue(CacheKey.KIDS, items2);
        return dict;
    }
}
