/*
 * Holds a QR code's id and URL, and fetches its current state from SdkManager on demand. The
 * nested QRCodeState exposes a state value, token, appuid, auth and cluster id, with empty-string
 * and zero defaults.
 */
package com.nordenix.library.sdk.thirdhelper;

import com.nordenix.library.sdk.SdkManager;

public class QRCodeInfo {
    private QRCodeState qrCodeState = null;
    private String id = "";
    private String url = "";

    public class QRCodeState {
        private int state = 0;  //状态值
        private String token = "";
        private String appuid = "";
        private String auth = "";
        private String clusterId = "";

        public int getState() {
            return state;
        }

        public String getToken() {
            return token;
        }

        public String getAppuid() {
            return appuid;
        }

        public String getAuth() {
            return auth;
        }

        public String getClusterId() {
            return clusterId;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    /**
     * Queries SdkManager on every call using the current id, stores the answer in qrCodeState and
     * returns it. The id should be set first.
     */
    public QRCodeState getQrCodeState() {
        //通过SdkManager查询二维码状态
        qrCodeState = SdkManager.getInstance(null).getQRCodeState(id);
        return qrCodeState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
