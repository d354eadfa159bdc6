/*
 * Server address constants: each WeChat notify callback is FRONT plus a path, so changing FRONT
 * moves all three.
 */
package com.sz.beautyforever_doctor.net;

public class UriValues {
    public static final String FRONT = "http://backend.example/";
    // 上传类型
    public static final String type = "2";
    // 需求订单回调接口
    public static final String WX_REQ = FRONT + "wechat/demand-notify";
    // 订单回调接口
    public static final String WX_ORDER = FRONT + "wechat/order-notify";
    // 直播回调接口
    public static final String WX_LIVE = FRONT + "wechat/live-notify";
}
