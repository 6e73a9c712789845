/*
 * Holds the base addresses of the backend services, each picking a test or production host from
 * IS_TEST; only HTTP_HOST can also be overridden through the nordenix.http.host system property.
 */
package com.nordenix.env;

public class CommonEnvironment {

    /**
     * Read only while this class initializes, so assigning it later changes none of the host
     * constants below.
     */
    public static boolean IS_TEST = false;

    //服务器地址
    public static final String HTTP_HOST = System.getProperty("nordenix.http.host", IS_TEST ? "https://test.service.vendor.example/" : "https://service.vendor.example/");
    public static final String PHP_HOST = IS_TEST ? "http://test.www.vendor.example/" : "https://www.vendor.example/";
    public static final String CBC_HOST = IS_TEST ? "http://test.cbc.vendor.example/" : "https://cbc.vendor.example/";
    public static final String LENOVO_HOST = IS_TEST ? "https://test.partner.vendor.example/" : "https://partner.vendor.example/";
    public static final String WALLET_HOST = IS_TEST ? "http://test.wallet.vendor.example/" : "https://wallet.vendor.example/";

}
