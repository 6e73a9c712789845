/*
 * Holds one query: the sending and target users, the raw query bytes, the gzip flag and a call
 * type that defaults to `QUERY_GENERAL_CALL`.
 */
package com.nordenix.library.sdk;

/**
 * 查询被封装为类，以完成一些功能更强劲的查询需求
 * 说明：
 * type 默认为call类型查询,一般情况下,你不需要更改
 * gzip决定query是否要被压缩,这由具体的业务逻辑决定,查询量不大的请求不要压缩
 */
public class YHQuery {

    public static final int QUERY_GENERAL_CALL = 0x1;
    public static final int QUERY_GENERAL_SYSCALL = 0x2;
    public static final String ENCODING_GZIP = "gzip";

    public int type = QUERY_GENERAL_CALL;

    public YHUser to; //查询目标用户
    public YHUser from; //查询发起用户
    public byte[] query; //查询内容
    public boolean gzip; //是否需要压缩

    @Override
    public String toString() {
        // Decodes `query` with the platform default charset.
        return "query: " + new String(query);
    }
}
