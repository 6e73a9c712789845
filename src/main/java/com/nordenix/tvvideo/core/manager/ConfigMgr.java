/*
 * Loads the app's shared remote configuration on a pooled background thread started by init, and
 * holds the results in public fields and config beans that other code reads. The request is
 * retried until three failed responses have been counted. The first successful response is passed
 * to each config bean and sets the contact, cluster, invite and help values, and then the loop
 * ends. If all three attempts fail, an error dialog is shown instead and every value keeps its
 * initial default.
 */
package com.nordenix.tvvideo.core.manager;

import com.nordenix.BaseModule;
import com.nordenix.log.zlog.ZLog;
import com.nordenix.request.ThreadPool;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.tvvideo.bean.config.DevImgConfig;
import com.nordenix.tvvideo.bean.config.FourKConfig;
import com.nordenix.tvvideo.bean.config.GuideConfig;
import com.nordenix.tvvideo.bean.config.ModelsConfig;
import com.nordenix.tvvideo.bean.config.StorageConfig;
import com.nordenix.tvvideo.bean.config.StudyConfig;
import com.nordenix.tvvideo.bean.config.SuperDiskConfig;
import com.nordenix.tvvideo.config.UrlEnum;
import com.nordenix.ui.CommonAlertDialog;

import org.json.JSONObject;

public class ConfigMgr extends BaseModule{

    /**
     * The config beans are never reassigned; init only calls parseJson on these same instances.
     */
    public DevImgConfig devImgConfig = new DevImgConfig();
    public ModelsConfig modelsConfig = new ModelsConfig();
    public StorageConfig storageConfig = new StorageConfig();
    public GuideConfig guideConfig = new GuideConfig();
    public StudyConfig studyConfig = new StudyConfig();
    public SuperDiskConfig superDiskConfig =new SuperDiskConfig();
    public FourKConfig fourKConfig =new FourKConfig();
    public String wechat;
    public String qq;
    public String tel;
    /**
     * Default cap of 21, kept when the request fails or cluster_config is absent; if
     * cluster_config exists without max_user_num, optInt yields 0 and replaces it.
     */
    public int max_user_num = 21;
    public String activateHelpCenterUrl = "";

    /**
     * Raw invite.is_show text; only the exact string "1" makes showAdvise() true, so the default
     * "0", a missing invite block or any other value reads as false.
     */
    private String showAdvise = "0";

    @Override
    public void release() {

    }

    @Override
    public void init() {
        ZLog.d("ConfigMgr init");
        ThreadPool.create(new Runnable() {
            @Override
            public void run() {
                // Only failed responses decrement the counter and a successful one returns from
                // inside the loop, so at most three requests are made.
                int attemptsLeft = 3;
                while (attemptsLeft > 0) {
                    ResponseHttp response = requestHttpSync(UrlEnum.HTTP_CommonConfig,null);
                    if (!response.isOk()) {
                        attemptsLeft--;
                        continue;
                    }
                    ZLog.d("ConfigMgr parse start");
                    // These three beans parse the whole response text, while the four beans
                    // further down receive only the text of their own nested key.
                    devImgConfig.parseJson(response.getResult());
                    modelsConfig.parseJson(response.getResult());
                    storageConfig.parseJson(response.getResult());
                    ZLog.d("ConfigMgr parse end"+response.getResult());
                    JSONObject jsonObject = response.getResultToJson();
                    // optJSONObject returns null for a missing key, so each object is read only when
                    // present; the same holds for cluster_config, invite and help.
                    JSONObject custom_service = jsonObject.optJSONObject("custom_service");
                    if (custom_service != null) {
                        qq = custom_service.optString("qq");
                        tel = custom_service.optString("tel");
                        wechat = custom_service.optString("wechat");
                    }
                    JSONObject cluster_config = jsonObject.optJSONObject("cluster_config");
                    if (cluster_config != null) {
                        max_user_num = cluster_config.optInt("max_user_num");
                    }
                    JSONObject recommend = jsonObject.optJSONObject("invite");
                    if (recommend != null) {
                        showAdvise = recommend.optString("is_show");
                    }

                    // optString hands each bean its nested value as text, or an empty string when
                    // the key is absent.
                    guideConfig.parseJson(jsonObject.optString("guide"));
                    studyConfig.parseJson(jsonObject.optString("study"));
                    superDiskConfig.parseJson(jsonObject.optString("superDisk"));
                    fourKConfig.parseJson(jsonObject.optString("4k"));

                    JSONObject help_config = jsonObject.optJSONObject("help");
                    if (help_config != null) {
                        activateHelpCenterUrl = help_config.optString("help_center");
                    }

                    return;
                }
                // Reached only after three failed responses; shows a dialog titled "Error" with
                // the text "Failed to get config" and a single OK button.
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog();
                commonAlertDialog.setTitle("错误");
                commonAlertDialog.setContentText("获取配置失败");
                commonAlertDialog.addButton("确定");
                commonAlertDialog.showDialog();
            }
        });
    }

    /**
     * True only when the invite block set is_show to "1"; before the request completes this reads
     * the default and returns false.
     */
    public boolean showAdvise(){
        return showAdvise.equals("1");
    }

}
