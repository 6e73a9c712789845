/*
 * Holds the settings for a background p2p core and hands them to ServiceManager. Customer id,
 * vendor and HTTP DNS server enter configMap as soon as their setters run, while disk quota, data
 * port and cached domains are copied in only by init, so those setters must run before it. init
 * turns the map into JSON and starts the core service on a new thread, and release stops it only
 * after init has run.
 */
package com.melmera.android.sdk.manager;

import android.app.Application;
import android.content.Context;

import com.melmera.android.sdk.config.ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SdkManager {
	private static SdkManager instance = null;
	private static final String TAG = "p2p";
	private static boolean quit = false;
	private static boolean inited = false;

	private Context mContext;

	// 客户id
	private int mCustomerID = ServiceConfig.DEFAULT_CUSTID;
	// 客户所能使用的最大磁盘使用空间
	private int mDiskQuota = ServiceConfig.MAX_DISK_QUOTA;
	private int mLocalDataPort = 32717;
	private String mVendor = "melmera";
	// 用于http dns的解析接口
	private String mIntfHttpDNS = "";
	// 缓存http dns的域名
	private ArrayList<String> mCachedDomains = new ArrayList<String>();

	/**
	 * Raw map whose keys become the JSON config; its values mix ints, strings and the domain list.
	 */
	private HashMap configMap = new HashMap();

	private SdkManager(Application application) {
		mContext = application.getApplicationContext();
	}

	public SdkManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Both overloads share one instance, so the first caller's context is kept and later arguments
	 * are ignored.
	 */
	public static SdkManager getInstance(Context context) {
		if (instance == null) {
			instance = new SdkManager(context);
		}
		return instance;
	}

	public static SdkManager getInstance(Application application) {
		if (instance == null) {
			instance = new SdkManager(application);
		}
		return instance;
	}

	public void addCacheDomain(String cachedDomain) {
		mCachedDomains.add(cachedDomain);
	}

	public void addDomainMap(String domain, String targetDomain) {
		ServiceManager.getInstance(mContext).addDomainMap(domain, targetDomain);
	}

	public String getAppPackageName() {
		return mContext.getPackageName();
	}

	public void init() {
		// JSONObject converts the list when it is built below, so domains added after init never
		// reach the service.
		configMap.put("cache_httpdns_domains", mCachedDomains);
		configMap.put("disk_quota", mDiskQuota);
		configMap.put("httpd_port", mLocalDataPort);
		final JSONObject json = new JSONObject(configMap);
		inited = true;
		new Thread() {
			@Override
			public void run() {
				ServiceManager.getInstance(mContext).initCoreService(getAppPackageName(), ServiceConfig.APP_DATA_DIRECTORY, json.toString());
			}
		}.start();
	}

	public void release() {
		if (inited == true)
			ServiceManager.getInstance(mContext).releaseCoreService();
		inited = false;
	}

	public void setCustmorID(int customerID) {
		mCustomerID = customerID;
		configMap.put("customer_id", mCustomerID);
	}

	public void setDiskQuota(int diskQuota) {
		mDiskQuota = diskQuota;
	}

	public void setHttpDNSInterface(String httpdnsInterface) {
		mIntfHttpDNS = httpdnsInterface;
		configMap.put("httpdns_server", mIntfHttpDNS);
	}

	public void setLocalDataPort(int localDataPort) {
		mLocalDataPort = localDataPort;
	}

	public void setVendor(String vendor) {
		mVendor = vendor;
		configMap.put("vendor", mVendor);
	}
}
