package com.alrerix.core.product;

import android.app.Activity;

import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class ProductRequest extends BaseRequest {
    public final String productId;
    /**
     * productId is stored as given and sent as productid; it is not checked for null or empty
     * here.
     */
    public ProductRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=pay&ac=product");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.put("productid", productId);
        return params;
    }
}
