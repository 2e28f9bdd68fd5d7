/*
 * Application singleton that runs startup work in three stages, keeps a stack of open activities
 * for a full exit, and offers app-wide toast and loading-dialog helpers. The constructor publishes
 * the instance for getInstance. attachBaseContext then starts a background thread, and onCreate
 * runs the immediate task and schedules a delayed one. Each loading helper builds a LoadingHandler
 * and posts it a message code. The handler shows or dismisses the one dialog held in the
 * loadingDialog field, so all callers share a single dialog. exit finishes the tracked activities,
 * then ends the process.
 */
package com.prirator.mm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ab.c.h;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.NetConnBroadCastReceiver;
import com.prirator.mm.common.view.LoadingDialog;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm_baseevent.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

public class MmApplication extends com.prirator.jshtcm.JshtcmApp {
    private static final String TAG = "MmApplication";

    public static float scale = 0F;

    //application实例化的对象
    static MmApplication instance = null;

    //用于存放Activity堆栈   --App退出时使用
    protected Stack<Activity> activityStack=new Stack<Activity>();

    NetConnBroadCastReceiver netReceiver;

    //应用全局通用的加载对话框
    public LoadingDialog loadingDialog = null;
    public static Activity currentActivity;

    public MmApplication(){
        // Set during construction, so getInstance returns null only before the framework has
        // constructed the application.
        instance = this;
        Log.d(TAG, "MmApplication()");
    }

    public static MmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MmApplication() onCreate");
        // 1. 立即初始化
        new AppInitTask(this).run();
        // 2. 延迟初始化
        Handler handler = new Handler();
        // The no-arg Handler binds to the main looper because onCreate runs on the main thread;
        // the task runs 5 * 1000 = 5000 ms after this call.
        handler.postDelayed(new DelayedStartTask(MmApplication.this), 5*1000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 3. 异步初始化
        BackgroundInitThread thread = new BackgroundInitThread(this);
        // attachBaseContext is called before onCreate, so this thread starts before the immediate
        // AppInitTask and may run alongside it.
        thread.start();
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity){
        // The Stack is used as a plain list with no duplicate check, so adding the same activity
        // twice tracks it twice, and removeActivity drops only the first match.
        activityStack.add(activity);
        Log.d(TAG, "activity = " + activity.getLocalClassName() + ";mAcList size:" + activityStack.size());
    }

    public void removeActivity(Activity activity){
        activityStack.remove(activity);
    }

    /**
     * 退出APP
     */
    public void exit(){
        Log.w("baidupush", "MmApplication exit");
        try {
            // Activities are finished in insertion order, oldest first; the stack itself is not
            // cleared here.
            for (Activity activity : activityStack) {
                Log.d(TAG, activityStack.size() + "  activity = " + activity.getLocalClassName());
                if (activity != null){
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //退出
            MobclickAgent.onKillProcess(this);
            // Both calls sit in finally, so the analytics kill hook and the process exit happen
            // even if finishing an activity throws.
            System.exit(0);
        }
    }

    /**
     * 控制短暂消息提示
     * @param text
     * @param show
     */
    public void showToast(String text,int show) {
        // Any value of show other than 0, for example 1, gives the long duration.
        if (show ==0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells an error tip as a short message: its title, and its description when it has one.
     */
    public void showErrorTips(Activity activity, ErrorTips tips) {
        String text = tips.getErrorTipTitle();
        // Example: title "Error" with description "retry" shows "Error retry"; a description that
        // CommonUtils.isEmpty accepts leaves only the title.
        if (!CommonUtils.isEmpty(tips.getErrorTipDescp())) {
            text += " " + tips.getErrorTipDescp();
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the VM to collect garbage after the framework callback; the call is only a request.
        java.lang.System.gc();
    }

    /** 用于控制Loading对话框的显示和消失*/
    @SuppressLint("HandlerLeak")
    public class LoadingHandler extends Handler{

        /**
         * resourceId stays -1 unless the two-argument constructor sets it, and only code 3 reads
         * it.
         */
        int resourceId = -1;
        String message = "";
        Context context;
        boolean cancelable = false;

        /**
         * 使用资源文件中的字符串创建LoadingDialog
         * @param resourceId 资源文件中字符串的索引
         * @param context
         */
        public LoadingHandler(int resourceId,Context context){
            this.context = context;
            this.resourceId = resourceId;
        }

        /**
         * 使用资源文件中的字符串创建LoadingDialog
         * @param context
         */
        public LoadingHandler(Context context){
            this.context = context;
        }

        /**
         * 使用message创建LoadingDialog
         * @param message
         * @param context
         * @param cancelable
         */
        public LoadingHandler(String message,Context context,boolean cancelable){
            this.context = context;
            this.message = message;
            this.cancelable = cancelable;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1, 3 and 4 check the network first and, when it is down, pass the
            // net_error_msg string to h.a instead of showing the dialog; code 2 skips the check.
            // Codes 1 to 3 always make the dialog cancelable.
            switch(msg.what){
                case 1:
                    if(!CommonUtils.isNetworkAvailable(context)){
                        h.a(context, context.getResources().getString(R.string.net_error_msg));
                    }else{
                        showDialog(context,R.string.loading_msg,true);
                    }
                    break;
                case 2: //直接加载"数据正在加载中..."
                    showDialog(context,R.string.loading_msg,true);
                    break;
                case 3: //使用资源文件中的字符串创建显示的消息
                    if(!CommonUtils.isNetworkAvailable(context)){
                        h.a(context, context.getResources().getString(R.string.net_error_msg));
                    }else{
                        showDialog(context,resourceId,true);
                    }
                    break;
                case 4:	//使用字符串创建显示的消息
                    if(!CommonUtils.isNetworkAvailable(context)){
                        h.a(context, context.getResources().getString(R.string.net_error_msg));
                    }else{
                        showDialog(context,message,cancelable);
                    }
                    break;
                case -1: //关闭LoadingDialog
                    // Clears only this handler's queue; each public helper creates its own
                    // LoadingHandler, so messages queued on other instances still run.
                    this.removeCallbacksAndMessages(null);
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    } finally {
                        // Dropping the reference in finally, even after a failed dismiss, makes
                        // the next showDialog build a fresh dialog.
                        loadingDialog = null;
                    }
                    break;
            }
        }

        private void showDialog(Context context,Object message,boolean cancelable){
            // Lazily builds the one dialog shared through the outer loadingDialog field, using the
            // context of the first show request.
            if(loadingDialog==null){
                loadingDialog = new LoadingDialog(context, R.layout.view_dialog_loading);
            }
            try{
                // A dialog already showing keeps its text, so a second show request while it is
                // visible does nothing.
                if(!loadingDialog.isShowing()){
                    loadingDialog.showMessage(message,cancelable);
                }
            }catch (Exception e) {
                // If showing fails, the dialog is discarded so the next request creates a new one.
                loadingDialog = null;
            }
        }
    }

    /**
     * 检查网络显示加载---loading
     * @param context
     */
    public void checkNetAndShowLoading(Context context){
        // The no-arg Handler constructor binds to the caller's looper, so these helpers must run
        // on a thread with a Looper, and the dialog appears only after the current message
        // finishes.
        LoadingHandler loading = new LoadingHandler(context);
        loading.sendEmptyMessage(1);
    }

    /**
     * 显示加载---loading
     * @param context
     */
    public void showLoading(Context context){
        LoadingHandler loading = new LoadingHandler(context);
        loading.sendEmptyMessage(2);
    }

    /**
     * 显示加载---loading
     * @param resourceId
     * @param context
     */
    public void showLoadingMessage(int resourceId,Context context){
        LoadingHandler loading = new LoadingHandler(resourceId,context);
        loading.sendEmptyMessage(3);
    }

    /**
     * 显示加载---loading
     * @param message
     * @param context
     */
    public void showLoadingText(String message,Context context,boolean cancelable){
        LoadingHandler loading = new LoadingHandler(message,context,cancelable);
        loading.sendEmptyMessage(4);
    }

    /**
     * 关闭加载---loading
     */
    public void dismissLoading(){
        // The null context is never read, because code -1 only touches loadingDialog.
        LoadingHandler loading = new LoadingHandler(null);
        loading.sendEmptyMessage(-1);
    }

    @Override
    public void onTerminate() {
        // Unregisters only when a receiver has been stored in netReceiver.
        if (null != netReceiver){
            unregisterReceiver(netReceiver);
        }
        super.onTerminate();
    }

    public static int getResourceId(String resourceType, String resourceKey){
        Application application = getInstance();
        // Looks up a resource by name in the app's own package; for example ("string",
        // "loading_msg") yields R.string.loading_msg, and an unknown name yields 0. Needs
        // getInstance to be non-null.
        return application.getResources().getIdentifier(resourceKey, resourceType, application.getPackageName());
    }

}
