/*
 * Converts values of type T to and from byte streams through continuation-taking read and write
 * calls, and supplies a default value.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataSerializer<T> {
   Object readFrom(InputStream input, Continuation<? super T> $completion) throws CorruptionException;
   Object writeTo(T t, OutputStream output, Continuation<? super UnitValue> $completion) throws IOException;
   T getDefaultValue();
}
