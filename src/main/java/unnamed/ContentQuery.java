/*
 * Single-method source of cursors for a content URI.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuery {
    Cursor queryContent(Uri uri);
}
