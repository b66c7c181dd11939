/*
 * Requests customer-service data for the current user. The user id, role details and hid come from
 * ActivationManager and are added to the base parameters. The request goes to the info
 * customerService action.
 */
package com.alrerix.ysdk.customerservice;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

@SuppressWarnings("unused")
public class CustomerServiceTask extends BaseRequest {
    public CustomerServiceTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        // Requires an activated user, because getUser's result is dereferenced here and again in
        // the else branch.
        params.putIfNotEmpty("rid", user.getUserId());
        SWRoleEntity role = ActivationManager.getInstance().getRoleEntity();
        // A cached role entity supplies server and role fields directly.
        if (role != null) {
            params.putIfNotEmpty("serverid", role.getServerId());
            params.putIfNotEmpty("servername", role.getServerName());
            params.putIfNotEmpty("roleid", role.getRoleId());
            params.putIfNotEmpty("rolename", role.getRoleName());
            params.putIfNotEmpty("rolelevel", role.getRoleLevel());
        } else {
            // Without a cached role, the role fields come from addRoleInfo, keyed by the user id.
            addRoleInfo(params, user.getUserId());
        }
        String hid = ActivationManager.getInstance().getHid();
        params.putIfNotEmpty("hid", hid);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=customerService");
    }
}
