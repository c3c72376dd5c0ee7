package com.belmetra.mobile.api;

/**
 * The basic configuration class, remembering the entire URL paths
 *
 */
public final class UrlConfig {

    /**
     * API = "/api/"
     */
    private static String API = "/api/";

     /**
     * This function makes path AccountMobileUrl:
     * /api/"версия API"/account_mobile
     *
     * @return Path jsonRPC
     */
    public static String getAccountMobileUrl(){
        // API ends with a slash and every suffix starts with one, so the version sits between them
        // with exactly one separator on each side.
        return API + getApiVersion() +"/account_mobile";
    }

    /**
     * This function makes path InfoSocPaymentUrl:
     * /api/"версия API"/informSocPays/rpc
     *
     * @return Path jsonRPC
     */
    public static String getInfoSocPaymentUrl(){
        return API + getApiVersion() +"/informSocPays/rpc";
    }

    /**
     * This function makes path MatCapitalUrl:
     * /api/"версия API"/informMsk2/rpc
     *
     * @return Path jsonRPC
     */
    public static String getMatCapitalUrl() {
        return API + getApiVersion() +"/informMsk2/rpc";
    }

    /**
     * This function makes path IlsUrl:
     * /api/"версия API"/informPension/rpc
     *
     * @return Path jsonRPC
     */
    public static String getIlsUrl() {
        return API + getApiVersion() +"/informPension/rpc";
    }

    /**
     * This function makes path HistoryUrl:
     * /api/"версия API"/eshistory/rpc
     *
     * @return Path jsonRPC
     */
    public static String getHistoryUrl() {
        return API + getApiVersion() + "/eshistory/rpc";
    }

    /**
     * This function makes path ZnpUrl:
     * /api/"версия API"/serviceZnp/rpc
     *
     * @return Path jsonRPC
     */
    public static String getZnpUrl(){
        return API + getApiVersion() + "/serviceZnp/rpc";
    }

    /**
     * This function makes path ZnpDocsUrl:
     * /api/"версия API"/serviceZnpDocs/rpc
     *
     * @return Path jsonRPC
     */
    public static String getZnpDocsUrl(){
        return API + getApiVersion() + "/serviceZnpDocs/rpc";
    }

    /**
     * This function makes path CancelUrl:
     * /api/"версия API"/serviceZnp/rpc
     *
     * @return Path jsonRPC
     */
    public static String getCancelUrl(){
        // Returns the same path as getZnpUrl, so both reach the serviceZnp endpoint.
        return API + getApiVersion() + "/serviceZnp/rpc";
    }

    /**
     * This function makes path AppealsUrl:
     * /api/"версия API"/serviceAppeals/rpc
     *
     * @return Path jsonRPC
     */
    public static String getAppealsUrl() {
        return API + getApiVersion() + "/serviceAppeals/rpc";
    }

    /**
     * This function makes path MapUrl:
     * /api/"версия API"/serviceSearchOffices/rpc
     *
     * @return Path jsonRPC
     */
    public static String getMapUrl() {
        return API + getApiVersion() + "/serviceSearchOffices/rpc";
    }
    /**
     * This function makes path UpdateUrl:
     * /api/"версия API"/base_mobileAppApi
     *
     * @return Path jsonRPC
     */
    public static String getUpdateUrl() {
        return API + getApiVersion() + "/base_mobileAppApi";
    }

    /**
     * This function makes path AccumulateUrl (without API version):
     * /api/informInsurer/rpc
     *
     * @return Path jsonRPC
     */
    public static String getAccumulateUrl() {
        // No version segment here, and API already ends with a slash, so the result is exactly
        // "/api/informInsurer/rpc".
        return API + "informInsurer/rpc";
    }


    /**
     * Prefixes "v" to the configured version, so a version of 2 gives "v2" and getAccountMobileUrl
     * returns "/api/v2/account_mobile".
     */
    private static String getApiVersion(){
        return "v" + ApiConfig.getApiVersion();
    }

}
