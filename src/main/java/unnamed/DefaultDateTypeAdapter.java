/*
 * Converts Date values, or a Date subtype built by a DateAdapterFactory, to and from JSON strings
 * using a list of DateFormats. Writing always formats with the first entry, the US-locale one.
 * Reading tries every entry in order, then falls back to o23.c, and turns a final ParseException
 * into JsonSyntaxException. The nested factory builds an adapter from either a pattern or a pair
 * of date and time styles, then wraps it with TypeAdapters.b for its dateType.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DefaultDateTypeAdapter<T extends Date> extends j97<T> {
    /**
     * Index 0 is always the US-locale format, and a default-locale copy follows only when the
     * default locale is not US. The list is synchronized on its own monitor because DateFormat
     * instances are not thread-safe.
     */
    public final List<DateFormat> formats = new ArrayList<DateFormat>();
    public final DateAdapterFactory<T> dateFactory;

    public static abstract class DateAdapterFactory<T extends Date> {
        /**
         * Returns the parsed Date unchanged, for adapters of plain java.util.Date.
         */
        public static final DateAdapterFactory<Date> DEFAULT = new DateAdapterFactory<Date>(Date.class) {
            @Override public Date adaptDate(Date date) {
                return date;
            }
        };

        public final Class<T> dateType;

        public DateAdapterFactory(Class<T> dateType) {
            this.dateType = dateType;
        }

        public abstract T adaptDate(Date date);

        public final k97 createPatternAdapter(String datePattern) {
            return createFactory(new DefaultDateTypeAdapter<T>(this, datePattern));
        }

        public final k97 createDateTimeAdapter(int dateStyle, int timeStyle) {
            return createFactory(new DefaultDateTypeAdapter<T>(this, dateStyle, timeStyle));
        }

        public final k97 createFactory(DefaultDateTypeAdapter<T> adapter) {
            return TypeAdapters.b(dateType, adapter);
        }
    }

    public DefaultDateTypeAdapter(DateAdapterFactory<T> dateFactory, String datePattern) {
        this.dateFactory = a.b(dateFactory);

        // Example: with pattern yyyy-MM-dd and a French default locale, formats holds the US
        // format and then the French one; under a US default it holds just one.
        this.formats.add(new SimpleDateFormat(datePattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(new SimpleDateFormat(datePattern));
        }
    }

    public DefaultDateTypeAdapter(DateAdapterFactory<T> dateFactory, int dateStyle, int timeStyle) {
        this.dateFactory = a.b(dateFactory);

        this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        if (jj3.e()) {
            this.formats.add(c15.c(dateStyle, timeStyle));
        }
    }

    @Override public void e(al3 out, Date value) {
        if (value == null) {
            out.R();
            return;
        }
        synchronized (formats) {
            // Always uses the US-locale entry, so the output does not depend on the device locale.
            String dateFormatAsString = formats.get(0).format(value);
            out.G0(dateFormatAsString);
        }
    }

    @Override public T c(qk3 in) {
        if (in.A0() == uk3.NULL) {
            in.g0();
            return null;
        }
        Date date = parseDate(in.r0());
        return dateFactory.adaptDate(date);
    }

    public final Date parseDate(String s) {
        synchronized (formats) {
            // The first format that parses wins; a ParseException only moves on to the next
            // format.
            for (DateFormat dateFormat : formats) {
                try {
                    return dateFormat.parse(s);
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            // Reached only when no format in the list could parse s.
            return o23.c(s, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(s, e);
        }
    }

    @Override public String toString() {
        DateFormat defaultFormat = formats.get(0);
        if (defaultFormat instanceof SimpleDateFormat) {
            return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ")";
        } else {
            return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ")";
        }
    }
}
