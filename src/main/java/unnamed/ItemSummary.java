/*
 * Immutable registry of decompressors keyed by message encoding, grown by chaining with() from
 * empty(), where each call copies the previous map into a new instance. Each instance also
 * precomputes advertisedBytes, the encodings flagged for advertising joined by commas in US-ASCII.
 * DEFAULT registers Gzip as advertised and Identity as not advertised.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ItemSummary {

    public final byte[] advertisedBytes;
    public final Map<String, DecompressorEntry> decompressors;
    public static final TextJoiner COMMA_JOINER = TextJoiner.on(',');
    public static final ItemSummary DEFAULT = empty()
            .with(new Codecs.Gzip(), true)
            .with(Codecs.Identity.INSTANCE, false);

    public ItemSummary(Decompressor decompressor, boolean advertised, ItemSummary previous) {
        String messageEncoding = decompressor.getMessageEncoding();
        // Commas are rejected because they separate the encodings in advertisedBytes.
        Checks.checkArgument(!messageEncoding.contains(","), "Comma is currently not allowed in message encoding");

        // Sizes the new map: the previous count, plus one when the encoding is not registered yet.
        int size = previous.decompressors.size();
        if (!previous.decompressors.containsKey(decompressor.getMessageEncoding())) {
            size++;
        }

        Map<String, DecompressorEntry> newDecompressors = new LinkedHashMap<>(size);
        // Copies every entry except one with the same encoding, then appends the new one, so
        // re-adding an encoding replaces it and moves it to the end of the insertion order.
        for (DecompressorEntry entry : previous.decompressors.values()) {
            String curMessageEncoding = entry.decompressor.getMessageEncoding();
            if (!curMessageEncoding.equals(messageEncoding)) {
                newDecompressors.put(
                        curMessageEncoding, new DecompressorEntry(entry.decompressor, entry.advertised));
            }
        }
        newDecompressors.put(messageEncoding, new DecompressorEntry(decompressor, advertised));
        decompressors = Collections.unmodifiableMap(newDecompressors);

        // The joined set is a HashSet, so the order of encodings in the bytes need not follow
        // registration order.
        advertisedBytes = COMMA_JOINER.join(getAdvertisedMessageEncodings()).getBytes(StandardCharsets.US_ASCII);
    }

    public ItemSummary() {
        decompressors = new LinkedHashMap<>(0);
        advertisedBytes = new byte[0];
    }

    public static ItemSummary empty() {
        return new ItemSummary();
    }

    public static ItemSummary getDefault() {
        return DEFAULT;
    }

    /**
     * Returns the decompressor registered for the given message encoding, or {@code null} if none.
     */
    public Decompressor lookupDecompressor(String messageEncoding) {
        DecompressorEntry entry = decompressors.get(messageEncoding);
        return entry != null ? entry.decompressor : null;
    }

    /**
     * Returns a set containing the message encodings for which a
     * decompressor is supported that should be advertised to the peer.
     */
    public Set<String> getAdvertisedMessageEncodings() {
        Set<String> advertisedEncodings = new HashSet<>(decompressors.size());
        for (Map.Entry<String, DecompressorEntry> entry : decompressors.entrySet()) {
            if (entry.getValue().advertised) {
                advertisedEncodings.add(entry.getKey());
            }
        }
        return Collections.unmodifiableSet(advertisedEncodings);
    }

    public byte[] getAdvertisedBytes() {
        return advertisedBytes;
    }

    /**
     * Leaves this instance unchanged and returns the extended copy; the result must be kept for
     * the addition to take effect.
     */
    public ItemSummary with(Decompressor decompressor, boolean advertised) {
        return new ItemSummary(decompressor, advertised, this);
    }

    /**
     * An entry containing a decompressor an all information needed to know whether to advertise.
     */
    public static final class DecompressorEntry {
        public final Decompressor decompressor;
        public final boolean advertised;

        public DecompressorEntry(Decompressor decompressor, boolean advertised) {
            // A null decompressor is passed to Checks.checkNotNull under the name decompressor.
            this.decompressor = Checks.checkNotNull(decompressor, "decompressor");
            this.advertised = advertised;
        }
    }
}
