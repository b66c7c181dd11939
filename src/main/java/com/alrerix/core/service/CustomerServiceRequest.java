package com.alrerix.core.service;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;
import com.alrerix.sdk.entity.SWRoleEntity;

public class CustomerServiceRequest extends BaseRequest {
    public CustomerServiceRequest(Activity context) {
        super(context);

    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=customerService");
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // user is used without a null check, so a loaded user is a precondition; without one this
        // throws NullPointerException.
        SWUser user = ActivationManager.getInstance().getUser();
        params.putIfNotEmpty("rid", user.getUserId());
        SWRoleEntity role = ActivationManager.getInstance().getRoleEntity();
        // With a role set, its five fields are sent directly. Otherwise addRoleInfo gets the
        // user id, and its returned object replaces params.
        if (role != null) {
            params.putIfNotEmpty("serverid", role.getServerId());
            params.putIfNotEmpty("servername", role.getServerName());
            params.putIfNotEmpty("roleid", role.getRoleId());
            params.putIfNotEmpty("rolename", role.getRoleName());
            params.putIfNotEmpty("rolelevel", role.getRoleLevel());
        } else {
            params = addRoleInfo(params, user.getUserId());
        }
        // hid is added after either branch and is omitted when empty.
        params.putIfNotEmpty("hid", ActivationManager.getInstance().getHid());
        return params;
    }
}
