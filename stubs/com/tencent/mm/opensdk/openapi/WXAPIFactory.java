// Stand-in for the WeChat OpenSDK: gives the app an IWXAPI. It answers each request as WeChat does, by starting the
// app's <package>.wxapi.WXEntryActivity with the answer in the intent; handleIntent reads it back for the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
    /** The app id last registered, and the last request sent, kept for tests. */
    public static volatile String registeredAppId;
    public static volatile BaseReq lastReq;

    /**
     * Both appId and checkSignature are ignored here, while the real factory binds the handle it
     * returns to appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i("WXAPI", "registerApp " + appId);
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = UUID.randomUUID().toString().replace("-", "");
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            // Every request succeeds here with no WeChat app installed, and sign-in gets a random
            // code, while the real SDK opens WeChat, where the user may refuse or cancel.
            resp.errCode = 0;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            Log.i("WXAPI", "sendReq type " + req.getType() + ", answering through " + intent.getComponent());
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("wx_resp_type")) {
                return false;
            }
            BaseResp resp;
            int type = extras.getInt("wx_resp_type");
            if (type == SendAuth.TYPE) {
                resp = new SendAuth.Resp();
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            // Only onResp is ever called here, while the real SDK also hands WeChat's own requests
            // to onReq.
            handler.onResp(resp);
            return true;
        }
    }
}
