/*
 * Holds relative paths for the key, signing, timestamp and RA endpoints as prefix constants plus
 * segment constants. Joining a prefix with a segment gives a full path, for example "/api/1/key" +
 * "/encrypt" becomes "/api/1/key/encrypt".
 */
package com.galnora.ccs.sdk.common.constant;

public class SdkUrlConstant {
    public static final String CRYPTO_URL_PREFIX = "/api/1/key";
    public static final String URL_ENCRYPT = "/encrypt";
    public static final String URL_DECRYPT = "/decrypt";
    public static final String URL_HMAC = "/hmac";

    /**
     * "/sign" and "/verify" also appear under the timestamp prefix, so only the prefix tells a
     * key-service call apart from a timestamp call.
     */
    public static final String URL_VSM_SIGN = "/sign";
    public static final String URL_VSM_VERIFY = "/verify";

    /**
     * These file variants add "/file" to the hmac, sign and verify segments above.
     */
    public static final String URL_HMAC_FILE = "/hmac/file";
    public static final String URL_VSM_SIGN_FILE = "/sign/file";
    public static final String URL_VSM_VERIFY_FILE = "/verify/file";

    public static final String SIGN_URL_PREFIX = "/api/1/sign";
    public static final String URL_SIGNATURE = "/signature";
    public static final String URL_VERIFY = "/verify";
    public static final String URL_ADD_APP = "/addApp";
    public static final String URL_MODIFY_APP = "/modifyApp";
    public static final String URL_REMOVE_APP = "/removeApp";
    public static final String URL_IMPORT_CERT = "/importCert";
    public static final String URL_GET_CERT = "/getCert";

    public static final String TIMESTAMP_URL_PREFIX = "/api/1/timestamp";
    public static final String URL_TIMESTAMP_SIGN = "/sign";
    public static final String URL_TIMESTAMP_VERIFY = "/verify";
    public static final String URL_TIMESTAMP_GET_INFO= "/details";

    /**
     * No segment constants follow this prefix, so it is used as a path on its own.
     */
    public static final String RACA_URL_PREFIX = "/api/1/apply-ra";



}
