/*
 * Exposes static entry points that the game's JavaScript layer calls by name, each taking a JSON
 * string, and routes them to the splash dialog, the ad and video managers, the APK downloader,
 * device utilities and analytics agents. Most methods parse their fields and post the work to
 * m_Handler so it runs on the main thread; a few parse and reply on the calling thread. Replies go
 * back through ExportJavaFunction.CallBackToJS with a callback name and a JSON string. Some come
 * from native-side methods such as rewardVideoBack or loadVideosback rather than from the entry
 * point that started the work. Static state ties the calls together: mMainActivity must be set
 * first, errAlert links loadingErr to hideErr, resumeAppRequested gates resumeAppBack, and two
 * maps let installFile and the resume path report each install's completion once per installFile
 * call.
 */
package demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.dortetix.AdManager;
import com.dortetix.ad.AdVideoManager;
import com.dortetix.CalendarEvents;
import com.dortetix.CacheCleaner;
import com.dortetix.AdReporter;
import com.dortetix.ApkUpdater;
import com.dortetix.DeviceUtils;
import com.dortetix.QrScanHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Activity used as the context for dialogs, the restart intent and cache clearing, and as the
     * source of clientVersion, apkTip and apkForce. It starts null, so it must be assigned before
     * any method that reads it runs, or that call throws NullPointerException.
     */
    public static MainActivity mMainActivity = null;
    /**
     * Bound to the main looper, so every runnable posted here runs on the main (UI) thread, in the
     * order it was posted. This is why dialog and splash work goes through it. Because errAlert is
     * only touched inside such runnables, loadingErr, its button and hideErr never race on it.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stage width reported by the game, truncated to an int by getGameInfo; it stays 0 until that
     * call's runnable has run.
     */
    public static int stageWidth = 0;
    /**
     * Set to true by resumeApp's posted runnable and never cleared in this class. Until then,
     * resumeAppBack returns without calling back to JavaScript or checking installs.
     */
    private static boolean resumeAppRequested = false;
    /**
     * Maps a package name to its report state for installs started through installFile: 0 means
     * completion has not been reported yet, 1 means checkCpaInsOver has reported it.
     * ConcurrentHashMap lets checkCpaInsOver update entries while iterating the key set, and lets
     * installFile add entries from the calling thread at the same time.
     */
    private static Map<String, Integer> cpaInsOverReportHash = new ConcurrentHashMap<String, Integer>();
    /**
     * Maps a package name to the gameId passed to installFile; it becomes the prefix of the
     * completion report sent by checkCpaInsOver.
     */
    private static Map<String, String> cpaInfoHash = new ConcurrentHashMap<String, String>();
    /**
     * Code sent with each "playVideo" reply; rewardVideoBack reads it when its runnable runs, not
     * when it is posted.
     */
    public static Integer rewardVideoCode = 0;

    /**
     * Shows a modal error dialog on the main thread and ignores its argument. Touching outside
     * does not close it, so the user leaves only through the button, which clears errAlert and
     * restarts the app through reboot.
     */
    public static void loadingErr(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Built on mMainActivity, so this runnable needs the activity to be set when it
                // runs.
                AlertDialog.Builder build = new AlertDialog.Builder(mMainActivity);
                build.setTitle("提示")
                        .setMessage("游戏引擎初始化出错了，请您确保网络畅通，退出后重进")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Cleared so that a later hideErr finds nothing to dismiss for a
                                // dialog that this click already cancelled.
                                errAlert = null;
                                JSBridge.reboot("");
                            }
                        });
                AlertDialog alertdailog = build.create();
                alertdailog.setCanceledOnTouchOutside(false);
                alertdailog.show();
                // Stored after show so hideErr can close it. A second loadingErr overwrites the
                // reference, and only the newest dialog stays reachable from hideErr.
                errAlert = alertdailog;
            }
        });
    }

    /**
     * Reads "percent" inside a main-thread runnable and passes it to the splash dialog. Example:
     * {"percent":42} leads to setPercent(42), while a missing or non-numeric percent only logs the
     * raw input.
     */
    public static void loading(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsCode);
                    final int percent = json.getInt("percent");
                    // Posted a second time, so the update goes to the end of the main queue and
                    // runs after anything already queued behind the first runnable.
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.mSplashDialog.setPercent(percent);
                        }
                    });
                } catch (JSONException e) {
                    Log.w("", "loading content ERROR");
                    Log.i("", jsCode);
                }
            }
        });
    }

    /**
     * Restarts the app: it stores 1000 under "local_u_v", starts a fresh MainActivity, then kills
     * the current process. No statement after killProcess runs, so the save and the new intent
     * have to come before it. The argument is ignored.
     */
    public static void reboot(String jsCode) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                //触发游戏完全重启。
                DeviceUtils.saveInt( JSBridge.mMainActivity, "local_u_v" , 1000 );
                Intent restartIntent = new Intent(JSBridge.mMainActivity, MainActivity.class);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JSBridge.mMainActivity.startActivity(restartIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * SplashScreen界面处理
     */
    public static void showSplash(final String jsCode) {//显示开机画面
        // Calls showSplash on the shared splash dialog on the main thread; the argument is
        // ignored.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showSplash();
            }
        });
    }

    public static void hideSplash(final String jsCode) {//隐藏开机画面
        // Calls hide on the shared splash dialog, which is a different call from dismissSplash
        // below; the argument is ignored.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.hide();

            }
        });
    }

    public static void dismissSplash(final String jsCode) {//隐藏开机画面
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }



    /**
     * Parses "url" on the calling thread and opens it on the main thread through
     * DeviceUtils.openUrl. openWeb below takes the same path but calls DeviceUtils.openWeb. A
     * missing "url" logs the input and posts nothing.
     */
    public static void openurl(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String url = json.getString("url");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.openUrl(url);
                }
            });
        } catch (JSONException e) {
            Log.w("", "openweb code ERROR");
            Log.i("", jsCode);
        }
    }

    public static void openWeb(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String url = json.getString("url");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.openWeb(url);
                }
            });
        } catch (JSONException e) {
            Log.w("", "openweb code ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Stores a boolean preference from {"key":..., "val":...}. Both fields are read before
     * anything is posted, so a missing or wrongly typed field logs the input and saves nothing.
     */
    public static void putMarkToSystemBoolean(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String key = json.getString("key");
            final boolean val = json.getBoolean("val");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.saveBoolean(key, val);
                }
            });
        } catch (JSONException e) {
            Log.w("", "putMarkToSystemBoolean content ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Same shape as putMarkToSystemBoolean but for an int, stored through DeviceUtils.putMark; for
     * example {"key":"k","val":3} saves 3 under "k".
     */
    public static void putMarkToSystemInt(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String key = json.getString("key");
            final int val = json.getInt("val");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.putMark(key, val);
                }
            });
        } catch (JSONException e) {
            Log.w("", "putMarkToSystemInt content ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Hands the raw JSON, unparsed, to AdReporter.parseConfig on the main thread.
     */
    public static void paramssend(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdReporter.parseConfig(jsCode);
            }

        });
    }

    /**
     * Set to true the first time hasPermissionPassed's runnable runs and never reset in this
     * class.
     */
    public static boolean permissionRequest = false;

    /**
     * Asks the app activity for its permission status string on the main thread and replies to
     * "hasPermissionPassed" with {"allPassed": value}.
     */
    public static void hasPermissionPassed(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                permissionRequest = true;
                String allPassed = MainActivity.appActivity.hasPermissionPassed();
                try {
                    JSONObject returnJSCode = new JSONObject();
                    returnJSCode.put("allPassed", allPassed);
                    String retStr = returnJSCode.toString();
                    // The callback name matches this method's name, which is how the reply reaches
                    // the JavaScript side that made the call.
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "hasPermissionPassed", retStr);
                } catch (JSONException je) {
                    Log.w("", "hasPermissionPassed ERROR...");
                }
            }
        });
    }

    /**
     * Delegates to appActivity.reRegister on the main thread; the argument is ignored.
     */
    public static void reRegister(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.appActivity.reRegister();
            }
        });
    }

    public static void crossDo(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Arms resumeAppBack. The flag is set inside a posted runnable, so a resumeAppBack that runs
     * on another thread before this runnable executes still sees false and returns.
     */
    public static void resumeApp(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                resumeAppRequested = true;
            }
        });
    }

    /**
     * Receives the time spent away and does nothing until resumeApp has armed it. It then sends
     * the same payload to both the "resumeApp" and "resumeGameBox" callbacks and checks pending
     * installs, so a package that has appeared as installed since installFile is reported on a
     * resume.
     */
    public static void resumeAppBack(final long stayTime) {
        if (!resumeAppRequested) {
            return;
        }
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                try {
                    // The key is spelled "statytime", and the JavaScript side has to read it under
                    // that exact name.
                    param.put("statytime", stayTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               ExportJavaFunction.CallBackToJS(JSBridge.class, "resumeApp", param.toString());
                ExportJavaFunction.CallBackToJS(JSBridge.class,"resumeGameBox", param.toString());
                // Runs after the two callbacks on the main thread, so any install-completion
                // report follows the resume notification.
                checkCpaInsOver();
            }
        });
    }

    /**
     * Runs on the caller's thread rather than through the handler and replies at once to
     * "subVersion" with {"version": clientVersion}; mMainActivity must already be set.
     */
    public static void subVersion(String jscode) {
        /**
         版本检测
         */
        JSONObject param = new JSONObject();
        try {
            param.put("version", mMainActivity.clientVersion);
            ExportJavaFunction.CallBackToJS(JSBridge.class, "subVersion", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the main activity, on the main thread, to show its APK update UI, passing itself as the
     * context.
     */
    public static void apkUpdate(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.apkUpdateShow( mMainActivity );
            }
        });
    }

    /**
     * Passes the raw JSON to AdManager.applyConfig. bdinit does the same, so both entry points
     * apply an ad configuration identically.
     */
    public static void rccontrol(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.applyConfig(jsCode);
            }
        });
    }

    /**
     * Runs on the caller's thread: it reports 2000 with "<gameId>,6" and then launches the
     * package. A missing packageName or gameId throws before the report, so neither the report nor
     * the launch happens, and nothing is logged.
     */
    public static void openFile(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            String packName = json.getString("packageName");
            String gameId = json.getString("gameId");
            AdReporter.reportCollectorAct(2000, gameId + ",6");
            ApkUpdater.getInstance().launchApp(packName);
        } catch (JSONException e) {
        }
    }

    /**
     * Starts an install and registers it for completion tracking: it reports "<gameId>,4", sets
     * the package's flag to 0, remembers its gameId, then installs. Example:
     * {"packageName":"p","apkName":"a.apk","gameId":"7"} reports "7,4" and stores p→0 and p→"7".
     */
    public static void installFile(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            String packName = json.getString("packageName");
            String apkName = json.getString("apkName");
            String gameId = json.getString("gameId");
            AdReporter.reportCollectorAct(2000, gameId + ",4");
            // Calling installFile again for the same package resets the flag to 0, so its
            // completion can be reported again.
            cpaInsOverReportHash.put(packName, 0);
            cpaInfoHash.put(packName, gameId);
            ApkUpdater.getInstance().installApk(packName, apkName);
        } catch (JSONException e) {
        }
    }

    /**
     * 下载
     *
     * @param jsCode
     */
    public static void downFile(final String jsCode) {
        // Reports "<gameId>,1" first. A parse failure here is swallowed and the method still goes
        // on to the Wi-Fi check, where downFileStart fails the same way and starts nothing.
        try {
            JSONObject json = new JSONObject(jsCode);
            String gameId = json.getString("gameId");
            AdReporter.reportCollectorAct(2000, gameId + ",1");
        } catch (JSONException e) {
        }

        // Off Wi-Fi, the user must confirm in a main-thread dialog. Cancel does nothing, and
        // Continue starts the download from the click handler on the main thread. On Wi-Fi, the
        // download starts at once on the calling thread.
        if (!DeviceUtils.isWifiConnected()) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appActivity);
                    builder.setTitle("提示")
                            .setMessage("当前处于非wifi状态，是否继续下载?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downFileStart(jsCode);
                                }
                            }).show();
                }
            });
        } else {
            downFileStart(jsCode);
        }
    }

    /**
     * Needs url, packageName, apkName and gameId. It reports "<gameId>,2" before handing the four
     * values to ApkUpdater.download, and a missing field stops both the report and the download.
     */
    private static void downFileStart(String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            String downUrl = json.getString("url");
            String packName = json.getString("packageName");
            String apkName = json.getString("apkName");
            String gameId = json.getString("gameId");
            AdReporter.reportCollectorAct(2000, gameId + ",2");
            ApkUpdater.getInstance().download(packName, downUrl, apkName, gameId);
        } catch (JSONException e) {
        }
    }

    /**
     * Error dialog opened by loadingErr, kept so that hideErr or the dialog's own button can close
     * it; it is read and written only inside main-thread runnables.
     */
    private static AlertDialog errAlert;

    /**
     * Dismisses the error dialog if one is showing and clears the reference, so a second call
     * finds null and does nothing.
     */
    public static void hideErr() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (errAlert != null) {
                    errAlert.dismiss();
                    errAlert = null;
                }
            }
        });
    }

    private static boolean isStart = false;

    /**
     * Replies on the caller's thread with {"exitsTag":"1"} when the download for url and apkName
     * is complete, and {"exitsTag":"0"} otherwise. Any exception, including a missing field,
     * leaves exit at 0, so bad input still gets a "0" reply.
     */
    public static void isFileExit(final String jsCode) {
        int exit = 0;
        JSONObject param = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsCode);
            String downUrl = json.getString("url");
            String apkName = json.getString("apkName");
            exit = ApkUpdater.getInstance().isDownloadComplete(downUrl, apkName) ? 1 : 0;
        } catch (Exception je) {
        }
        try {
            param.put("exitsTag", String.valueOf(exit));
        } catch (JSONException e) {
        }
        // Sent outside both try blocks, so the reply goes out even when parsing failed.
        ExportJavaFunction.CallBackToJS(JSBridge.class, "isFileExit", param.toString());
    }

    /**
     * Same pattern for installation: {"installTag":"1"} when packageName is installed, and "0"
     * when it is not or the field is missing.
     */
    public static void isFileInstall(final String jsCode) {
        boolean install = false;
        JSONObject param = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsCode);
            String packName = json.getString("packageName");
            install = ApkUpdater.getInstance().isAppInstalled(packName);
        } catch (JSONException je) {
        }
        try {
            param.put("installTag", String.valueOf(install ? 1 : 0));
        } catch (JSONException e) {
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "isFileInstall", param.toString());
    }

    /**
     * Replies with the download progress as a string under "process". On any exception the reply
     * is the empty object {}, so the JavaScript side has to handle a missing field.
     */
    public static void fileProgress(final String jsCode) {
        JSONObject param = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsCode);
            String downUrl = json.getString("url");
            String apkName = json.getString("apkName");
            param.put("process", String.valueOf(ApkUpdater.getInstance().getDownloadProgress(downUrl, apkName)));
        } catch ( Exception je ) {
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "fileProgress", param.toString());
    }

    /**
     * Passes the raw JSON to ChannelParser.parser on the main thread.
     */
    public static void adparams(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ChannelParser.parser(jsCode);
            }

        });
    }

    /**
     * Checks DeviceUtils.isWeChatInstalled on the main thread and replies to "isWeixinAvilible"
     * with {"wxhas": true or false}; the callback name is used exactly as spelled.
     */
    public static void isWeixinAvilible(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                boolean ret = DeviceUtils.isWeChatInstalled();
                Log.w("wxhas: ", "" + ret);
                try {
                    JSONObject returnJSCode = new JSONObject();
                    returnJSCode.put("wxhas", ret);
                    String retStr = returnJSCode.toString();
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "isWeixinAvilible", retStr);
                } catch (JSONException je) {
                    Log.w("", "isWeixinAvilible ERROR...");
                }
            }

        });
    }

    /**
     * Needs title, description, hour, min and previousMin, all parsed on the caller's thread. A
     * missing one logs the input and schedules nothing; otherwise CalendarEvents.addEventFromJs
     * runs on the main thread.
     */
    public static void addCalendarEvent(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String title = json.getString("title");
            final String description = json.getString("description");
            final int hour = json.getInt("hour");
            final int min = json.getInt("min");
            final int previousMin = json.getInt("previousMin");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    CalendarEvents.addEventFromJs(title, description, hour, min, previousMin);
                }

            });
        } catch (JSONException e) {
            Log.w("", "addCalendarEvent content ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Replies to "notchHeight" with the activity's notchHeight field, read when the runnable runs,
     * as {"notchHeight": n}.
     */
    public static void notchHeight(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int notchHeight = MainActivity.appActivity.notchHeight;
                    JSONObject returnJSCode = new JSONObject();
                    returnJSCode.put("notchHeight", notchHeight);
                    String retStr = returnJSCode.toString();
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "notchHeight", retStr);
                    Log.w("", "刘海屏高度调取" + notchHeight);
                } catch (JSONException je) {
                    Log.w("", "notchHeight ERROR...");
                }
            }
        });
    }

    /**
     * Same storage as putMarkToSystemBoolean, but the boolean is read from "state" instead of
     * "val".
     */
    public static void putMark(String jscode) {
        try {
            JSONObject json = new JSONObject(jscode);
            final String key = json.getString("key");
            final boolean val = json.getBoolean("state");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.saveBoolean(key, val);
                }
            });
        } catch (JSONException e) {
            Log.w("", "putMark error");
            Log.i("", jscode);
        }
    }

    public static void loginReport(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

    /**
     * Needs openid and imgurl and passes them to WXProxy.shareImage on the main thread;
     * shareImgBack sends the "shareImg" reply separately.
     */
    public static void shareImg(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String openid = json.getString("openid");
            final String imgurl = json.getString("imgurl");

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    WXProxy.shareImage(imgurl, 0, openid);
                }
            });
        } catch (JSONException e) {
            Log.w("", "addCalendarEvent content ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Sends an empty JSON object to "shareImg", so the reply marks completion only and carries no
     * result.
     */
    public static void shareImgBack() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                ExportJavaFunction.CallBackToJS(JSBridge.class, "shareImg", param.toString());
                Log.w("shareimg","++++++++++++++++");
            }
        });
    }

    /**
     * Copies the raw argument string to the clipboard, not a parsed field.
     */
    public static void copyToClipboard(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.copyToClipboard(jscode);
            }
        });
    }

    /**
     * Parses method and is_success on the caller's thread, and reports nothing if either is
     * missing or is_success is false.
     */
    public static void setRegister(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String method = json.getString("method");
            final boolean success = json.getBoolean("is_success");

            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        String channel = DeviceUtils.getChannel();
                        // The flag is the text before the first underscore: "1393_abc" gives
                        // "1393", and a channel with no underscore is compared whole. Only the two
                        // listed flags add TurboAgent.onRegister, while every success reaches
                        // GameReportHelper.
                        String[] channel_array = channel.split("_");
                        String flag = channel_array[0];

                        if("1393".equals(flag) || "1401".equals(flag)) {
                            TurboAgent.onRegister();
                        }

                        GameReportHelper.onEventRegister(method, true);
                    }
                }
            });
        } catch (JSONException e) {
            Log.w("", "setRegister error");
            Log.i("", jsCode);
        }
    }

    /**
     * Signs the user in to MobclickAgent with "uid"; umLoginout below signs out. A missing uid
     * logs the input and skips sign-in.
     */
    public static void umLogin(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String uid = json.getString("uid");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onProfileSignIn(uid);
                }
            });
        } catch (JSONException e) {
            Log.w("", "umLogin error");
            Log.i("", jsCode);
        }
    }

    public static void umLoginout(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onProfileSignOff();
            }
        });

    }

    /**
     * Builds a device description on the main thread and replies to "getDeviceInfo". If a put
     * throws, the later fields are skipped, but the partial object is still sent.
     */
    public static void getDeviceInfo(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject deviceInfo = new JSONObject();
                try {
                    String deviceId2 = DeviceUtils.getDeviceId2();
                    // Falls back to GetDeviceId.GetIdStr when the id is null, empty, or contains
                    // "null" or "unknown"; for example "unknown_1" and "null" both fall back.
                    if (deviceId2 == null) {
                        deviceId2 = GetDeviceId.GetIdStr();
                    } else if (deviceId2.contains("null") || deviceId2.contains("unknown") || deviceId2.equals("")) {
                        deviceId2 = GetDeviceId.GetIdStr();
                    }

                    deviceInfo.put("channel", DeviceUtils.getChannel());
                    deviceInfo.put("deviceId", deviceId2);
                    deviceInfo.put("device_brand", DeviceUtils.getDeviceBrand());
                    deviceInfo.put("device_model", DeviceUtils.getDeviceModel());
                    deviceInfo.put("device_os_ver", DeviceUtils.getSystemVersion());

                    deviceInfo.put("device_network", DeviceUtils.getNetworkType());
                    //运营商信息
                    deviceInfo.put("device_operator", DeviceUtils.getCarrierType());
                    deviceInfo.put("device_resolution", DeviceUtils.getScreenInfo());
                    // These three values come from fields on mMainActivity, so it must be set when
                    // this runnable runs.
                    deviceInfo.put("clientVersion", mMainActivity.clientVersion);
                    deviceInfo.put("apktip", mMainActivity.apkTip);
                    deviceInfo.put("apkforce", mMainActivity.apkForce);
                    deviceInfo.put("version", DeviceUtils.getAppVersionCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getDeviceInfo", deviceInfo.toString());
            }
        });
    }

    public static void getGameInfo(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jscode);
                    // The value is read as a string, parsed as a double and truncated by the cast,
                    // so "750.9" becomes 750.
                    stageWidth = (int) Double.parseDouble(json.getString("stageWidth"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Opens the QR scanner on the main thread; the argument is ignored.
     */
    public static void scanqrcode(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                QrScanHelper.openScanner();
            }
        });
    }

    public static void bdinit(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.applyConfig(jscode);
            }
        });
    }

    /**
     * Needs plat and funid, which are parsed on the caller's thread, and shows the banner through
     * AdManager.showBanner on the main thread.
     */
    public static void showBanner(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String plat = json.getString("plat");
            final int funId =  json.getInt("funid");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.showBanner(plat, funId);
                }
            });
        } catch (JSONException e) {
            Log.w("", "showBanner code ERROR");
            Log.i("", jsCode);
        }
    }

    /**
     * Hides both the banner and the simple express view. hideSimExpress below calls the same two
     * methods in the opposite order.
     */
    public static void hideBanner(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.hideBanner();
                AdManager.hideSimExpress();
            }
        });
    }

    public static void showExpress(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String plat = json.getString("plat");
            // Read with getInt, so a fractional offset loses its fraction before widening to
            // float: 12.7 becomes 12.0.
            final float offsetY = json.getInt("offsety");
            final boolean showQipao = json.getBoolean("showQipao");
            final int qipaoGold = json.getInt("qipaoGold");
            final int funId= json.getInt("funid");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.showExpress(plat, offsetY, showQipao, qipaoGold, funId);
                }
            });
        } catch (JSONException e) {
            Log.w("", "showExpress content error");
            Log.i("", jsCode);
        }
    }

    /**
     * Hides only the express view and leaves the banner alone.
     */
    public static void hideExpress(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.hideExpress();
            }
        });
    }

    /**
     * Delegates to AdManager.hideFakeCoins on the main thread.
     */
    public static void hideFakeCoins(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.hideFakeCoins();
            }
        });
    }

    public static void hideSimExpress(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.hideSimExpress();
                AdManager.hideBanner();
            }
        });
    }

    /**
     * Needs plat and funid for AdManager.showSimExpress; a missing field logs the input and shows
     * nothing.
     */
    public static void showSimExpress(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String plat = json.getString("plat");
            final int funId= json.getInt("funid");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.showSimExpress(plat, funId);
                }
            });
        } catch (JSONException e) {
            Log.w("", "showSimExpress content error");
            Log.i("", jsCode);
        }
    }

    /**
     * Needs only plat for the interaction ad.
     */
    public static void showInteraction(final String jsCode) {
        try {
            JSONObject json = new JSONObject(jsCode);
            final String plat = json.getString("plat");
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.showInteraction(plat);
                }
            });
        } catch (JSONException e) {
            Log.w("", "showInteraction content error");
            Log.i("", jsCode);
        }
    }

    public static void bgColor(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Parsing happens inside the runnable, so bad input prints a stack trace on the main thread
     * instead of logging the input.
     */
    public static void initpts(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jscode);
                    final String ptmsg = json.getString("ptmsg");
                    AdManager.initPts(ptmsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses plat, vc and vids on the main thread and asks AdVideoManager to load videos.
     * loadVideosback with rewardLoad false replies under the "loadVideos" name.
     */
    public static void loadVideos(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jscode);
                    final String plat = json.getString("plat");
                    final int vc = json.getInt("vc");
                    final String videos = json.getString("vids");
                    AdVideoManager.loadVideos(plat, vc, videos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the same fields as loadVideos but calls loadRewardVideos; loadVideosback with
     * rewardLoad true replies under "mtgcacheVideos".
     */
    public static void mtgcacheVideos(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jscode);
                    final String plat = json.getString("plat");
                    final int vc = json.getInt("vc");
                    final String videos = json.getString("vids");
                    AdVideoManager.loadRewardVideos(plat, vc, videos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the raw JSON to AdVideoManager.restoreCacheFromJson on the main thread.
     */
    public static void delpts(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                    AdVideoManager.restoreCacheFromJson(jscode);
            }
        });
    }

    /**
     * Clears the cache using the application context taken from mMainActivity.
     */
    public static void cleanCache(String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clearCache(mMainActivity.getApplicationContext());
            }
        });
    }

    /**
     * Needs plat, funid and playVid for AdVideoManager.playCachedVideo; rewardVideoBack replies
     * under the same "playVideo" name.
     */
    public static void playVideo(final String jscode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jscode);
                    final String plat = json.getString("plat");
                    final int functionId= json.getInt("funid");
                    final String videoId = json.getString("playVid");

                    AdVideoManager.playCachedVideo(plat, functionId, videoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void videoreport(String jscode) {
    }

    public static void expressAction(String jscode) {
    }

    public static void resumeGameBox(String jscode) {
    }

    public static void showTextInfo(boolean show) {
    }

    /**
     * Logs the raw string on the caller's thread, then splits it on commas for
     * AdManager.setExpressOrder. For example, "a,b,c" becomes three entries, and "a,b," becomes
     * two because split drops trailing empty strings.
     */
    public static void expressOrder(final String jscode) {
        Log.w("信息流切换序列", jscode);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.setExpressOrder(jscode.split(","));
            }
        });
    }

    /**
     * Wraps the array as {"info": [...]} and picks the callback name from rewardLoad: true goes to
     * "mtgcacheVideos" and false goes to "loadVideos".
     */
    public static void loadVideosback(final JSONArray info, final boolean rewardLoad) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("info", info);
                    if (rewardLoad) {
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "mtgcacheVideos", json.toString());
                    } else {
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "loadVideos", json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies to "playVideo" with plat and the current rewardVideoCode; for example
     * {"plat":"x","rewardVideoCode":0} while the code is still at its initial value.
     */
    public static void rewardVideoBack(final String plat) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("plat", plat);
                    json.put("rewardVideoCode", rewardVideoCode);
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class,"playVideo", json.toString());
            }
        });
    }

    /**
     * Replies to "expressAction" with adtype, id and type exactly as they were passed in.
     */
    public static void expressShowBack(final int adType, final int id, final int type) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("adtype", adType);
                    json.put("id", id);
                    json.put("type", type);
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
                ExportJavaFunction.CallBackToJS(JSBridge.class,"expressAction", json.toString());
            }
        });
    }

    /**
     * Same two-step posting as loading, but here "info" goes to the splash dialog's text through
     * changetxt.
     */
    public static void setTip(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsCode);
                    final String info = json.getString("info");
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.mSplashDialog.changetxt(info);
                        }
                    });
                } catch (JSONException e) {
                    Log.w("", "loading content ERROR");
                    Log.i("", jsCode);
                }
            }
        });
    }

    public static void setFontColor(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void cachesize(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows the splash dialog's reconnect state for "curstep". A missing field only logs a fixed
     * message, without the input.
     */
    public static void reconnect(final String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsCode);
                    final String curstep = json.getString("curstep");

                    MainActivity.mSplashDialog.showreconnect(curstep);

                } catch (JSONException e) {
                    Log.w("", "reconnect content ERROR");
                }
            }
        });
    }
    /**
     * Delegates to DeviceUtils.reportRegister on the main thread; the argument is ignored.
     */
    public static void reportRegister(String jsCode) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.reportRegister();
            }
        });
    }


    /**
     @param packageName 包名
     */
    private static boolean isInstall(String packageName) {
        // Per-package install test used by checkCpaInsOver.
        return ApkUpdater.getInstance().isAppInstalled(packageName);
    }

    // Reports each pending install once, after its package shows up as installed.
    private static void checkCpaInsOver() {
        // Runs on the main thread from resumeAppBack. Example: after installFile for "p" with
        // gameId "7", the first check that finds "p" installed sets its flag to 1 and reports
        // "7,5". Later checks skip it because the flag is no longer 0, and packages not yet
        // installed keep 0 and are checked again on the next resume.
        Set<String> keys = cpaInsOverReportHash.keySet();
        for(String key: keys) {
            int v = cpaInsOverReportHash.get(key);
            if (v == 0 && isInstall(key)) {
                String info = cpaInfoHash.get(key);
                // The flag is set before the report, so the entry stays marked even if reporting
                // throws, and it is not reported twice.
                cpaInsOverReportHash.put(key, 1);
                AdReporter.reportCollectorAct(2000, info + ",5");
            }
        }
    }
}
