/*
 * Reports manifest parsing as enabled and leaves the GlideBuilder untouched in applyOptions; being
 * abstract, it needs a concrete subclass.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideAppModule extends ConfigModule implements GlideOptionsProvider {
  public boolean isManifestParsingEnabled() {
    return true;
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Do nothing.
  }
}
