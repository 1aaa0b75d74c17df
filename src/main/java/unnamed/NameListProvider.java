package unnamed;

import java.util.List;

/**
 * Supplies its caller with a list of names as plain strings.
 */
public interface NameListProvider {
    List<String> getNames(); // custom interface cho String
}
