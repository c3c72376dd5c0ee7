/*
 * Reads a response body as text, hiding which HTTP library supplied it.
 */
package com.belmetra.mobile.network;

import java.io.IOException;

public interface ResponseBody {

    String string() throws IOException;

}
