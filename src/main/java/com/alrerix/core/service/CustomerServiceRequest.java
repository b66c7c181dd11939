package com.alrerix.core.service;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.AccountManager;
import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;
import com.alrerix.sdk.entity.SWRoleEntity;

public class CustomerServiceRequest extends BaseRequest {
    public CustomerServiceRequest(Activity context) {
        super(context);

    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=info&ac=customerService");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // user is used without a null check, so a loaded user is a precondition; without one this
        // throws NullPointerException.
        SWUser user = AccountManager.getInstance().getUser();
        params.put("rid", user.getUserId());
        SWRoleEntity role = AccountManager.getInstance().getRole();
        // With a role set, its five fields are sent directly. Otherwise appendRoleParams gets the
        // user id, and its returned object replaces params.
        if (role != null) {
            params.put("serverid", role.getServerId());
            params.put("servername", role.getServerName());
            params.put("roleid", role.getRoleId());
            params.put("rolename", role.getRoleName());
            params.put("rolelevel", role.getRoleLevel());
        } else {
            params = appendRoleParams(params, user.getUserId());
        }
        // hid is added after either branch, so it is always sent.
        params.put("hid", AccountManager.getInstance().getHid());
        return params;
    }
}
