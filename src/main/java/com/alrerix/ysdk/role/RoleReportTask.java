/*
 * Builds a role report request for the role given at construction. The role's report type is read
 * once in the constructor and picks the action appended to the common URL: 1 sends create, 2 login
 * and 3 level. buildBaseParams reads the role's fields and the current user id each time it runs,
 * so those values reflect the state when the request is built.
 */
package com.alrerix.ysdk.role;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 角色上报请求
 */
public class RoleReportTask extends BaseRequest {

    private final SWRole role ;
    private final int reportType;

    public RoleReportTask(Activity activity, SWRole role) {
        super(activity);
        this.role = role;
        // Throws a NullPointerException when role is null, since getReportType is called here. The
        // report type is fixed from this point, even if the role's own value changes later.
        this.reportType = role.getReportType();
    }


    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // Falls back to the id stored through SpUtil only when ActivationManager has no user. A
        // user whose id is empty does not trigger the fallback.
        paramMap.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        paramMap.putIfNotEmpty("roleid", role.getRoleId());
        paramMap.putIfNotEmpty("rolename", role.getRoleName());
        paramMap.putIfNotEmpty("rolelevel", role.getLevel());
        paramMap.putIfNotEmpty("serverid", role.getServerId());
        paramMap.putIfNotEmpty("servername", role.getServerName());
        paramMap.putIfNotEmpty("viplevel", role.getVip());
        return paramMap;
    }

    @Override
    public String getPath() {
        String path = getCommonUrl();
        // Any report type other than 1, 2 or 3 leaves the common URL with no ct and ac pair
        // appended.
        if (reportType == 1) {
            path = path.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            path = path.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            path = path.concat("ct=role&ac=level");
        }
        return path ;
    }

}
