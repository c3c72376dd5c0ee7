/*
 * Runs Task objects through a SpiceManager and reports their outcome to a per-call PfTaskListener
 * and to shared TaskCompletionHandlers. start must be called before tasks run, and stop ends the
 * manager. run first posts onStarted, then executes the task with a PensionFundRequestListener
 * bridge. That bridge forwards success, failure and progress to the listener and names the
 * listener's thread, so the notifier delivers callbacks there. On completion the shared handlers
 * are told before the per-call listener.
 */
package com.belmetra.mobile.taskmanager;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.belmetra.mobile.threading.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.temp.Ln;

/**
 * Менеджер задач.
 */
public final class TaskManager {

	/**
	 * Created once in the constructor and shared by start, stop, cancel and run, so these all act
	 * on the same service connection.
	 */
	private final SpiceManager spiceManager;
	/**
	 * Guarded by its own monitor both when handlers are added and while they are notified. The
	 * contains check keeps each handler in the list once, as decided by equals.
	 */
	private final List<TaskCompletionHandler> completionHandlers = new ArrayList<TaskCompletionHandler>();

	/**
	 * Создание менеджера задач.
	 * 
	 * @param spiceService Класс сервиса.
	 */
	private TaskManager(final Class<? extends SpiceService> spiceService) {
		// устанавливает логгирование на класс Ln
		Ln.getConfig().setLoggingLevel(Log.ERROR);
		// A null service class falls back to TaskService; the public constructor always passes
		// null.
		final Class<? extends SpiceService> serviceClass = spiceService == null ? TaskService.class
				: spiceService;
		spiceManager = new SpiceManager(serviceClass);
	}

	/**
	 * Создание менеджера задач.
	 */
	public TaskManager() {
		this(null);
	}

	/**
	 * Добавляет обработчик выполнения задачи.
	 * 
	 * @param handler Обработчик.
	 */
	public void addCompletionHandler(final TaskCompletionHandler handler) {
		synchronized (completionHandlers) {
			if (!completionHandlers.contains(handler))
				completionHandlers.add(handler);
		}
	}

	/**
	 * Guarded by isStarted, so repeated calls don't start the SpiceManager twice.
	 */
	public void start(final Context context) {
		if (!spiceManager.isStarted())
			spiceManager.start(context);
	}

	/**
	 * Only asks to stop when started, so calling stop before start does nothing.
	 */
	public void stop() {
		if (spiceManager.isStarted())
			spiceManager.shouldStop();
	}

    /**
     * Отменяет задачу, если это возможно.
     *
     * @param task Задача, которую нужно отменить.
     */
    public <T> void cancel(final Task<T> task) {
        // Cancellation is skipped when the manager isn't started or the task is already cancelled.
        if (spiceManager.isStarted()) {
            if (!task.isCancelled())
                spiceManager.cancel(task);
        }
    }

	/**
	 * Выполняет задачу.
	 * 
	 * @param task Задача, которую нужно выполнить.
	 * @param listener Слушатель результатов выполнения.
	 */
    public <T> void run(final Task<T> task, final PfTaskListener<T> listener) {
		// onStarted is posted under the listener's thread name rather than called inline, so it
		// runs on the same named thread as the other callbacks.
		if (listener != null) {
            HandlerThread.post(listener.getThreadName(), new Runnable() {
                @Override
                public void run() {
                    listener.onStarted();
                }
            });
		}

		// The task's name serves as the cache key. That same key tags the notifier's posts for
		// this request and lets clearNotificationsForRequest remove them.
		spiceManager.execute(task, task.getName(), -1L,
				new PensionFundRequestListener<T>() {
                    @Override
                    public void onRequestProgressUpdate(RequestProgress progress) {
                        if (listener != null) listener.onProgress();
                    }

                    @Override
                    public void onRequestNotFound() {
                    }

                    @Override
                    public void onRequestFailure(SpiceException ex) {
                        // The SpiceException wrapper is replaced by its cause, so both the
                        // handlers and the listener see the underlying error.
                        final Exception exception = getException(ex);
                        onFailed(task, exception);
                        if (listener != null) listener.onFailed(exception);
                    }

                    @Override
                    public void onRequestSuccess(T result) {
                        // Completion handlers are told before the per-call listener, and the same
                        // order holds in onRequestFailure.
                        onFinished(task);
                        if (listener != null) listener.onFinished(result);
                    }

                    @Override
                    public void onRequestAggregated() {

                    }

                    @Override
                    public String getThreadName() {
                        // This name is what the notifier reads to decide where to deliver these
                        // callbacks; with no listener it is null, meaning direct delivery on the
                        // main thread.
                        if (listener != null) return listener.getThreadName();
                        return null;
                    }
                }
        );
	}

    /**
     * Unwraps the cause of a SpiceException. For example, a SpiceException wrapping an IOException
     * yields that IOException.
     */
    private static Exception getException(SpiceException ex) {
        Throwable cause = ex.getCause();
        // A cause that isn't an Exception, such as an Error or null, is wrapped in a new
        // Exception, so callers always receive an Exception.
        return cause instanceof Exception ? (Exception) cause : new Exception(cause);
    }

	/**
	 * Notifies the shared handlers while holding the list's lock, so a handler added concurrently
	 * waits until this pass is done.
	 */
	private <T> void onFailed(final Task<T> task, final Exception ex) {
		synchronized (completionHandlers) {
			for (TaskCompletionHandler handler : completionHandlers)
				handler.onFailed(task, ex);
		}
	}

	private <T> void onFinished(final Task<T> task) {
		synchronized (completionHandlers) {
			for (TaskCompletionHandler handler : completionHandlers)
				handler.onFinished(task);	
		}
	}

	/**
	 * Обработчик выполнения задачи.
	 */
	public interface TaskCompletionHandler {

		/**
		 * Вызывается, когда задача успешно выполнена.
		 * 
		 * @param task Задача.
		 */
		void onFinished(Task<?> task);

		/**
		 * Вызывается, когда в процессе выполнения задачи произошла ошибка.
		 * 
		 * @param task Задача.
		 * @param ex Исключение.
		 */
		void onFailed(Task<?> task, Exception ex);
	}
}
