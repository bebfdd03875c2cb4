/*
 * Application subclass that wires up the app's services at startup. onCreate installs the crash
 * mail handler, creates the WeChat API, starts JPush and its notification style, opens the DAO
 * session, picks a server set and derives page URLs from it, then builds the shared thread pool
 * and starts the chat SDK. The static appContext and getInstance expose the application once
 * onCreate has run. setAlias binds the stored phone number as the push alias and, on result 6002,
 * retries a minute later through the handler made in the constructor; clearAlias swaps the alias
 * to "-1".
 */
package library.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import library.tools.commontools.CommUtil;
import library.tools.commontools.LogUtils;
import library.tools.cookie.DaoMaster;
import library.tools.cookie.DaoSession;
import library.tools.erroremail.CrashMailHandler;
import library.tools.manager.SpManager;

/**
 * app上下文
 */
public class AppContext extends Application {

    /**
     * Null until onCreate assigns it.
     */
    public static Context appContext;
    private static AppContext instance;


    private DaoSession daoSession;

    //线程池
    private ExecutorService threadPool;

    long keepAliveTime = 200;
    /**
     * With 10 core and 10 maximum threads and room for 5 queued tasks, at most 15 tasks are held
     * at once. A 16th task submitted while all are busy is dropped by the DiscardPolicy without an
     * error.
     */
    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(5);
    TimeUnit timeUnit = TimeUnit.SECONDS ;
    Handler handler ;



    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    private void initChatSdk() {
        EMOptions options = new EMOptions();
// 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        options.setAutoLogin(true);
// sdk初始化
        EMClient.getInstance().init(this, options);
// 关闭sdk的debug模式
        EMClient.getInstance().setDebugMode(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        // The two literals never match, so the condition is always true and the crash handler is
        // installed on every launch.
        if (!TextUtils.equals("release", "debug")) {
            CrashMailHandler crashHandler = CrashMailHandler.getInstance();
            crashHandler.init(getApplicationContext());
        }

        // The returned API object is not kept.
        WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID");

        // 设置日志开关,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        // 初始化极光推送
        JPushInterface.init(this);

        // The notification builder is registered after JPush has been initialised.
        initPush();
        initDatabase();

        //初始化服务器地址
        switch (1){
            case 0:
                ServerUrls.baseUrl = ServerUrls.defaultBaseUrl;
                ServerUrls.webUrl = ServerUrls.defaultWebUrl;
                ServerUrls.extraUrl = ServerUrls.defaultExtraUrl;
                AppConfig.AppKeys.appKey = "YOUR_APP_KEY";

                break;
            // The switch value is the constant 1, so only this branch runs: the second server set
            // and its app key are selected.
            case 1:
                ServerUrls.baseUrl = ServerUrls.secondBaseUrl;
                ServerUrls.webUrl = ServerUrls.secondWebUrl;
                ServerUrls.extraUrl = ServerUrls.secondExtraUrl;
                AppConfig.AppKeys.appKey = "YOUR_SECOND_APP_KEY";

                break;
            case 2:
                ServerUrls.baseUrl = ServerUrls.thirdBaseUrl;
                ServerUrls.webUrl = ServerUrls.thirdWebUrl;
                ServerUrls.extraUrl = ServerUrls.thirdExtraUrl;
                AppConfig.AppKeys.appKey = "YOUR_APP_KEY";

                break;
            default:
                ServerUrls.baseUrl = ServerUrls.defaultBaseUrl;
                ServerUrls.webUrl = ServerUrls.defaultWebUrl;
                ServerUrls.extraUrl = ServerUrls.defaultExtraUrl;
                AppConfig.AppKeys.appKey = "YOUR_APP_KEY";

                break;
        }

        // Must follow the switch, because every page URL is built from the webUrl it sets.
        initUrls();


        Log.d("GetuiSdkDemo", "initializing sdk...");

        //初始化默认线程池：核心线程数10，最大线程数10，空闲线程等待时间200s，超过核心线程数的线程被回收，待处理的线程池
        threadPool = new ThreadPoolExecutor(10, 10, keepAliveTime, timeUnit, workQueue, new ThreadPoolExecutor.DiscardPolicy());

        // instance stays null until this line, so a getInstance call made earlier returns null.
        instance = (AppContext)this.getApplicationContext();

        this.appContext = this;

        initHook();


        initChatSdk();
    }

    private void initUrls() {
        // 拼接各页面地址
        ServerUrls.staticViewUrl = ServerUrls.webUrl + "staticView";
        // Suffixes are appended with no separator, so webUrl must end with '/' for each suffix to
        // form its own path segment.
        ServerUrls.newsJumpUrl = ServerUrls.webUrl + "newsJump";
        ServerUrls.staticNewsUrl = ServerUrls.webUrl + "staticnews";
        ServerUrls.shareQuestionUrl = ServerUrls.webUrl + "shareQuestion";
        ServerUrls.shareRankingUrl = ServerUrls.webUrl + "shareRanking";
        ServerUrls.creditNoteUrl = ServerUrls.webUrl + "creditnote";
        ServerUrls.advertisingUrl = ServerUrls.webUrl + "advertising";
        ServerUrls.servicesSharingUrl = ServerUrls.webUrl + "servicesSharing";
        ServerUrls.goodRedioViewUrl = ServerUrls.webUrl + "goodredioview";


    }

    /**
     * 设置别名和Tag标签
     */
    public void setAlias() {
        //标签组
        final Set<String> tagSet = new LinkedHashSet<>();

        // The tag set holds only the agency code.
        tagSet.add(AppConfig.appTag);


        // The alias is the value stored under the "phone" key.
        JPushInterface.setAliasAndTags(this, SpManager.getLString("phone"),
                tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode,
                                          String alias, Set<String> tags) {

                        // 0 is logged as success. 6002 posts message 1001 after 60*1000 = 60000
                        // ms, which the constructor's handler answers by calling setAlias again,
                        // so that result repeats the attempt every minute. Any other code is only
                        // logged.
                        switch (responseCode){
                            case 0:
                                LogUtils.d("Jpush绑定成功");
                                break;
                            case 6002:
                                LogUtils.d("Jpush绑定失败");
                                handler.sendEmptyMessageDelayed(1001,60*1000);
                                break;
                                default:
                                    LogUtils.d("error"+responseCode);
                                    break;
                        }

                    }
                });
    }

    /**
     * 清除Alias
     */
    public void clearAlias(){
        final Set<String> tagSet = new LinkedHashSet<>();

        tagSet.add(AppConfig.appTag);

        // Rebinds the alias to "-1" with the same tag set; unlike setAlias, a 6002 result is only
        // logged and not retried.
        JPushInterface.setAliasAndTags(this, "-1",
                tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode,
                                          String alias, Set<String> tags) {
                        switch (responseCode){
                            case 0:
                                LogUtils.d("Jpush解绑成功");
                                break;
                            case 6002:
                                LogUtils.d("Jpush解绑失败");
                                break;
                                default:
                                    LogUtils.d("Jpusherror"+responseCode);
                                    break;
                        }
                    }
                });
    }

    /**
     * 初始化极光推送通知样式
     */
    public void initPush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = CommUtil.getImageIdByName("a6101001003");
        // FLAG_AUTO_CANCEL removes the notification when it is tapped; FLAG_SHOW_LIGHTS asks for
        // the notification light.
        builder.notificationFlags  = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;//设置为自动消失
        //设置为铃声与震动都要
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE  | Notification.DEFAULT_LIGHTS;

        // The same builder is registered under id 1 and as the default, so both styles look alike.
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 初始化视频数据库 及增删改查
     */
    private void initDatabase() {
        //获取可写数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, AppConfig.DbConfig.videoDbName);
        // Opens or creates the database file on the calling thread, which during onCreate is the
        // main thread.
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取Dao对象管理者
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Null until onCreate has run initDatabase.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Handler(Callback) binds to the looper of the constructing thread; the application object is
     * built on the main thread, so alias retries run there.
     */
    public AppContext() {

        // 收到1001消息时重新设置别名
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    case 1001:
                        setAlias();
                        break;

                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
    }



    public void initHook(){
    }


    public static AppContext getInstance() {
        return instance;
    }

    public void execute(Runnable run) {
        // Calls made before onCreate meet a null pool; once the threads and queue are full, the
        // task is silently discarded.
        threadPool.execute(run);
    }

}
