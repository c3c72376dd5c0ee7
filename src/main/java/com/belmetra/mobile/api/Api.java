package com.belmetra.mobile.api;

import com.belmetra.mobile.network.Response;

/**
 * Sends the request as given and returns the raw response. Transport failures surface as
 * NetworkException.
 */
interface Api {
    /** Сырой запрос. Вернет контент, которые потом возможно будет десериализован парсером или нет. */
    Response sendRawRequest(final RequestParameters builder) throws NetworkException;
}
