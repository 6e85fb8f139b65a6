/* Stand-in for Google Play services' TaskCompletionSource (not available here): the producer
 * side of a Task, used by other stand-ins to hand out tasks and complete them later. */
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("exception must not be null");
        }
        if (!task.complete(null, exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
