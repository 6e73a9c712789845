/*
 * Turns a raw JSON response body into the response's success flag, result string and, on failure,
 * a ResponseException carrying the server's code and msg. Some failure codes also drive session
 * handling. An invalid-user code or a device binding or forbid code shows a re-login dialog whose
 * button opens the login screen with a cleared task and logs out. The update-sid code stores the
 * new session id from the detail field.
 */
package com.nordenix.tvvideo.config.request;

import android.view.View;

import com.nordenix.Framework;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.BaseResponse;
import com.nordenix.request.IResponseParser;
import com.nordenix.request.ResponseException;
import com.nordenix.tvvideo.App;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.common.UIShowCommon;
import com.nordenix.tvvideo.config.ErrorCode;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

import org.json.JSONObject;

public class DefaultResponseParser implements IResponseParser {

    @Override
    public void parser(BaseResponse response, String result) {
        JSONObject jsonObject = response.getResultToJson();
        if (jsonObject != null) {
            String status = jsonObject.optString("status");
            // Only the exact status "ok" counts as success; a missing status reads as an empty
            // string and falls into the failure branch.
            if ("ok".equals(status)) {
                response.setIsOk(true);
            } else {
                response.setIsOk(false);
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                ResponseException exception = new ResponseException(code, msg);
                response.setException(exception);
                if (code == ErrorCode.ERR_INVALID_USER) {
                    // The dialog appears only when the app is in the running state or a user is
                    // logged in; otherwise the failure is recorded only as the exception set
                    // above.
                    if (App.appState == Framework.AppState.AS_Run || ModuleMgr.getLoginModule().isLogin()) {
                        UIShowCommon.showErrorDialog(code, "请重新登录", "登录已过期", false, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIShow.showLoginActivityClearTask(Framework.getActivity());
                                ModuleMgr.getLoginModule().reqLoginOut(null);
                            }
                        }, null, null);
                    }
                } else if (code == ErrorCode.ERR_UPDATE_SID) {
                    String newSid = jsonObject.optString("detail");
                    ModuleMgr.getLoginModule().setSid(newSid);
                } else if (code == ErrorCode.ERR_BINDDEV_INVALID || code == ErrorCode.ERR_DEVICE_FORBID) {
                    ZLog.d("该设备已被解除授权   " + response.getRequestData().getExtendData().toParamString());
                    if (App.appState == Framework.AppState.AS_Run || ModuleMgr.getLoginModule().isLogin()) {
                        UIShowCommon.showErrorDialog(code, "请重新登录", "该设备已被解除授权", false, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIShow.showLoginActivityClearTask(Framework.getActivity());
                                ModuleMgr.getLoginModule().reqLoginOut(null);
                            }
                        }, null, null);
                    }
                }
            }
            // "res" is read for both success and failure; a missing "res" yields an empty
            // string.
            response.setResult(jsonObject.optString("res"));
        } else {
            // A body that cannot be read as JSON is treated as a failure with an empty result, and
            // no exception is set on the response.
            response.setIsOk(false);
            response.setResult("");
        }
    }
}
