/*
 * Immutable pair of two values of any types that can only be built through the static of factory.
 * Lombok adds getters, equals, hashCode and toString over both fields.
 */
package com.galnora.ccs.sdk.common.utils;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 二元组
 */
@EqualsAndHashCode
@ToString
public class Tuple2<A, B> {

    @Getter
    private final A first;

    @Getter
    private final B second;

    private Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<>(first, second);
    }
}
