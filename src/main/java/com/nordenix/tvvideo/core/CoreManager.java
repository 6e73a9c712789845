/*
 * Keeps one Core per user and cluster pair in a static map keyed as UID_CLUSTER_ID, creating each
 * one lazily on first lookup. After init registers the observer, a logout message removes and
 * stops the core named in the message. A current-cluster change message removes and stops the
 * current user's core for the old cluster, so the next getCurr call builds a fresh one.
 */
package com.nordenix.tvvideo.core;

import com.nordenix.log.zlog.ZLog;
import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;
import com.nordenix.tvvideo.config.MsgEnumManager;
import com.nordenix.tvvideo.core.manager.ModuleMgr;

import java.util.HashMap;

public class CoreManager {
    /**
     * All access goes through class-level locking, either the synchronized static methods or the
     * observer's synchronized blocks on CoreManager.class.
     */
    private static HashMap<String, Core> coreMap = new HashMap<>();

    public synchronized static void init() {
        MsgMgr.getInstance().attach(MsgEnumManager.mgr_logout.toString(), iObserver);
        //当前useCluster发生变化的消息
        MsgMgr.getInstance().attach(MsgEnumManager.mgr_curr_use_cluster_change.toString(), iObserver);
    }

    public synchronized static Core get(String UID, String CLUSTER_ID) {
        // The key joins the two ids with an underscore, so user a_b with cluster c and user a with
        // cluster b_c map to the same key a_b_c.
        String key = UID + "_" + CLUSTER_ID;
        Core core = coreMap.get(key);
        if (core == null) {
            ZLog.d("===============================create Core : " + key);
            core = new Core(UID, CLUSTER_ID);
            coreMap.put(key, core);
        }
        return core;
    }

    public synchronized static Core getCurr() {
        // Uses the login module's current app user id and cluster id, creating the core if none
        // exists yet.
        return get(ModuleMgr.getLoginModule().getAppuid(), ModuleMgr.getLoginModule().getClusterId());
    }

    public synchronized static Core remove(String UID, String CLUSTER_ID) {
        String key = UID + "_" + CLUSTER_ID;
        return coreMap.remove(key);
    }

    /**
     * Empties the map without calling stop on any of the removed cores.
     */
    public synchronized static void releaseAll() {
        coreMap.clear();
    }

    private static MsgMgr.IObserver iObserver = new MsgMgr.IObserver() {
        @Override
        public void onMessage(String msgType, Msg msg) {
            if (msgType.equals(MsgEnumManager.mgr_logout.toString())) {     //退出登陆
                synchronized (CoreManager.class) {
                    String UID = msg.getString("UID");
                    String CLUSTER_ID = msg.getString("CLUSTER_ID");
                    ZLog.d("收到mgr_logout消息：" + UID + " " + CLUSTER_ID);
                    Core core = CoreManager.remove(UID, CLUSTER_ID);
                    if (core != null) {
                        core.stop();
                        ZLog.i("Core停止 原因：退出登录  key: " + core.getUID() + "_" + core.getCLUSTER_ID());
                    }
                }
            } else if (msgType.equals(MsgEnumManager.mgr_curr_use_cluster_change.toString())) {
                synchronized (CoreManager.class) {
                    String oldClusterId = msg.getString("oldClusterId");
                    Core core = CoreManager.remove(ModuleMgr.getLoginModule().getAppuid(), oldClusterId);
                    if (core != null) {
                        core.stop();
                        ZLog.i("Core停止 原因：切换存储  key: " + core.getUID() + "_" + core.getCLUSTER_ID());
                    }
                }
            }
        }
    };
}
