package com.nordenix.tvvideo.config;

/**
 * Manager message types. The last constant has the same name as the enum itself.
 */
public enum MsgEnumManager {
    //登陆
    mgr_login,
    //登出
    mgr_logout,
    //用户信息变更
    mgr_userInfo_change,
    //应用信息变更
    mgr_appInfo_change,
    //集群信息列表变更
    mgr_cluster_list_change,
    //当前操作的集群信息变更
    mgr_curr_use_cluster_change,
    //集群changeCluster
    mgr_cluster_change,
    //登录用户的设备列表
    mgr_login_devicelist_change,
    //集群状态变化
    mgr_cluster_status_change,
    //集群变化，用户列表变化
    mgr_cluster_userList_change,
    //集群变化，用户信息变化
    mgr_cluster_userInfo_change,
    //切换到文件界面
    mgr_switch_to_file,
    //关闭二维码界面
    mgr_close_qrCode_page,
    MsgEnumManager;
}
