/*
 * Indexed locale collection that also exposes a tag and attached data.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSource {
    Locale get(int index);

    boolean isEmpty();

    int size();

    String getTag();

    Object getData();

}
