/*
 * Cache manager whose save step does nothing: saveDataToCacheAndReturnData returns the data it was
 * given without storing it.
 */
package com.belmetra.mobile.taskmanager;

import com.octo.android.robospice.persistence.CacheManager;

/**
 * Менеджер кэша, предотвращающий кэширование требуемых данных.
 */
class PensionFundCacheManager extends CacheManager {

    /**
     * Skips the base class's persistence and returns the argument unchanged, so the caller still
     * receives its result.
     */
    @Override
    public <T> T saveDataToCacheAndReturnData(final T data, final Object cacheKey) {
        return data;
    }

}
