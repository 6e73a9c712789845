/*
 * One file or folder transfer with paths, progress, state and message. A new instance reads as a
 * file (type 0) still in transfer (state 0).
 */
package com.nordenix.library.apputil;

public class FileTransTaskInfo {

    public String path = "";
    /**
     * 0 文件  1 文件夹
     */
    public int file_type = 0;
    public String target_path = "";
    public int progress = 0;
    /**
     * 0 正在传输 1传输失败 2传输成功
     */
    public int state = 0;

    public String msg = "";
}
