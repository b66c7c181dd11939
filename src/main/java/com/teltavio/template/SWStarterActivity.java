/*
 * Gates entry to the game screen behind a one-time agreement dialog. On first launch onCreate
 * shows a non-cancelable InfoAgreeDialog; agreeing calls toGame, refusing kills the app's
 * processes. toGame starts the activity named in this activity's "SW.To.GameActivity" meta-data,
 * stores the "HadShowInfoAgree" flag through SpUtil and finishes, so later launches go straight
 * on.
 */
package com.teltavio.template;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.widget.dialog.InfoDialog;
import com.alrerix.ysdk.common.ProcessKiller;
import com.alrerix.ysdk.common.SpUtil;
import com.teltavio.template.dialog.InfoAgreeDialog;

public class SWStarterActivity extends Activity {

    /**
     * Returns null when the component cannot be resolved, in which case the error is logged, or
     * when it declares no meta-data.
     */
    private Bundle getActivityMetaDataBundle(PackageManager packageManager, ComponentName componentName) {
        Bundle bundle = null;
        try {
            bundle = packageManager.getActivityInfo(componentName,
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage());
        }
        return bundle;
    }


    /**
     * Falls back to def when there is no meta-data bundle or the key is absent.
     */
    private String getMetaDataStringFromActivity(String key, String def) {
        Bundle dataBundle = getActivityMetaDataBundle(getPackageManager(), getComponentName());
        if (dataBundle != null && dataBundle.containsKey(key))
            return dataBundle.getString(key);
        else
            return def;
    }

    /**
     * When SpUtil.isNeedShowFetchAndroidIdAndMac returns false, an InfoDialog is shown and the
     * rest waits for its action click, which first records that check. When it returns true the
     * rest runs right away. Both paths store the agreement flag, pass needRequirePermission to
     * SWOutSdk and then call toGame.
     */
    private void setNeedStateAndToGame(final boolean needRequirePermission) {
        if (!SpUtil.isNeedShowFetchAndroidIdAndMac(this)) {
            InfoDialog infoDialog = new InfoDialog(this, new InfoDialog.ActionListener() {
                @Override
                public void onActionClick(View v) {
                    SpUtil.setNeedShowFetchAndroidIdAndMac(SWStarterActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SpUtil.putBoolean(getApplicationContext(), "HadShowInfoAgree", true);
                            SWOutSdk.getInstance().setNeedRequirePermission(needRequirePermission);
                            toGame();
                        }
                    });
                }
            });
            infoDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SpUtil.putBoolean(getApplicationContext(), "HadShowInfoAgree", true);
                    SWOutSdk.getInstance().setNeedRequirePermission(needRequirePermission);
                    toGame();
                }
            });

        }
    }

    private void toGame() {
        Intent intent = new Intent();
        // With the empty default, a missing or empty meta-data entry skips the launch below, yet
        // the flag is still stored and this activity still finishes.
        String gameActivityName = getMetaDataStringFromActivity("SW.To.GameActivity", "");
        if (!TextUtils.isEmpty(gameActivityName)) {
            intent.setClassName(this, gameActivityName);
            this.startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        SpUtil.putBoolean(getApplicationContext(), "HadShowInfoAgree", true);
        // Finishing takes this starter off the back stack, so going back from the launched screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A transparent window lets only the dialog show over whatever lies beneath.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        // Once the flag is stored, the dialog is skipped entirely.
        if (SpUtil.getBoolean(getApplicationContext(), "HadShowInfoAgree")) {
            toGame();
        } else {
            InfoAgreeDialog infoAgreeDialog = new InfoAgreeDialog(this, new InfoAgreeDialog.InfoAgreeActionListener() {
                @Override
                public void onRefuse(View view) {
                    ProcessKiller.killAppProcesses(SWStarterActivity.this);
                }

                @Override
                public void onAgree(View view) {
                    toGame();
                }
            });
            // Neither back nor an outside touch can close the dialog, so the user must choose
            // agree or refuse.
            infoAgreeDialog.setCancelable(false);
            infoAgreeDialog.setCanceledOnTouchOutside(false);
            infoAgreeDialog.show();
        }
    }
}
