/*
 * Bridges an Android app to a native networking and storage SDK, with most public methods passing
 * their arguments straight to a private `jni*` native method. Both native libraries are loaded
 * when the class initialises, and the one shared instance comes from the synchronized
 * `getInstance`, which also sets up `YHLibrary` with a `Context`. The `init` overloads read the IP
 * address, gateway MAC and network type from `NetworkManager` and pass them, with the work
 * directory and flags, into native initialisation. The `createAPI` overloads get an address string
 * from native code and wrap it in a `YHAPI`. The QR code, cluster and disk queries get JSON text
 * from native code and parse it with `YHGson`.
 */
package com.nordenix.library.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;
import com.nordenix.library.net.TcpServerStream;
import com.nordenix.library.sdk.result.DiskListResult;
import com.nordenix.library.sdk.result.IDResult;
import com.nordenix.library.sdk.thirdhelper.IProcessIntent;
import com.nordenix.library.sdk.thirdhelper.QRCodeInfo;
import com.nordenix.library.sdk.thirdhelper.ThirdHelper;

public class SdkManager {

    /**
     * Lazily created singleton; it is only read and written inside the synchronized `getInstance`,
     * so two threads cannot build two instances.
     */
    private static SdkManager instance = null;

    static {
        // Runs once, when the class is first initialised, so the native methods are bound before
        // any instance exists; if a library is missing, class initialisation fails with
        // `UnsatisfiedLinkError`.
        System.loadLibrary("aliyunoss");
        System.loadLibrary("yh-jni-sdk");
    }

    //只能通过此函数获得实例
    public synchronized static SdkManager getInstance(Context context) {
        // The context only matters on the first call, because the constructor runs then; later
        // calls ignore their context argument and return the same object.
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    private SdkManager(Context context) {
        // Because the constructor is private and only reached through `getInstance`,
        // `YHLibrary.init` runs at most once per loaded class.
        YHLibrary.init(context);
    }

    public void test(String ip, int port) {
        jniTest(ip, port);
    }

    /**
     * SDK初始化
     *
     * @param workDir 存储路径
     * @param internal 是否使用测试环境
     */
    public void init(String workDir, boolean internal) {
        NetworkManager nm = NetworkManager.getInstance();
        // The boolean is turned into `YHConst.YES` (1) or `YHConst.NO` (0) for the native
        // test-environment flag, and the log directory and forwarding server are both sent as
        // empty strings.
        jniInit(workDir, nm.getIp(), nm.getGwMac(), nm.getNetworkType().getType(), (internal ? YHConst.YES : YHConst.NO), "", "");
    }

    public void init(String workDir, boolean internal, String logPath) {
        NetworkManager nm = NetworkManager.getInstance();
        // A null `logPath` is replaced by an empty string, so the native side never gets null for
        // the log directory; the forwarding server is still sent empty.
        jniInit(workDir, nm.getIp(), nm.getGwMac(), nm.getNetworkType().getType(), (internal ? YHConst.YES : YHConst.NO), (logPath != null) ? logPath : "", "");
    }

    public void init(String workDir, boolean internal, String logPath, String fwdServer) {
        NetworkManager nm = NetworkManager.getInstance();
        // Unlike `logPath`, `fwdServer` is not checked for null and goes to the native side
        // exactly as given.
        jniInit(workDir, nm.getIp(), nm.getGwMac(), nm.getNetworkType().getType(), (internal ? YHConst.YES : YHConst.NO), (logPath != null) ? logPath : "", fwdServer);
    }

    /**
     * 连接storage
     */
    public void setServiceApp() {
        // A new `AIDLConnector` is built on every call and handed to native code, which then holds
        // the connector it was last given.
        jniSetServiceApp(new AIDLConnector());
    }

    /**
     * 设置网络
     */
    public void setNetwork(String ip, String gwmac, int idDefaultNetwork) {
        // `idDefaultNetwork` fills the native `cfgid` slot, the same slot that `init` fills with
        // `getNetworkType().getType()`.
        jniSetNetwork(ip, gwmac, idDefaultNetwork);
    }

    public void setTxSpeed(long speed) {
        jniSetTxSpeed(speed);
    }

    /**
     * 创建一个匿名用户
     *
     * @param appid   用户唯一id(由于token在sdk内部会组装为appid:appuid)
     * @param appuid  用户唯一id
     * @param devid   设备唯一id
     * @param attachData 附加数据
     * @throws YHSdkException
     */
    public void createUser(String appid, String appuid, String devid, String attachData) throws YHSdkException {
        // The fifth native argument (`extra`) is always sent as an empty string from this method.
        jniCreateUser(appid, appuid, devid, attachData, "");
    }

    /**
     * 为刚创建的匿名用户注册一个IYHAPI对象以处理通信相关的所有接口
     *
     * @param appid       用户唯一id
     * @param appuid      用户唯一id
     * @param devid       设备id
     * @param completeKey 后台服务需要的完整key
     * @return IYHAPI的实现对象
     * @throws YHSdkException
     */
    public IYHAPI createAPI(String appid, String appuid, String devid, String completeKey) throws YHSdkException {
        // The native call returns a string address that `YHAPI` uses as its handle; this overload
        // sends no TCP handler (null) and an empty cluster id.
        String yhAPIAddress = this.jniCreateAPI(appid, appuid, devid, completeKey, null, "");
        return new YHAPI(yhAPIAddress);
    }

    /**
     * Same as the four-argument overload but forwards `tcpHandler` to native code; note it
     * declares `Exception` rather than `YHSdkException`.
     */
    public IYHAPI createAPI(String appid, String appuid, String devid, String completeKey, TcpServerStream.ITcpHandler tcpHandler) throws Exception {
        String yhAPIAddress = this.jniCreateAPI(appid, appuid, devid, completeKey, tcpHandler, "");
        return new YHAPI(yhAPIAddress);
    }

    /**
     * 不建议手动调用此API
     *
     * @throws YHSdkException
     */
    public IYHAPI createAPI(String appid, String appuid) throws YHSdkException {
        // The device id and complete key are both sent empty, so only `appid` and `appuid`
        // identify the user.
        String completeKey = "";
        String devid = "";
        String yhAPIAddress = this.jniCreateAPI(appid, appuid, devid, completeKey, null, "");
        return new YHAPI(yhAPIAddress);
    }

    public IYHAPI createAPI(String appid, String appuid, String devid, String completeKey, String clusterId) throws YHSdkException {
        String yhAPIAddress = this.jniCreateAPI(appid, appuid, devid, completeKey, null, clusterId);
        return new YHAPI(yhAPIAddress);
    }

    public IYHAPI createAPI(String appid, String appuid, String devid, String completeKey, TcpServerStream.ITcpHandler tcpHandler, String clusterId) throws Exception {
        String yhAPIAddress = this.jniCreateAPI(appid, appuid, devid, completeKey, tcpHandler, clusterId);
        return new YHAPI(yhAPIAddress);
    }

    /**
     * 跳转到第三应用
     *
     * @param context
     * @param appId   第三应用的appId
     * @param devId    第三应用的产品id
     * @param appPackageName 第三应用的包名
     * @param className   第三应用的启动类名
     * @param transaction 第三应用的透传数据
     * @param tdbcId       第三方应用传递的标记
     */
    public void requestLoginThird(Context context,
                                  String appId, String devId,
                                  String appPackageName, String className,
                                  String transaction, String tdbcId) {
        ThirdHelper.requestLogin(context, appId, devId, appPackageName, className, transaction, tdbcId);
    }

    /**
     * 跳转到第三应用
     *
     * @param context
     * @param appId          第三应用的appId
     * @param devId           第三应用的产品id
     * @param appPackageName 第三应用的包名
     * @param className      第三应用的启动类名
     * @param transaction    第三应用的透传数据
     * @param tdbcId         第三方应用传递的标记
     */
    public void requestAccessThird(Context context,
                                   String appId, String devId,
                                   String appPackageName, String className,
                                   String transaction, String tdbcId) {
        ThirdHelper.requestAccess(context, appId, devId, appPackageName, className, transaction, tdbcId);
    }

    /**
     * 获取返回的intent
     *
     * @param context
     * @param data
     * @param processor 处理返回的信息
     */
    public void handleResponseIntent(Context context, Intent data, IProcessIntent processor) {
        // The login or access result is read from the `YAuthJSon` string extra; if the extra is
        // absent, null is handed to `ThirdHelper.handleResponse`.
        String param = data.getStringExtra("YAuthJSon");
        ThirdHelper.handleResponse(context, param, processor);
    }

    /**
     * 获得登录时用Qr扫描的信息,用于生成二维码
     *
     * @param appId   第三方应用的appId
     * @param devId   第三方应用绑定的产品线
     * @return QRCodeInfo解析Qr信息用，里面包含QRCodeState。QRCodeInfo==null 表示获取失败
     */
    public QRCodeInfo getLoginQRCodeInfo(String appId, String devId) {
        // Starts as null and stays null when parsing throws `YHJsonSyntaxException`, which the
        // caller reads as "failed" per the doc comment.
        QRCodeInfo info = null;
        try {
            // The operation string `"loginauth"` tells the native side which QR code to produce;
            // `getAccessStorageQRCodeInfo` uses the same path with `"storageauth"`.
            String infoStr = jniGetQRCodeInfo("loginauth", appId, devId);
            info = new YHGson().fromJson(infoStr, QRCodeInfo.class);
        } catch (YHJsonSyntaxException e) {

        }
        return info;
    }

    /**
     * 获得取得访问和存储权限时用Qr扫描的信息,用于生成二维码
     *
     * @param appId   第三方应用的appId
     * @param devId   第三方应用绑定的产品线
     * @return QRCodeInfo 解析Qr信息用，里面包含QRCodeState。QRCodeInfo==null 表示获取失败
     */

    public QRCodeInfo getAccessStorageQRCodeInfo(String appId, String devId) {
        QRCodeInfo info = null;
        try {
            String infoStr = jniGetQRCodeInfo("storageauth", appId, devId);
            info = new YHGson().fromJson(infoStr, QRCodeInfo.class);
        } catch (YHJsonSyntaxException e) {

        }
        return info;
    }

    public QRCodeInfo.QRCodeState getQRCodeState(String id) {
        // Same parse-or-null pattern as the QR info methods: a JSON syntax error leaves the result
        // null instead of throwing.
        QRCodeInfo.QRCodeState state = null;
        try {
            String infoStr = jniGetQRCodeState(id);
            state = new YHGson().fromJson(infoStr, QRCodeInfo.QRCodeState.class);
        } catch (YHJsonSyntaxException e) {
        }
        return state;
    }


    /**
     * 获取设备Id
     *
     * @param context
     * @return
     */
    public String getDevId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI from `TelephonyManager` is combined natively with the fixed product id 2, the
        // platform string `"android"`, the API level as text, and `Build.MODEL`, `Build.BRAND` and
        // `Build.MANUFACTURER`, in that argument order.
        String imei = tm.getDeviceId();
        String devId = jniGetDevId(imei, 2, "android"
                , String.valueOf(Build.VERSION.SDK_INT), Build.MODEL, Build.BRAND,
                Build.MANUFACTURER);
        return devId;
    }


    /**
     * 获取clusterId
     *
     * @return
     */
    public String getClusterId() throws YHSdkException {
        try {
            String idResultStr = jniGetClusterId();
            // Only the `id` field of the parsed `IDResult` is returned; a syntax error becomes a
            // `YHSdkException` whose code is `JSON_ANALYZE` and whose detail is the parser
            // message.
            IDResult idResult = new YHGson().fromJson(idResultStr, IDResult.class);
            return idResult.id;
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }


    /**
     * 获取绑定的设备列表
     */
    public DiskListResult getDisks() throws YHSdkException {
        try {
            // Uses the fixed status 1, so this call behaves exactly like `getDisks(1)`.
            String disksStr = jniGetDisks(1);
            return new YHGson().fromJson(disksStr, DiskListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 获取绑定的设备列表
     *
     * @param status 盘状态
     */
    public DiskListResult getDisks(int status) throws YHSdkException {
        try {
            // `status` is passed through unchanged, and the native JSON reply is parsed into a
            // `DiskListResult`; parse failures are rethrown as `JSON_ANALYZE` errors.
            String disksStr = jniGetDisks(status);
            return new YHGson().fromJson(disksStr, DiskListResult.class);
        } catch (YHJsonSyntaxException e) {
            throw new YHSdkException(ExceptionCode.JSON_ANALYZE.getValue(), e.getMessage());
        }
    }

    /**
     * 获取NAT类型
     *
     * @return
     */
    public int getNatType() {
        return jniGetNatType();
    }

    /**
     * 获取 当前 connect地址
     *
     * @return
     */
    public String getConnectAddress() {
        return jniGetConnectAddress();
    }

    /**
     * 获取 当前 公网IP
     *
     * @return
     */
    public String getPublicIp() {
        return jniGetPublicIp();
    }

    /**
     * 获取 当前 公网Port
     *
     * @return
     */
    public int getPublicPort() {
        return jniGetPublicPort();
    }

    public void punch(String ip, int port, String devid) {
        jniPunch(ip, port, devid);
    }

    public void requestPunch(String ip, int port, String devid) {
        jniRequestPunch(ip, port, devid);
    }

    public String getHole(String devid) throws YHSdkException {
        return jniGetHole(devid);
    }

    public long getServerTime() throws YHSdkException {
        return jniGetServerTime();
    }

    public void userLogout(String appid, String appuid) {
        jniUserLogout(appid, appuid);
    }

    public boolean isUtpSocketFull() {
        // Any positive native count means full; zero or a negative value gives false.
        return jniUtpSocketFull() > 0;
    }

    public long getLastReceiveDetection() {
        return jniGetLastReceiveDetection();
    }

    public void printUtp() {
        jniPrintUtp();
    }
    public void initDenoise(String asset,String model,String userReplace,String userFilter){
        // The four strings are forwarded as is to set up the native state used by
        // `getThumbnailURLWithDenoise` and `getNameWithoutNoise`.
        jniInitDenoise(asset,model, userReplace, userFilter);
    }
    public String getThumbnailURLWithDenoise(String url)throws YHSdkException{
        return jniGetThumbnailURLWithDenoise(url);
    }
    public String getNameWithoutNoise(String name)throws YHSdkException{
        return jniGetNameWithoutNoise(name);
    }

    //native 方法

    private native void jniTest(String ip, int port);

    /**
     * The parameter order must match the `init` calls: work dir, IP, MAC, network type id, test
     * flag (1 or 0), log dir, forwarding server.
     */
    private native void jniInit(String wordDir, String ip, String mac, int cfgid, int testenv, String logdir, String fwdServer);

    private native void jniSetServiceApp(AIDLConnector serviceApp);

    private native void jniSetNetwork(String ip, String gwmac, int cfgid);

    private native void jniSetTxSpeed(long speed);

    private native void jniCreateUser(String appid, String appuid, String devid, String attachData, String extra);


    private native String jniGetDevId(String s, int prodcutId, String phoneType, String release, String buid_ver, String product, String brand);

    private native String jniGetClusterId();



    /**
     * Returns the address string that every `createAPI` overload wraps in a `YHAPI`.
     */
    private native String jniCreateAPI(String appid, String appuid, String devid, String completeKey, TcpServerStream.ITcpHandler tcpHandler, String clusterid);

    private native String jniGetQRCodeInfo(String op, String appId, String devId);


    private native String jniGetQRCodeState(String id);


    private native String jniGetDisks(int status);


    private native int jniGetNatType();

    private native String jniGetConnectAddress();

    private native String jniGetPublicIp();

    private native int jniGetPublicPort();


    private native void jniPunch(String ip, int port, String devid);

    private native void jniRequestPunch(String ip, int port, String devid);


    private native String jniGetHole(String devid);


    private native long jniGetServerTime();

    private native void jniUserLogout(String appid, String appuid);

    private native int jniUtpSocketFull();

    private native long jniGetLastReceiveDetection();

    private native void jniPrintUtp();

    private native void jniInitDenoise(String asset,String model, String userReplace, String userFilter);

    private native String jniGetThumbnailURLWithDenoise(String url);

    private native String jniGetNameWithoutNoise(String name);


}
