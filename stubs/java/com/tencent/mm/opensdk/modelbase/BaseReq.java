/* Stand-in for the WeChat open SDK (not available from any registry): just what PayActivity uses. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
