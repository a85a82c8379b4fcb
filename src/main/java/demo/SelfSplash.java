/*
 * Builds a full-screen splash overlay on top of the activity's content, shows one of three
 * background images at random, and animates a clipped progress image and a percentage label. init
 * stores the activity once and builds the view through addLoading and normalSplash. Posting
 * message 0 to mSplashHandler starts a tick that re-posts itself every 50 ms. Posting message 1
 * cancels any pending ticks, so showSplash and startLoading start the animation, and hide,
 * dismissSplash and stopLoading stop it. showreconnect records a status text and shows a growing
 * row of dots. Five quick taps on the tip text open a dialog built from that text, the permission
 * result and the activity's doStep.
 */
package demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetix.DeviceUtils;

public class SelfSplash {
    /**
     * Static, so every SelfSplash shares the container built by the latest normalSplash; hide,
     * showSplash and dismissSplash dereference it, so normalSplash must have run first.
     */
    public static RelativeLayout _splashView;
    /**
     * Set by the first init call; after that, init on any instance returns at once.
     */
    private static SelfSplash _instance;

    private View _splash;
    private MainActivity _appActivity;
    private static boolean _hasEnter;
    private RelativeLayout.LayoutParams _layoutParams;
    private TextView tipTxtView;
    private TextView mTipsView;
    private TextView jdview;
    private String startmsg;
    private int mIndex = 0;
    private int percent = 0;
    private int clickcount = 0;
    private long preclick = 0;
    private String curmsg;
    /**
     * A ClipDrawable level runs from 0 (nothing drawn) to 10000 (fully drawn); the tick handler
     * moves it in steps of 100.
     */
    private ClipDrawable progressClip;

    /**
     * Bound to the main looper, so each tick updates views on the UI thread; message 0 is one
     * animation tick and message 1 stops the loop.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Clears queued ticks and stop requests; the bar stays at its last level until
                    // message 0 is posted again.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    break;
                case 0:
                    // Dropping queued ticks before re-posting keeps one loop alive even when
                    // showSplash or startLoading posts 0 several times.
                    mSplashHandler.removeMessages(0);
                    if (progressClip != null) {
                        // The level is set from mIndex before it advances, e.g. mIndex 37 draws
                        // level 3700, which is 37% of the image.
                        progressClip.setLevel(mIndex * 100);
                    }
                    mIndex++;
                    // percent rises once every 10 ticks, i.e. every 500 ms: the tick that moves
                    // mIndex from 9 to 10 adds one.
                    if (mIndex != 0 && mIndex % 10 == 0) {
                        percent++;
                    }
                    if (mTipsView != null) {
                        mTipsView.setText(percent + "%");
                    }
                    if (percent > 100) {
                        percent = 0;
                    }
                    // mIndex wraps at 100, so the bar sweeps 0 to 9900 in 100 ticks (about 5 s),
                    // while percent gains 10 per sweep and wraps only after passing 100.
                    if (mIndex >= 100) {
                        mIndex = 0;
                    }
                    mSplashHandler.sendEmptyMessageDelayed(0, 50);
                    break;
                default:
                    break;
            }
        }
    };
    private boolean startdo = false;


    private void firstSplash() {
        normalSplash();
    }

    private void normalSplash() {
        Log.i("idiom_app", "normalSplash...");
        // 新建一个临时启动页view的容器
        _splashView = new RelativeLayout(_appActivity.getApplicationContext());
        // 重新设置layerparam
        _layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView stacks the container over the existing content; the full-screen params
        // are kept so restLayer can attach it again.
        _appActivity.addContentView(_splashView, _layoutParams);
        // Inflated with attachToRoot false and added at the addView call below; if inflation
        // yields null, the empty container stays attached.
        _splash = LayoutInflater.from(_appActivity.getBaseContext()).inflate(R.layout.selfsplashlayout, _splashView,
                false);
        if (_splash == null) {
            return;
        }
        Log.i("idiom_app", "normalSplash...111");
        // 随机选择启动页背景图
        progressClip = (ClipDrawable) ((ImageView) _splash.findViewById(R.id.id_jd2)).getDrawable();
        // rand is 0, 1 or 2: 2 picks bb, 1 picks cc, and 0 falls to the default aa.
        int rand = (int) (Math.random() * 3);
        switch (rand) {
            case 2:
                ((ImageView) _splash.findViewById(R.id.id_bg)).setImageResource(R.drawable.bb);
                break;
            case 1:
                ((ImageView) _splash.findViewById(R.id.id_bg)).setImageResource(R.drawable.cc);
                break;
            default:
                ((ImageView) _splash.findViewById(R.id.id_bg)).setImageResource(R.drawable.aa);
                break;
        }
        Log.i("idiom_app", "normalSplash..." + rand);
        // /先加载Splash加载后，加载更新进度条
        _splashView.addView(_splash);
        _splashView.setVisibility(View.VISIBLE);
        mTipsView = _splashView.findViewById(R.id.splash_tv);
        // Level 0 starts the bar empty to match the 0% label.
        if (progressClip != null) {
            progressClip.setLevel(0);
        }
        if (mTipsView != null) {
            mTipsView.setText("0%");
        }
        tipTxtView = _splashView.findViewById(R.id.splash_id_txt);
        if (tipTxtView != null) {
            tipTxtView.setText("");
            tipTxtView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The first tap counts. A later tap counts only if it comes within 1000 ms of
                    // the one before, and a slower tap just restarts the timer without clearing
                    // the count.
                    if (preclick > 0) { // 1秒点击5下, 则弹出当前状态警告
                        if (System.currentTimeMillis() - preclick < 1000) {
                            clickcount++;
                        }
                        preclick = System.currentTimeMillis();
                    } else {
                        clickcount++;
                        preclick = System.currentTimeMillis();
                    }
                    // Both the count and the timestamp reset, so the next alert needs five more
                    // counted taps.
                    if (clickcount >= 5) {
                        clickcount = 0;
                        preclick = 0;
                        showAlert();
                    }
                }
            });
        }
        jdview = _splashView.findViewById(R.id.id_per);
        if (jdview != null) {
            jdview.setText("");
        }
    }

    /**
     * Hides and empties the container like dismissSplash, but neither stops the tick loop nor
     * calls unregisterNetEvt.
     */
    private void removeSelfSplash() {
        Log.v("fishing_app", "removeSplash3...");
        _splashView.setVisibility(View.GONE);
        if (_splash != null) {
            _splash.setVisibility(View.GONE);
        }
        // 切记一定要全部移除.
        _splashView.removeAllViews();
    }

    private void showAlert() {
        // A dialog needs a live activity window, so nothing is shown while the activity is
        // finishing.
        if (_appActivity == null || _appActivity.isFinishing())
            return;
        String strdo = "当前状态：";
        if (curmsg != null) {
            strdo += "" + curmsg;
        }
        // hasPermissionPassed returns a String that is compared with "true", so it must not be
        // null.
        if (MainActivity.hasPermissionPassed().equals("true")) {
            strdo += "，已完成权限检查";
        }
        // doStep values 0 to 3 each add a stage text; any other value adds nothing.
        switch (_appActivity.doStep) {
            case 0:
                strdo += "，还没有进入游戏部分";
                break;
            case 1:
                strdo += "，请求配置参数";
                break;
            case 2:
                strdo += "，解析配置参数";
                break;
            case 3:
                strdo += "，已完成前期准备";
                break;
            default:
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(_appActivity);
        builder.setTitle("当前进度").setMessage(strdo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        // 触摸外部不消失dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void addLoading() {
        Log.i("idiom_app", "app addLoading...");
        // Reads the stored "has_launch" flag, default false; firstSplash only calls normalSplash,
        // so both branches build the same view.
        _hasEnter = DeviceUtils.getBoolean(_appActivity, "has_launch", false);
        if (!_hasEnter) {
            firstSplash();
        } else { // 不是第一次启动，则直接显示启动页
            normalSplash();
        }
    }

    public void addStartmsg(String msg) {
        if (jdview != null) {
            tipTxtView.setText(msg);
        }
    }

    public void changetxt(String msg) {
    }

    public void clearReconnect() {
    }

    public void dismissSplash() {
        if (_appActivity != null) {
            // Network events are unregistered first; the container itself stays in the activity
            // with no children after the removeAllViews call below.
            _appActivity.unregisterNetEvt();
        }
        _splashView.setVisibility(View.GONE);
        if (_splash != null) {
            mSplashHandler.sendEmptyMessage(1);
            _splash.setVisibility(View.GONE);
        }
        // 切记一定要全部移除.
        _splashView.removeAllViews();
    }

    /**
     * Unlike dismissSplash, the children are kept, so showSplash can display the same view again.
     */
    public void hide() {
        _splashView.setVisibility(View.GONE);
        if (_splash != null) {
            mSplashHandler.sendEmptyMessage(1);
            _splash.setVisibility(View.GONE);
        }
    }

    public void init(MainActivity activity) {
        if (_instance != null) { // 重复调用init时，不重复进行初始化
            return;
        }
        // _instance is static, so a second SelfSplash never receives _appActivity or builds a
        // view.
        _instance = this;
        _appActivity = activity;
        addLoading();
    }

    public void restLayer() {
        // Re-attaches the existing container using the saved full-screen params; both exist only
        // after normalSplash.
        if (_splashView != null && _layoutParams != null) {
            _appActivity.addContentView(_splashView, _layoutParams);
        }
    }

    public void setPercent(int val) {
    }

    public void showreconnect(String msg) {
        // Saved even while the splash is hidden, so showAlert can report the latest status.
        curmsg = msg;
        if (_splashView != null) {
            // The label changes only while the inflated splash is visible.
            if (_splash != null && _splash.getVisibility() == View.VISIBLE) {
                if (tipTxtView != null) {
                    String strval = "";
                    for (int i = 0; i < tryCount; i++) {
                        strval += ".";
                    }
                    tipTxtView.setText("加载中" + strval);
                }
            }
        }
        // tryCount goes up after the text is set and stops at 6, so successive calls show 1, 2, 3,
        // 4, 5, 6, 6… dots.
        if (tryCount < 6) {
            tryCount++;
        }
    }

    public void showSplash() {
        _splashView.setVisibility(View.VISIBLE);
        if (_splash != null) {
            // Showing the splash restarts the progress ticks.
            mSplashHandler.sendEmptyMessage(0);
            _splash.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts at 1, so the first showreconnect shows a single dot.
     */
    private int tryCount = 1;

    public void startLoading() {
        if (mSplashHandler != null) {
            mSplashHandler.sendEmptyMessage(0);
        }
    }

    public void stopLoading() {
        if (mSplashHandler != null) {
            // The stop runs through the handler queue, so a tick already being handled finishes
            // before the loop stops.
            mSplashHandler.sendEmptyMessage(1);
        }

    }

}
