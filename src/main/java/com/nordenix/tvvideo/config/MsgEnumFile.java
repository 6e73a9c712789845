package com.nordenix.tvvideo.config;

/**
 * File module message types; code that depends on ordinal or name breaks if entries are reordered
 * or renamed.
 */
public enum MsgEnumFile {
    //文件模块消息enum
    //同步目录文件
    file_sync_dir_files,
    //创建 文件/文件夹
    file_create,
    //文件夹操作
    file_update_folder,
    //文件操作
    file_update,
    //删除 文件/文件夹
    file_delete,
    //移动 文件/文件夹
    file_move,
    //下载状态变更
    file_download_status_change,
    //下载进度变更
    file_download_progress_change,
    //上传状态变更
    file_upload_status_change,
    //上传进度变更
    file_upload_progress_change,
    //关闭选择界面
    file_close_select,
    //通过面包屑跳转
    file_jump_by_crumbs,
    //跳转指定目录
    file_jump_to_dir,
    //打开一个文件夹
    file_open_dir,
    //面包屑访问加密目录
    file_visit_encrypt_dir,
    //滚动到指定位置
    file_scroll_to_visible
}
