// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): only the members this SDK calls.
package com.google.android.gms.tasks;

import android.app.Activity;

import androidx.annotation.NonNull;

/** A task that is already finished when it is made: it holds either a result or an error. */
public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** Made by the other stand-ins: a task finished with a result. */
    public static <T> Task<T> completed(T result) {
        return new Task<>(result, null);
    }

    /** Made by the other stand-ins: a task finished with an error. */
    public static <T> Task<T> failed(@NonNull Exception error) {
        return new Task<>(null, error);
    }

    public <X extends Throwable> T getResult(@NonNull Class<X> exceptionType) throws X {
        if (error == null) {
            return result;
        }
        if (exceptionType.isInstance(error)) {
            throw exceptionType.cast(error);
        }
        // A plain RuntimeException here, where Play services throws RuntimeExecutionException
        // around the error.
        throw new RuntimeException(error);
    }

    /** The task is always complete, so the listener is called at once. */
    @NonNull
    public Task<T> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
