/*
 * A TextRunFilter that accepts every text run, shared through the single ALWAYS_ACCEPT instance;
 * all arguments are ignored.
 */
package unnamed;

public class AcceptAllFilter implements TextRunFilter {
    public static final TextRunFilter ALWAYS_ACCEPT;
    static {
        ALWAYS_ACCEPT = new AcceptAllFilter();
    }
    
    @Override
    public boolean accept(final int n, final int n2, final int n3, final char[] array, final TextRun[] array2) {
        return true;
    }
}
