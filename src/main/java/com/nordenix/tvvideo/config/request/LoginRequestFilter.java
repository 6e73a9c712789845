/*
 * Lets a request through only while the login module reports a logged-in user, returning that
 * login state directly.
 */
package com.nordenix.tvvideo.config.request;

import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestFilter;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

public class LoginRequestFilter implements IRequestFilter {

    @Override
    public boolean filter(BaseRequestData requestData) {
        return ModuleMgr.getLoginModule().isLogin();
    }
}
