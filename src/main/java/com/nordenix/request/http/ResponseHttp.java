/*
 * Carries the outcome of an HTTP request: a state flag, whether the result came from cache, and
 * the bean parsed from the text result. It starts as SUCCESS and not cached, and createBaseBean
 * turns the inherited result into a bean using the class stored on the linked RequestHttpData.
 */
package com.nordenix.request.http;

import com.nordenix.BaseBean;
import com.nordenix.request.BaseResponse;
import com.nordenix.request.IRequestDataEnum;

public class ResponseHttp extends BaseResponse {

    public static enum RequestState {
        SUCCESS, NET_WORK_ERROR
    }


    public RequestState requestState;//网络请求返回状态

    public boolean resultIsCache;//返回值是否是缓存

    public BaseBean baseBean;//json解析后的bean


    public ResponseHttp(IRequestDataEnum requestId) {
        this.requestState = RequestState.SUCCESS;
        this.resultIsCache = false;
        setId(requestId);
    }

    public void setResult(String result) {
        super.setResult(result);
    }


    /**
     * Does nothing unless isOk. It builds a bean through the no-argument constructor and parses
     * only a non-empty result, or reparses into an existing bean without the empty check.
     * Instantiation errors are printed and leave baseBean null.
     */
    public void createBaseBean() {
        if (isOk) {
            if (baseBean == null) {
                Class<? extends BaseBean> baseBeanClass = ((RequestHttpData) requestData).getBaseBeanClass();
                if (baseBeanClass != null) {
                    try {
                        baseBean = baseBeanClass.newInstance();
                        if (!"".equals(result)) {
                            baseBean.parseJson(result);
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                baseBean.parseJson(result);
            }
        }
    }

    public RequestState getRequestState() {
        return requestState;
    }

    public boolean isResultIsCache() {
        return resultIsCache;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setRequestState(RequestState requestState) {
        this.requestState = requestState;
    }

    public void setResultIsCache(boolean resultIsCache) {
        this.resultIsCache = resultIsCache;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }
}
