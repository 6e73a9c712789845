/*
 * Integer codes shared by the BaseException subclasses and by ThrowEx, which switches on them.
 * They travel in Response.code, so changing a value changes what every reader of that field sees.
 * Declaration order does not follow numeric order. 0 means no error, 1001 to 1005 are general
 * failures, the 2000s cover request, user and certificate problems, 5000 is network failure, 90001
 * to 95007 concern device binding, 100000 upward are library errors, and 300001 upward are P2P
 * errors.
 */
package com.nordenix.library.exception;

/**
 * Some codes are shared between exception types. InvalidStorage and InvalidServiceApp both use
 * INVALID_STORAGE, InvalidUser and LoginFailed both use INVALID_USER, and AIDLError reports under
 * NET_ERROR. A code alone therefore does not always identify the exception class; callers that
 * must tell these apart need to inspect the detail text or the type.
 */
public class ExceptionCode {
    //pass
    public static final int NOERR = 0;
    //unknown
    public static final int UNKNOWN = 1001;
    //内部错误
    public static final int INTERNAL = 1002;
    //mysql
    public static final int MYSQL = 1003;
    //redis
    public static final int REDIS = 1004;
    //不存在
    public static final int NOT_FOUND = 1005;

    //非法请求
    public static final int INVALID_REQUEST = 2004;

    //非法参数
    public static final int INVALID_PARAM = 2001;
    //设备下线.
    public static final int DEVICE_OFFLINE = 2014;


    /*********************************/
    //绑定设备异常
    public static final int BINDDEV_INVALID = 90001;
    //设备未绑定
    public static final int NOT_BIND_DEV = 90002;
    //设备绑定时间已更新
    public static final int BINDING_TM_UPDATED = 90006;
    //设备已被删除
    public static final int DEVICE_DELETED = 95007;

    //默认内部异常
    public static final int DEFAULT = 100000;
    //未实现
    public static final int NOT_IMPLEMENTED = 100001;
    //class not found
    public static final int CLASS_NOT_FOUND = 100002;
    //json解析失败异常
    public static final int JSON_ANALYZE = 100003;
    //storage不存在
    public static final int INVALID_STORAGE = 100004;
    //http error
    public static final int HTTP_ERROR = 100005;
    //请求时，都没有装在指定APP
    public static final int APP_INSTALLING = 100006;

    /**
     * ThrowEx turns this code into a Conflict with an empty result, and Conflict itself always
     * carries it.
     */
    public static final int CONFLICT = 100007;
    //剩余空间不足
    public static final int DISK_FULL = 100008;
    //正在恢复环境，云服务暂不可用.
    public static final int RECOVERING = 100009;
    //数据库异常(覆盖操作，id重复，冲突)
    public static final int DUPLICATE_KEY = 100010;
    //正在上传
    public static final int UPLOADING = 100011;
    //非法角色id
    public static final int INVALID_ROLE = 100012;
    //非法客户端类型
    public static final int INVALID_CLIENT_TYPE = 100013;
    //文件存在
    public static final int FILE_EXISTS = 100014;
    //目录不空
    public static final int NOT_EMPTY = 100015;
    //请求超时
    public static final int TIMEOUT = 100016;
    //未被认证的文件类型
    public static final int UNSUPPORT_TYPE = 100017;
    //文件类型存储模块收不到
    public static final int INVALID_FILE_TYPE = 100018;
    //client_id无效
    public static final int INVALID_ID = 100019;
    //服务端文件对象错误
    public static final int INVALID_FILE_SYS = 100020;
    //文件不在该位置
    public static final int ON_THE_CLOUD = 100021;
    //文件正在传输中...
    public static final int TRANSFORMING = 100022;
    //磁盘分区挂载失败.(未格式化)
    public static final int DISK_NOT_MOUNT = 100023;
    //孤儿路径
    public static final int ORPHAN_PATH = 100024;
    //非法返回，返回不带响应码,或响应码非200.
    public static final int INVALID_RESPONSE = 100025;
    //父目录不存在.
    public static final int PARENT_NOT_FOUND = 100026;
    //path不存在.
    public static final int PATH_NOT_FOUND = 100027;
    //文件正在操作中！
    public static final int FILE_OPERATING = 100028;
    //文件不在云端.
    public static final int ON_THE_DISK = 100029;
    //云空间不足.
    public static final int OUT_OF_CLOUD_SPACE = 100030;
    //缩略图不支持.
    public static final int THUMB_UNSUPORTED = 100031;
    //原文件正在状态转换中...
    public static final int ORIGIN_TRANSFORMING = 100032;
    //访问的文件夹层级或数量过多
    public static final int OVER_MAX_FILE_COUNT = 100033;

    //参数格式错误
    public static final int INVALID_FORMAT = 2002;
    //invalid certificate
    public static final int INVALID_CERTIFICATE = 2016;

    //非法用户
    public static final int INVALID_USER = 2007;

    //加密运算失败
    public static final int ENCRYPT_ERROR = 2003;
    //证书过期
    public static final int CERTIFICATE_EXPIRE = 2022;

    //认证超时
    public static final int AUTH_TIMEOUT = 90004;

    //*********************** Network Exception ***********************
    //网络请求失败
    public static final int NET_ERROR = 5000;

    //*********************** P2P Exception ***********************
    //P2P本地文件不存在.
    public static final int P2P_FILE_NOT_FOUND = 300001;
    //本地文件已经存在.
    public static final int P2P_FILE_ALREADY_EXIST = 300003;
    //其他节点正在处理.
    public static final int P2P_TASK_OTHER_NODE_DOING = 300002;

    //权限拒绝认证.
    public static final int PERMISSION_DENIED = 2008;
}
