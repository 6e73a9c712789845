/*
 * Mutable holder of four values of independent types, with public fields and no equals or
 * hashCode.
 */
package com.nordenix.library.container;

public class FourTuple<A, B, C, D> {
    public A first;
    public B second;
    public C third;
    public D fourth;

    public FourTuple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
