/*
 * Requests the data for one product from the pay/product path, adding productid to the base
 * parameters.
 */
package com.alrerix.ysdk.product;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ProductTask extends BaseRequest {
    /**
     * Fixed at construction, so every build of the parameters sends the same id.
     */
    private final String productId;

    public ProductTask(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        params.putIfNotEmpty("productid", productId);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=product");
    }
}
