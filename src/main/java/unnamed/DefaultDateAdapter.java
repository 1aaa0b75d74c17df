/*
 * Gives NullableDateTypeAdapter its conversions between java.util.Date and epoch milliseconds,
 * passing nullSafe straight to the superclass.
 */
package unnamed;

import java.util.Date;

public class DefaultDateAdapter extends NullableDateTypeAdapter {
    public DefaultDateAdapter(boolean nullSafe) {
        super(nullSafe);
    }

    @Override
    public Date fromMillis(long value) {
        return new Date(value);
    }

    @Override
    public long toMillis(Date value) {
        return value.getTime();
    }
}
