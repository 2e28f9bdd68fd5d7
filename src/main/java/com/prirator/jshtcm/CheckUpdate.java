/*
 * Checks the server for a newer app version and offers to download or install it. checkUpdate
 * first tests for a network, may show a progress dialog, then runs the update query asynchronously
 * with a 30-second limit. The result arrives in onNext, which chooses the dialog variant and
 * passes it to setUpUpdateDialog. The fields file, dialogType and pd carry state from that
 * callback to the dialog's button listeners. Accepting a download starts UpdateNotiService with
 * the URL, size and version. A maxType of "1" makes the dialog non-cancelable and closes the
 * activity through exitApp on either button.
 */
package com.prirator.jshtcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.shared.manager.SharedPreferenceManager;
import com.prirator.updateservice.CheckResult;
import com.prirator.updateservice.CommonUtils;
import com.prirator.updateservice.UpdateNotiService;
import com.prirator.updateservice.updateutils.BaseInfoParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

public class CheckUpdate {



    /**
     * APK path chosen in onNext and read later by the install button's listener.
     */
    private File file;
    /**
     * Passed unchanged to CommonUtils.installApk; nothing in this class sets it to true.
     */
    private boolean installedFlag = false;
    /**
     * Passed to Async.start together with TimeUnit.SECONDS as the time limit for the update
     * request.
     */
    private static final int timeout = 30;
    /**
     * Static, so the last download intent is shared across all CheckUpdate instances.
     */
    public static Intent mIntent;
    /**
     * Created only when isShow is true, so both callbacks check it for null before dismissing it.
     */
    private ProgressDialog pd;
    /**
     * 0 shows a download button and 1 shows an install button for an APK already on disk; it only
     * ever changes from 0 to 1, in onNext.
     */
    private int dialogType =0;

    /**
     * @param isShow             显示"版本检查中..."进度框，并提示检查结果
     * @param isBackToConnect    为true时，非强制更新且用户已选择"稍后再说"则不弹出更新框
     */

    public void checkUpdate(final Context context, final boolean isShow, final boolean isBackToConnect) {

        // With no available network only a toast is shown, and no request or dialog is created.
        if (!isConnect(context)) {
            Toast.makeText(context, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            final BaseInfoParams params = new BaseInfoParams(context, "szapp", "self");

            if (isShow) {

                pd = createProgressDialog(context);
                pd.show();
            }

            // The query runs inside Func0.call, and its CheckResult is delivered to the
            // AsyncHandler subscribed below.
            Async.start(new Func0<CheckResult>() {
                @Override
                public CheckResult call() {
                    Api api = App.current().require(Api.class);
                     Log.d("aaa","CheckResult call()");
                    return api.getUpdate(Api.UpdateApi.class)
                            .checkUpdate(params.getProductName()
                                    , params.getPlatformName()
                                    , params.getProductChannel()
                                    , params.getProductVersion()
                            );
                }
            }, timeout, TimeUnit.SECONDS)
                    .subscribe(new AsyncHandler<CheckResult>() {

                        @Override
                        public void onNext(final CheckResult arg0) {


                            Log.d("aaa", "arg0.getUpgradeUrl():" + arg0.getUpgradeUrl());
                            if (pd != null) {
                                pd.dismiss();
                            }

                            // Entered when an update exists or when the check is silent (isShow
                            // false). A visible check with no update shows a toast instead, and a
                            // silent one with no update stops at the inner check.
                            if (arg0.isUpdateOrNot() || !isShow) {


                                    if (arg0 != null && arg0.isUpdateOrNot()) {
                                        // Cached downloads are named by version, so version 2.1
                                        // maps to mnt/sdcard/typ/update/szupdate_2.1.apk.
                                        file = new File("mnt/sdcard/typ/update/szupdate_" + arg0.getVersionInfo() + ".apk");
                                        // The file counts as complete only when its byte length
                                        // equals the server's content length; a shorter file keeps
                                        // the download button.
                                        if (file.exists() && file.length() == arg0.getContentLength()) {
                                            Log.d("aaa", "直接安装file.length()：" + file.length());
                                            dialogType = 1;
                                        }

                                        setUpUpdateDialog(context, arg0, isBackToConnect);

                                    }
                            }else {
                                Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_SHORT).show();
                            }


                            }


                        @Override
                        public void onError(Throwable throwable) {
                            if (pd != null) {
                                pd.dismiss();
                            }

                            // A silent check fails without any message. This override does not
                            // call super, so the SysManager dialog is not dismissed here.
                            if (isShow && throwable != null) {
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });


        }

    }

    /**
     * Builds and shows the update dialog; dialogType picks the positive button and maxType picks
     * the negative button and cancel rules.
     */
    private void setUpUpdateDialog(final Context context, final CheckResult result, boolean isBackToConnect) {
        Log.d("aaa","updateLater:"+ SharedPreferenceManager.getInstance().getBoolean("updateLater",false));
        // The stored "updateLater" flag hides the dialog only when the caller passes
        // isBackToConnect and maxType is not "1"; a "1" result always gets past this check.
        if (!result.getMaxType().equals("1") && isBackToConnect) {
            if (SharedPreferenceManager.getInstance().getBoolean("updateLater",false)) {
                return;
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("版本更新");
        alert.setMessage(result.getRemarksUpdate());
        switch (dialogType){
            case 0:
                alert.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing download clears the flag, so later reconnect checks show the
                        // dialog again.
                        SharedPreferenceManager.getInstance().putBoolean("updateLater",false);
                        mIntent = new Intent(context, UpdateNotiService.class);
                        mIntent.setAction("com.prirator.test.UpdateNotiService");
                        mIntent.putExtra("downLoadUrl", result.getUpgradeUrl());
                        mIntent.putExtra("apkSize", result.getContentLength());
                        mIntent.putExtra("version", result.getVersionInfo());
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // For maxType "1" the service also gets updateFlag set to true, and the
                        // activity is closed right after the service starts.
                        if (result.getMaxType().equals("1")) {
                            mIntent.putExtra("updateFlag", true);
                            context.startService(mIntent);
                            exitApp(context);
                        }else {
                            context.startService(mIntent);
                        }
                    }
                });
                break;
            case 1:
                alert.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Installs the cached file from onNext; file is set there before
                        // dialogType becomes 1, so it is assigned whenever this button exists.
                        CommonUtils.installApk(file, context, installedFlag, file.length());
                        if (result.getMaxType().equals("1")) {
                            exitApp(context);
                        }
                    }
                });
                break;
        }

        if (result.getMaxType().equals("1")) {
            alert.setNegativeButton("取消退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitApp(context);
                    Log.d("aaa","exitApp");
                }
            });
            // Neither the back key nor cancellation can close this dialog, so the user must press
            // one of its two buttons.
            alert.setOnKeyListener(keylistener).setCancelable(false);

        } else if (result.getMaxType().equals("2")) {
            alert.setNegativeButton("稍后再说", null);
            // The flag is stored when the dialog is built, before any button is pressed; only the
            // download button resets it.
            SharedPreferenceManager.getInstance().putBoolean("updateLater", true);

        }

        alert.show();
    }

    /**
     * @Description: 判断网络是否可用
     */
    public static boolean isConnect(Context context) {
        // Returns true as soon as any network from getAllNetworkInfo reports isAvailable, which
        // checks availability rather than an active connection. A missing ConnectivityManager or
        // network list yields false.
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isAvailable()) {
                        return true;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Starts InvisibleActivity with CLEAR_TOP, which lets an existing instance finish itself in
     * onNewIntent, then finishes the caller. The context must be an Activity or the cast throws.
     */
    private void exitApp(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InvisibleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setMessage("版本检查中...");
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
    /**
     * @Description: 屏蔽返回键
     */

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Consumes back-key events with a zero repeat count, meaning a normal press
                    // and its release; held-key repeats and all other keys return false.
                    if (event.getRepeatCount() == 0) {
                        return true;
                    }
            }
            return false;
        }

    };

}
