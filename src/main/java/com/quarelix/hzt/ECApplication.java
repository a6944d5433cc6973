/*
 * Sets up the application process once at start, then acts as a shared holder that screens reach
 * through getInstance. onCreate records the instance, hands the context to CCPAppManager, prepares
 * file paths, resets the stored chat contact id, configures the image loader, starts the Baidu map
 * SDK and JPush, clears temporary image records and captures the screen size. It also keeps
 * profile fields, location strings, selected images, references to the launcher and four tab
 * screens, and a stack of open activities that exit finishes before ending the process. Two
 * methods read boolean flags from manifest meta-data.
 */
package com.quarelix.hzt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quarelix.hzt.common.CCPAppManager;
import com.quarelix.hzt.common.utils.ECPreferenceSettings;
import com.quarelix.hzt.common.utils.ECPreferences;
import com.quarelix.hzt.common.utils.FileAccessor;
import com.quarelix.hzt.common.utils.LogUtil;
import com.quarelix.hzt.ui.hz_ContactsAct;
import com.quarelix.hzt.ui.hz_ConversationAct;
import com.quarelix.hzt.ui.hz_HomeAct;
import com.quarelix.hzt.ui.hz_MyAct;
import com.quarelix.hzt.ui.hz_new_LauncherAct;
import com.quarelix.hzt.wyn.multiphotopicker.ImageItem;
import com.quarelix.hzt.wyn.tools.BaseParam;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Stack;

/**
 * 自定义application
 */
public class ECApplication extends Application {
    private static final String APACH_PATH = "/hzt.apatch";
    /**
     * Assigned in onCreate; until then getInstance returns null.
     */
    private static ECApplication instance;

    public String getLoccountry() {
        return loccountry;
    }

    public void setLoccountry(String loccountry) {
        this.loccountry = loccountry;
    }

    public String getLcoprovice() {
        return lcoprovice;
    }

    public void setLcoprovice(String lcoprovice) {
        this.lcoprovice = lcoprovice;
    }

    public String getLcocity() {
        return lcocity;
    }

    public void setLcocity(String lcocity) {
        this.lcocity = lcocity;
    }

    /**
     * Location strings kept for other screens; this class only stores them through the setters
     * above and never fills them itself.
     */
    private String loccountry;
    private String lcoprovice;
    private String lcocity;

    /**
     * Returns the stored list itself, so changes made through the result are seen by every other
     * caller.
     */
    public ArrayList<ImageItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
    }

    private ArrayList<ImageItem> items;

    public String getCreatebrandid() {
        return createbrandid;
    }

    public void setCreatebrandid(String createbrandid) {
        this.createbrandid = createbrandid;
    }

    public String getCreatebrandname() {
        return createbrandname;
    }

    public void setCreatebrandname(String createbrandname) {
        this.createbrandname = createbrandname;
    }

    private String createbrandid;
    private String createbrandname;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }

    /**
     * Pairs with setUserId below; the getter carries a _2 suffix while the setter does not, so
     * search for both names when tracing UserId.
     */
    public String getUserId_2() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getProvice() {
        return Provice;
    }

    public void setProvice(String provice) {
        Provice = provice;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Profile values live only in memory here; nothing in this class persists them, so they are
     * null again in a new process.
     */
    private String Id;
    private String NikeName;
    private String UserId;
    private String Portrait;
    private String Age;
    private String Gender;
    private String Provice;
    private String City;
    private String County;
    private String Area;
    private String Signature;
    private String CreateTime;


    public hz_new_LauncherAct getMianTab() {
        return mianTab;
    }

    public void setMianTab(hz_new_LauncherAct mianTab) {
        this.mianTab = mianTab;
    }

    public hz_HomeAct getOneTab() {
        return oneTab;
    }

    public void setOneTab(hz_HomeAct oneTab) {
        this.oneTab = oneTab;
    }

    public hz_ConversationAct getTwoTab() {
        return twoTab;
    }

    public void setTwoTab(hz_ConversationAct twoTab) {
        this.twoTab = twoTab;
    }

    public hz_ContactsAct getThreeTab() {
        return threeTab;
    }

    public void setThreeTab(hz_ContactsAct threeTab) {
        this.threeTab = threeTab;
    }

    public hz_MyAct getFourTab() {
        return fourTab;
    }

    public void setFourTab(hz_MyAct fourTab) {
        this.fourTab = fourTab;
    }

    /**
     * Screen references start null, and each getter returns null until its matching setter has
     * been called.
     */
    private hz_new_LauncherAct mianTab = null;
    private hz_HomeAct oneTab = null;
    private hz_ConversationAct twoTab = null;
    private hz_ContactsAct threeTab = null;
    private hz_MyAct fourTab = null;

    /**
     * Open activities in the order addActivity was called; entries leave the stack only through
     * finishActivity, not through exit.
     */
    private Stack<Activity> mList = new Stack<Activity>();

    /**  获取application */
    public static ECApplication getInstance() {
        // Logs a warning but still returns null when called before onCreate, so callers at that
        // point must handle null.
        if (instance == null) {
            LogUtil.w("[ECApplication] instance is null.");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before every other step so that code reached during the rest of onCreate that calls
        // getInstance gets this object.
        instance = this;
        //设置上下文
        CCPAppManager.setContext(instance);
        //初始化文件夹路径
        FileAccessor.initFileAccess();
        //设置联系人默认值
        setChattingContactId();
        /* 利用ImageLoader进行图片缓存 */
        initImageLoader();
        //初始化百度地图sdk
        SDKInitializer.initialize(ECApplication.this);
        /* 清除临时图片记录 */
        removeTempFromPref();
        //极光推送
        JPushInterface.setDebugMode(true);
        // Debug mode is switched on before init is called, so it already applies while the push
        // service starts.
        JPushInterface.init(this);
        getWinheight();
    }

    private void getWinheight() {
        // Reads the default display size once at startup into BaseParam's static fields; nothing
        // in this class refreshes them after rotation or display changes.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // 设定窗口高度mWinheight
        BaseParam.mWinheight = wm.getDefaultDisplay().getHeight();
        // 设定窗口宽度mWinwidth
        BaseParam.mWinwidth = wm.getDefaultDisplay().getWidth();
    }




    /** 添加Activity */
    public void addActivity(Activity activity) {
        // Pushes without checking for duplicates; an activity added twice is stored twice, and a
        // later finishActivity removes only its first entry.
        mList.add(activity);
    }

    /** 移除Activity */
    public void finishActivity(Activity activity) {
        // A null argument is ignored; otherwise the activity is dropped from the stack before it
        // is finished.
        if (activity != null) {
            mList.remove(activity);
            activity.finish();
        }
    }

    /** 通知退出 */
    public void exit() {
        // Finishes every stacked activity and skips null entries; any exception is printed and the
        // finally block still ends the process with status 0, so exit never returns normally.
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /** 清除临时图片记录 */
    private void removeTempFromPref() {
        // Removes only the pref_temp_images key from the private myApp preferences; commit writes
        // synchronously, so the record is gone before onCreate continues.
        SharedPreferences sp = getSharedPreferences("myApp",Context.MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }

    /** 设置联系人默认值 */
    private void setChattingContactId() {
        try {
            // Stores an empty contact id on each start, replacing any value saved in a previous
            // run; an InvalidClassException is printed and startup continues.
            ECPreferences.savePreference(ECPreferenceSettings.SETTING_CHATTING_CONTACTID,
                    "", true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    /** 利用ImageLoader进行图片缓存  */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.threadPriority(Thread.NORM_PRIORITY);
        // Keeps only one decoded size per image in memory, so when the same image is cached at a
        // new size the older size is removed first.
        config.denyCacheImageMultipleSizesInMemory();
        config.memoryCache(new WeakMemoryCache());
        // The cast binds before the division: with a maxMemory of 268435456 bytes the cap is
        // 268435456 / 4 = 67108864 bytes (64 MB); a maxMemory above Integer.MAX_VALUE wraps when
        // cast, before it is divided.
        config.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104857600 bytes of disk cache, with file names made from the MD5 of
        // each image URI.
        config.diskCacheSize(100*1024*1024);
        // LIFO makes the most recently requested images load first, which favours what was asked
        // for last.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Connect and read timeouts of 5000 ms each; slower requests fail instead of waiting.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(),5000,5000));
        // ImageLoader must be initialized before first use, so this runs during application start.
        ImageLoader.getInstance().init(config.build());
    }

    /** 获取清单文件是否开启日志开关 */
    public boolean getLoggingSwitch(){
        boolean logging = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false when the LOGGING entry is absent; if the package
            // lookup fails the exception is printed and false is returned.
            logging = ai.metaData.getBoolean("LOGGING");
            LogUtil.w("[ECApplication - getLogging] logging is: "+logging);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return logging;
    }

    /** 获取清单文件是否开启输出switch */
    public boolean getAlphaSwitch(){
        boolean logging = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Same lookup as getLoggingSwitch but for the ALPHA entry; the local variable name is
            // reused from that method.
            logging = ai.metaData.getBoolean("ALPHA");
            LogUtil.w("[ECApplication - getAlpha] Alpha is: "+logging);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return logging;
    }

    /** 资源不足 */
    @Override
    public void onLowMemory() {
        // Only defers to the framework; nothing held in this class is released here.
        super.onLowMemory();
    }

}
