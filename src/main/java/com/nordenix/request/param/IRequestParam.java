/*
 * Lets each parameter kind render itself as the text sent or cached.
 */
package com.nordenix.request.param;

public interface IRequestParam {
    public String toParamString();
}
