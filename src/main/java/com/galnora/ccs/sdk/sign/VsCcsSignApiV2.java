package com.galnora.ccs.sdk.sign;

import com.alibaba.fastjson.JSONObject;
import com.galnora.ccs.sdk.common.client.VsCcsApiClient;
import com.galnora.ccs.sdk.common.constant.SdkUrlConstant;

/**
 * 签名API（V2版），通过vs网关调用签名服务
 */
public class VsCcsSignApiV2 extends VsCcsApiClient {
    private static final String GATEWAY_ROUTE_PREFIX = "/sign"; // 网关路由前缀
    private final String urlPrefix;

    /**
     * 签名API（V2版）
     * @param ip vs网关IP
     * @param port vs网关端口
     * @param isSsl 是否需要用https访问
     * @param resId 资源编号，调用哪个vs执行操作
     */
    public VsCcsSignApiV2(String ip, int port, boolean isSsl, String resId) {
        super(ip, port, isSsl);
        // Built once per client; resId goes in unescaped, so "r1" gives "/sign/r1/api/1/sign", and
        // a null resId yields the segment "null".
        urlPrefix = GATEWAY_ROUTE_PREFIX + "/" + resId + SdkUrlConstant.SIGN_URL_PREFIX;
    }

    /**
     * 对输入数据进行签名
     * @param inData 需要被签名的源数据
     * @return 签名结果
     */
    public String sign(String inData) {
        JSONObject reqBody = new JSONObject();
        reqBody.put("inData", inData);
        return sendReq(urlPrefix + SdkUrlConstant.URL_SIGNATURE, reqBody, String.class);
    }

    /**
     * 对签名值进行验证
     * @param inData 需要验证签名的源数据
     * @param signature 需要验证的签名值
     * @return 是否验证通过
     */
    public boolean verify(String inData, String signature) {
        JSONObject reqBody = new JSONObject();
        reqBody.put("inData", inData);
        reqBody.put("signature", signature);
        // The Boolean result is unboxed, so a null response throws NullPointerException rather
        // than returning false.
        return sendReq(urlPrefix + SdkUrlConstant.URL_VERIFY, reqBody, Boolean.class);
    }
}
