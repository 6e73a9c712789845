/*
 * Reacts to a manual device-unbind push: while the app is running or a user is logged in, it shows
 * an error dialog whose confirm action logs out and opens the login screen.
 */
package com.nordenix.tvvideo.common.push;

import android.view.View;

import com.nordenix.Framework;
import com.nordenix.request.sdk.BaseModel;
import com.nordenix.tvvideo.App;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.common.UIShowCommon;
import com.nordenix.tvvideo.config.ErrorCode;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

public class ReleaseDevNotifyPush extends BaseModel{
    //手动解绑 推送
    @Override
    public void send(long seq_id) throws Exception {
        // Either condition is enough; when neither holds, the push is dropped without showing
        // anything.
        if (App.appState == Framework.AppState.AS_Run || ModuleMgr.getLoginModule().isLogin()) {
            UIShowCommon.showErrorDialog(ErrorCode.ERR_BINDDEV_INVALID, "请重新登录", "该设备已被解除授权", false,
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The logout request, with null passed in, is issued before the login
                            // activity replaces the task stack.
                            ModuleMgr.getLoginModule().reqLoginOut(null);
                            UIShow.showLoginActivityClearTask(Framework.getActivity());
                        }
                    }, null, null);
        }
    }

}
