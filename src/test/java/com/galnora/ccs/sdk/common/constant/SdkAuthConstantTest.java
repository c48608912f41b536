/*
 * Checks that the Redis token key wraps the block id in braces ahead of the token. For example, b1
 * and t1 give {api_token_b1}:t1.
 */
package com.galnora.ccs.sdk.common.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SdkAuthConstantTest {

    @Test
    void redisTokenKeyKeepsBlockInBraces() {
        assertEquals("{api_token_b1}:t1", SdkAuthConstant.getRedisTokenKey("b1", "t1"));
    }
}
