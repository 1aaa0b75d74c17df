/*
 * Supplies the module's ResultSingle<String> value through the Factory interface, and rejects a
 * null value with the message shown.
 */
package unnamed;

public final class StringProvidesFactory implements Factory<ResultSingle<String>> {
  public final StringModule module;

  public StringProvidesFactory(StringModule module) {
    this.module = module;
  }

  @Override
  public ResultSingle<String> get() {
    return provideString(module);
  }

  public static StringProvidesFactory create(StringModule module) {
    return new StringProvidesFactory(module);
  }

  public static ResultSingle<String> provideString(StringModule instance) {
    // This is static so the value can be obtained without a factory instance. checkNotNull throws
    // instead of returning null.
    return Preconditions.checkNotNull(instance.provideValue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
