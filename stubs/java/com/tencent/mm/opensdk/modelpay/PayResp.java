/* Stand-in for the WeChat open SDK (not available from any registry): just what PayActivity uses. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;
}
