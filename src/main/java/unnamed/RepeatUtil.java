/*
 * Runs a task repeatedly, letting a step function turn each input and result into the next input.
 * A null next input stops the loop early.
 */
package unnamed;

public final class RepeatUtil {

    public static <TInput, TResult, TException extends Throwable> TResult iterate(int maxIterations, TInput seed, Task2<TInput, TResult, TException> task, Step<TInput, TResult> step) throws TException {
        // A cap below 1 still runs the task once on the seed, and the step is never consulted.
        if (maxIterations < 1) {
            return task.apply(seed);
        }
        TInput input = seed;
        while (true) {
            TResult apply = task.apply(input);
            TInput nextInput = step.next(input, apply);
            if (nextInput == null) {
                return apply;
            }
            // For example, a cap of 3 with a step that never returns null runs the task three
            // times and returns the third result.
            maxIterations--;
            if (maxIterations < 1) {
                return apply;
            }
            input = nextInput;
        }
    }
}
