/*
 * A base listener whose callbacks (started, finished, failed, progress, not found) do nothing
 * until a subclass overrides them. It also carries an optional thread name that is fixed at
 * construction.
 */
package com.belmetra.mobile.taskmanager;

public class TaskListener<T> {
    private final String threadName;

    public TaskListener() {
        this(null);
    }

    /**
     * The no-argument constructor passes null here, which leaves threadName null.
     */
    public TaskListener(String threadName) {
        this.threadName = threadName;
    }

    public final String getThreadName() {
        return threadName;
    }

    protected void onStarted() {
    }

    protected void onFinished(T data) {
    }

    protected void onFailed(Exception exception) {
    }

    protected void onProgress(float progress) {
    }

    protected void onNotFound() {
    }
}
