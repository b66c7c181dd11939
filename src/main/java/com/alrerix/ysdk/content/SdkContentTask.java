/*
 * Builds the request that fetches SDK content. It sends only the inherited base parameters and
 * targets the common URL with ct=info&ac=sdkContent appended.
 */
package com.alrerix.ysdk.content;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 获取 SDK 内容请求
 */
public class SdkContentTask extends BaseRequest {

    public SdkContentTask(Activity context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=sdkContent");
    }

}
