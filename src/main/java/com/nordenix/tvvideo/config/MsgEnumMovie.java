package com.nordenix.tvvideo.config;

/**
 * Movie on-demand message types.
 */
public enum MsgEnumMovie {
    //电影点播新增电影
    movie_add,
    //电影点播多处删除了电影
    movie_delete,
    //电影点播某个变更了
    movie_update
}
