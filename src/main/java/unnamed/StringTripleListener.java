package unnamed;

/**
 * Callback that hands back a chosen item as three strings.
 */
public interface StringTripleListener {
    void onSelected(String id, String name, String description);
}
