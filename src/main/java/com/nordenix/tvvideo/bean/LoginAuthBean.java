/*
 * parseJson does nothing, so an instance holds only what BaseBean keeps.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

/**
 * Reply of LoginAuth; the app reads no field of it.
 */
public class LoginAuthBean extends BaseBean {

    @Override
    public void parseJson(String jsonStr) {
    }
}
