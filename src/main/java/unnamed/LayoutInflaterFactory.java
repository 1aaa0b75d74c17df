/*
 * Supplies a LayoutInflater on demand by asking the wrapped InflaterModule for one on every get()
 * call, with no caching. A null result from the module is turned into an exception that carries a
 * fixed message.
 */
package unnamed;

import android.view.LayoutInflater;

public final class LayoutInflaterFactory implements DependencyProvider<LayoutInflater> {
   public final InflaterModule module;

   public LayoutInflaterFactory(InflaterModule module) {
      this.module = module;
   }

   public static LayoutInflaterFactory create(InflaterModule module) {
      return new LayoutInflaterFactory(module);
   }

   public static LayoutInflater provideLayoutInflater(InflaterModule module) {
      return DaggerPreconditions.requireNonNullWithMessage(module.getLayoutInflater(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public LayoutInflater get() {
      return provideLayoutInflater(this.module);
   }
}
