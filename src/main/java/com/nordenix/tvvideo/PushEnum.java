/*
 * Lookup table from a push uri to the BaseModel subclass that parses the push body. findPushEnum
 * scans the entries in declaration order with an exact, case-sensitive match.
 */
package com.nordenix.tvvideo;

import com.nordenix.request.sdk.BaseModel;
import com.nordenix.tvvideo.common.push.FileChange;
import com.nordenix.tvvideo.common.push.FilmChange;
import com.nordenix.tvvideo.common.push.ReleaseDevNotifyPush;

/**
 * Maps the "uri" of a storage push to the model class its "body" is parsed into. The uri is the
 * model's class name.
 */
public enum PushEnum {

    FILE_CHANGE("FileChange", FileChange.class),
    FILM_CHANGE("FilmChange", FilmChange.class),
    RELEASE_DEV_NOTIFY("ReleaseDevNotifyPush", ReleaseDevNotifyPush.class);

    private String uri;
    /**
     * The bound lets callers treat the class as a BaseModel type without a cast.
     */
    private Class<? extends BaseModel> modelCls;

    PushEnum(String uri, Class<? extends BaseModel> modelCls) {
        this.uri = uri;
        this.modelCls = modelCls;
    }

    /**
     * Null for a uri that no entry handles.
     */
    public static PushEnum findPushEnum(String uri) {
        for (PushEnum pushEnum : values()) {
            // A null uri matches no entry, so it returns null, like an unknown one.
            if (pushEnum.uri.equals(uri)) {
                return pushEnum;
            }
        }
        return null;
    }

    public Class<? extends BaseModel> getModelCls() {
        return modelCls;
    }
}
