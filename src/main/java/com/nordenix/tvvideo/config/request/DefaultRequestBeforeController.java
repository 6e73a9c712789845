/*
 * Adds the session cookie fields to every outgoing HTTP request before it is sent: a fixed app id,
 * the device id, app user id and session id from the login module, the lowercased country
 * language, and the lowercased flavor channel when that is non-empty.
 */
package com.nordenix.tvvideo.config.request;

import android.text.TextUtils;

import com.nordenix.request.BaseRequestData;
import com.nordenix.request.IRequestBeforeController;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.param.RequestParamMap;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.core.LoginModule;
import com.nordenix.tvvideo.core.manager.ModuleMgr;
import com.nordenix.util.CountryUtil;

public class DefaultRequestBeforeController implements IRequestBeforeController {

    @Override
    public void controller(BaseRequestData requestData) {
        if (requestData instanceof RequestHttpData) {
            LoginModule loginModule = ModuleMgr.getLoginModule();
            // The cookie container is cast to RequestParamMap, so a request whose cookies are of
            // another type fails here with a ClassCastException.
            RequestParamMap paramMap = (RequestParamMap) ((RequestHttpData) requestData).getCookies();
            paramMap.add("appid", "manager.nordenix");
            paramMap.add("devid", loginModule.getDevId());
            paramMap.add("appuid", loginModule.getAppuid());
            paramMap.add("sid", loginModule.getSid());
            paramMap.add("lang", CountryUtil.getCountryLang().toLowerCase());//实际使用小写
            String channel = Global.getFlavorChannel().toLowerCase();//实际使用小写
            if (!TextUtils.isEmpty(channel)) {
                paramMap.add("channel", channel);
            }
        }
    }
}
