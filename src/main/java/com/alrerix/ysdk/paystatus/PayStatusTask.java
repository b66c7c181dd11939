/*
 * Asks the server for the state of one order, identified by its cno, at the pay/statusNew path,
 * adding rid and cno to the base parameters.
 */
package com.alrerix.ysdk.paystatus;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class PayStatusTask extends BaseRequest {
    private final String cno;

    /**
     * Takes a Context rather than an Activity, so it can be built outside an Activity.
     */
    public PayStatusTask(Context context, String cno) {
        super(context);
        this.cno = cno;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        // Prefers the id of the current ActivationManager user and falls back to the id saved
        // through SpUtil.
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        params.putIfNotEmpty("cno", cno);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=statusNew");
    }
}
