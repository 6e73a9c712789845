package com.melmera.android.sdk.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.melmera.android.sdk.config.ServiceConfig;
import com.melmera.android.sdk.service.ISupervisor;
import com.melmera.android.sdk.service.SupervisorService;
import com.melmera.android.sdk.wrapper.SDKInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceManager {
	private static ServiceManager instance = null;
	/**
	 * Static and shared by every caller; it stays null until onServiceConnected runs, so earlier
	 * calls go to mInterface instead.
	 */
	private static ISupervisor mService;
	public static final boolean mServiceEnable = true;
	private static SDKInterface mInterface = null;

	private static int RunDataPort = 0;
	private static int RunControlPort = 0;
	private static int mPrefix = 0;
	/**
	 * Static map of substrings to replace in URLs; a HashMap has no fixed order, so when two keys
	 * both occur in a URL either one may be applied.
	 */
	private static HashMap<String, String> mDomainMap = new HashMap<String, String>();

	private Context mContext;

	private boolean mServiceQuit = false;
	
	public ServiceManager(Context context) {
		mContext = context;
	}

	public static int clearUploadRlim() {
		int ret = -1;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.clearUploadRlimWrapper();
		} else {
			try {
				ret = mService.clearUploadRlim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * With a domain map, only the first key found in the url is replaced. If no key matches,
	 * domain ends as the last key iterated and the url stays unchanged because that key is absent
	 * from it.
	 */
	public static String convertUrlByDefault(String url) {
		if (mDomainMap.size() > 0) {
			// convert domain map
			String domain = "";
			String targetDomain = "";
			Iterator<Map.Entry<String, String>> iter = mDomainMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				domain = entry.getKey();
				// contains matches anywhere in the URL, including path and query, not just the
				// host.
				if (url.contains(domain)) {
					targetDomain = entry.getValue();
					break;
				}
			}
			url = url.replace(domain, targetDomain);
			return url;
		} else {
			// convert by default
			if (url.indexOf("rtmp://") != -1) {
				url = "http://rtmpp2p" + url.substring(url.indexOf("."), url.length());
			}
			return url;
		}
	}

	public static int getDataport() {
		int ret = -1;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.getDataPortWrapper();
		} else {
			try {
				ret = mService.getDataPort();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

	/**
	 * Replaces mContext on every call, so later service start, bind and unbind use the latest
	 * context.
	 */
	public static ServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceManager(context);
		}
		instance.mContext = context;
		return instance;
	}

	/**
	 * Returns null until the Context overload has run once.
	 */
	public static ServiceManager getInstance() {
		return instance;
	}

	private static String getNetProtocol(String p2pUrl) {
		// Only the rtmp prefix is checked, so https and any other scheme report http.
		return (p2pUrl.startsWith("rtmp")) ? "rtmp" : "http";
	}

	public static String getPeerId() {
		String ret = null;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.getPeerIdWrapper();
		} else {
			try {
				ret = mService.getPeerId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private static String getTunnelConcatedUrl(String inUrl) {
		String outUrl = inUrl;		

		// Matches an optional leading ? or &, the name, an optional =, one optional 0 or 1 and an
		// optional trailing &.
		Pattern pattern = Pattern.compile("[\\?&]?ystunnelenable(=)?[0-1]?(&)?");
		Matcher matcher = pattern.matcher(outUrl);
		if (matcher.find()) {
			String flag = "";
			// The flag keeps the query joined: ?a=1&ystunnelenable=1&b=2 becomes ?a=1&b=2,
			// ?ystunnelenable=0&b=2 becomes ?b=2, and a trailing &ystunnelenable=1 is dropped with
			// nothing left in its place.
			if (matcher.group().startsWith("&") && matcher.group().endsWith("&")) {
				flag = "&";
			} else if (matcher.group().startsWith("?") && matcher.group().endsWith("&")) {
				flag = "?";
			}
			outUrl = matcher.replaceFirst(flag);
		}

		return outUrl;
	}

	public static int getUploadRlim() {
		int ret = -1;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.getUploadRlimWrapper();
		} else {
			try {
				ret = mService.getUploadRlim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * With ystunnelenable=0 present, returns the URL stripped of that flag without asking the back
	 * end for a URL; otherwise it builds a local playback URL below.
	 */
	public static String getUrl(String url, String local, String dn, String hls_token, String appkey, HashMap<String, String> params) {
		String res = null;
		String protocol = getNetProtocol(url);

		if (!isUrlTunnelEnable(url)) {
			res = getTunnelConcatedUrl(url);
			Log.d("p2p", "Url:" + res + " urlTunnelEnable:" + isUrlTunnelEnable(res) + " convertUrl:" + isConvertUrl() + " localP2pEnable:" + isP2pEnable());
		} else {
			// The flag is removed before domain mapping, and mapping runs before encoding, so map
			// keys match the plain URL; localUrl stays unencoded for the .m3u8 test.
			String localUrl = convertUrlByDefault(getTunnelConcatedUrl(url));
			url = SDKInterface.encodeURIComponent(localUrl);
			String extra = SDKInterface.getArgString(local, dn, params);
			if (mService == null) {
				if (mInterface != null)
					res = mInterface.getUrlV3Wrapper(url, hls_token, appkey, extra, protocol);
			} else {
				try {
					res = mService.getUrl(url, hls_token, appkey, extra, protocol);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				}
			}

			// When the service or wrapper returns nothing, a local address on the core's data port
			// is built, the default port when neither reports one. The path is hls for .m3u8, vod
			// otherwise, or the appkey when one is given.
			if (TextUtils.isEmpty(res)) {
				int dataPort = getDataport();
				String localHost = "http://127.0.0.1:" + (dataPort > 0 ? dataPort : ServiceConfig.SERVICE_PORT) + "/";
				if (TextUtils.isEmpty(appkey)) {
					// The URL is lowercased first, so .M3U8 also selects hls; the text may appear
					// anywhere, including the query.
					if (localUrl.toLowerCase().contains(".m3u8"))
						res = localHost + "hls" + "?" + "url=" + url + "&user=" + hls_token + extra;
					else
						res = localHost + "vod" + "?" + "url=" + url + "&user=" + hls_token + extra;
				} else
					res = localHost + appkey + "?" + "url=" + url + "&user=" + hls_token + extra;
			}
		}
		return res;
	}

	public static boolean isConvertUrl() {
		boolean ret = false;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.isConvertUrlWrapper();
		} else {
			try {
				ret = mService.isConvertUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static int isP2pEnable() {
		int ret = 0;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.isP2pEnableWrapper();
		} else {
			try {
				ret = mService.isP2pEnable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Only the exact text ystunnelenable=0 turns tunnelling off; a value of 1, a bare name or no
	 * flag at all count as on.
	 */
	private static boolean isUrlTunnelEnable(String url) {
		boolean urlTunnelEnable = true;
		Pattern pattern = Pattern.compile("ystunnelenable=0");
		Matcher matcher = pattern.matcher(url);
		urlTunnelEnable = !matcher.find();
		return urlTunnelEnable;
	}

	public static void setUploadRlim(int uploadRlim) {
		if (mService == null) {
			if (mInterface != null)
				mInterface.setUploadRlimWrapper(uploadRlim);
		} else {
			try {
				mService.setUploadRlim(uploadRlim);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * The binder goes into static mService, so every caller switches to it; onServiceDisconnected
     * sets it back to null when the connection is lost, sending calls to mInterface again.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ISupervisor.Stub.asInterface(service);
		}

        @Override
        public void onServiceDisconnected(ComponentName name) {
			mService = null;
        }
    };

	public void addDomainMap(String domain, String targetDomain) {
		mDomainMap.put(domain, targetDomain);
	}

	public native int checkIsCoreThread(String path); //判断是否是核心的线程

	/**
	 * True when the back end's check returns 0 and false with no back end; if the binder call
	 * throws, the starting value true is returned.
	 */
	public boolean checkThisThreadIsMainThread() {
		boolean ret = true;
		if (mService == null) {
			if (mInterface != null)
				ret = (mInterface.checkIsCoreThreadWrapper(ServiceConfig.APP_DATA_DIRECTORY) == 0); // 如果不等于0，判定为非主线程
			else
				ret = false;
		} else {
			try {
				ret = (mService.checkIsCoreThread(ServiceConfig.APP_DATA_DIRECTORY) == 0);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int getCoreServiceControlPort() {
		return RunControlPort;
	}

	public int getCoreServiceDataPort() {
		return RunDataPort;
	}

	public int getPrefix() {
		return mPrefix;
	}

	/**
	 * Stopping first makes the service start again with the new cust_configs extra; the method
	 * returns 0 at once, and mService is set only later when the connection arrives.
	 */
	public int initCoreService(String appName, String dataDir , String params) {
        Intent it = new Intent(mContext, SupervisorService.class);
        mContext.stopService(it); //先关闭已运行的服务，再带着新的配置参数启动
        it.putExtra("cust_configs", params);
        mContext.startService(it);
        mContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);

		return 0;
	}

	public native int initMelmera(String appName, String dataDir, int dataPort, int controlPort, int diskQuota, int lsmThread); //初始化服务

	/**
	 * Unbinds before stopping; unbindService throws IllegalArgumentException when mConnection is
	 * not bound, for example if initCoreService never ran.
	 */
	public int releaseCoreService() {
		Intent it = new Intent(mContext, SupervisorService.class);
		mContext.unbindService(mConnection);
		mContext.stopService(it);
		mServiceQuit = true;
		return 0;
	}

    public native int releaseMelmera(); // 释放内核服务

    /**
     * Sets fixed values rather than asking the core; until it runs, both port getters return 0.
     */
    public void savePort() {
        RunDataPort = 32717; // 默认端口
        RunControlPort = 32719;
	}

	public native int setBattery(int power);

	/**
	 * Same back-end choice as the static getters, returning -1 when no back end answers or the
	 * call throws.
	 */
	public int setBatteryValue(int power)
	{
		int ret = -1 ;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.setBatteryWrapper(power);
		}
		else {
			try {
				ret = mService.setBattery(power);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int setLsmQuota(int quota) //设置用户的磁盘大小
	{
		int ret = -1 ;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.setQuotaWrapper(quota);
		}
		else {
			try {
				ret = mService.setQuota(quota);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public native int setNetWork(int networkType);

	public int setNetworkType(int networkType) //设置当前网络类型
	{
		int ret = -1 ;
		if (mService == null) {
			if (mInterface != null)
				ret = mInterface.setNetWorkWrapper(networkType);
		}
		else {
			try {
				ret = mService.setNetWork(networkType);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * mPrefix is static, so the value is shared by all instances.
	 */
	public void setPrefix(int prefix) {
		mPrefix = prefix;
	}

	public native  int setQuota(int quota); //设置用户的磁盘大小

	public native  String versionJni(); //NDK动态库的版本号

    public native String versionMelmera();

}
