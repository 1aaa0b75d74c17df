/*
 * Static pass-throughs: each method forwards its arguments unchanged to PlatformValues or
 * ValueReader and returns that result, adding no logic of its own.
 */
package unnamed;

public final class ValueBridge {

    public static final int getDefaultInt() {
        return PlatformValues.getDefaultInt();
    }

    /**
     * Forwards key, default and the from/to bounds to ValueReader in the same order.
     */
    public static final int getIntValue(String key, int def, int from, int to){
       return ValueReader.getIntValue(key,def,from,to);
    }

    public static final long getLongValue(String key, long def, long minValue, long maxValue){
       return ValueReader.getLongValue(key,def,minValue,maxValue);
    }

    /**
     * This one-argument overload goes to PlatformValues, while the two-argument one goes to
     * ValueReader.
     */
    public static final String getStringValue(String key){
        return PlatformValues.getStringValue(key);
    }

    public static final String getStringValue(String key, String def){
        return ValueReader.getStringValue(key,def);
    }

    public static final boolean getBooleanValue(String key, boolean def){
        return ValueReader.getBooleanValue(key,def);
    }

    /**
     * Forwards all six arguments unchanged to ValueReader's method of the same name; the long
     * variant below does the same.
     */
    public static int getIntValue$default(String str, int i, int i2, int i3, int i4, Object obj) {
        return ValueReader.getIntValue$default(str, i, i2, i3, i4, obj);
    }

    public static long getLongValue$default(String str, long j, long j2, long j3, int i, Object obj) {
        return ValueReader.getLongValue$default(str, j, j2, j3, i, obj);
    }
}
