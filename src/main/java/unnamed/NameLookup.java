package unnamed;

/**
 * Provides name resolution.
 */
public abstract class NameLookup {
    public abstract QualifiedName find(String shortName);

    /**
     * Resolves a short name; when no lookup result is found, the name is built from the
     * short name itself.
     */
    public final QualifiedName resolve(String shortName) {
        QualifiedName t = find(shortName);
        // find may return null, but this path never does.
        return t != null ? t : QualifiedName.of(shortName);
    }

    public static NameLookup empty() {
        // With this lookup, resolve always builds the name from the short name.
        return new NameLookup() {
            @Override
            public QualifiedName find(String shortName) {
                return null;
            }
        };
    }
}
