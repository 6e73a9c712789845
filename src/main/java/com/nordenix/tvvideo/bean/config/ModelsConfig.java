/*
 * Parses a "models" array into Model entries, each pairing a model name with a "pics" object, and
 * finds image names by model and picture type. getModelImgByType looks up the requested model,
 * falls back to the entry named "default", and gives an empty string when neither exists. Each
 * PicType's toString is the key read inside "pics".
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ModelsConfig extends BaseBean {
    private static final String DEFAULT_MODEL = "default";
    private ArrayList<Model> modelArrayList = new ArrayList<>();

    @Override
    public void parseJson(String json) {
        // The cast fails at runtime unless getBaseDataList returns an ArrayList.
        modelArrayList = (ArrayList<Model>) getBaseDataList(getJsonObject(json).optJSONArray("models"), Model.class);
    }

    /**
     * Linear scan returning the first entry whose name equals modelString exactly, or null; with
     * duplicate names the earlier entry wins.
     */
    public Model getModelData(String modelString) {
        Model modelReturn = null;
        Iterator<Model> iterator = modelArrayList.iterator();
        while (iterator.hasNext()) {
            Model model = iterator.next();
            if (model.getModel().equals(modelString)) {
                modelReturn = model;
                break;
            }
        }
        return modelReturn;
    }

    public String getModelImgByType(String modelString, Model.PicType picType) {
        Model model = getModelData(modelString);
        String imgName;
        if (model != null) {
            imgName = model.getPicByType(picType);
        } else {   //返回默认
            // For example, asking for an unlisted model "X" yields the "default" entry's picture
            // of the same type.
            Model modelDefault = getModelData(DEFAULT_MODEL);
            if (modelDefault == null) {
                imgName = "";
            } else {
                imgName = modelDefault.getPicByType(picType);
            }
        }
        return imgName;
    }

    public static class Model extends BaseBean {
        private String model;
        private JSONObject picsJsonObject;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        /**
         * For example, PIC_BLUETOOTH_TIPS reads "bluetooth_tips"; a missing key gives an empty
         * string.
         */
        public String getPicByType(PicType picType) {
            return picsJsonObject.optString(picType.toString());
        }

        @Override
        public void parseJson(String json) {
            JSONObject jsonObject = getJsonObject(json);
            model = jsonObject.optString("model");
            picsJsonObject = jsonObject.optJSONObject("pics");
        }

        public enum PicType {
            PIC_DEFAULT("def"), PIC_BLUETOOTH_TIPS("bluetooth_tips"), PIC_BLUETOOTH_SWITCH("bluetooth_switch"), PIC_ACTIVATE_PIC("activate_pic");

            private String type;

            private PicType(String type) {
                this.type = type;
            }

            /**
             * Returns the JSON key rather than the constant name, which getPicByType uses for
             * lookup.
             */
            @Override
            public String toString() {
                return type;
            }
        }
    }
}
