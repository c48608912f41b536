/*
 * Immutable triple of three values. The private constructor makes the static of factory the only
 * way to build one. Lombok adds getters, equals, hashCode and toString over all three fields.
 */
package com.galnora.ccs.sdk.common.utils;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 三元组
 */
@EqualsAndHashCode
@ToString
public class Tuple3<A, B, C> {

    @Getter
    private final A first;

    @Getter
    private final B second;

    @Getter
    private final C third;

    private Tuple3(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Tuple3<A, B, C> of(A first, B second, C third) {
        return new Tuple3<>(first, second, third);
    }
}
