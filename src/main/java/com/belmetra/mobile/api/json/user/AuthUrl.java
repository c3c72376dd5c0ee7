/*
 * Wraps a login page URL and, when it is built, pulls the value of the URL's redirect_uri query
 * parameter so callers get the redirect target without parsing the URL again.
 */
package com.belmetra.mobile.api.json.user;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

public final class AuthUrl {
    private final String webPageUrl;
    private final String redirectUrl;

    public AuthUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;

        // TextUtils.isEmpty is true for both null and "", so either input skips parsing and leaves
        // redirectUrl null.
        if (!TextUtils.isEmpty(webPageUrl)) {
            // Extract the redirect_uri query parameter from the auth page URL
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            // The sanitizer has no registered parameters, so without this call it would drop every
            // parameter, redirect_uri included; getValue returns null when the URL has no such
            // parameter.
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(this.webPageUrl);

            redirectUrl = sanitizer.getValue("redirect_uri");
        } else {
            redirectUrl = null;
        }
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
