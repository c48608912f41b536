/*
 * Command-line demo of the signing API. It takes host, port, resource id, app, user and password
 * from positional arguments, each with a default, and opens the device. For each text it prints
 * the signature and the verify result for that text and for the text with "!" appended. It closes
 * the device in a finally block, so the logout runs even when a sign or verify call throws.
 */
package com.galnora.ccs.example;

import com.galnora.ccs.sdk.sign.VsCcsSignApiV2;

import java.util.Arrays;
import java.util.List;

/**
 * 示例: 登录网关, 对每段文本签名并验签, 再验一段改动过的文本, 最后退出.
 * 参数: host port resId app user password text... (默认 localhost 8090 res1 app1 user1 password1 hello 你好)
 */
public class SignExample {

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        String resId = args.length > 2 ? args[2] : "res1";
        String app = args.length > 3 ? args[3] : "app1";
        String user = args.length > 4 ? args[4] : "user1";
        String password = args.length > 5 ? args[5] : "password1";
        // Arguments from the seventh onward are the texts to sign. With six or fewer arguments,
        // for example only a host and a port, the two default texts are used.
        List<String> texts = args.length > 6 ? Arrays.asList(args).subList(6, args.length) : Arrays.asList("hello", "你好");

        VsCcsSignApiV2 signApi = new VsCcsSignApiV2(host, port, false, resId);
        signApi.openDevice(app, user, password);
        try {
            for (String text : texts) {
                String signature = signApi.sign(text);
                System.out.println("sign(" + text + ") = " + signature);
                System.out.println("verify(" + text + ") = " + signApi.verify(text, signature));
                System.out.println("verify(" + text + "!) = " + signApi.verify(text + "!", signature));
            }
        } finally {
            signApi.closeDevice();
        }
    }
}
