/*
 * Asks the server for one product: the id given at construction is held final and added to the
 * base parameters when the pay product call is built.
 */
package com.alrerix.core.product;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ProductRequest extends BaseRequest {
    public final String productId;
    public ProductRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=product");
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // An empty id is left out rather than sent.
        params.putIfNotEmpty("productid", productId);
        return params;
    }
}
