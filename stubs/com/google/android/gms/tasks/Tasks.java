/* Stand-in for Google Play services' Tasks (not available here): waiting for a Task on a
 * background thread. */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    /** Blocks until the task completes; gives its result, or throws its failure as the cause. */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // No main-thread check here; Play services' await throws IllegalStateException there.
        synchronized (task) {
            while (!task.isComplete()) {
                task.wait();
            }
        }
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
