/*
 * Sends a WeChat pay request and shows its result. An instance built with a Context calls wxPay,
 * which fills a PayReq and names this class as the callback. The SDK later starts PayActivity
 * itself, and its onCreate hands the intent to the SDK. The SDK then calls onResp, which shows a
 * toast, and the screen finishes at once.
 */
package com.sz.beautyforever_doctor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * WeChat pay. Made with a context, wxPay sends the pay request for a trade the server has placed
 * (its out_trade_no; fee and notify address are kept with the server's trade). WeChat then starts
 * this activity with its answer, which is shown to the user.
 */
public class PayActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "wx2d5e8b1c0a7f3e64";
    private static final String PARTNER_ID = "1489765201";
    private Context context;

    /**
     * The system creates the activity through this constructor, so context stays null here;
     * onCreate uses this instead.
     */
    public PayActivity() {
    }

    /**
     * Used only to call wxPay; an object made this way is never started as an activity.
     */
    public PayActivity(Context context) {
        this.context = context;
    }

    public void wxPay(String outTradeNo, String totalFee, String body, String notifyUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = outTradeNo;
        req.packageValue = "Sign=WXPay";
        // A UUID string has 36 characters with four dashes, so the nonce is 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The value is whole seconds: 1234567 ms gives "1234".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = body;
        req.options = new PayReq.Options();
        req.options.callbackClassName = PayActivity.class.getName();
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp on this activity before it returns, so the toast is shown
        // before finish closes the screen.
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String msg;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            msg = "支付成功！";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            msg = "用户取消了支付";
        } else {
            // The three texts say payment succeeded, the user cancelled, or payment failed; any
            // error code other than OK and cancel counts as failure.
            msg = "支付失败！";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
