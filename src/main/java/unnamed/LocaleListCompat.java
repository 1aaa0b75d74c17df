/*
 * Immutable, duplicate-free list of locales with a precomputed tag string. The constructor clones
 * each distinct locale in input order and builds tags such as "en-US". Equality and hashing depend
 * on locale order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class LocaleListCompat implements LocaleSource {

    /**
     * Shared array used by every empty list, so empty instances allocate no array of their own.
     */
    public static final Locale[] EMPTY = new Locale[0];
    public static final Locale EN_XA = new Locale("en", "XA");
    public static final Locale AR_XB = new Locale("ar", "XB");
    public static final Locale EN_LATN = LocaleParser.forLanguageTag("en-Latn");

    public final Locale[] locales;
    public final String languageTags;

    /**
     * Rejects a null element with an NPE that names its index. The first occurrence of a locale
     * wins and later equal ones are skipped; for example, (fr, en, fr) keeps fr and en.
     */
    public LocaleListCompat(Locale... list) {
        if (list.length == 0) {
            locales = EMPTY;
            languageTags = "";
        } else {
            final ArrayList<Locale> localeList = new ArrayList<>();
            final HashSet<Locale> seenLocales = new HashSet<>();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < list.length; i++) {
                Locale l = list[i];
                if (l == null) {
                    throw new NullPointerException("list[" + i + "] is null");
                } else if (!seenLocales.contains(l)) {
                    // Each kept locale is stored as a clone, and that clone is also used for the
                    // duplicate check.
                    Locale localeClone = (Locale) l.clone();
                    localeList.add(localeClone);
                    appendLocale(sb, localeClone);
                    if (i < list.length - 1) {
                        sb.append(',');
                    }
                    seenLocales.add(localeClone);
                }
            }
            locales = localeList.toArray(new Locale[0]);
            languageTags = sb.toString();
        }
    }

    /**
     * Writes the language and then, only if a country is present, a hyphen and the country. For
     * example, Locale("en","US") gives "en-US" and Locale("fr") gives "fr". Script and variant are
     * left out.
     */
    public static void appendLocale(StringBuilder sb, Locale locale) {
        sb.append(locale.getLanguage());
        String country = locale.getCountry();
        if (country != null && !country.isEmpty()) {
            sb.append('-');
            sb.append(locale.getCountry());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocaleListCompat)) {
            return false;
        }
        Locale[] otherLocales = ((LocaleListCompat) other).locales;
        if (locales.length != otherLocales.length) {
            return false;
        }
        for (int i = 0; i < locales.length; i++) {
            if (!locales[i].equals(otherLocales[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme as List.hashCode, so equal lists hash equally.
        int result = 1;
        for (Locale locale : locales) {
            result = 31 * result + locale.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < locales.length; i++) {
            sb.append(locales[i]);
            if (i < locales.length - 1) {
                sb.append(',');
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String getTag() {
        return languageTags;
    }

    @Override
    public Object getData() {
        // This source carries no extra data object.
        return null;
    }

    @Override
    public Locale get(int i) {
        // An out-of-range index returns null instead of throwing.
        return i >= 0 && i < locales.length ? locales[i] : null;
    }

    @Override
    public boolean isEmpty() {
        return locales.length == 0;
    }

    @Override
    public int size() {
        return locales.length;
    }
}
