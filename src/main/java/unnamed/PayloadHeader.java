/*
 * Reads a header from a ByteStreamReader in fixed order: an unsigned short into count2, a BoxRect
 * via readColor, then an unsigned short into length. The constructor sets the inherited count to
 * 2.
 */
package unnamed;

import java.io.IOException;

public class PayloadHeader extends Counter2 {
    public int length;
    public int count2 = 0;
    public BoxRect type = BoxRect.DEFAULT;

    public PayloadHeader() {
        count = 2;
    }

    public void readFrom(ByteStreamReader reader) throws IOException {
        int payloadLength = reader.readUnsignedShort();
        count2 = payloadLength;
        type = reader.readColor();
        length = reader.readUnsignedShort();
    }

    public BoxRect getType() {
        return type;
    }

    public int getCount2() {
        return count2;
    }
}
