/*
 * Runs the signing API end to end against a local gateway on a free port. A call before login and
 * a login with a wrong password each fail with a fixed message. Then each text signs and verifies,
 * a changed text fails verification, and a sign call after logout fails again. VsCcsApiClient
 * built from a full URL can also log in and out.
 */
package com.galnora.ccs.sdk.sign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnora.ccs.sdk.common.client.VsCcsApiClient;
import com.galnora.ccs.stub.GatewayStub;

import org.junit.jupiter.api.Test;

class VsCcsSignApiV2Test {

    @Test
    void logsInSignsVerifiesAndLogsOut() throws Exception {
        GatewayStub gateway = new GatewayStub(0, "app1", "user1", "password1");
        // Port 0 picks a free port, and start returns the port actually bound.
        int port = gateway.start();
        try {
            VsCcsSignApiV2 signApi = new VsCcsSignApiV2("localhost", port, false, "res1");
            // Signing before openDevice must fail with the message 请先打开设备.
            assertEquals("请先打开设备", assertThrows(RuntimeException.class, () -> signApi.sign("a")).getMessage());
            assertEquals("登录失败: 应用、用户名或密码错误", assertThrows(RuntimeException.class,
                    () -> signApi.openDevice("app1", "user1", "wrong")).getMessage());

            signApi.openDevice("app1", "user1", "password1");
            for (String text : new String[]{"hello", "你好"}) {
                String signature = signApi.sign(text);
                assertTrue(signApi.verify(text, signature));
                // Appending "!" must make verification fail, so the result depends on the exact
                // text.
                assertFalse(signApi.verify(text + "!", signature));
            }
            signApi.closeDevice();
            // After closeDevice the token is gone, so signing fails in the same way as before
            // login.
            assertThrows(RuntimeException.class, () -> signApi.sign("a"));

            VsCcsApiClient byUrl = new VsCcsApiClient("http://localhost:" + port);
            byUrl.openDevice("app1", "user1", "password1");
            byUrl.closeDevice();
        } finally {
            gateway.stop();
        }
    }
}
