/*
 * Merges two dv3 locale lists into one, dropping nulls and duplicates.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleListUtils {

    public static dv3 mergeLocales(dv3 locales1, dv3 locales2) {
        Set<Locale> mergedLocales = new LinkedHashSet<>();

        // A single index runs over both lists: values of i below locales1.g() read locales1, and
        // later values read locales2 at i minus that count. Example: [en, fr] and [fr, de] give
        // [en, fr, de], because the LinkedHashSet keeps only the first fr.
        for (int i = 0; i < locales1.g() + locales2.g(); i ++) {
            Locale l = (i < locales1.g()) ? locales1.d(i)
                    : locales2.d(i - locales1.g());
            if (l != null) {
                mergedLocales.add(l);
            }
        }

        return dv3.a(
                mergedLocales.toArray(new Locale[mergedLocales.size()]));
    }

    public static dv3 mergeNonEmptyLocales(dv3 locales1, dv3 locales2) {
        // When locales1 is null or f() is true, dv3.e() is returned without reading locales2.
        if (locales1 != null && !locales1.f()) {
            return mergeLocales(locales1, locales2);
        }
        return dv3.e();
    }
}
