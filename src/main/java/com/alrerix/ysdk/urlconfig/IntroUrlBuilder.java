/*
 * Request for the info intro action. Since it does not override buildBaseParams, it sends
 * BaseRequest's base parameters as they are.
 */
package com.alrerix.ysdk.urlconfig;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;

public class IntroUrlBuilder extends BaseRequest {

    public IntroUrlBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=intro");
    }

}
