/*
 * Reports a game role event: the role and its report type are captured at construction, the type
 * picks the action path, and the role's fields plus the account id become the parameters.
 */
package com.alrerix.core.role;

import android.app.Activity;

import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RoleReportRequest extends BaseRequest {
    public final SWRole role;
    public final int reportType;

    public RoleReportRequest(Activity activity, SWRole role) {
        super(activity);
        this.role = role;
        // The type is read once into a final field, so the path stays fixed for this request.
        this.reportType = role.getReportType();
    }

    @Override
    public String getPath() {
        String url = getCommonUrl();
        // 1 maps to create, 2 to login and 3 to level; any other type returns the common URL with
        // no action appended.
        if (reportType == 1) {
            url = url.concat("ct=role&ac=create");
        } else if (reportType == 2) {
            url = url.concat("ct=role&ac=login");
        } else if (reportType == 3) {
            url = url.concat("ct=role&ac=level");
        }
        return url;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // rid falls back to the preference id when no user is active.
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = PreferenceUtil.getUserId(context);
        params.putIfNotEmpty("rid", (user != null ? user.getUserId() : userId));
        params.putIfNotEmpty("roleid", role.getRoleId());
        params.putIfNotEmpty("rolename", role.getRoleName());
        params.putIfNotEmpty("rolelevel", role.getLevel());
        params.putIfNotEmpty("serverid", role.getServerId());
        params.putIfNotEmpty("servername", role.getServerName());
        params.putIfNotEmpty("viplevel", role.getVip());
        return params;
    }
}
