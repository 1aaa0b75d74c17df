package unnamed;

public final class PlatformDetector {

    /**
     * When true, {@link #isTestEnvironment()} always returns true.
     */
    public static boolean testMode;

    /**
     * Null when the class is absent; the lookup runs once, at class load.
     */
    public static final Class<?> memoryClass = loadClassOrNull("libcore.io.Memory");

    /**
     * Read once at class load, so setting testMode later does not change this flag.
     */
    public final static boolean robolectricDetected = !PlatformDetector.testMode && loadClassOrNull("org.robolectric.Robolectric") != null;

    public static <T> Class<T> loadClassOrNull(String className) {
        try {
            // Catching Throwable also covers linkage errors, not only a missing class.
            return (Class<T>) Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Class<?> getMemoryClass() {
        return memoryClass;
    }

    /**
     * True when forced, or when the memory class is present and Robolectric is not.
     */
    public static boolean isTestEnvironment() {
        return testMode || memoryClass != null && !robolectricDetected;
    }
}
