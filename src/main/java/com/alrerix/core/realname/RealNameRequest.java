/*
 * Submits a real-name check: the name and ID card number given at construction are sent with the
 * account id to the user realName action.
 */
package com.alrerix.core.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RealNameRequest extends BaseRequest {

    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String realName, String idCard) {
        super(activity);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=realName");
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // rid is the active user's id from ActivationManager; with no user, the id stored in
        // preferences is used instead, and that stored id is read on every call either way.
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = PreferenceUtil.getUserId(context);
        params.putIfNotEmpty("rid", (user != null ? user.getUserId() : userId));
        params.putIfNotEmpty("cname", realName);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }
}
