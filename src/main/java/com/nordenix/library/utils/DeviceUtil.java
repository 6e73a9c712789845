/*
 * Reads build properties once at class load and exposes them. pushChoose uses them to tell a
 * Xiaomi or MIUI device by its manufacturer, display string or the model list.
 */
package com.nordenix.library.utils;

import android.os.Build;

public class DeviceUtil {
	/**手机型号*/
	public final static String model = android.os.Build.MODEL;
	/*获取设备信息的显示版本字符串*/
	public final static String display = Build.DISPLAY;
	/*获取设备的制造商*/
	public final static String manufacturer  = Build.MANUFACTURER ;
	/**
	 * Model names searched by isHave; one entry can bundle several models, as in "MI 3W&MI 3C".
	 */
	static String[] models = { "MI 4W", "MI 3W&MI 3C", "HM 1STD HM2014501",
			"HM 1SC HM 1SW", "MI PAD", "HM NOTE 1LTETD HM NOTE 1LTEW",
			"HM NOTE 1LTETD", "MI 2S", "MI 2SC", "MI 2A", "2013022", "MI 3",
			"MI-ONE Plus", "MI 1S M1 1SC", "MI 1S M1 1SC", "MI2","MI NOTE LTE",
			"MI 4LTE" };

	/**返回可识别小米手机型号*/
	public static String pushChoose() {
		try {
			if ("Xiaomi".equalsIgnoreCase(manufacturer) || display.contains("MIUI") || isHave(models, model)) {
				return "xiaomi";
			}
		} catch (Exception e) {
		}
		// Any other device, or an exception from the checks, gives the empty string.
		return "";
	}

	public static boolean isHave(String[] strs, String s) {
		for (int i = 0; i < strs.length; i++) {
			// Matches when s occurs inside an entry, so a model "MI 3" matches both "MI 3W&MI 3C"
			// and "MI 3".
			if (strs[i].indexOf(s) != -1) {
				return true;
			}
		}
		return false;
	}

	public static String getModel() {
		return model;
	}

	public static String getDisplay() {
		return display;
	}

	public static String getManufacturer() {
		return manufacturer;
	}
}
