/*
 * Defines integer error codes by range: general errors 2001 to 2024, manual unbind 10001, device
 * binding and auth 90001 to 90005, encrypted storage 95001 to 95005, and disk full 100008.
 */
package com.nordenix.tvvideo.config;

/**
 * Codes are plain int constants, so they compare directly with numeric codes and can be passed to
 * calls such as UIShowCommon.showErrorDialog, which ReleaseDevNotifyPush calls with
 * ERR_BINDDEV_INVALID. Every value in the class is distinct, so a code maps back to exactly one
 * constant.
 */
public class ErrorCode {
    //通用错误码
    public static final int ERR_INVALID_PARAM    =    2001;      //参数不合法
    /**
     * The general range runs 2001 to 2020 in steps of one, then jumps to 2024; 2021 to 2023 have
     * no constant here.
     */
    public static final int ERR_INVALID_FORMAT   =    2002;      //数据格式错误
    public static final int ERR_ENCRYPT_ERROR    =    2003;      //加密错误
    public static final int ERR_INVALID_REQUEST  =    2004;      //非法请求
    public static final int ERR_VERIFY_FAIL      =    2005;      //验证失败
    public static final int ERR_VCODE_TIMEOUT    =    2006;      //验证码超时
    public static final int ERR_INVALID_USER     =    2007;      //用户不合法
    public static final int ERR_PERMISSION_DENIED    =    2008;    //权限拒绝
    public static final int ERR_VCODE_ERROR      =    2009;      //验证码错误
    public static final int ERR_TOO_MANY         =    2010;      //尝试次数过多
    public static final int ERR_IN_BLACKLIST     =    2011;      //在黑名单中
    public static final int ERR_MUSTINFO_NOT_COMPLETE        =    2012;   //用户信息未填写完整
    public static final int ERR_INVALID_IMG      =    2013;      //请求的资源已被删除
    public static final int ERR_NOT_ONLINE       =    2014;      //文件未上传或者链盒未在线
    public static final int ERR_TIMEOUT          =    2015;      //操作超时
    public static final int ERR_INVALID_CERTIFICATE  =    2016;  //SSL证书错误
    public static final int ERR_INVALID_PWD          =    2017;  //用户名或密码错误
    public static final int ERR_USER_EXIST           =    2018;  //用户已存在
    public static final int ERR_USER_NOT_EXIST       =    2019;  //用户不存在
    public static final int ERR_SID_TIMEOUT          =    2020;  //用户session过期
    /**
     * The binding and auth range also skips a value: 90003 is not defined between ERR_NOT_BIND_DEV
     * and ERR_AUTH_TIMEOUT.
     */
    public static final int ERR_DEVICE_FORBID        =    2024;  //设备已经被禁止保存资料
    
    //找不到 F盘 的key
    public static final int ERR_CAN_NOT_FIND_KEY              =    95001;

    //同一集群type不能出现两个相同的key
    public static final int ERR_MULTI_KEY              =    95002;

    //加密存储空间状态不是激活状态
    public static final int ERR_NOT_ACTIVATING_STATUS  =    95003;
    //无法访问加密分区时，集群中存在状态未在线的加密存储空间
    public static final int ERR_STORAGE_NOT_ONLINE              =    95004;
    //加密空间未注册
    public static final int ERR_STORAGE_NOT_REGISTER             =   95005;

    //手动解绑 错误码 resend 标准client + key重新验证
    public static final int ERR_POP_NOTIFY    = 10001;

    //链控绑定错误
    public static final int ERR_BINDDEV_INVALID = 90001;
    //设备未绑定
    public static final int ERR_NOT_BIND_DEV = 90002;
    //验证超时
    public static final int ERR_AUTH_TIMEOUT   = 90004;
    //更新sid
    public static final int ERR_UPDATE_SID = 90005;
    
    //磁盘已满
    public static final int ERR_DISK_FULL = 100008;
}
