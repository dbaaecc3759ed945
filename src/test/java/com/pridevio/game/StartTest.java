/*
 * Checks how config lines become values read back through ToolActivity.GetAppConfig.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void configValuesSplitAtTheFirstColonOnly() throws Exception {
        GameRun.start("platformSDK:platformSDK_None\nhulaiBIURL:http://127.0.0.1:18080/bi\nbroken\n");

        // The URL keeps its later colons, and a line with no colon gives no key, so the default
        // comes back.
        assertEquals("http://127.0.0.1:18080/bi", ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiBIURL", ""));
        assertEquals("none", ToolActivity.GetAppConfig(QYMainActivity.mContext, "broken", "none"));
    }
}
