/*
 * Submits a real-name verification for the player to user/realName. It sends the base parameters
 * plus rid, the entered name under cname and the ID card number under idcard.
 */
package com.alrerix.ysdk.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RealNameTask extends BaseRequest {
    /**
     * Both values are stored as given and copied into the parameters each time buildBaseParams
     * runs.
     */
    private final String name;
    private final String idCard;

    public RealNameTask(Activity activity, String name, String idCard) {
        super(activity);
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // Follows the same rid rule as the other user tasks: the ActivationManager user first,
        // otherwise the id kept by SpUtil.
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        params.putIfNotEmpty("cname", name);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=realName");
    }
}
