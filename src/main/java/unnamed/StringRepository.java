/*
 * Stores string items and finds, checks or removes them by key.
 */
package unnamed;

import java.util.List;

public interface StringRepository {
    List<String> findAll(String key);
    boolean contains(String key);
    void store(RepositoryItem newString);
    boolean remove(String key);
}
