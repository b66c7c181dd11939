/*
 * Builds the request for the mini-game list: the base parameters gain a user id and a check value,
 * and the path appends a fixed info/minigameList query to the common URL.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class MiniGameListRequest extends BaseRequest {
    private final boolean checkFlag;

    public MiniGameListRequest(Activity context, boolean checkFlag) {
        super(context);
        this.checkFlag = checkFlag;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        String lastUserId = SpUtil.getUserId(context);

        // Uses the logged-in user's id, and falls back to the id saved earlier through SpUtil when
        // there is no user.
        paramMap.putIfNotEmpty("rid", user != null ? user.getUserId() : lastUserId);
        // A true checkFlag sends "0" and a false one sends "1".
        paramMap.putIfNotEmpty("check", checkFlag ? "0" : "1");

        return paramMap;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=minigameList");
    }
}
