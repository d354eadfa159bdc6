/* Billing stand-in for the WeChat open SDK's pay client (payment is not rebuilt here): just what PayActivity uses. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
    public Options options;

    public static class Options {
        /** The activity WeChat starts with the answer. */
        public String callbackClassName;
    }
}
