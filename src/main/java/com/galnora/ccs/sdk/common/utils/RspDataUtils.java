/*
 * Turns a JSON response string with success, errorCode, data and msg fields into a ResponseData,
 * converting data to the requested class. parseAndCheckResponse also requires success and unwraps
 * the data.
 */
package com.galnora.ccs.sdk.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.galnora.ccs.sdk.common.bean.ResponseData;

public abstract class RspDataUtils {

    public static <T> ResponseData<T> parseResponse(String content, Class<T> tClass) {
        if (content == null || "".equals(content)) {
            // Null or empty content goes to errorData and is not parsed.
            return ResponseData.errorData(content);
        } else {
            JSONObject object = JSONObject.parseObject(content);
            ResponseData<T> rsp = new ResponseData<>();
            rsp.setSuccess(object.getBoolean("success"));
            rsp.setErrorCode(object.getInteger("errorCode"));
            Object data = object.get("data");
            // Missing data, or a Void target, leaves data null.
            if (data == null || tClass == Void.class) {
                rsp.setData(null);
            } else if (tClass == String.class || tClass == Integer.class || tClass == Long.class || tClass == Byte.class || tClass == Short.class
                    || tClass == Float.class || tClass == Double.class || tClass == Boolean.class || tClass == Character.class) {
                // Boxed scalar types and String are converted directly by fastjson.
                rsp.setData(object.getObject("data", tClass));
            } else {
                // Any other class is parsed again from the data field's JSON text.
                rsp.setData(JSONObject.parseObject(data.toString(), tClass));
            }
            rsp.setMsg(object.getString("msg"));
            return rsp;
        }
    }

    public static <T> T parseAndCheckResponse(String content, Class<T> tClass) {
        ResponseData<T> rsp = parseResponse(content, tClass);
        // An unsuccessful response throws here before any data is returned.
        checkRsp(rsp);
        if (tClass == Void.class) {
            return null;
        } else {
            return rsp.getData();
        }
    }

    public static <T> void checkRsp(ResponseData<T> rspData) {
        // The server's msg becomes the exception message.
        if (!rspData.isSuccess()) {
            throw new RuntimeException(rspData.getMsg());
        }
    }
}
