/*
 * Activity-result contract that launches the caller's intent exactly as given and returns the raw
 * result code and data intent wrapped in an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Contract that passes the given intent through unchanged and wraps the result code and data.
 */
public final class IntentResultContract extends ActivityResultContractBase<Intent, ActivityResult> {

  @Override
  public Intent createIntent(Context context, Intent input) {
    Intrinsics.f(context, "context");
    Intrinsics.f(input, "input");
    return input;
  }

  @Override
  public ActivityResult parseResult(int resultCode, Intent intent) {
    return new ActivityResult(resultCode, intent);
  }

  /**
   * A single shared Companion is created when the class loads, and its marker constructor only
   * delegates to the no-argument one.
   */
  public static final Companion companion = new Companion(null);

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
