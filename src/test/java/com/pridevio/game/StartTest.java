package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheShippedConfigAndAnswersDoInit() throws Exception {
        GameRun run = GameRun.start(null);
        assertNotNull(run.main());
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_None);

        run.exec("DoInit", "{}");

        JSONObject answer = new JSONObject(run.last("DoInit"));
        assertEquals(2, answer.length());
        assertEquals("true", answer.get("IsSuccess"));
        assertEquals("", answer.get("JsonStr"));
    }

    @Test
    public void configValuesSplitAtTheFirstColonOnly() throws Exception {
        GameRun.start("platformSDK:platformSDK_None\nhulaiBIURL:http://127.0.0.1:18080/bi\nbroken\n");

        assertEquals("http://127.0.0.1:18080/bi", ToolActivity.GetAppConfig(QYMainActivity.mContext, "hulaiBIURL", ""));
        assertEquals("none", ToolActivity.GetAppConfig(QYMainActivity.mContext, "broken", "none"));
    }
}
