/*
 * Billing stand-in for the WeChat open SDK's pay client (payment is not rebuilt here). There is no WeChat here, so
 * nothing is ever paid: a pay request is answered at once, by starting the request's callback
 * activity with an UNPAID answer (ERR_USER_CANCEL). Only a test's own call to answerPaid(true)
 * makes the next answers say paid (ERR_OK).
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static boolean paid;
    private static PayReq lastReq;

    private WXAPIFactory() {
    }

    /**
     * The appId is ignored and no link to the WeChat app is made, unlike the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandIn(context);
    }

    /** Test hook: whether the stand-in answers the next pay requests as paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Test hook: the last pay request sent, or null. */
    public static PayReq lastReq() {
        return lastReq;
    }

    private static final class StandIn implements IWXAPI {
        private final Context context;

        StandIn(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // The SDK passes the request to the WeChat app, but here the callback activity is
            // started directly; a request without options returns true and is never answered.
            if (!(req instanceof PayReq)) return false;
            PayReq pay = (PayReq) req;
            lastReq = pay;
            if (pay.options == null || pay.options.callbackClassName == null) return true;
            Intent answer = new Intent().setClassName(context, pay.options.callbackClassName)
                    .putExtra("_wxapi_command_type", 5)
                    .putExtra("_wxapi_baseresp_errcode", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra("_wxapi_payresp_prepayid", pay.prepayId)
                    .putExtra("_wxapi_payresp_extdata", pay.extData);
            if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5) return false;
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
            resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
            resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
            handler.onResp(resp);
            return true;
        }
    }
}
