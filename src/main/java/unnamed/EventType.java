/*
 * Protobuf lite enum with two wire numbers: EVENT_TYPE_UNKNOWN is 0 and SESSION_START is 1.
 * getNumber returns the number stored at construction.
 */
package unnamed;

import com.google.protobuf.Internal.EnumLite;

public enum EventType implements EnumLite {
    /**
     * <code>EVENT_TYPE_UNKNOWN = 0;</code>
     */
    EVENT_TYPE_UNKNOWN(0),
    /**
     * <code>SESSION_START = 1;</code>
     */
    SESSION_START(1),
    ;

    @Override
    public final int getNumber() {
        return value;
    }

    private final int value;

    private EventType(int rawValue) {
        value = rawValue;
    }

}
