/*
 * Holds three public mutable values. equals compares them pairwise, treating two nulls as equal,
 * and toString joins them with colons, printing null as empty, e.g. (1, null, "a") gives "1::a".
 */
package com.nordenix.library.container;

public class Triple<A, B, C> {
    public A first;
    public B second;
    public C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean equals(Triple<A, B, C> o) {
        return o != null && (o.first == null ? first == null : o.first.equals(first))
                && (o.second == null ? second == null : o.second.equals(second))
                && (o.third == null ? third == null : o.third.equals(third));
    }

    @Override
    public String toString() {
        return (first==null?"":first) + ":" + (second==null?"":second) + ":" + (third==null?"":third);
    }
}
