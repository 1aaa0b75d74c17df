/*
 * Looks up Long values by string key and accepts NamedLong registrations.
 */
package unnamed;

public interface ValueStore2
{
    Long getLong(final String p0);
    
    void register(final NamedLong p0);
}
