/*
 * Maps a file name's extension to a category by scanning the leaf constants in declaration order,
 * and lets some categories name an app package that can open them. Composite constants such as
 * ALL_DOCUMENT and ALL have no extension list of their own. Their constructor copies the lists of
 * child constants, which already exist because Java creates enum constants in declaration order,
 * so a child must be declared above its parent. hasOpenApk, isFirstOpenApkInstalled and
 * toFirstOpenAppInMarket all work only from the first entry of openApks.
 */
package com.nordenix.tvvideo.bean.file;

import com.nordenix.Framework;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.bean.ApkBean;
import com.nordenix.util.ApkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据文件后缀类型不同，文件的分类不同，如doc、docx等属于文档类，而MP3、MP4、RMVB等属于音视频等
 */

public enum FileClassification {
    TXT("txt", new String[]{"txt"}, new ApkBean[]{new ApkBean("WPS", "cn.wps.moffice_eng", R.mipmap.common_icon_wps)}),
    DOC("doc", new String[]{"doc", "docx"}, new ApkBean[]{new ApkBean("WPS", "cn.wps.moffice_eng", R.mipmap.common_icon_wps)}),
    XLS("excel", new String[]{"xls", "xlsx"}, new ApkBean[]{new ApkBean("WPS", "cn.wps.moffice_eng", R.mipmap.common_icon_wps)}),
    PPT("ppt", new String[]{"ppt", "pptx"}, new ApkBean[]{new ApkBean("WPS", "cn.wps.moffice_eng", R.mipmap.common_icon_wps)}),
    PDF("pdf", new String[]{"pdf"}, new ApkBean[]{new ApkBean("WPS", "cn.wps.moffice_eng", R.mipmap.common_icon_wps)}),
    ZIP("压缩包", new String[]{"zip", "rar"}),
    RAR("压缩包", new String[]{"rar"}),
    ALL_DOCUMENT("文档", DOC, XLS, PPT, PDF, TXT),
    MUSIC("音乐", new String[]{"mp3", "wma", "m4a", "cda", "wav", "mp2", "mp1", "asf", "ra", "rma", "mid", "midi", "rmi", "xmi", "ogg", "ape", "flac", "aac", "vqf", "tvq", "mod", "aiff", "au", "dsf", "dff", "amr", "m4r"}),
    VIDEO("视频", new String[]{"mp4", "avi", "mkv", "rmvb", "mov", "wmv", "vob", "swf", "mpg", "flv", "rm", "3gp", "gif", "webm", "ts"}),
    IMAGE("图片", new String[]{"jpeg", "jpg", "png", "bmp", "webp"}),
    ALL("所有文件", ALL_DOCUMENT, MUSIC, VIDEO, IMAGE),
    EXE("可执行文件", new String[]{"exe", "msi", "iso", "sis", "jar", "sisx", "xap", "apk", "ipa", "io", "dmg", "pkg", "app"}),
    BT("种子", new String[]{"torrent"}), PSD("psd", new String[]{"psd"}), AI("ai", new String[]{"ai"}), ID("id", new String[]{"id"}), OTHER("其他文件");

    public String alias = "";
    public List<String> extendNames;
    /**
     * Filled only by the composite constructor; leaf constants keep this list empty.
     */
    public List<FileClassification> childFileClassification = new ArrayList<>();
    /**
     * True only for composites, so getFileExtend skips them and reports the leaf category instead.
     */
    private boolean isSet = false;
    /**
     * Set only by the three-argument constructor, so it is non-null for TXT, DOC, XLS, PPT and PDF
     * and null for every other constant.
     */
    public List<ApkBean> openApks;

    FileClassification(String alias) {
        this.alias = alias;
    }

    FileClassification(String alias, FileClassification... fileClassifications) {
        this.alias = alias;
        this.extendNames = new LinkedList<>();
        isSet = true;
        for (FileClassification fileClassification : fileClassifications) {
            this.childFileClassification.add(fileClassification);
            // A child declared further down would still be null at this point, and OTHER has no
            // extension list, so passing either would throw here.
            this.extendNames.addAll(fileClassification.extendNames);
        }
    }

    FileClassification(String alias, String[] extendNames, ApkBean[] apks) {
        this.alias = alias;
        this.extendNames = Arrays.asList(extendNames);
        this.openApks = Arrays.asList(apks);
    }

    FileClassification(String alias, String[] extendNames) {
        this.alias = alias;
        this.extendNames = Arrays.asList(extendNames);
    }

    /**
     * Returns the first constant whose alias is equal, or null if none matches; ZIP and RAR share
     * an alias, so that alias always yields ZIP.
     */
    public static FileClassification findByAlias(String alias) {
        for (FileClassification fileClassication : values()) {
            if (fileClassication.alias.equals(alias)) {
                return fileClassication;
            }
        }
        return null;
    }

    public static FileClassification getFileExtend(String name) {
        if (name == null) {
            return OTHER;
        }
        // With no dot, lastIndexOf gives -1 and the whole lowercased name is used, so "Clip.MP4"
        // yields "mp4" and VIDEO, while "README" yields "readme" and then OTHER.
        String ex = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        for (FileClassification fenum : FileClassification.values()) {
            // OTHER has no list and composites only repeat their children's lists, so only leaf
            // lists are searched; the first match in declaration order wins, which sends "rar" to
            // ZIP rather than RAR.
            if (fenum.isSet || fenum.extendNames == null) {
                continue;
            }

            for (String extendName : fenum.extendNames) {
                if (ex.equals(extendName)) {
                    return fenum;
                }
            }
        }
        return OTHER;
    }

    public boolean hasOpenApk(){
        return (this.openApks != null);
    }
    public boolean isFirstOpenApkInstalled(){
        // Checks only the first listed package; returns false when the category has no app list.
        return this.openApks != null ? ApkUtils.isAppInstalled(Framework.getAppContext(), this.openApks.get(0).packageName) : false;
    }
    public void toFirstOpenAppInMarket(){
        if(this.openApks != null){
            ApkUtils.findApkAtMarket(Framework.getAppContext(), this.openApks.get(0).packageName);
        }
    }

}
