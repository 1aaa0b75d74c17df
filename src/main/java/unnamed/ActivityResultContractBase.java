package unnamed;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contract describing how to create an intent for a request and how to parse its result.
 *
 * @param <I> type of the input required to launch.
 * @param <O> type of the parsed result produced by this contract.
 */
public abstract class ActivityResultContractBase<I, O> {

    /**
     * By default there is no synchronous result. The context is still null-checked.
     */
    public SynchronousResult<O> getSynchronousResult( Context context,   I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Create an intent that can be used for [Activity.startActivityForResult].
     *
     * @param context Context to be used to create the intent.
     * @param input   The data from the caller.
     * @return Intent that can be launched.
     */
    public abstract Intent createIntent( Context context, I input);


    /**
     * Convert the result obtained from [Activity.onActivityResult] to the output type.
     *
     * @param resultCode Integer result code returned by the child activity through its setResult().
     * @param intent     Result data (the Intent) returned by the child activity.
     * @return The parsed output from the contract.
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * A result that is available without launching an activity.
     *
     * @param <T> Data type of the result.
     */
    public static final class SynchronousResult<T> {
        public final T value;

        /**
         * Creates a new SynchronousResult with the given value.
         */
        public SynchronousResult( T value) {
            this.value = value;
        }


        public final T getValue() {
            return this.value;
        }
    }

}
