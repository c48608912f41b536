/*
 * Tests RspDataUtils.parseAndCheckResponse, which reads a JSON reply envelope and returns its data
 * field converted to the requested class. It throws when the reply is empty or reports failure.
 */
package com.galnora.ccs.sdk.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galnora.ccs.sdk.common.bean.ResTimestampInfo;

import org.junit.jupiter.api.Test;

class RspDataUtilsTest {

    @Test
    void readsDataOfEachKind() {
        String rsp = "{\"success\":true,\"errorCode\":0,\"data\":{\"signTime\":\"20260101\",\"city\":\"北京\"},\"msg\":\"ok\"}";
        // The nested data object maps onto ResTimestampInfo by field name. The chained setters
        // return the bean itself, and the comparison relies on that class's equals.
        assertEquals(new ResTimestampInfo().setSignTime("20260101").setCity("北京"),
                RspDataUtils.parseAndCheckResponse(rsp, ResTimestampInfo.class));

        assertEquals("sig", RspDataUtils.parseAndCheckResponse("{\"success\":true,\"data\":\"sig\"}", String.class));
        assertEquals(Long.valueOf(5), RspDataUtils.parseAndCheckResponse("{\"success\":true,\"data\":5}", Long.class));
        assertEquals(Boolean.FALSE, RspDataUtils.parseAndCheckResponse("{\"success\":true,\"data\":false}", Boolean.class));
        // Asking for Void drops the data and returns null, even when the reply contains data.
        assertNull(RspDataUtils.parseAndCheckResponse("{\"success\":true,\"data\":\"x\"}", Void.class));
    }

    @Test
    void refusesFailedOrEmptyReplies() {
        // A false success flag throws, and the exception message is the reply's msg text rather
        // than its error code.
        RuntimeException e = assertThrows(RuntimeException.class, () -> RspDataUtils.parseAndCheckResponse(
                "{\"success\":false,\"errorCode\":401,\"msg\":\"token无效\"}", String.class));
        assertEquals("token无效", e.getMessage());

        // Empty and null replies both throw instead of returning null.
        assertThrows(RuntimeException.class, () -> RspDataUtils.parseAndCheckResponse("", String.class));
        assertThrows(RuntimeException.class, () -> RspDataUtils.parseAndCheckResponse(null, String.class));
    }
}
