/*
 * Exposes one process-wide request sender, an OkHttpNetworkManager created when getInstance first
 * loads the holder class.
 */
package com.belmetra.mobile.network;

import java.io.IOException;

public abstract class NetworkManager {

    private static class SingletonHolder {
        static NetworkManager instance = new OkHttpNetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Package-private, so only classes in this package can subclass.
     */
    NetworkManager() {
    }

    public abstract Response sendRequest(Request request) throws IOException;

}
