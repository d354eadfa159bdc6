/* Billing stand-in for the WeChat open SDK's pay client (payment is not rebuilt here): just what PayActivity uses. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
