/*
 * Type extending BaseListener that declares no members of its own.
 */
package unnamed;

public interface SearchableItem extends BaseListener
{
}
