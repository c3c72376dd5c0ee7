package com.belmetra.mobile.taskmanager;

/**
 * Слушатель результата выполнения задачи.
 */
public class PfTaskListener<T> {

    /**
     * Name of the HandlerThread the callbacks are delivered on. TaskManager passes it to
     * HandlerThread.post, and the notifier calls directly on the main thread when it is null.
     */
    private final String threadName;

    /**
     * Listener with no thread name.
     */
    public PfTaskListener() {
        this(null);
    }

    public PfTaskListener(final String threadName) {
        super();
        this.threadName = threadName;
    }

    /**
     * Final, so subclasses cannot change which thread callbacks are routed to.
     */
    public final String getThreadName() {
        return threadName;
    }

    /**
     * Вызывается, перед началом выполнения задачи.
     */
    protected void onStarted() {
        // default implementation ignored
    }

    /**
     * Вызывается, когда задача успешно выполнена.
     *
     * @param result Результат выполнения задачи.
     */
    protected void onFinished(final T result) {
        // default implementation ignored
    }

    /**
     * Вызывается, когда произошла ошибка при выполнении задачи.
     *
     * @param ex Исключение.
     */
    protected void onFailed(final Exception ex) {
        // default implementation ignored
    }

    /**
     * Вызывается, при любом изменении в данных.
     */
    protected void onProgress() {
        // default implementation ignored
    }
}
