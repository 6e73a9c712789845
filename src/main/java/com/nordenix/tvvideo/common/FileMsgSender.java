/*
 * Publishes file-related events through the MsgMgr singleton. Each static method packs its
 * arguments into a Msg under fixed string keys and sends it under the name of one MsgEnumFile
 * constant. The single-file update, delete and move methods wrap the bean in a one-element list
 * and delegate to the list method, passing the bean's own parent id. As a result, those three
 * events always carry the parentFid and fileBeanList pair. The class holds no state, so calls need
 * no particular order, but renaming a key string changes the payload that every listener of that
 * event receives.
 */
package com.nordenix.tvvideo.common;

import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.bean.file.FileBean;
import com.nordenix.tvvideo.config.MsgEnumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件的消息发送
 */

public class FileMsgSender {

    //同步目录
    public static void syncDirFiles() {
        // The sync event carries an empty Msg; only the event name conveys the request.
        Msg msg = new Msg();
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_sync_dir_files.toString(), msg);
    }

    //被动创建
    public static void createFile(FileBean fileBean) {
        Msg msg = new Msg();
        msg.add("fileBean", fileBean);
        // Here "type" is the string "add", while the scroll events put an int under the same key
        // name.
        msg.add("type", "add");
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_create.toString(), msg);
    }

    //更新一组文件信息
    public static void updateFiles(String parentFid, List<FileBean> fileBeanList) {
        Msg msg = new Msg();
        // The parent id travels beside the list rather than being read from its beans, so a caller
        // can group beans under any parent it names.
        msg.add("parentFid", parentFid);
        msg.add("fileBeanList", fileBeanList);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_update.toString(), msg);
    }

    //更新某个文件信息
    public static void updateFile(FileBean fileBean) {
        List<FileBean> fileBeanList = new ArrayList<>();
        fileBeanList.add(fileBean);
        // A null bean throws at getParentFid before anything is sent, and the parent id comes from
        // the bean itself.
        updateFiles(fileBean.getParentFid(), fileBeanList);
    }


    //删除几个文件（或者文件夹）
    public static void deleteFiles(String parentFid, List<FileBean> fileBeanList) {
        Msg msg = new Msg();
        msg.add("parentFid", parentFid);
        msg.add("fileBeanList", fileBeanList);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_delete.toString(), msg);
    }

    //删除某个文件（或者文件夹）
    public static void deleteFile(FileBean fileBean) {
        List<FileBean> fileBeanList = new ArrayList<>();
        fileBeanList.add(fileBean);
        // Same one-element-list delegation as updateFile, so single and batch deletes share one
        // event shape.
        deleteFiles(fileBean.getParentFid(), fileBeanList);
    }


    //移动文件(文件夹)
    public static void moveFiles(String parentFid, List<FileBean> fileBeanList) {
        Msg msg = new Msg();
        msg.add("parentFid", parentFid);
        msg.add("fileBeanList", fileBeanList);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_move.toString(), msg);
    }

    //移动某个文件(文件夹)
    public static void moveFile(FileBean fileBean) {
        List<FileBean> fileBeanList = new ArrayList<>();
        fileBeanList.add(fileBean);
        // Same delegation pattern; the parent id sent is the one on the bean at the moment of the
        // call.
        moveFiles(fileBean.getParentFid(), fileBeanList);
    }


    //文件上传状态发生改变
    //@param fid 文件id
    public static void uploadStatusChange(String fid, int status) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        msg.add("status", status);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_upload_status_change.toString(), msg);
    }

    //发送消息（文件下载状态改变）
    //@param fid    文件id
    // @param status 状态
    //@param offline             是否是脱机下载
    //@param downloadOperateTime 点击下载的时间
    public static void downloadStatusChange(String fid, int status, int offline, long downloadOperateTime) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        msg.add("status", status);
        // The offline flag is sent as an int, not a boolean, so receivers get whatever number the
        // caller passed.
        msg.add("offline", offline);
        msg.add("downloadOperateTime", downloadOperateTime);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_download_status_change.toString(), msg);
    }


    /**
     * Progress for downloads adds downloadChannel next to fid and percent; upload progress sends
     * only fid and percent.
     */
    public static void downloadProgressChange(String fid, int percent, int downloadChannel) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        msg.add("percent", percent);
        msg.add("downloadChannel", downloadChannel);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_download_progress_change.toString(), msg);
    }

    //发送消息（文件上传进度改变）
    //@param fid     fid
    //@param percent 百分比
    public static void uploadProgressChange(String fid, int percent) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        msg.add("percent", percent);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_upload_progress_change.toString(), msg);
    }

    //进入加密目录
    public static void visitEncryptDir() {
        // This event passes null as the payload instead of an empty Msg.
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_visit_encrypt_dir.toString(), null);
    }


    //滚动到某个文件
    public static void scrollToFileVisible(String fid) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        // Type 0 marks a file target; scrollToDirVisible sends 1 on the same event.
        msg.add("type", 0);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_scroll_to_visible.toString(), msg);
    }


    //收起 选择页面上的修改按钮
    public static void closeSelect() {
        // Uses the sendMsg overload that takes no payload at all.
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_close_select.toString());
    }

    //点击面包屑 返回某个文件夹
    public static void jumpByCrumbs(List<FileBean> fileBeanList) {
        // Msg.add returns the Msg, so the message is built and sent in one expression.
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_jump_by_crumbs.toString(), new Msg().add("fileBeanList", fileBeanList));
    }

    //跳转到某个文件夹（区分个人共享）
    public static void jumpToDir(String fid, boolean isShare) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        msg.add("isShare", isShare);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_jump_to_dir.toString(), msg);
    }

    //打开某个文件夹
    public static void openDir(FileBean fileBean) {
        Msg msg = new Msg();
        msg.add("fileBean", fileBean);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_open_dir.toString(), msg);
    }

    //滚动到某个文件夹
    public static void scrollToDirVisible(String fid) {
        Msg msg = new Msg();
        msg.add("fid", fid);
        // Type 1 marks a directory target on the shared scroll event.
        msg.add("type", 1);
        MsgMgr.getInstance().sendMsg(MsgEnumFile.file_scroll_to_visible.toString(), msg);
    }

}
