/*
 * Launching SDK_HuLai_SplashActivity with a HuLai config, whose two URL keys are given, opens the
 * game: the splash's onCreate reaches SqSplashActivity, the game activity ends up alone on top,
 * and QYMainActivity's static sdkInterface is an SDK_HuLai.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HuLaiSplashTest {

    @Test
    public void theSplashAsLauncherOpensTheGame() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_HuLai\n"
                + "hulaiBIURL:http://127.0.0.1:18080/hulai/bi\nhulaiBeatURL:http://127.0.0.1:18080/hulai/beat\n",
                SDK_HuLai_SplashActivity.class, false);

        assertTrue(StandIn.last("SqSplashActivity.onCreate")[0] instanceof SDK_HuLai_SplashActivity);
        assertEquals(1, run.activities.size());
        assertSame(run.main(), run.top());
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_HuLai);
    }
}
