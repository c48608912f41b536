/*
 * Sends POST requests through Apache HttpClient and returns the response body as a string. The
 * request body depends on the data's type: an InputStream is streamed raw, a MultipartWrapper
 * becomes a multipart form, and anything else is serialized to JSON with fastjson. Every overload
 * except the Map-based doPost passes its call on to the six-argument doPost. That method builds
 * clients from one pooled builder and reports failures through optional callbacks. The Map-based
 * doPost instead puts its params in the URL and opens a fresh client for each call.
 */
package com.galnora.ccs.sdk.common.utils;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * doPost treats any other status as a failure, including 201 or 204.
     */
    public static final int HTTP_STATUS_DONE_SUCCESS = 200;

    /**
     * Given in milliseconds, as RequestConfig expects, and used for all three timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Clients built from this share one pooled connection manager, so calls reuse connections.
     */
    public static final HttpClientBuilder BUILDER;

    static {
        // Registers a plain socket factory for http and the library's default SSL factory for
        // https. No other scheme has a factory.
        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .register("https", SSLConnectionSocketFactory.getSocketFactory())
                .build();
        PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        BUILDER = HttpClients.custom().setConnectionManager(connManager);
    }

    /**
     * Holds file parts and text fields for a multipart body. doPost reads both lists directly,
     * adding file parts before text fields.
     */
    public static class MultipartWrapper {

        public MultipartWrapper() {
        }

        List<Tuple3<String, String, InputStream>> inputStreams = new ArrayList<>();

        List<Tuple2<String, String>> params = new ArrayList<>();

        /**
         * The stream is stored here and read only when doPost sends the entity. Returning this
         * lets calls be chained.
         */
        public MultipartWrapper add(String name, String fileName, InputStream inputStream) {
            this.inputStreams.add(Tuple3.of(name, fileName, inputStream));
            return this;
        }

        public MultipartWrapper add(String key, String value) {
            this.params.add(Tuple2.of(key, value));
            return this;
        }

    }


    public static RequestConfig defaultRequestConfig(){
        return configTimeout(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    /**
     * Arguments are the socket read timeout, the connect timeout and the pool lease timeout, in
     * that order.
     */
    public static RequestConfig configTimeout(int socketTimeout, int connectTimeout, int requestTimeout) {
        return RequestConfig.custom().setSocketTimeout(socketTimeout)
                .setConnectTimeout(connectTimeout)
                .setConnectionRequestTimeout(requestTimeout)
                .build();
    }


    @SafeVarargs
    public static String addParam2Url(String url, Tuple2<Object, Object>... param) {
        // A null URL, or null or empty params, returns the URL unchanged.
        if (url == null || param == null || param.length <= 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        // Every pair ends with "&" and the last one is removed below. Keys and values pass through
        // String.valueOf, so a null becomes "null".
        Arrays.stream(param).forEach(tuple2 -> builder.append(encode(tuple2.getFirst())).append("=").append(encode(tuple2.getSecond())).append("&"));
        builder.deleteCharAt(builder.length() - 1);
        // A "?" at index 0 counts as absent. With pair (k,v), "/a" becomes "/a?k=v" and "/a?x=1"
        // becomes "/a?x=1&k=v".
        if (url.indexOf("?") <= 0) {
            return url + "?" + builder;
        }
        return url + "&" + builder;
    }

    private static String encode(Object value) {
        try {
            // URLEncoder turns spaces into "+". UTF-8 is always supported, so the catch exists
            // only to handle the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    public static String doPostIgnoreError(String url, Object data, Tuple2<?,?>... headers) {
        // Because onError is null, any failure returns null with no log output.
        return doPost(url, data, null, headers);
    }

    public static String doPostThrowError(String url, Object data, Tuple2<?,?>... headers) {
        // The thrown message is the caught one, so a 404 response raises "error code404".
        return doPost(url, data, msg -> {
            throw new RuntimeException(msg);
        }, headers);
    }

    public static String doPostThrowError(String url, Object data, RequestConfig config, Tuple2<?,?>... headers) {
        // Same as above but with the caller's timeouts. onSuccess is null.
        return doPost(url, data, config, null, msg -> {
            throw new RuntimeException(msg);
        }, headers);
    }

    public static String doPost(String url, Object data, Consumer<String> onError, Tuple2<?,?>... headers) {
        return doPost(url, data, null, onError, headers);
    }

    public static String doPost(String url, Object data, Consumer<String> onSuccess, Consumer<String> onError, Tuple2<?,?>... headers) {
        return doPost(url, data, defaultRequestConfig(), onSuccess, onError, headers);
    }

    public static String doPost(String url, Object data, RequestConfig config, Consumer<String> onSuccess, Consumer<String> onError, Tuple2<?,?>... headers){
        HttpPost httpPost = new HttpPost(url);
        httpPost.setConfig(config);
        if (data instanceof InputStream) {
            // The stream is read while the request is sent, and this method does not close it.
            InputStreamEntity inputStreamEntity = new InputStreamEntity((InputStream) data);
            inputStreamEntity.setContentType("binary/octet-stream");
            httpPost.setEntity(inputStreamEntity);
        } else if (data instanceof MultipartWrapper) {
            MultipartWrapper multipartData = (MultipartWrapper) data;
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // Each file part takes its field name from the tuple's first item and its file name
            // from the second.
            multipartData.inputStreams.forEach(entity -> builder.addPart(entity.getFirst(), new InputStreamBody(entity.getThird(), entity.getSecond())));
            multipartData.params.forEach(tuple2 -> builder.addTextBody(tuple2.getFirst(), tuple2.getSecond()));
            httpPost.setEntity(builder.build());
        } else {
            // fastjson writes a String as a quoted JSON string and null as "null", not as raw
            // text.
            StringEntity requestEntity = new StringEntity(JSON.toJSONString(data), StandardCharsets.UTF_8);
            httpPost.setHeader("Content-Type", "application/Json; charset=UTF-8");
            httpPost.setEntity(requestEntity);
        }

        if (headers != null && headers.length > 0) {
            // Caller headers are set after the body, so a "Content-Type" header here replaces the
            // JSON one. A null name or value throws here, before the try, so onError never sees
            // that failure.
            for (Tuple2<?, ?> header : headers) {
                httpPost.setHeader(header.getFirst().toString(), header.getSecond().toString());
            }
        }

        // the client shares the pooled connection manager, so it is not closed here
        CloseableHttpClient httpClient = BUILDER.build();
        // Closing the response releases the connection back to the pool.
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpPost)) {
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // This exception is caught below, so a 500 reaches onError as "error code500".
            if (statusCode != HTTP_STATUS_DONE_SUCCESS) {
                throw new RuntimeException("error code" + statusCode);
            }
            HttpEntity responseEntity = httpResponse.getEntity();
            String rspBody = EntityUtils.toString(responseEntity);
            if (null != onSuccess) {
                onSuccess.accept(rspBody);
            }
            return rspBody;
        }catch(Exception e){
            // With no onError the exception is dropped and no stack trace is printed.
            if (onError != null) {
                e.printStackTrace();
                onError.accept(e.getMessage());
            }
        }
        // Reached only after a caught failure. If onError throws, that exception propagates
        // instead.
        return null;
    }

    public static HttpPost getHttpPost(String url, String path) {
        // Joins the two strings directly and adds no separator.
        return new HttpPost(url + path);
    }


    /**
     * create ssl context that checks server certificates with the JDK's default trust managers
     *
     * @return SSLContext
     */
    public static SSLContext createIgnoreVerifySSL() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null arguments make init use the default key managers and a default SecureRandom
            // too.
            sc.init(null, null, null);
            return sc;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * post with header and params (parameter will append on url)
     *
     * @param postUrl url
     * @param header  header
     * @param params  params(append on url)
     * @return response string
     */
    public static String doPost(String postUrl, Map<String, String> header, Tuple2<Object, Object>... params) {
        // Params go only into the URL, and the request has no body.
        String url = addParam2Url(postUrl, params);
        HttpPost request = new HttpPost(url);

        try {
            // A null header map throws here and is reported as "do post error".
            header.forEach(request::setHeader);
            // This client is opened and closed on each call with no timeouts set. The status code
            // is not checked, so an error body is returned like a normal one.
            try (CloseableHttpClient client = HttpClients.custom().build();
                 CloseableHttpResponse httpResponse = client.execute(request)) {
                HttpEntity httpEntity = httpResponse.getEntity();
                return EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            // Any failure, whether from the headers, the connection or reading the body, surfaces
            // with this one message.
            throw new RuntimeException("do post error");
        }
    }

}
