/*
 * Holds the auth constants: the auth route and endpoint paths, numeric API type codes, header
 * names, token claim names and the Redis key layout for stored tokens. Two helpers build those
 * keys from a block id and a token id.
 */
package com.galnora.ccs.sdk.common.constant;

public class SdkAuthConstant {

    public static final String GATEWAY_ROUTE_AUTH = "/auth";
    public static final String API_URL_AUTH = "/api/1/auth";
    public static final String API_URL_LOGIN = "/login";
    public static final String API_URL_LOGOUT = "/logout";
    /**
     * Joins the base and action paths, so the login path is "/api/1/auth/login" and the logout
     * path is "/api/1/auth/logout".
     */
    public static final String API_URL_AUTH_LOGIN = API_URL_AUTH + API_URL_LOGIN;
    public static final String API_URL_AUTH_LOGOUT = API_URL_AUTH + API_URL_LOGOUT;

    public static final int API_TYPE_USER = 0;
    public static final int API_TYPE_TENANT = 1;
    public static final int API_TYPE_APP = 2;

    public static final String API_HEADER_TOKEN = "token";
    public static final String API_HEADER_APP = "app";
    public static final String API_HEADER_USER = "user";
    public static final String API_HEADER_TENANT = "tenant";

    public static final String API_TOKEN_APP = "claim_app";
    public static final String API_TOKEN_USER = "claim_user";
    public static final String API_TOKEN_TENANT = "claim_tenant";

    public static final String REDIS_TOKEN_PREFIX = "{api_token_";

    public static String getRedisTokenKey(String blockId, String tokenId) {
        return getRedisTokenKeyPrefix(blockId) + tokenId;
    }

    public static String getRedisTokenKeyPrefix(String blockId) {
        // The block id is wrapped in braces, so block b1 and token t9 give "{api_token_b1}:t9". In
        // Redis Cluster the braced part is the hash tag, so every token of one block maps to the
        // same slot.
        return REDIS_TOKEN_PREFIX + blockId + "}:";
    }

    public final static long TOKEN_VALID_TIME = 86400;


}
