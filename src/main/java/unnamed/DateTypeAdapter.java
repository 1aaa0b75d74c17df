/*
 * Converts Date values to and from JSON strings using an ISO date format built from the stored
 * time zone and UTC flag. DateFormat instances are not thread-safe, so each thread gets its own
 * formatter, created on first use and cached in a ThreadLocal. write formats the date, and read
 * parses the next string.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeAdapter<Date> {
    public final ThreadLocal<DateFormat> formatCache;
    public final TimeZone timeZone;
    public final boolean useUtc;

    public DateTypeAdapter(TimeZone timeZone, boolean useUtc) {
        this.formatCache = new ThreadLocal<>();
        this.timeZone = timeZone;
        this.useUtc = useUtc;
    }

    public final DateFormat getFormat() {
        DateFormat formatter = this.formatCache.get();
        // The first call on a thread builds the formatter, and later calls on that thread reuse
        // it.
        if (formatter == null) {
            formatter = new IsoDateFormat(this.timeZone, this.useUtc);
            this.formatCache.set(formatter);
        }
        return formatter;
    }

    @Override
    public void write(JsonWriter writer, Date date) {
        String s = this.getFormat().format(date);
        writer.value(s);
    }

    @Override
    public Date read(JsonReader2 reader) {
        try {
            String s = reader.nextString();
            try {
                return this.getFormat().parse(s);
            } catch (ParseException e) {
                // A parse failure becomes an IOException that carries the text that failed.
                throw new IOException("Could not parse date " + s, e);
            }
        } catch (Throwable t) {
            // Any throwable, including the checked IOException above, is rethrown unchanged
            // through sneakyThrow, so read needs no throws clause.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
