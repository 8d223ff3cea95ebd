/*
 * Callbacks that ExecutorTask.run invokes around each task's doWork.
 */
package com.xyz.event.thread;

public interface TaskListener {
    public void onTaskStart(ExecutorTask task);
    public void onTaskEnd(ExecutorTask task);
}
