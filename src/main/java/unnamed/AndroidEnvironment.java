/*
 * Probes once, while the class loads, whether Android platform classes can be loaded, and exposes
 * the cached flag through isAvailable.
 */
package unnamed;

public final class AndroidEnvironment
{
    public static final boolean available;
    
    // True when the android.os.Build class can be loaded.
    static {
        Object o;
        try {
            final sp5.a companion = sp5.d;
            o = sp5.a(Class.forName("android.os.Build"));
        }
        catch (Throwable t) {
            final sp5.a companion2 = sp5.d;
            o = sp5.a(wq5.a(t));
        }
        available = sp5.d(o);
    }
    
    public static final boolean isAvailable() {
        return AndroidEnvironment.available;
    }
}
