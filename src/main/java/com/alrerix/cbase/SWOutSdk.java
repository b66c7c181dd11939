/*
 * Wraps a game-SDK dispatcher taken from SWApplication behind a lazily created singleton that
 * games call for init, login, payment, role reporting, ads and lifecycle events. Most methods
 * forward to that dispatcher, and wrap its ICallback results into SWCallback successes or SWError
 * failures built from the failure Bundle. Lifecycle and role events are also passed to CpsPlugin,
 * always after the dispatcher. Payment first looks up the product on the server and only then
 * calls the dispatcher. ActivationManager holds the shared state: the page-showing flag that
 * blocks overlapping payments, the pay callback, the UI URL, the current user and the last role.
 */
package com.alrerix.cbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.in.SdkDispatcher;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.in.widget.dialog.InfoDialog;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.ToastUtil;
import com.alrerix.ysdk.product.ProductInfo;
import com.alrerix.ysdk.product.ProductTask;
import com.alrerix.ysdk.http.HttpClient;
import com.alrerix.ysdk.http.RequestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 对外接口.
 * 这个类封装了{@link SdkDispatcher}对外的接口.
 */
public class SWOutSdk {
  /**
   * Copied once from SWApplication.sdkDispatcher when the singleton is built, so that static must
   * be set before the first getInstance call; a later assignment does not reach this instance.
   */
  private SdkDispatcher sdkDispatcher;
  /**
   * Only login writes this Bundle, storing the logged-in user's age under "age"; each later login
   * overwrites it.
   */
  private Bundle realNameInfo = new Bundle();

  /**
   * Created lazily by getInstance; the private constructor keeps other code from making more
   * instances.
   */
  private static SWOutSdk instance;

  /**
   * Double-checked locking: the outer null test skips the lock once the instance exists, and the
   * inner test stops two threads that both saw null from each building one.
   */
  public static SWOutSdk getInstance() {
    if (instance == null) {
      synchronized (SWOutSdk.class) {
        if (instance == null) {
          instance = new SWOutSdk();
        }
      }
    }

    return instance;
  }

  private SWOutSdk() {
    this.sdkDispatcher = SWApplication.sdkDispatcher;
  }

  /**
   * Stores the role entity in ActivationManager as a side effect, then copies its fields into a
   * new SWRole tagged with the given report type; role level maps to level and VIP level maps to
   * vip.
   */
  private SWRole getSWRole(int type, SWRoleEntity roleEntity) {
    // 保存角色信息
    ActivationManager.getInstance().setRoleEntity(roleEntity);

    SWRole swRole = new SWRole();
    swRole.setReportType(type);
    swRole.setRoleId(roleEntity.getRoleId());
    swRole.setRoleName(roleEntity.getRoleName());
    swRole.setRoleCreateTime(roleEntity.getRoleCreateTime());
    swRole.setServerId(roleEntity.getServerId());
    swRole.setServerName(roleEntity.getServerName());
    swRole.setLevel(roleEntity.getRoleLevel());
    swRole.setVip(roleEntity.getVipLevel());
    swRole.setPower(roleEntity.getPower());
    swRole.setBalance(roleEntity.getBalance());
    swRole.setCurrency(roleEntity.getCurrency());
    return swRole;
  }

  /**
   * Reached through handleIntent; the dispatcher gets the intent before CpsPlugin.
   */
  private void onNewIntent(Intent intent) {
    sdkDispatcher.onNewIntent(intent);
    CpsPlugin.getInstance().onNewIntent(intent);
  }

  public boolean hasExitGameDialog(Activity activity) {
    return sdkDispatcher.hasExitGameDialog(activity);
  }

  /**
   * 购买对应商品.
   * <p>先通过商品id查询商品展示信息，再调用渠道的支付
   */
  private void payInner(Activity activity, SWPay swPay) {
    Log.i("sdk-test", "payInfo --> " + swPay.toString());

    // 上一次支付没有结束，则不再允许唤起新的支付
    if (ActivationManager.getInstance().isSdkPageShowing()) {
      Log.i("sdk-test", "SDK页面正在显示中");
      return;
    }
    // Set before the asynchronous product query, so a second pay call made while the query runs is
    // refused. Every failure path below clears it again. The success path leaves it set when
    // handing off to sdkDispatcher.pay.
    ActivationManager.getInstance().setSdkPageShowing(true);

    // 可以强制保证商品的id不为空
    String productId = swPay.getProductId();
    // An empty or null product id stops the payment before any request; the flag is cleared first
    // so later payments are not blocked.
    if (TextUtils.isEmpty(productId)) {
      ActivationManager.getInstance().setSdkPageShowing(false);
      ToastUtil.showToast(activity, "商品id为空，请研发检查商品id是否已传");
      return;
    }

    // 特定 SW_CP_ID 下，商品ID 需要加前缀
    if ("10026".equals(AppInfo.getMetaData(activity, "SW_CP_ID"))) {
      // Example: with SW_CP_ID metadata "10026" and product id "gold60", the server is queried for
      // "common.pay.gold60"; for any other value the id is sent unchanged.
      productId = "common.pay." + productId;
    }

    // A final copy is needed because the anonymous callback captures it, and it is used only in
    // the failure toast.
    final String finalProductId = productId;
    RequestClient.requestSilently(
        new ProductTask(activity, productId),
        new ICallback<String>() {
          @Override
          public void onPositive(String obj) {
            // On success, the server's product id, name and price overwrite the caller's values in
            // swPay. If parsing yields null, or the pay query cannot be built, a toast is shown, the
            // flag is cleared and nothing is paid.
            ProductInfo product = RequestClient.gson.fromJson(obj, ProductInfo.class);
            if (product != null) {
              String price = product.getPrice();
              String productName = product.getProductName();
              String param = product.getParam();
              swPay.setProductName(productName);
              swPay.setProductId(product.getProductId());
              swPay.setPrice(price);
              swPay.setContext(activity.getApplicationContext());
              Map<String, String> params = new HashMap<>();
              // The server's product name, price and opaque param go into the query. The caller's
              // description is used when it is non-empty, otherwise a fixed recharge text is sent.
              params.put("s", "PayApi.webPayViewNew");
              params.put("productName", productName);
              if (!TextUtils.isEmpty(swPay.getProductDesc())) {
                params.put("productDesc", swPay.getProductDesc());
              } else {
                params.put("productDesc", "充值");
              }
              params.put("param", param);
              params.put("price", price);
              params.put("clineVersion", "v8.0"); // 客户端版本号
              try {
                // The built query is stored in ActivationManager before the dispatcher's pay call;
                // if building throws, the payment is dropped like a bad response.
                ActivationManager.getInstance().setUiUrl(HttpClient.buildQuery(params, true));
              } catch (Exception e) {
                e.printStackTrace();
                ActivationManager.getInstance().setSdkPageShowing(false);
                ToastUtil.showToast(activity, "商品查询返回信息有误");
                return;
              }
            } else {
              ActivationManager.getInstance().setSdkPageShowing(false);
              ToastUtil.showToast(activity, "商品查询返回信息有误");
              return;
            }
            // Reached only when the product parsed and the query was built, with swPay now holding
            // the server's id, name and price.
            sdkDispatcher.pay(activity, swPay);
          }

          @Override
          public void onNegative(Bundle bundle) {
            // A failed query always releases the flag, but the toast appears only when an error
            // Bundle is supplied; a null Bundle fails silently.
            ActivationManager.getInstance().setSdkPageShowing(false);
            if (bundle != null) {
              ToastUtil.showToast(
                  activity,
                  String.format("%s, 商品id = %s", bundle.getString("errorMessage"), finalProductId));
            }
          }
        });
  }

  /**
   * 初始化 SDK.
   *
   * @param callback 初始化的回调
   * @param entity 初始化参数
   */
  public void init(final Activity activity, final SWInitEntity entity, final SWCallback<Void> callback) {
    // Channel SDK builds skip the info dialog and initialise at once.
    if ( sdkDispatcher.isChannelSdk) { // 渠道sdk不需要弹出提示
      realInit(activity,entity, callback);
    } else {
      // When the SpUtil check returns false, initialisation waits for the user to press the
      // InfoDialog's action. That handler records the choice through SpUtil, then runs realInit.
      // Otherwise realInit runs straight away.
      if (!SpUtil.isNeedShowFetchAndroidIdAndMac(activity)) {
        new InfoDialog(activity, new InfoDialog.ActionListener() {
          @Override
          public void onActionClick(View v) {
            SpUtil.setNeedShowFetchAndroidIdAndMac( activity);
            realInit(activity, entity, callback);
          }
        }).show();
      } else {
        realInit(activity, entity, callback);
      }
    }
  }

  private void realInit(final Activity activity, SWInitEntity entity, final SWCallback<Void> callback) {
    // On success CpsPlugin is initialised before the caller's callback runs. On failure the
    // SWError takes its code from the Bundle's "code" key.
    sdkDispatcher.init(
            activity,
        new ICallback<Void>() {
          @Override
          public void onPositive(Void obj) {
            CpsPlugin.getInstance().init(activity);
            if (callback != null) {
              callback.onSuccess(obj);
            }
          }

          @Override
          public void onNegative(Bundle bundle) {
            if (callback != null) {
              callback.onFail(
                  new SWError(bundle.getInt("code"), bundle.getString("errorMessage")));
            }
          }
        });
  }

  private void sendRole(Activity activity, SWRole swRole) {
    sdkDispatcher.sendRole(activity, swRole);
  }

  /**
   * The result Bundle is passed through unchanged; a failure's error code comes from the "state"
   * key rather than "code".
   */
  public void getRealNameInfo(final Activity activity, final SWCallback<Bundle> callback) {
    sdkDispatcher.getRealNameInfo(
            activity,
        new ICallback<Bundle>() {
          @Override
          public void onPositive(Bundle obj) {
            if (callback != null) {
              callback.onSuccess(obj);
            }
          }

          @Override
          public void onNegative(Bundle bundle) {

            if (callback != null) {
              callback.onFail(
                  new SWError(bundle.getInt("state"), bundle.getString("errorMessage")));
            }
          }
        });
  }

  /**
   * Same wrapping as realInit, "code" key included, but success passes a Bundle and CpsPlugin is
   * not initialised.
   */
  public void h5Init(final Activity activity, SWInitEntity entity, final SWCallback<Bundle> callback) {
    sdkDispatcher.h5Init(
            activity,
        new ICallback<Bundle>() {
          @Override
          public void onPositive(Bundle obj) {
            if (callback != null) {
              callback.onSuccess(obj);
            }
          }

          @Override
          public void onNegative(Bundle bundle) {
            if (callback != null) {
              callback.onFail(
                  new SWError(bundle.getInt("code"), bundle.getString("errorMessage")));
            }
          }
        });
  }

  /**
   * The activity argument is not used; only the intent is forwarded.
   */
  public void handleIntent(Intent intent, Activity activity) {
    onNewIntent(intent);
  }

  /**
   * 登录游戏.
   *
   * @param callback 登录的回调
   */


  public void login(final Activity activity, final SWCallback<ResponseLoginData> callback) {
    sdkDispatcher.login(
            activity,
        new ICallback<SWUser>() {
          @Override
          public void onPositive(SWUser obj) {
            // With no caller callback the login result is ignored entirely, so user tracking, CPS
            // login and ad reporting are skipped too.
            if(callback ==null){
              return;
            }
            // A null user ends the call with no success or failure callback.
            if (obj != null) {
              // ActivationManager and RebateSdk learn the user id before the game's callback runs.
              // CPS login, the stored age and ad reporting come only after it.
              ActivationManager.getInstance().onUserChanged(obj);
              String uid = obj.getUserId();
              String userName = obj.getUserName();
              // 存一下用户id
              RebateSdk.getInstance().setUserId(uid);
              ResponseLoginData data = new ResponseLoginData();
              data.setmUid(uid);
              data.setmUsername(userName);
              data.setmIsNew(obj.getIsNew());
              data.setmAge(obj.getAge());
              data.setmVsign(obj.getSign());
              data.setTime(obj.getTime());
              data.setClientstatus(obj.getClientstatus());
              Log.i("sdk-test", "login callback.onSuccess , " + data.toString());
              // Example: a user with id "123", name "a" and isNew "1" is delivered as
              // ResponseLoginData with those values plus age, sign, time and client status copied
              // from SWUser.
              callback.onSuccess(data);
              CpsPlugin.getInstance().login(activity);
              realNameInfo.putInt("age",obj.getAge());

              // 登录成功后同步用户id并上报
              if (SWApplication.commonAdApi != null) {
                SWApplication.commonAdApi.setUserId(uid);
              }
              // An isNew of "1", any case, fires the ad API's register event; any other value
              // flushes pending reports instead. Either step is skipped when no ad API is
              // configured.
              if(obj.getIsNew().equalsIgnoreCase("1")){
                if (SWApplication.commonAdApi != null) {
                  SWApplication.commonAdApi.registerEvent(activity);
                }
              }else{
                if (SWApplication.commonAdApi != null) {
                  SWApplication.commonAdApi.flushReport(activity);
                }
              }
            }
          }

          @Override
          public void onNegative(Bundle bundle) {
            // Failure mirrors the other wrappers: a Bundle gives its "code" and "errorMessage",
            // and a null Bundle becomes error 0 with a placeholder message.
            if(callback ==null){
              return;
            }
            if (callback != null) {
              if (bundle != null) {
                callback.onFail(
                    new SWError(bundle.getInt("code"), bundle.getString("errorMessage")));
              } else {
                callback.onFail(new SWError(0, "暂无错误信息"));
              }
            }
          }
        });
  }

  /**
   * SDK是否需要检查权限.
   */
  public boolean needRequirePermission() {
     return sdkDispatcher.needRequirePermission();
  }

  /**
   * The activity parameter is not forwarded; both receivers get only the request code, result code
   * and data.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    sdkDispatcher.onActivityResult(requestCode, resultCode, data);
    CpsPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Each lifecycle method below forwards to the dispatcher first and CpsPlugin second, keeping
   * that order for every event.
   */
  public void onBackPressed(Activity activity) {
    sdkDispatcher.onBackPressed(activity);
    CpsPlugin.getInstance().onBackPressed(activity);
  }

  /**
   * Delegates with a null saved-state Bundle, as for a fresh start.
   */
  public void onCreate(Activity activity) {
    onCreate(activity, null);
  }

  public void onDestroy(Activity activity) {
    sdkDispatcher.onDestroy(activity);
    CpsPlugin.getInstance().onDestroy(activity);
  }

  public void onPause(Activity activity) {
    sdkDispatcher.onPause(activity);
    CpsPlugin.getInstance().onPause(activity);
  }

  public void onRequestPermissionsResult(
      Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    sdkDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    CpsPlugin.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void onRestart(Activity activity) {
    sdkDispatcher.onRestart(activity);
    CpsPlugin.getInstance().onRestart(activity);
  }

  public void onResume(Activity activity) {
    sdkDispatcher.onResume(activity);
    CpsPlugin.getInstance().onResume(activity);
  }

  public void onStart(Activity activity) {
    sdkDispatcher.onStart(activity);
    CpsPlugin.getInstance().onStart(activity);
  }

  public void onStop(Activity activity) {
    sdkDispatcher.onStop(activity);
    CpsPlugin.getInstance().onStop(activity);
  }

  /**
   * 退出游戏.
   */
  public void showExitGameDialog(Activity activity) {
    // The dispatcher's exit call handles any dialog; hasExitGameDialog can be checked first to see
    // whether it has one.
    sdkDispatcher.exit(activity);
  }


  /**
   * 加入QQ群.
   */
  public void joinQQGroup(Activity activity) {
    sdkDispatcher.openQQService(activity);
  }

  /**
   * 打开客服
   */
  public void openCustomerService(Activity activity) {
    sdkDispatcher.openCustomerService(activity);
  }

  /**
   * 打开SDK UI 入口.
   */
  public void openUserCenter(Activity activity) {
    sdkDispatcher.openUserCenter(activity);
  }

  public void logOut(Context context, final SWCallback<Void> callback) {
    sdkDispatcher.logout(
            context,
        new ICallback<Void>() {
          @Override
          public void onPositive(Void obj) {
            // The ad API's user id is cleared before the game hears of the logout, so no event
            // reported after success carries the old id.
            if (SWApplication.commonAdApi != null) {
              SWApplication.commonAdApi.setUserId(null);
            }
            if (callback != null) {
              callback.onSuccess(obj);
            }
          }

          @Override
          public void onNegative(Bundle bundle) {
            // Error codes here come from the Bundle's "state" key; a null Bundle becomes error 0.
            if (callback != null) {
              if (bundle != null) {
                callback.onFail(
                    new SWError(bundle.getInt("state"), bundle.getString("errorMessage")));
              } else {
                callback.onFail(new SWError(0, "暂无错误信息"));
              }
            }
          }
        });
  }

  /**
   * The game's callback goes to the dispatcher unwrapped, unlike the ICallback adapters used
   * elsewhere.
   */
  public void openGame(Activity activity, SWRoleEntity roleEntity, boolean start, SWCallback<Bundle> callback) {
    sdkDispatcher.openGame(activity, roleEntity, start, callback);
  }

  /**
   * 设置退出回调.
   *
   * @param callback 用户退出登录时的回调
   */
  public void setLogoutListener(Context context, final SWCallback<Void> callback) {
    // Registers a listener for logouts that start in the SDK. Errors use the "state" key, or code
    // 0 when no Bundle arrives.
    sdkDispatcher.setLogoutCallback(
            context,
        new ICallback<Void>() {
          @Override
          public void onPositive(Void obj) {
            if (callback != null) {
              callback.onSuccess(obj);
            }
          }

          @Override
          public void onNegative(Bundle bundle) {
            if (callback != null) {
              if (bundle != null) {
                callback.onFail(
                    new SWError(bundle.getInt("state"), bundle.getString("errorMessage")));
              } else {
                callback.onFail(new SWError(0, "暂无错误信息"));
              }
            }
          }
        });
  }

  public void setAdCallback(IAdCallback adCallback) {
    sdkDispatcher.setAdCallback(adCallback);
  }

  /**
   * 播放广告
   */
  public void playAd(Activity activity,String placementId) {
    sdkDispatcher.playAd(activity,placementId);
  }

  /**
   * 支付.
   *
   * @param callback 支付的回调
   * @see SWPay 详细注释参考
   */
  public void pay(Activity activity, SWPayEntity entity, final SWCallback<String> callback) {
    // Copies the game's payment entity into an SWPay; the game's order number getGamecno becomes
    // the order id.
    SWPay payInfo = new SWPay();
    payInfo.setRoleId(entity.getRoleId());
    payInfo.setRoleName(entity.getRoleName());
    payInfo.setServerId(entity.getServerId());
    payInfo.setServerName(entity.getServerName());
    payInfo.setLevel(entity.getRoleLevel());
    payInfo.setVip(entity.getVipLevel());
    payInfo.setBalance(entity.getBalance());
    payInfo.setCurrency(entity.getCurrency());
    payInfo.setProductId(entity.getProductId());
    payInfo.setProductName(entity.getProductName());
    payInfo.setProductDesc(entity.getProductDesc());
    payInfo.setOrderId(entity.getGamecno());
    payInfo.setExtraData(entity.getExtraData());
    // 在此处保存 CP 的支付回调
    ActivationManager.getInstance().setPayCallback(callback);
    // The callback is stored before payInner, which may return early on an empty id or a running
    // payment. In those cases no code here invokes the callback, and the next pay call replaces
    // it.
    payInner(activity, payInfo);
  }

  /**
   * 创建角色时上传信息
   */
  public void sendRoleCreateData(Activity activity, SWRoleEntity entity) {
    // Each role report saves the entity through getSWRole, sends it through the dispatcher with
    // its report type, then fires the matching CpsPlugin event.
    sendRole(activity, getSWRole(SWRole.REPORT_TYPE_CREATE_ROLE, entity));
    CpsPlugin.getInstance().createRole(activity, entity);
  }

  /**
   * 角色等级更新时上传信息
   */
  public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity entity) {
    sendRole(activity, getSWRole(SWRole.REPORT_TYPE_LEVEL_UPDATE, entity));
    CpsPlugin.getInstance().updateRoleLevel(activity, entity);
  }

  /**
   * 角色登陆时上传信息
   */
  public void sendRoleLoginData(Activity activity, SWRoleEntity entity) {
    sendRole(activity, getSWRole(SWRole.REPORT_TYPE_ENTER, entity));
    CpsPlugin.getInstance().loginRole(activity, entity);
  }

  /**
   * 场景上报.
   *
   * @param roleEntity 角色信息，其类型字段作为上报类型
   */

  public void sendScenarioRoleData(Activity activity, SWRoleEntity roleEntity) {
    try {
      Log.i("sdk-test", "sendScenarioRoleData: ..........");
      // The entity's type string is parsed as the report type, so "3" sends type 3. A non-numeric
      // or null type throws before getSWRole runs, and the catch below swallows it. That leaves no
      // report and no saved role, and this path has no CpsPlugin event in any case.
      sendRole(activity, getSWRole(Integer.parseInt(roleEntity.getType()), roleEntity));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setNeedRequirePermission(boolean needCheck) {
    sdkDispatcher.setNeedRequirePermission(needCheck);
  }

  /**
   * The dispatcher sees onCreate before CpsPlugin, matching the order of the other lifecycle
   * callbacks.
   */
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    sdkDispatcher.onCreate(activity, savedInstanceState);
    CpsPlugin.getInstance().onCreate(activity, savedInstanceState);
  }
}
