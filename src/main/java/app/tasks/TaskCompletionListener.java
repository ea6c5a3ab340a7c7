/*
 * Hands the outcome of a finished Google Play services Task to the TaskContinuation given at
 * construction, when the task calls onComplete.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.norlatix.transit.misc.MiscUtils;

import app.async.TaskContinuation;
import app.async.TaskContinuationImpl;

public final class  TaskCompletionListener implements OnCompleteListener {
    public final TaskContinuation continuation;

    public TaskCompletionListener(TaskContinuationImpl continuation) {
        this.continuation =  continuation;
    }

    // Resumes with the task's result or failure, or cancels when the task was cancelled.
    @Override
    public final void onComplete(Task task) {
        // The exception is checked first, so a task that has one resumes with a wrapped failure;
        // getResult is reached only when there is no exception and no cancellation.
        Exception e =  task.getException();
        final TaskContinuation continuation =  this.continuation;
        Object result;
        if (e == null) {
            if (task.isCanceled()) {
                continuation.cancel(null);
                return;
            }
            result = task.getResult();
        } else { result = MiscUtils.failure(e); }
        continuation.resumeWith(result);
    }
}
