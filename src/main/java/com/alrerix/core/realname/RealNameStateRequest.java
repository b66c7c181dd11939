package com.alrerix.core.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.util.AccountManager;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class RealNameStateRequest extends BaseRequest {
    public RealNameStateRequest(Activity context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=user&ac=realNameState");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // Both sources are always read. The loaded user's id wins, and the id stored in
        // preferences is used only when no user is loaded.
        SWUser user = AccountManager.getInstance().getUser();
        String userId = PreferenceUtil.getUserId(context);
        params.put("rid", (user != null ? user.getUserId() : userId));
        return params;
    }

}
