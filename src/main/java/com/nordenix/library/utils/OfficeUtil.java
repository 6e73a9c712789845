/*
 * Builds a zip from an Excel source file. createExcelThumb checks both file extensions and makes a
 * uniquely named working folder under the app image directory. It passes an index.html path inside
 * that folder to handleOffice, zips the folder to the destination, and deletes the folder in a
 * finally block. handleOffice compares the source extension with a fixed list and logs the
 * destination path on a match.
 */
package com.nordenix.library.utils;

import android.text.TextUtils;

import com.nordenix.library.log.MMLog;

import java.io.File;
import java.util.UUID;

public class OfficeUtil {
    /**
     * All three entry points are static synchronized on the same class, so concurrent calls to any
     * of them run one at a time.
     */
    public synchronized static void createExcelThumb(String src_path, String dst_path) throws Exception {
        boolean isExcel;
        if (!"zip".equals(FileUtil.getFileExtension(dst_path))) {
            throw new Exception("dst_path is not zip");
        }
        String src_ext = FileUtil.getFileExtension(src_path);
        // Only all-lowercase or all-uppercase extensions pass, so a name ending in .Xls is
        // rejected.
        isExcel = "xls".equals(src_ext) || "xlsx".equals(src_ext) || "XLS".equals(src_ext) || "XLSX".equals(src_ext);
        if (!isExcel) {
            throw new Exception("src_path is not xls or xlsx");
        }
        // The random UUID gives each call its own folder name inside the image directory.
        String temPath = DirUtils.getDir(DirUtils.DirType.DT_SD_EXT_APP_Img) + UUID.randomUUID().toString();
        try {
            if (!TextUtils.isEmpty(temPath)) {
                DirUtils.mkDir(temPath);
            }
            String html_path = temPath + File.separator + "index.html";
            handleOffice(src_path, html_path);
            ZipUtil.ZipFile(temPath, dst_path);
            MMLog.d("test", html_path + "----" + dst_path);
        } finally {
            // Errors during cleanup are only printed, so they do not replace an exception thrown
            // by the zip step.
            try {
                if (FileUtil.isExist(temPath)) {
                    DirUtils.delFolder(temPath, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void createWordThumb(String src_path, String dst_path) throws Exception {
    }

    public synchronized static void createPptThumb(String src_path, String dst_path) throws Exception {
    }

    private static void handleOffice(String src_path, String dst_path) throws Exception {
        // The extension is the text after the last dot, compared case-sensitively with the
        // lowercase names below.
        String ext = src_path.substring(src_path.lastIndexOf(".") + 1);//文件扩展名
        MMLog.d("dr_test--3---", ext);
        if (ext.equals("xls") || "xlsx".equals(ext) || "doc".equals(ext) || "docx".equals(ext) || "ppt".equals(ext) || "pptx".equals(ext) || "pdf".equals(ext)) {
            if ("doc".equals(ext) || "docx".equals(ext) || "xls".equals(ext) || "xlsx".equals(ext) || "ppt".equals(ext) || "pptx".equals(ext)) {
            } else if ("pdf".equals(ext)) {
            }
            MMLog.d("dr_test", dst_path);
        }
    }
}
