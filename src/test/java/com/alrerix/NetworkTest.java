/*
 * Sends a ProductTask for gold60 through RequestClient.requestWithLoading. The reply string or
 * failure Bundle is stored in answer, and tests wait until the slot is filled. The tests check
 * reply parsing, refusal and bad-signature errors, closing of the loading dialog for overlapping
 * requests, and device-id recovery from external storage.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.common.PathHelper;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.product.ProductInfo;
import com.alrerix.ysdk.product.ProductTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 请求经 RequestClient 到替身后台: 签名的报文, 回复的验签和解析, 失败路径.
 */
public class NetworkTest extends SdkTestBase {

    /**
     * One slot per in-flight request. Slot 0 is used by request(); send() can also fill slot 1.
     */
    private final Object[] answer = new Object[2];

    private void request(Activity activity) {
        // Cleared first so the wait below sees only this request's reply.
        answer[0] = null;
        send(activity, 0);
        waitFor(() -> answer[0] != null);
    }

    private void send(Activity activity, int i) {
        RequestClient.requestWithLoading(new ProductTask(activity, "gold60"), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                answer[i] = data;
            }

            @Override
            public void onNegative(Bundle bundle) {
                answer[i] = bundle;
            }
        });
    }

    @Test
    public void taskReachesBackendAndReplyIsParsed() {
        request(Robolectric.buildActivity(Activity.class).setup().get());
        // The success payload is JSON text, parsed with the same Gson instance RequestClient uses.
        ProductInfo product = RequestClient.gson.fromJson((String) answer[0], ProductInfo.class);
        assertEquals("gold60", product.getProductId());
        assertEquals("60", product.getPrice());
        assertEquals("gold60", backend.requests("pay&product").get(0).optString("productid"));
    }

    @Test
    public void refusalAndBadSignReachOnNegative() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend.refuse("pay&product", "商品已下架");
        request(activity);
        assertEquals("商品已下架", ((Bundle) answer[0]).getString("errorMessage"));

        // Clearing the refusal ensures that the failure below comes only from the bad signature.
        backend.refuse("pay&product", null);
        backend.badSign("pay&product", true);
        request(activity);
        assertTrue(((Bundle) answer[0]).getString("errorMessage").startsWith("数据验证失败"));
    }

    @Test
    public void overlappingRequestsEachCloseTheirLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        send(activity, 0);
        send(activity, 1);
        waitFor(() -> answer[0] != null && answer[1] != null);
        // Each request showed its own loading dialog, and both are closed once both replies
        // arrive.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void deviceIdOnSdCardSurvivesClearedAppData() throws Exception {
        // The permission and a mounted state are needed so the device id can also be written to
        // external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity game = startGame().get();
        request(game);
        String deviceId = backend.requests("pay&product").get(0).getString("deviceid");
        // 清除应用数据: 应用文件和 SharedPreferences 里的设备号没了, SD 卡上的还在
        app().deleteFile(PathHelper.getDeviceIdName());
        app().getSharedPreferences("SW_sp", 0).edit().remove(PathHelper.getDeviceIdName()).commit();
        request(game);
        // The second request still sends the first device id, read back from external storage.
        assertEquals(deviceId, backend.requests("pay&product").get(1).getString("deviceid"));
    }
}
