/*
 * Represents a PDF dictionary: a map from name keys to values, serialized as << key value ... >>.
 * Typed getters first resolve the stored value through PdfDocument2.resolve, then return it only
 * when its type flag matches the requested kind, and null otherwise. setValue treats a null or
 * type-eight value as a removal. The merge methods either overwrite existing keys or fill in only
 * the missing ones.
 */
package unnamed;

import java.io.EOFException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PdfDictionary extends BaseNamedValue {
    public static final CacheKey KEY_A = CacheKey.KEY_A;
    public static final CacheKey KEY_B = CacheKey.KEY_B;
    public static final CacheKey KEY_C = CacheKey.KEY_C;
    public static final CacheKey KEY_D = CacheKey.KEY_D;
    public static final CacheKey KEY_E = CacheKey.KEY_E;
    public CacheKey type2 = null;
    /**
     * HashMap iteration order is not fixed, so the order in which entries are written is not fixed
     * either.
     */
    public HashMap<CacheKey, BaseNamedValue> entries = new HashMap();

    public boolean hasKey(final CacheKey key) {
        return this.entries.containsKey(key);
    }

    public BaseNamedValue get(final CacheKey key) {
        return this.entries.get(key);
    }

    public BaseNamedValue getResolved(final CacheKey key) {
        return PdfDocument2.resolve(this.get(key));
    }

    public Set<CacheKey> getKeys() {
        return this.entries.keySet();
    }

    @Override
    public void writeTo(PdfDocument pdfDocument, final OutputStream os) throws EOFException {
        try {
            // Reports this dictionary to the document before any bytes are written.
            PdfDocument.notifyWrite(pdfDocument, 11, this);
            // Bytes 60 and 62 are ASCII '<' and '>', forming the << and >> delimiters, and 32 is a
            // space.
            os.write(60);
            os.write(60);
            // Each entry is written as its key followed by its value.
            for (final Map.Entry<CacheKey, BaseNamedValue> entry : this.entries.entrySet()) {
                entry.getKey().writeTo(pdfDocument, os);
                final BaseNamedValue value = entry.getValue();
                // values of types 3 to 6 are written without a separating space
                int type = value.getType();
                if (type != 5 && type != 6 && type != 4 && type != 3) {
                    os.write(32);
                }
                value.writeTo(pdfDocument, os);
            }
            os.write(62);
            os.write(62);
        } catch (Throwable throwable) {
            // Any failure, including a checked IOException from the stream, is rethrown unchanged
            // even though only EOFException is declared.
            throw sneakyThrow(throwable);
        }
    }

    public void putAllEntries(final PdfDictionary pdfDictionary) {
        this.entries.putAll(pdfDictionary.entries);
    }

    /**
     * Same effect as putAllEntries: entries from the argument overwrite existing ones with the
     * same key.
     */
    public void mergeEntries(final PdfDictionary pdfDictionary) {
        this.entries.putAll(pdfDictionary.entries);
    }

    /**
     * Adds only keys that are absent here, so existing values win: own {A:1} merged with {A:2,B:3}
     * becomes {A:1,B:3}.
     */
    public void mergeDefaults(final PdfDictionary pdfDictionary) {
        for (final CacheKey key : pdfDictionary.entries.keySet()) {
            if (!this.entries.containsKey(key)) {
                this.entries.put(key, pdfDictionary.entries.get(key));
            }
        }
    }

    public void removeKey(final CacheKey key) {
        this.entries.remove(key);
    }

    public int size() {
        return this.entries.size();
    }

    /**
     * Each typed getter returns null when the key is missing or the resolved value has another
     * type; here type five maps to ValueList.
     */
    public ValueList getStream(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeFive()) ? ((ValueList)resolved) : null;
    }

    public PdfArray getArray(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeOne()) ? ((PdfArray)resolved) : null;
    }

    public PdfDictionary getDictionary(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeSix()) ? ((PdfDictionary)resolved) : null;
    }

    public CacheKey getName(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeFour()) ? ((CacheKey)resolved) : null;
    }

    public NumericValue2 getNumber(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeTwo()) ? ((NumericValue2)resolved) : null;
    }

    public KeyEntry getIndirectObject(final CacheKey key) {
        final BaseNamedValue resolved = this.getResolved(key);
        return (resolved != null && resolved.isTypeThree()) ? ((KeyEntry)resolved) : null;
    }

    @Override
    public String toString() {
        if (this.get(CacheKey.TYPE) == null) {
            return "Dictionary";
        }
        return "Dictionary" + " of type: " + this.get(CacheKey.TYPE);
    }

    /**
     * Storing null or a type-eight value deletes the key instead, so this path never stores such
     * values.
     */
    public void setValue(final CacheKey key, final BaseNamedValue obj) {
        if (obj != null && !obj.isTypeEight()) {
            this.entries.put(key, obj);
        }
        else {
            this.entries.remove(key);
        }
    }

    public PdfDictionary() {
        super(6);
    }

    /**
     * Records the type and also stores it under CacheKey.TYPE, which toString then reports.
     */
    public PdfDictionary(final CacheKey type2) {
        this();
        this.type2 = type2;
        this.setValue(CacheKey.TYPE, type2);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
