/*
 * Mutable pair with public fields and no equals or hashCode.
 */
package com.nordenix.library.container;

public class TwoTuple<A, B> {
    public A first;
    public B second;

    public TwoTuple(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
