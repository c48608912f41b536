package com.galnora.ccs.sdk.common.client;

import com.galnora.ccs.sdk.common.bean.ApiLoginInfo;
import com.galnora.ccs.sdk.common.constant.SdkAuthConstant;
import com.galnora.ccs.sdk.common.utils.HttpUtils;
import com.galnora.ccs.sdk.common.utils.RspDataUtils;
import com.galnora.ccs.sdk.common.utils.Tuple2;

public class VsCcsApiClient {

    private Tuple2<String, String> tokenHeader;
    private final String baseUrl;


    /**
     * 创建设备客户端
     * @param ip 设备IP
     * @param port 设备端口
     * @param isSsl 是否使用SSL
     */
    public VsCcsApiClient(String ip, int port, boolean isSsl) {
        this((isSsl ? "https://" : "http://") + ip + ":" + port);
    }

    /**
     * 创建设备
     * @param baseUrl 设备的基础链接, 例如: https://127.0.0.1:80
     */
    public VsCcsApiClient(String baseUrl) {
        this.baseUrl = baseUrl;

    }

    /**
     * 开始认证
     * @param app 应用名称
     * @param user 用户名称
     * @param password 用户密码
     */
    public void openDevice(String app, String user, String password) {

        ApiLoginInfo apiLoginInfo = new ApiLoginInfo();
        apiLoginInfo.setUser(user);
        apiLoginInfo.setApp(app);
        apiLoginInfo.setPassword(password);

        String url = baseUrl + SdkAuthConstant.GATEWAY_ROUTE_AUTH + SdkAuthConstant.API_URL_AUTH_LOGIN;
        String rsp = HttpUtils.doPostThrowError(url, apiLoginInfo);
        String token = RspDataUtils.parseAndCheckResponse(rsp, String.class);

        // tokenHeader is set only after a successful login and cleared by closeDevice, so sendReq
        // refuses to send anything outside that span.
        tokenHeader = Tuple2.of(SdkAuthConstant.API_HEADER_TOKEN, token);
    }

    /**
     * 结束认证
     */
    public void closeDevice() {
        if (tokenHeader == null) {
            throw new RuntimeException("请先打开设备");
        }
        String url = baseUrl + SdkAuthConstant.GATEWAY_ROUTE_AUTH + SdkAuthConstant.API_URL_AUTH_LOGOUT;
        HttpUtils.doPostThrowError(url, null, tokenHeader);
        tokenHeader = null;
    }

    protected <T, U> U sendReq(String url, T data, Class<U> responseClass) {
        if (tokenHeader == null) {
            throw new RuntimeException("请先打开设备");
        }
        // Login and logout use HttpUtils' default settings. Only requests sent through here pass
        // this timeout configuration.
        String rsp = HttpUtils.doPostThrowError(baseUrl + url, data, HttpUtils.configTimeout(3000, 3000, -1),
                tokenHeader);
        return RspDataUtils.parseAndCheckResponse(rsp, responseClass);
    }


}
