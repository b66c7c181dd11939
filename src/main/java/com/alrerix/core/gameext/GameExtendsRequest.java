package com.alrerix.core.gameext;

import android.app.Activity;

import com.alrerix.package_.util.AccountManager;
import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class GameExtendsRequest extends BaseRequest {
    public GameExtendsRequest(Activity context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        // The query text is appended with concat and no separator, so getBaseUrl() must already
        // end where a query can start.
        return getBaseUrl().concat("ct=system&ac=gameExtends");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // Account parameters are added to the same object that super.buildParams() returned, so
        // the base parameters are built first.
        AccountManager.getInstance().addAccountParams(params);
        return params;
    }
}
