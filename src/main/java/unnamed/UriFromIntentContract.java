/*
 * Declares an activity result contract from a String input to a list of URIs, with one shared
 * parser that pulls the URIs out of an Intent.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class UriFromIntentContract extends ActivityResultContractBase<String, List<Uri>> {
    public static final IntentUriParser parser = new IntentUriParser();

    public static final class IntentUriParser {
        // Collects the intent's data URI and all clip data URIs, without duplicates and in order
        public final List<Uri> extractUris(Intent intent) {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            Uri data = intent.getData();
            if (data != null) {
                linkedHashSet.add(data);
            }
            ClipData clipData = intent.getClipData();
            // With neither a data URI nor clip data, CollectionUtilsKt.emptyList() is returned
            // instead of a new ArrayList.
            if (clipData == null && linkedHashSet.isEmpty()) {
                return CollectionUtilsKt.emptyList();
            }
            // Example: data u1 and clip items u2, u1 and one without a URI give [u1, u2]; the data
            // URI stays first and repeats keep their first position.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        linkedHashSet.add(uri);
                    }
                }
            }
            return new ArrayList(linkedHashSet);
        }

        public IntentUriParser() {}
    }
}
