/*
 * Process-wide singleton that holds SDK state read and written through plain getters and setters:
 * the current user, init result, callbacks, pay and role objects, and several flags. Only the
 * pending-task list is guarded, by the instance lock. Tasks queued through the three set*Task
 * methods all go into that one list and run together, in insertion order, when runPendingTasks is
 * called.
 */
package com.alrerix.ysdk.common;

import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.advert.AdItem;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;
import com.alrerix.ysdk.init.InitResult;
import com.alrerix.ysdk.urlconfig.NetParams;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 运行时的共享状态: 用户、初始化结果、回调、支付、角色等.
 */
public class ActivationManager {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActivationManager instance;

    private SWUser user;
    /**
     * Starts false, so before the first onUserChanged call isLoggedOut reports false even though
     * no user is held.
     */
    private boolean loggedOut;
    private InitResult initResult;
    private ICallback<SWUser> userCallback;
    private ICallback<Void> exitCallback;
    private SWCallback<String> payCallback;
    private SWPay pay;
    private SWRoleEntity roleEntity;
    private String uiUrl;
    private NetParams netParams;
    // 支付/SDK页面是否正在显示
    private boolean sdkPageShowing;
    // 是否成年
    private boolean adult;
    // 是否有请求正在进行
    private boolean requesting;
    // 返利参数
    private boolean rebateOpen;
    private boolean cpsReady;
    private String hid;
    // 适龄类型
    private String ageType;
    private String ageTipText;
    private List<AdItem> adItems;
    // 登录后激活的监听
    private View.OnClickListener loginListener;
    // 等待初始化时执行的任务, 按加入顺序
    private final List<Runnable> pendingTasks = new ArrayList<>();

    public static ActivationManager getInstance() {
        if (instance == null) {
            synchronized (ActivationManager.class) {
                if (instance == null) {
                    instance = new ActivationManager();
                }
            }
        }
        return instance;
    }

    public SWUser getUser() {
        return user;
    }

    /**
     * loggedOut is derived here. For example, onUserChanged(null) makes isLoggedOut() return true,
     * and passing any user makes it return false.
     */
    public void onUserChanged(SWUser user) {
        this.user = user;
        this.loggedOut = user == null;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public InitResult getInitResult() {
        return initResult;
    }

    public void setInitResult(InitResult initResult) {
        this.initResult = initResult;
    }

    public ICallback<SWUser> getUserCallback() {
        return userCallback;
    }

    public void setUserCallback(ICallback<SWUser> userCallback) {
        this.userCallback = userCallback;
    }

    public ICallback<Void> getExitCallback() {
        return exitCallback;
    }

    public void setExitCallback(ICallback<Void> exitCallback) {
        this.exitCallback = exitCallback;
    }

    public SWCallback<String> getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(SWCallback<String> payCallback) {
        this.payCallback = payCallback;
    }

    public SWPay getPay() {
        return pay;
    }

    public void setPay(SWPay pay) {
        this.pay = pay;
    }

    public SWRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public void setRoleEntity(SWRoleEntity roleEntity) {
        this.roleEntity = roleEntity;
    }

    public String getUiUrl() {
        return uiUrl;
    }

    public void setUiUrl(String uiUrl) {
        this.uiUrl = uiUrl;
    }

    public NetParams getNetParams() {
        return netParams;
    }

    public void setNetParams(NetParams netParams) {
        this.netParams = netParams;
    }

    public boolean isSdkPageShowing() {
        return sdkPageShowing;
    }

    public void setSdkPageShowing(boolean sdkPageShowing) {
        this.sdkPageShowing = sdkPageShowing;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean isRebateOpen() {
        return rebateOpen;
    }

    public void setRebateOpen(boolean rebateOpen) {
        this.rebateOpen = rebateOpen;
    }

    public boolean isCpsReady() {
        return cpsReady;
    }

    public void setCpsReady(boolean cpsReady) {
        this.cpsReady = cpsReady;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getAgeTipText() {
        return ageTipText;
    }

    public void setAgeTipText(String ageTipText) {
        this.ageTipText = ageTipText;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }

    public void setAdItems(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    public View.OnClickListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(View.OnClickListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 公共请求参数的 JSON 文本 (H5 页面的 param).
     */
    public String buildParams() {
        // An anonymous BaseRequest with an empty path is built only for its parameter bundle. The
        // path is never used, and only the rawRequest entry is read.
        return new BaseRequest(SWApplication.context) {
            @Override
            public String getPath() {
                return "";
            }
        }.buildBundle().getString("rawRequest");
    }

    /**
     * 加入用户id和角色信息.
     */
    public ParamMap addUserAndRole(ParamMap params) {
        // A null user or role just skips its keys. For example, with a role but no user, params
        // gain roleid and serverid but no rid. The same map is returned, so calls can chain.
        if (user != null) {
            params.putIfNotEmpty("rid", user.getUserId());
        }
        if (roleEntity != null) {
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
        }
        return params;
    }

    /**
     * All three task setters delegate to addTask, so their tasks share one list and one run order.
     */
    public void setCallbackTask(Runnable task) {
        addTask(task);
    }

    public void setAttachBaseContextTask(Runnable task) {
        addTask(task);
    }

    public void setOnCreateTask(Runnable task) {
        addTask(task);
    }

    private synchronized void addTask(Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * 初始化得到同意后, 按加入顺序执行等待的任务, 每个只执行一次.
     */
    public void runPendingTasks() {
        List<Runnable> tasks;
        synchronized (this) {
            // Copying and clearing under the lock, then running outside it, lets a task queue new
            // tasks without a ConcurrentModificationException. Tasks added during a run wait for
            // the next runPendingTasks call.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        // If a task throws, the loop stops. The tasks after it were already removed from the list,
        // so they do not run later.
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
