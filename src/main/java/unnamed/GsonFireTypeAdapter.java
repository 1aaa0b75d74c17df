/*
 * Wraps a delegate TypeAdapter so that configured pre- and post-processors run around each
 * conversion of one class. Reading parses the stream into a tree, lets pre-processors edit that
 * tree, converts it with the delegate, optionally resolves references, then runs post-processors
 * on the result. Writing goes the other way: the delegate builds a tree, post-write processors run
 * on it, then the gson field writes it out.
 */
package unnamed;

import io.gsonfire.ClassConfig;
import io.gsonfire.PostProcessor;
import io.gsonfire.PreProcessor;

public final class GsonFireTypeAdapter<T> extends TypeAdapter<T> {

  public final ClassConfig<? super T> classConfig;
  public final JsonParser gson;
  public final TypeAdapter<T> delegate;
  public final Class<T> type;
  /**
   * Used by both read and write, in each case only when classConfig.e() returns true.
   */
  public final ReferenceHelper referenceHelper = new ReferenceHelper();

  public GsonFireTypeAdapter(Class<T> type, ClassConfig<? super T> classConfig, TypeAdapter<T> delegate, JsonParser gson) {
    this.classConfig = classConfig;
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  public T read(JsonReader2 jsonReader) {
    JsonElementParser jsonElementParser = new JsonElementParser();
    JsonValue jsonElement = jsonElementParser.parse(jsonReader);
    // Pre-processors must run before delegateRead, because the delegate builds the object from the
    // tree they may change.
    runPreReadProcessors(jsonElement);
    T object = delegateRead(jsonElement);
    if(classConfig.e()) {
      referenceHelper.resolveReferences(object, jsonElement, gson);
    }
    // Post-processors run last, so they see the object after any references are resolved.
    runPostReadProcessors(object, jsonElement);
    return object;
  }

  @Override
  public void write(JsonWriter jsonWriter, T object) {
    if(classConfig.e()) {
      referenceHelper.trackReference(object);
    }
    // Building a tree instead of streaming lets post-write processors change the output before it
    // is written.
    JsonValue jsonElement = delegate.toJsonTree(object);
    runPostWriteProcessors(jsonElement, object);
    gson.write(jsonElement, jsonWriter);
  }

  public final void runPostReadProcessors(T object, JsonValue jsonElement) {
    for(PostProcessor<? super T> postProcessor : classConfig.b()) {
      postProcessor.a(object, jsonElement, gson);
    }
  }

  public final void runPostWriteProcessors(JsonValue jsonElement, T object) {
    for(PostProcessor<? super T> postProcessor : classConfig.b()) {
      postProcessor.b(jsonElement, object, gson);
    }
  }

  public final void runPreReadProcessors(JsonValue jsonElement) {
    for(PreProcessor<? super T> adapterWrapper : classConfig.c()) {
      adapterWrapper.a(type, jsonElement, gson);
    }
  }

  public final T delegateRead(JsonValue arg) {

      T object = delegate.fromJsonTree(arg);
    return object;
  }
}
