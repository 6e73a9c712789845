/*
 * Parses the "experience" and "experience2" sections of a config JSON into two ExperienceBean
 * objects, each holding a show flag, a title and a user study string. The outer parseJson fetches
 * each section as a string through optString and passes it to a fresh ExperienceBean's own
 * parseJson, so both beans exist after parsing even when a section is absent.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class StudyConfig extends BaseBean {

    private ExperienceBean experience1;
    private ExperienceBean experience2;

    @Override
    public void parseJson(String json) {
        JSONObject jsonObject = getJsonObject(json);
        experience1 = new ExperienceBean();
        experience1.parseJson(jsonObject.optString("experience"));
        experience2 = new ExperienceBean();
        experience2.parseJson(jsonObject.optString("experience2"));
    }

    public ExperienceBean getExperience1() {
        return experience1;
    }

    public ExperienceBean getExperience2() {
        return experience2;
    }

    public static class ExperienceBean extends BaseBean {

        private String isShow;
        private String title;
        private String userStudy;

        @Override
        public void parseJson(String json) {
            JSONObject jsonObject = getJsonObject(json);
            isShow = jsonObject.optString("is_show");
            title = jsonObject.optString("title");
            userStudy = jsonObject.optString("user_study");
        }

        /**
         * Only the exact string "1" counts as shown; an empty string from a missing key, or any
         * other value, gives false.
         */
        public boolean getIsShow() {
            return "1".equals(isShow);
        }

        public String getTitle() {
            return title;
        }

        public String getUserStudy() {
            return userStudy;
        }
    }
}
