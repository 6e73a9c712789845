/*
 * Carries one call's outcome: a BT_OK or BT_ERROR status, the returned bytes, and a lock object a
 * caller can wait on until the data arrives.
 */
package com.nordenix.library.bluetooth;

/**
 * @ClassName: BtResult
 * @Description: 调用返回结果
 */
public class BtResult {

    //事件锁,用于通知调用者,数据返回成功
    public final Object lock = new Object();

    public enum BtStatus {
        BT_OK(1),
        BT_ERROR(2);

        /**
         * Holds the numeric code given to each constant, 1 for BT_OK and 2 for BT_ERROR.
         */
        private int status = 0;

        BtStatus(int status) {
            this.status = status;
        }
    }

    private BtStatus btStatus;

    private byte[] msg; //返回内容

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public BtStatus getBtStatus() {
        return btStatus;
    }

    public void setBtStatus(BtStatus btStatus) {
        this.btStatus = btStatus;
    }

}
