/*
 * Requests notice data by appending the info/richnotice query to the common URL from BaseRequest,
 * sending no parameters of its own.
 */
package com.alrerix.ysdk.notice;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class NoticeTask extends BaseRequest {
    public NoticeTask(Activity activity) {
        super(activity);
    }

    /**
     * Delegates unchanged, so the request carries exactly the parameters the parent builds.
     */
    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=richnotice");
    }
}
