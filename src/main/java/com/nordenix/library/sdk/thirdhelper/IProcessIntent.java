/*
 * Callback that ThirdHelper.handleResponse invokes with each parsed response.
 */
package com.nordenix.library.sdk.thirdhelper;

public interface IProcessIntent {
	public void dispatchThdResponse(ThdResponse tdr);
}
