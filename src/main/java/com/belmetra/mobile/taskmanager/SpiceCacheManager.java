/*
 * Turns the cache step into a pass-through. saveDataToCacheAndReturnData hands back the object it
 * receives without calling the superclass, so nothing is written through this method.
 */
package com.belmetra.mobile.taskmanager;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;

class SpiceCacheManager extends CacheManager {
    @Override
    public <T> T saveDataToCacheAndReturnData(T data, Object cacheKey) throws CacheSavingException, CacheCreationException {
        return data;
    }
}
