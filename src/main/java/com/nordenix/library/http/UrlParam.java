package com.nordenix.library.http;

import com.nordenix.library.bean.BaseBean;

import java.util.Map;

/**
 * 一个接口的描述：地址、名称和解析返回"res"的Bean
 */
public interface UrlParam {
    /**
     * 不带参数的地址，null表示不发请求
     */
    String getUrl();

    /**
     * 带GET参数的地址
     */
    String getUrl(Map<String, Object> get_param);

    /**
     * 用于日志的请求名
     */
    String getReqName();

    /**
     * 每次返回一个新的Bean解析"res"，null时保留整个返回的json
     */
    BaseBean getBaseBeanInstance();
}
