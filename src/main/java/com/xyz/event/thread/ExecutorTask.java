/*
 * Runnable base that wraps the subclass's doWork with optional start and end callbacks to a
 * TaskListener.
 */
package com.xyz.event.thread;

public abstract class ExecutorTask implements Runnable{
    protected TaskListener listener;
    protected boolean enabled = true;

    private long timestamp = 0;

    public ExecutorTask(){
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void run() {

        if (listener != null) {
            listener.onTaskStart(this);
        }
        // If doWork throws, onTaskEnd is not called.
        doWork();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }

    public abstract void doWork();
}
