/*
 * Keeps one protobuf message in an app-private file and offers async read and write. Both blocking
 * helpers lock on this instance, so a read and a write through the same cache object never
 * overlap. Separate instances on the same file are not coordinated.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProtoFileCache {

  public final String fileName;
  public final Application application;

  public ProtoFileCache(Application application, String fileName) {
    this.application = application;
    this.fileName = fileName;
  }

  private <T extends com.google.protobuf.a> T readCache(ProtoParser<T> parser) throws IOException {
    synchronized (this) {
      try (FileInputStream inputStream = application.openFileInput(fileName)) {
        return parser.parseFromStream(inputStream);
      } catch (InvalidProtocolBufferException | FileNotFoundException e) {
        HeadlessLogger.info("Recoverable exception while reading cache: " + e.getMessage());
        return null;
      }
    }
  }

  private <T extends com.google.protobuf.a> T writeCache(T proto) throws IOException {
    synchronized (this) {
      // MODE_PRIVATE replaces the file's contents on each write instead of appending.
      try (FileOutputStream outputStream = application.openFileOutput(fileName, Context.MODE_PRIVATE)) {
        outputStream.write(proto.r());
        return proto;
      }
    }
  }

  public <T extends com.google.protobuf.a> Maybe<T> readCacheAsync(ProtoParser<T> parser) {
    // The read runs inside the lambda, so no file access happens at this call.
    return Maybe.fromCallable(() -> readCache(parser));
  }

  public Completable writeCacheAsync(com.google.protobuf.a proto) {
    return Completable.fromCallable(() -> writeCache(proto));
  }
}
