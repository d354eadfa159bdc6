/* Billing stand-in for the WeChat open SDK's pay client (payment is not rebuilt here): just what PayActivity uses. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;
}
