/*
 * Wraps the WeChat OpenSDK for login and image sharing. Once a WXProxy has been constructed, the
 * static methods use its activity. init registers the app id, keeps the IWXAPI in a static field,
 * and listens for a refresh broadcast that registers the id again. requireAuth sends an
 * authorization request. gotAuthResult passes the returned code to JavaScript as JSON. shareImage
 * decodes an image file, makes a thumbnail, saves a JPEG copy in the external cache, and sends it
 * to the chosen chat scene.
 */
package demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.dortetix.wordTC.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class WXProxy {
    /**
     * Static so the static helpers can reach it; assigned by the constructor, which must therefore
     * run before saveImageToGallery or shareImage.
     */
    public static MainActivity _activity;

    public static WXEntryActivity wxActivity;

    // APP_ID是指应用注册微信AppID，微信注册应用时获取appid，官网：http://open.weixin.qq.com/
    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static String IMAGE_SHARE = "IMAGE_SHARE";

    /**
     * Assigned only in regToWx, so requireAuth and shareImage depend on init having run.
     */
    private static IWXAPI api;

    private static boolean _registerAfterAuth = false;

    private BroadcastReceiver refreshReceiver;

    // ============WEIXN相关=======================================================
    public WXProxy(MainActivity activity) {
        _activity = activity;
        Log.i("idiom_app", "WXProxy constructor...");
    }

    /**
     * Crops the top-left square whose side is the shorter edge: a 300x500 bitmap gives 300x300,
     * and a 500x300 one also gives 300x300.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        int iWidth = 0;
        int iHeight = 0;

        if (bmp.getHeight() > bmp.getWidth()) {
            iWidth = bmp.getWidth();
            iHeight = bmp.getWidth();
        } else {
            iWidth = bmp.getHeight();
            iHeight = bmp.getHeight();
        }

        // RGB_565 drops alpha; the square is then JPEG-encoded at quality 100.
        Bitmap bmpRet = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpRet);
        canvas.drawBitmap(bmp, new Rect(0, 0, iWidth, iHeight), new Rect(0, 0, iWidth, iHeight), null);
        // With needRecycle true, the caller's bitmap is released and must not be used again; the
        // cropped copy is always released after encoding.
        if (needRecycle) {
            bmp.recycle();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmpRet.compress(Bitmap.CompressFormat.JPEG, 100, output);
        bmpRet.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // A non-null type gets the current millisecond count appended, e.g. "img" plus the count;
        // null gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns the first listed charset whose encode-then-decode round trip gives back an equal
     * string; charsets that throw are skipped, and the empty string is returned if none matches.
     */
    private static String getcode(String reasonString) {
        String charset = "";
        String[] codelst = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < codelst.length; i++) {
            try {
                if (reasonString.equals(new String(reasonString.getBytes(codelst[i]), codelst[i]))) {
                    charset = codelst[i];
                    return charset;
                }
            } catch (Exception e) {
            }
        }
        return charset;
    }

    public static String getOpenId() {
        return "";
    }

    /**
     * A null code is only logged. Otherwise {"userCode": code} is passed to the JavaScript
     * function "reRegister" on JSBridge.
     */
    public static void gotAuthResult(SendAuth.Resp resp, WXEntryActivity act) {
        Log.i("idiom_app", "wx userCode:" + resp.code);
        if (resp.code != null) {
            try {
                JSONObject msg = new JSONObject();
                msg.put("userCode", resp.code);
                ExportJavaFunction.CallBackToJS(JSBridge.class, "reRegister", msg.toString());
            } catch (JSONException e1) {
                Log.w("", "gotAuthResult ERROR...");

            }
        }
    }

    /**
     * Sets the static api used by requireAuth and shareImage, so init must run before either. The
     * receiver registers the app again on each refresh broadcast, until unregister at destroy.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(_activity, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
        // 建议动态监听微信启动广播进行注册到微信
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }

        };
        // The receiver is registered on the activity, so unregister should receive that same
        // activity.
        _activity.registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void unregister(Context context) {
        // Must follow init, which creates refreshReceiver; it removes that one receiver.
        context.unregisterReceiver(refreshReceiver);
    }

    public static void requireAuth() {
        Log.i("idiom_app", "WXEntryActivity requireAuth");
        final SendAuth.Req req = new SendAuth.Req();
        // All four scopes are asked for in one request, with a fixed state value.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        api.sendReq(req);
    }

    public static void requireAuthAndRegister() {
        Log.i("idiom_app", "requireAuthAndRegister:");
        // The flag is set before the request goes out, so it is already true when the response
        // arrives.
        _registerAfterAuth = true;
        requireAuth();
    }

    public static String saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String rootDir = _activity.getExternalCacheDir() + File.separator + "wordTC_down";
        File appDir = new File(rootDir);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "share_img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {

            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, because an IOException is only printed.
        return rootDir + "/" + fileName;
    }

    /** 分享图片
     * 
     * @param image
     * @param scene
     *            1:朋友圈，其它:好友会话
     */
    public static void shareImage(String image, int scene, String userOpenId) {
        Log.i("idiom_app", "wx shareImage:" + image + "|" + userOpenId);
        WXImageObject imgObj = null;
        Bitmap thumb = null;
        try {
            FileInputStream fin = new FileInputStream(image);
            Bitmap bmp = BitmapFactory.decodeStream(fin);
            try {
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bmp == null) {
                throw new FileNotFoundException(image + " is no image");
            }
            // The thumbnail is 200 px high with the width scaled to match, e.g. 400x800 gives (0.5
            // × 200) = 100 px wide.
            int w = (int) (bmp.getWidth() / (float) bmp.getHeight() * 200);
            Log.i("idiom_app", "wx shareImage width:" + w);
            thumb = Bitmap.createScaledBitmap(bmp, w, 200, false);
            imgObj = new WXImageObject();
            // The shared image is the cache copy re-encoded at quality 60, not the file that was
            // passed in.
            image = saveImageToGallery(bmp);
            imgObj.setImagePath(image);
            // bmp is released only after both the thumbnail and the saved copy have been made from
            // it.
            bmp.recycle();
        } catch (FileNotFoundException e2) {
            // If the file is missing or no image, a 120x120 app icon becomes the thumbnail and the
            // original path is passed through unchanged.
            Bitmap bmp = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.player_icon);
            thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            bmp.recycle();
            imgObj = new WXImageObject();
            imgObj.setImagePath(image);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // The caller's userOpenId is copied onto the request unchanged.
        req.userOpenId = userOpenId;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    public void init() {
        // Must run before requireAuth or shareImage, since it creates the static api they call.
        regToWx();
    }

}
