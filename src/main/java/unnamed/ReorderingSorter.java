/*
 * Subclasses supply a tag list, and reorderByTags walks the entries, swapping an entry with its
 * successor whenever the successor's chars is in that list. After a swap the index skips past the
 * pair, so a moved entry is not swapped again; for example, [a, T, b] with T tagged becomes [T, a,
 * b].
 */
package unnamed;

import java.util.List;

public abstract class ReorderingSorter implements TagSorter {

    /**
     * Returns null at the last index, which is what stops a swap past the end of the list.
     */
    public final GlyphKey getNextItem(List<GlyphKey> entries, int i) {
        if (i + 1 < entries.size()) {
            return entries.get(i + 1);
        } else {
            return null;
        }
    }

    public abstract List<String> getTags();

    @Override
    public void reorderByTags(List<GlyphKey> entries) {
        for (int i = 0; i < entries.size(); i++) {
            GlyphKey entry = entries.get(i);
            GlyphKey secondEntry = getNextItem(entries, i);
            if (secondEntry != null && getTags().contains(secondEntry.chars)) {
                entries.set(i, secondEntry);
                entries.set(i + 1, entry);
                // Skips the entry just moved back so it is not compared again; getTags is called
                // on every pass.
                i++;
            }
        }
    }
}
