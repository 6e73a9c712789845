package com.nordenix.image.yhloader.request;

/**
 * 一次图片加载请求，Target持有它
 */
public interface Request {
}
