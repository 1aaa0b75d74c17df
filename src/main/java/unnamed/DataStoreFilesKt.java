/*
 * Builds a File for a datastore entry by prefixing the name with "datastore/" through stringPlus
 * and placing it under the application context's files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class DataStoreFilesKt {
    public static final File getDataStoreFile(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
    }
}
