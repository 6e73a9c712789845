/*
 * Holds the outcome of one SDK request: the inherited raw result, a from-cache flag, and a
 * BaseBean that createBaseBean builds from the request's bean class and fills by parsing the
 * result.
 */
package com.nordenix.request.sdk;

import com.nordenix.BaseBean;
import com.nordenix.request.BaseResponse;
import com.nordenix.request.IRequestDataEnum;

public class ResponseSdk extends BaseResponse {
    public ResponseSdk(IRequestDataEnum id) {
        setId(id);
    }

    @Override
    public void setResult(String result) {
        super.setResult(result);
    }

    /**
     * 如果请求成功需要实例化BaseBean
     */
    public void createBaseBean() {
        // An existing bean, such as one given through setBaseBean, is only reparsed; requestData
        // must be a RequestSdkData here or the cast fails.
        if (baseBean == null) {
            Class<? extends BaseBean> baseBeanClass = ((RequestSdkData) requestData).getBaseBeanClass();
            if (baseBeanClass != null) {
                try {
                    this.baseBean = baseBeanClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // After a failed instantiation baseBean stays null and parsing is skipped; a null result
        // is not equal to the empty string, so it still reaches parseJson.
        if (baseBean != null && !"".equals(result)) {
            baseBean.parseJson(result);
        }
    }

    /**
     * 结果是否是缓存中获取到的
     */
    public boolean resultIsCache = false;


    public boolean isResultIsCache() {
        return resultIsCache;
    }

    public void setResultIsCache(boolean resultIsCache) {
        this.resultIsCache = resultIsCache;
    }

    /* 返回的请求数据 */
    public BaseBean baseBean;

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }
}
