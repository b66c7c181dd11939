/*
 * Checks that ResourceUtil resolves resources by name: a colour as its hex string, and non-zero
 * anim and drawable ids, the drawable even with a null context.
 */
package com.alrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alrerix.ysdk.common.ResourceUtil;

import org.junit.Test;

/**
 * src/main/res 经 aapt 编进资源包, 代码按名字找到它们.
 */
public class ResourcesTest extends SdkTestBase {

    @Test
    public void resourcesAreFoundByName() {
        assertEquals("#ffff6a00", ResourceUtil.getColorValue(app(), "sw_color_base"));
        assertNotEquals(0, ResourceUtil.getAnimId(app(), "sw_alpha_show_enter"));
        assertNotEquals(0, ResourceUtil.getDrawableId(null, "sw_png_float_icon"));
    }
}
