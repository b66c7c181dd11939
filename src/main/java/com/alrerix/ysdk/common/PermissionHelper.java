/*
 * Holds back a start-up Runnable until runtime permission prompts for phone state and storage are
 * done. init chooses a path from the SDK levels and the ad SDK configuration, and may show an
 * InfoDialog before asking. requestPermission stores a single static callback, which
 * onRequestPermissionsResult fires with the first grant result; the host Activity must pass that
 * result on. A denial is saved through SpUtil so the prompt is skipped next time, and the runnable
 * still runs after either answer.
 */
package com.alrerix.ysdk.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrerix.clogic.in.widget.dialog.InfoDialog;

public class PermissionHelper {


    /**
     * Only one request can wait at a time: a new requestPermission replaces this callback. It is
     * not cleared after firing, so any later result passed in reaches the last stored callback.
     */
    private static PermissionCallback permissionCallback;
    /**
     * onRequestPermissionsResult does not compare against this code, so results for any request
     * code reach the callback.
     */
    private static int REQUEST_CODE = 10;


    /**
     * 是否需要请求权限
     *
     * @param context
     * @return
     */
    public static boolean needsRuntimePermission(Activity context) {
        if (context == null) {
            return false;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Both the app's target and the device must be at API 23 or above. Otherwise init runs the
        // runnable at once, with no prompt.
        return targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23;
    }


    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        PermissionHelper.permissionCallback=callback;

    }
    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return
     */

    public static boolean checkPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission))
            return false;

        int permissionRes = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == permissionRes) {
            LogUtil.debug(permission + "is denied");
        } else if (permissionRes == PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug(permission + "is granted");
        }
        return permissionRes == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionAvailable(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // checkSelfPermission returns only GRANTED or DENIED, so "not denied" is the same as
        // granted here.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }


    /**
     * 判断手机系统版本是否在 Android 10.0 以上
     *
     * @param activity 上下文
     * @return true 表示在 Android 10.0 以上，false 反之
     */
    public static boolean isAboveAndroidTen(Activity activity) {
        if (activity == null) return false;
        // The activity is only checked for null; the answer depends on the device API level alone
        // (29 or above).
        return Build.VERSION.SDK_INT >= 29;
    }



    static void runWithStoragePermission(Activity activity, Runnable runnable) {
        boolean granted = isPermissionAvailable(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storageDisabled = SpUtil.isStorageDisabled(activity);
        // A previously saved storage denial counts as permission to go on, so the user is asked
        // only once.
        if (granted || storageDisabled) {
            runnable.run();
        } else {
            requestStoragePermission(activity, runnable);
        }
    }

    private static void requestStoragePermission(Activity activity, Runnable runnable) {
        Log.i("xqx-test", "请求存储权限...");
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.i("xqx-test", "请求存储权限...onPermissionGranted");

                runnable.run();
            }

            @Override
            public void onPermissionDenied() {
                Log.i("xqx-test", "请求存储权限...onPermissionDenied");

                // The runnable runs before the flag is saved; the flag makes
                // runWithStoragePermission skip the request on later starts.
                runnable.run();
                SpUtil.setStorageDisabled(activity,true);
            }
        });


    }


    public static boolean hasStoragePermission(Context context) {
        return PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void init(Activity activity, Runnable runnable) {
        Log.i("xqx-test", "PermissionUtil init ...");
        if (needsRuntimePermission(activity)) {
            String adSdkName = AppInfo.getAdsdkName(activity);
            // For the TouTiao or Baidu ad SDKs, or a raw SWBaiDuActionApi of exactly "true", the
            // phone-state step is skipped and only storage is requested.
            boolean isHeadlineNotAccessPhonePermissionPlatform = "SWTouTiaoActionSDK".equals(adSdkName) ||
                    "SWBaiDuActionSDK".equals(adSdkName) || "true".equals(AppInfo.getMetaDataValue(activity, "SWBaiDuActionApi"));
            if (isHeadlineNotAccessPhonePermissionPlatform) {
                runWithStoragePermission(activity, runnable);
            } else {
                Log.i("xqx-test", "PermissionUtil isNeedToRequestPermission ...");
                // On API 29 or above this path neither prompts nor asks for storage; the runnable
                // simply runs.
                if (isAboveAndroidTen(activity)) {
                    Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen ...");
                    runnable.run();
                } else {
                    Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen else ...");
                    boolean granted = isPermissionAvailable(activity, Manifest.permission.READ_PHONE_STATE);
                    boolean imeiDisabled = SpUtil.isImeiDisabled(activity);
                    // If phone state is already granted or was denied before, the runnable runs
                    // without a storage request.
                    if (granted || imeiDisabled) {
                        runnable.run();
                    } else {


                        // A raw SW_INFO_TEXT value replaces the built-in dialog text.
                        String infoText = AppInfo.getMetaDataValue(activity, "SW_INFO_TEXT");
                        if (TextUtils.isEmpty(infoText)) {
                            infoText = "为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n通话\n识别设备并保证游戏正常运行\n设备\n识别设备并保证游戏正常运行\n存储\n保存图片并体验游戏分享等功能";
                        }
                        new InfoDialog(activity, infoText, new InfoDialog.ActionListener() {


                            @Override
                            public void onActionClick(View actionView) {
                                // The permission request starts only from the dialog's action
                                // click. A grant moves on to the storage step; a denial saves the
                                // flag and runs the runnable without asking for storage.
                                requestPermission(activity, Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        runWithStoragePermission(activity, runnable);

                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        SpUtil.setImeiDisabled(activity, true);
                                        runnable.run();
                                    }
                                });
                            }
                        }).show();
                    }
                }
            }
        } else {
            runnable.run();
        }
    }


    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
        if (permissionCallback != null) {

            // Each request asks for one permission, so only the first result is read. An empty
            // array, as with a cancelled request, calls neither method, and a runnable waiting on
            // it does not run.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionCallback.onPermissionGranted();
                } else {
                    permissionCallback.onPermissionDenied();
                }
            }

        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

}
