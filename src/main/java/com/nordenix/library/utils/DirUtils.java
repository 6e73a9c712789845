/*
 * Resolves named storage directories, builds the app's folder tree on external storage, measures
 * and clears that tree, and offers small file helpers. getDir computes each DirType path once,
 * caches it in sDirs by ordinal and creates it on request. Derived types recurse into their parent
 * type, so asking for DT_SD_EXT_Cache_APK first resolves DT_SD_EXT (or DT_SD), then DT_SD_EXT_APP,
 * then DT_SD_EXT_APP_Cache. The size and clear methods work on those same paths. clearCache
 * empties sDirs, so the next getDir recomputes and recreates every path.
 */
package com.nordenix.library.utils;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.cache.MMCache;
import com.nordenix.library.exception.BaseException;
import com.nordenix.library.log.MMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class DirUtils {
	private final static String LOG_TAG = "DirUtils";
	/**
	 * Holds one slot per DirType including DT_MAX; an empty or null slot means the type has not
	 * been resolved yet.
	 */
	private static String[] sDirs = new String[DirType.DT_MAX.ordinal() + 1];
	/**
	 * Ends with a separator, so an appended name such as "Download" forms a child path.
	 */
	private final static String SD_ROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	public static String getDir(DirType dirType) {
		return getDir(dirType, true);
	}

	public static String getDir(DirType dirType, boolean autoCreate) {
		String dirPath = sDirs[dirType.ordinal()];

		// A cached path is returned as is, so autoCreate only takes effect the first time a type
		// is resolved.
		if (!TextUtils.isEmpty(dirPath)) {
			MMLog.d(LOG_TAG, "autoCreate: " + autoCreate + "; dirPath: " + dirPath);
		} else {
			dirPath = "";

			switch (dirType) {

				case DT_SD:
					dirPath = SD_ROOTPATH;
					break;

				case DT_SD_EXT:
					ArrayList<String> cache;

					try {
						// An IOException returns "" without caching, so the next call tries again.
						cache = initVoldFstabToCache();
					} catch (IOException e) {
						e.printStackTrace();
						return "";
					}

					// Uses the second dev_mount line and its third tab-separated field. With fewer
					// lines or fields the path stays "", which counts as unresolved and is
					// recomputed on every call.
					if (cache != null && cache.size() > 1) {
						String[] sinfo = cache.get(1).split("\t");
						if (sinfo.length > 2) {
							dirPath = sinfo[2] + File.separator;
						}
					}
					break;

				case DT_SD_DOWNLOAD:
					dirPath = SD_ROOTPATH + "Download";
					break;

				case DT_APP:
					ApplicationInfo app = YHLibrary.getmContext().getApplicationInfo();
					// The app directory is the data directory of the application.
					dirPath = app.dataDir;
					break;

				case DT_SD_EXT_APP:
					// Falls back to the primary SD root when no external card path was found.
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT);
					if(TextUtils.isEmpty(dirPath)){
						dirPath = DirUtils.getDir(DirType.DT_SD);
					}
					// No separator is added here because the recursive getDir result already ends
					// with one, e.g. "/sdcard/" + "NordeNix" -> "/sdcard/NordeNix/".
					dirPath += "NordeNix";
					break;

				case DT_SD_EXT_APP_Cache:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP);
					// The parent ends with a separator, so this gives e.g.
					// "/sdcard/NordeNix/Cache", which becomes "/sdcard/NordeNix/Cache/" below.
					dirPath += "Cache";
					break;

				case DT_SD_EXT_Cache_APK:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP_Cache);
					dirPath += "APK";
					break;

				case DT_SD_EXT_Cache_Voice:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP_Cache);
					dirPath += "Voice";
					break;

				case DT_SD_EXT_APP_LOG:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP);
					dirPath += "Log";
					break;

				case DT_SD_EXT_APP_Voice:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP);
					dirPath += "Voice";
					break;
				case DT_SD_EXT_APP_Img:
					dirPath = DirUtils.getDir(DirType.DT_SD_EXT_APP);
					dirPath += "Img";
					break;

				default:
					// DT_MAX lands here and returns "" without caching or creating anything.
					MMLog.d(LOG_TAG, "dirtype error: " + dirType.getDesc());
					return dirPath;
			}
			// Resolved paths get a trailing separator so child types can append a bare name; ""
			// stays empty.
			if (!TextUtils.isEmpty(dirPath) && !dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			sDirs[dirType.ordinal()] = dirPath;

			boolean bmkDir = false;

			if (autoCreate) {
				// The outcome of creation is only logged; the path is returned even if creation
				// failed.
				bmkDir = mkDir(dirPath);
			}

			MMLog.d(LOG_TAG, dirType.toString() + "; autoCreate: " + autoCreate + "; mkDir: " + bmkDir + "; dirPath: " + dirPath);
		}

		return dirPath;
	}

	public static boolean mkDir(String dirPath) {
		boolean bmkDir = false;

		try {
			// Success means only that FileUtil.mkdir did not throw BaseException.
			FileUtil.mkdir(dirPath);
			bmkDir = true;
		} catch (BaseException e) {
		}

		return bmkDir;
	}

	/**
	 * 初始化外置SDVol 配置文件
	 *
	 * @throws IOException
	 */
	private static ArrayList<String> initVoldFstabToCache() throws IOException {
		// Looks for etc/vold.fstab under the system root directory.
		File voldFstab = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab");
		ArrayList<String> cache = new ArrayList<String>();

		BufferedReader br = null;

		// Any read error, including a missing file, is swallowed, so the caller gets whatever
		// lines were collected, possibly none; only close can throw IOException.
		try {
			br = new BufferedReader(new FileReader(voldFstab));
			String tmp = null;
			while ((tmp = br.readLine()) != null) {
				if (tmp.startsWith("dev_mount")) {
					cache.add(tmp);// 外置SD卡配置文件头
				}
			}

		} catch (Exception e) {

		} finally {
			if (br != null) {
				br.close();
				br = null;
			}
		}
		cache.trimToSize();
		return cache;
	}

	/**
	 * 获取当前存储可用空间，单位(MB)，不可用时返回-1
	 */
	private static long getUsableStorage() {
		long usablesize = -1;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(pathFile.getPath());
			long nAvailaBlock = statfs.getAvailableBlocks();
			long nBlocSize = statfs.getBlockSize();
			// Converts bytes to MB with integer division: 1000 free blocks of 4096 bytes give
			// 4096000/1024 = 4000, then 4000/1024 = 3.
			usablesize = (nAvailaBlock * nBlocSize / 1024) / 1024;// 可用空间换算到M为单位
		} else {
			// SD卡不可用
		}

		return usablesize;
	}

	/**
	 * 递归求取目录大小
	 *
	 * @param dir
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		// A null, missing or non-directory argument counts as 0, as does a directory whose listing
		// comes back null.
		if (dir == null || dir.isDirectory() == false) {
			size = 0;
		} else {
			File[] files = dir.listFiles();
			if (files == null) {
				size = 0;
			} else {
				for (File file : files) {
					if (file.isFile()) {
						size += file.length();
					} else if (file.isDirectory()) {
						size += file.length();
						// The recursion adds each subdirectory's contents to the total.
						size += getDirSize(file); // 递归调用继续统计
					}
				}
			}
		}
		return size;
	}

	/**
	 * 删除指定的文件
	 *
	 * @param filePathName
	 *            要删除的文件路径名
	 */

	public static void delFile(String filePathName) {
		if (filePathName != null) {
			File myDelFile = new File(filePathName);
			if (myDelFile.exists()) {
				myDelFile.delete();
			}
		}
	}

	/**
	 * 删除指定的文件夹
	 *
	 * @param folderPath
	 *            文件夹路径及名称 如c:/fqf.
	 * @param delemptyfolder
	 *            是否删除空文件夹
	 * @return 无
	 */
	public static void delFolder(String folderPath, boolean delemptyfolder) {
		// With delemptyfolder false, only files are removed and the folder tree stays in place.
		delAllFile(folderPath, delemptyfolder); // 删除完里面所有内容
		if (delemptyfolder) {
			java.io.File myFilePath = new java.io.File(folderPath);
			myFilePath.delete(); // 删除空文件夹
		}
	}

	/**
	 * 删除指定文件夹下所有文件
	 *
	 * @param path
	 *            文件夹完整绝对路径
	 * @param delemptyfolder
	 *            是否删除空文件夹
	 */
	public static void delAllFile(String path, boolean delemptyfolder) {
		File file = new File(path);
		// Missing paths and plain files are ignored.
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();
		if (tempList == null) {
			return;
		}

		File temp;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when the path already ends with one, as getDir paths do.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Subdirectories are emptied first and then removed, but only if delemptyfolder is
				// true.
				delAllFile(path + "/" + tempList[i], delemptyfolder);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i], delemptyfolder);// 再删除空文件夹
			}
		}
	}

	/*
	*新建一个文件，失败时返回null
	*/

	public static File createNewFile(String path) {
		File f = new File(path);
		// An existing file is returned unchanged. The result is null only when creation throws,
		// e.g. because the parent directory is missing.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				return null;
			}
		}
		return f;
	}

	/**
	 * 转换文件大小返回String
	 */
	public static String formatFileSizeExt(long size) {
		String str = "";
		// Sizes under 1 MB always read as good. From 1 MB up to 1 GB the split is 50 MB, so 100 MB
		// (104857600 bytes) gives dsize 100 and the large-cache message. Sizes of 1 GB and above
		// are also large.
		if (size < 1024) {
			str = "缓存状态良好";
		} else if (size < 1024 * 1024) {
			str = "缓存状态良好";
		} else if (size < 1024 * 1024 * 1024) {
			double dsize = ((double) size) / (1024 * 1024);
			if(dsize < 50){
				str = "有少量缓存，可以清理";
			}else{
				str = "有大量缓存，建议清除";
			}
		} else {
			str = "有大量缓存，建议清除";
		}
		return str;
	}

	public static String getFormtCacheSize(){
		return formatFileSizeExt(getCacheSize());
	}
	/**
	 * 求取缓存目录的文件大小
	 */
	public static long getCacheSize() {
		// Adds MMCache's own reported size; resolving the path through getDir also creates the
		// directory if it is missing.
		long size = 0;
		// This measures the whole NordeNix directory, not only Cache, so Log, Voice and Img are
		// included.
		size = getDirSize(new File(getDir(DirType.DT_SD_EXT_APP))) + MMCache.getCacheSize();
		return size;
	}

	/**
	 * 清除cache目录下所有 数据
	 */
	public static void clearCache() {
		// The four folders are emptied but kept. The APK and Voice folders under Cache are emptied
		// through the recursion into Cache.
		delAllFile(getDir(DirType.DT_SD_EXT_APP_Cache), false);
		delAllFile(getDir(DirType.DT_SD_EXT_APP_LOG), false);
		delAllFile(getDir(DirType.DT_SD_EXT_APP_Voice), false);
		delAllFile(getDir(DirType.DT_SD_EXT_APP_Img), false);
		MMCache.clear();
		// Forgetting every cached path makes the next getDir recompute and recreate the
		// directories.
		for (int i = 0; i < sDirs.length; i++) {
			sDirs[i] = "";
		}
	}

	/**
	 * Ordinals index sDirs, so DT_MAX must stay last for the array to fit every type.
	 */
	public enum DirType {
		DT_SD("SD卡目录"),
		DT_SD_EXT("外置SD卡目录"),
		DT_SD_DOWNLOAD("SD卡下载目录"),
		DT_APP("App的目录"),
		DT_SD_EXT_APP("外置SD卡App目录"),
		DT_SD_EXT_APP_Voice("外置SD卡App下的声音目录"),
		DT_SD_EXT_APP_Img("外置SD卡App下的图片目录"),
		DT_SD_EXT_APP_LOG("外置SD卡Log目录"),
		DT_SD_EXT_APP_Cache("外置SD卡Cache目录"),
		DT_SD_EXT_Cache_APK("外置SD卡Cache下的APK目录"),
		DT_SD_EXT_Cache_Voice("外置SD卡Cache下的声音目录"),
		DT_MAX("目录类型最大值，无有效目录");

		private String desc;

		private DirType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}

		@Override
		public String toString() {
			// Log lines built from toString show the description rather than the constant name.
			return "desc: " + desc;
		}
	}

}
