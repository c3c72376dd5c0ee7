/*
 * Base class for background jobs run through TaskManager. A subclass supplies run() for the actual
 * work and getName(), which TaskManager passes as the request's cache key. Before calling run(),
 * loadDataFromNetwork can refuse with CannotExecuteException or return cached data when forceLoad
 * is false.
 */
package com.belmetra.mobile.taskmanager;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

/**
 * Задача для загрузки.
 */
public abstract class Task<T> extends SpiceRequest<T> {
       
	/**
	 * When true, the getCachedData lookup is skipped and run() is always called.
	 */
	private final boolean forceLoad;
    
	protected abstract T run() throws Exception;
	
	protected abstract String getName();
	
	public Task(final Class<T> clazz) {
		this(clazz, false);
	}
	
	public Task(final Class<T> clazz, final boolean forceLoad) {
		super(clazz);
		this.forceLoad = forceLoad;
		// A retry count of 0, with zero delay and zero backoff, means a failed task is reported
		// once and not retried.
		setRetryPolicy(new DefaultRetryPolicy(0, 0L, 0.0f));
	}
	
	@Override
	public T loadDataFromNetwork() throws Exception {
        // This check comes first, so a refused task fails before either the cache or run() is
        // consulted.
        if (!canRun())
            throw new CannotExecuteException();
        // A non-null cached value short-circuits run(); a null one falls through to fresh
        // execution.
        if (!forceLoad) {
            final T result = getCachedData();
            if (result != null)
                return result;
        }
		return run();
	}

    @Override
    public String toString() {
        // Returns the same string TaskManager uses as the cache key, so a printed task shows its
        // key.
        return getName();
    }

    private boolean canRun() {
        return true;
    }

    private T getCachedData() {
        return null;
    }
}
