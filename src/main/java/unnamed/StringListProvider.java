package unnamed;

import java.util.List;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface StringListProvider {
    List<String> getStrings();
}
