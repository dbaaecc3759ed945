/*
 * Runs SDK_HuLai end to end under Robolectric. GameRun.start boots the main activity with a
 * config, commands go in through run.exec or _ExecCmd, and the answers the game gets back are
 * checked with answer and assertAnswer. Calls into FastSdk are read back from StandIn by name,
 * either as the latest call's arguments or as a call count. The InitCallback and LoginCallback
 * captured there are fired by hand to play out SDK results. Tracking uploads reach a local
 * GameServer on their own threads, so the helpers poll its request list. setUp clears static state
 * before every start.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.hoolai.open.fastaccess.channel.FastSdk;
import com.hoolai.open.fastaccess.channel.InitCallback;
import com.hoolai.open.fastaccess.channel.PayParams;
import com.hoolai.open.fastaccess.channel.callback.LoginCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.StandIn;

/** SDK_HuLai (platformSDK_HuLai) through the program: FastSdk's stand-in and the local tracking server. */
@RunWith(RobolectricTestRunner.class)
public class SDK_HuLaiTest {

    /**
     * Newline-separated key:value config: pfid 3 is the high half of every zone id, and both
     * tracking URLs point at the local GameServer paths that upload, uploads and bi poll.
     */
    private static final String CONFIG = "platformSDK:platformSDK_HuLai\npfid:3\n"
            + "hulaiBIURL:http://127.0.0.1:18080/hulai/bi\nhulaiBeatURL:http://127.0.0.1:18080/hulai/beat\n";
    /** GetZoneID(5) with pfid 3: (3 << 16) | 5. */
    private static final String ZONE5 = "196613";
    /**
     * Group JSON shared by the QQ group commands; the group tests expect its values handed on in
     * the order guid, SID, guidName, actorId.
     */
    private static final String GROUP = "{\"guid\":\"g1\",\"guidName\":\"Guild\",\"SID\":\"5\",\"actorId\":\"5001\"}";

    /**
     * Started afresh in setUp for each test.
     */
    private GameRun run;

    @Before
    public void setUp() throws Exception {
        // The init JSON held in this static is emptied so that a value left by an earlier test
        // cannot show up in GetInitSuccessJson.
        GameRun.setStatic(SDK_HuLai.class, "onInitSuccessJson", "");
        // FastSdk's private static groupBound is set back to false by reflection, because
        // qqGroupFunctionsBindJoinAskAndUnbind expects GetHasBangQQun to read true only after its
        // own BangQQun.
        java.lang.reflect.Field bound = FastSdk.class.getDeclaredField("groupBound");
        bound.setAccessible(true);
        bound.set(null, false);
        // Starting comes after both resets, because start already runs onCreate, init and the
        // first-start uploads that the tests check.
        run = GameRun.start(CONFIG);
    }

    @Test
    public void initAnswersDoInitWithTheInitJson() throws Exception {
        // Argument 0 of the recorded onCreate is the main activity, and argument 1 is the
        // InitCallback that other tests fire by hand.
        assertSame(run.main(), StandIn.last("FastSdk.onCreate")[0]);
        assertEquals(1, StandIn.count("FastSdk.setLoginCallback"));

        // No callback is fired here, so the answer rests on the init result given during start.
        run.exec("DoInit", "{}");

        // DoInit answers "1" on success and "2" on failure, as failedInitAnswersDoInitFalse shows.
        run.assertAnswer("DoInit", true, "1");
        String initJson = run.answer("onInitSuccessJson").getString("JsonStr");
        assertEquals("qqhulian", new JSONObject(initJson).getString("channel"));
        run.assertAnswer("onInitSuccessJson", true, initJson);
        // GetInitSuccessJson returns the same init JSON directly as the _ExecCmd result instead of
        // as an answer.
        assertEquals(initJson, run.main()._ExecCmd("GetInitSuccessJson", "{}"));
    }

    @Test
    public void failedInitAnswersDoInitFalse() throws Exception {
        ((InitCallback) StandIn.last("FastSdk.onCreate")[1]).onInitFail("{\"code\":-1}");

        // The failure is fired on the captured callback before DoInit is sent.
        run.exec("DoInit", "{}");

        run.assertAnswer("DoInit", false, "2");
        // The onInitSuccessJson answer sent at start still reads IsSuccess true; the later
        // onInitFail does not replace it.
        assertEquals("true", run.answer("onInitSuccessJson").getString("IsSuccess"));
    }

    @Test
    public void aFailedInitAnswersTheDoInitWaitingForIt() throws Exception {
        // A new SDK_HuLai is created through its own onCreate, so StandIn.last now gives its fresh
        // InitCallback. DoInit is sent before that callback reports, and the expected answer is
        // the one given once onInitFail fires.
        QYMainActivity.sdkInterface = new SDK_HuLai();
        QYMainActivity.sdkInterface.onCreate(null);
        run.main()._ExecCmd("DoInit", "{}");
        ((InitCallback) StandIn.last("FastSdk.onCreate")[1]).onInitFail("{\"code\":-1}");
        run.assertAnswer("DoInit", false, "2");
    }

    @Test
    public void theBiChannelIsTheInitJsonsBiChannel() throws Exception {
        InitCallback init = (InitCallback) StandIn.last("FastSdk.onCreate")[1];
        run.exec("UploadBI", "{\"kingdom\":\"k1\"}");
        // Before any init JSON carries biChannel, creative holds the value "standin".
        assertEquals("standin", bi("k1").getString("creative"));

        // Firing onInitSuccess with a biChannel sends no DoInit answer while no DoInit is pending;
        // it only changes the channel used by later uploads.
        init.onInitSuccess("{\"biChannel\":\"store7\"}");
        assertEquals(null, run.last("DoInit"));
        run.exec("UploadBI", "{\"kingdom\":\"k2\"}");

        JSONObject bi = bi("k2");
        assertEquals("store7", bi.getString("creative"));
        // The channel also ends the extra field as download_from:store7.
        assertTrue(bi.getString("extra").endsWith(",download_from:store7"));
    }

    @Test
    public void loginAndLogoutAnswerWithTheAccount() throws Exception {
        run.exec("Login", "{}");

        // The user JSON holds productId 1, the token and uid from StandIn, uid 10001 and channel
        // qqhulian.
        JSONObject user = new JSONObject(run.answer("LoginCallback").getString("JsonStr"));
        assertEquals("true", run.answer("LoginCallback").getString("IsSuccess"));
        assertEquals(1, user.getInt("productId"));
        assertEquals(StandIn.token, user.getString("accessToken"));
        assertEquals(10001L, user.getLong("uid"));
        assertEquals("qqhulian", user.getString("channel"));
        assertEquals(StandIn.uid, user.getString("channelUid"));
        // login and logout both get the shared context and a null second argument.
        assertArrayEquals(new Object[]{QYMainActivity.mContext, null}, StandIn.last("FastSdk.login"));

        ((LoginCallback) StandIn.last("FastSdk.setLoginCallback")[0]).onLoginFailed("cancelled");
        run.assertAnswer("Login", false, "cancelled");

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        assertArrayEquals(new Object[]{QYMainActivity.mContext, null}, StandIn.last("FastSdk.logout"));
    }

    @Test
    public void payHandsTheOrderAndReportsTheResult() throws Exception {
        run.exec("Pay", "{\"ItemID\":101,\"ItemName\":\"gems\",\"Amount\":600,\"Count\":2,\"CustomParam\":\"o-1\"}");

        // StandIn.paid starts false, so the first order is answered as not paid.
        run.assertAnswer("Pay", false, "not paid");
        assertSame(run.main(), StandIn.last("FastSdk.pay")[0]);
        PayParams order = (PayParams) StandIn.last("FastSdk.pay")[1];
        // The numeric ItemID 101 arrives as the string "101"; Amount and Count stay ints, and
        // CustomParam becomes callbackInfo.
        assertEquals("101", order.itemId);
        assertEquals("gems", order.itemName);
        assertEquals(600, order.amount);
        assertEquals(2, order.count);
        assertEquals("o-1", order.callbackInfo);

        StandIn.paid = true;
        run.exec("Pay", "{\"ItemID\":102,\"ItemName\":\"pack\",\"Amount\":30,\"Count\":1,\"CustomParam\":\"o-2\"}");
        JSONObject paid = run.answer("Pay");
        assertEquals("true", paid.getString("IsSuccess"));
        // On success the JsonStr echoes the order, so itemId 102 identifies the second order.
        assertEquals("102", new JSONObject(paid.getString("JsonStr")).getString("itemId"));

        // A missing Amount gives an Error answer with the JSONException text, and pay is not
        // called, so the count stays at 2.
        run.exec("Pay", "{\"ItemID\":103,\"ItemName\":\"pack\",\"Count\":1,\"CustomParam\":\"o-3\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for Amount");
        assertEquals(2, StandIn.count("FastSdk.pay"));
    }

    @Test
    public void uploadUserDataMapsEachIdToAnAction() throws Exception {
        String role = "\"ActorID\":5001,\"ActorName\":\"hero\",\"ActorLevel\":12,\"SID\":5,\"ServerName\":\"s5\","
                + "\"balance\":\"100\",\"vip\":\"2\"";
        // _id picks the ACTION code: enterServer 1, levelUp 2, createRole 3 and exitServer none.
        // SID 5 becomes ZONE_ID (3 << 16) | 5 = 196613.
        run.exec("UploadUserData", "{\"_id\":\"enterServer\"," + role + ",\"partyName\":\"guild\"}");

        Map<?, ?> data = userData();
        assertSame(run.main(), StandIn.last("FastSdk.setUserExtData")[0]);
        assertEquals("1", data.get("ACTION"));
        assertEquals("5001", data.get("ROLE_ID"));
        assertEquals("hero", data.get("ROLE_NAME"));
        assertEquals("12", data.get("ROLE_LEVEL"));
        assertEquals(ZONE5, data.get("ZONE_ID"));
        assertEquals("s5", data.get("ZONE_NAME"));
        assertEquals("100", data.get("BALANCE"));
        assertEquals("2", data.get("VIP"));
        assertEquals("guild", data.get("PARTY_NAME"));

        run.exec("UploadUserData", "{\"_id\":\"levelUp\"," + role + ",\"partyName\":\"guild\"}");
        assertEquals("2", userData().get("ACTION"));
        run.exec("UploadUserData", "{\"_id\":\"createRole\"," + role + ",\"partyName\":\"\"}");
        assertEquals("3", userData().get("ACTION"));
        // An empty partyName leaves PARTY_NAME out of the map.
        assertFalse(userData().containsKey("PARTY_NAME"));
        run.exec("UploadUserData", "{\"_id\":\"exitServer\"," + role + ",\"partyName\":\"\"}");
        assertFalse(userData().containsKey("ACTION"));
        // With no ACTION and no PARTY_NAME, seven keys remain: ROLE_ID, ROLE_NAME, ROLE_LEVEL,
        // ZONE_ID, ZONE_NAME, BALANCE and VIP.
        assertEquals(7, userData().size());

        int sent = StandIn.count("FastSdk.setUserExtData");
        // Leaving out partyName entirely is an error, not an omission: the command is answered
        // Error and setUserExtData is not called.
        run.exec("UploadUserData", "{\"_id\":\"levelUp\"," + role + "}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for partyName");
        assertEquals(sent, StandIn.count("FastSdk.setUserExtData"));
    }

    @Test
    public void uploadSpeciallLogPointHandsOnTheFieldsGiven() throws Exception {
        run.exec("UploadSpeciallLogPoint", "{\"action\":\"enter\",\"phylum\":\"2\",\"classfield\":\"ok\","
                + "\"ActorID\":\"5001\",\"SID\":\"5\",\"ServerName\":\"\"}");

        Map<?, ?> data = userData();
        // Only five keys arrive: ACTION, PHYLUM, CLASSFIELD, ROLE_ID and ZONE_ID. The empty
        // ServerName adds nothing.
        assertEquals(5, data.size());
        assertEquals("enter", data.get("ACTION"));
        assertEquals("2", data.get("PHYLUM"));
        assertEquals("ok", data.get("CLASSFIELD"));
        assertEquals("5001", data.get("ROLE_ID"));
        assertEquals(ZONE5, data.get("ZONE_ID"));

        int sent = StandIn.count("FastSdk.setUserExtData");
        // Without action the command is answered Error and nothing is handed on.
        run.exec("UploadSpeciallLogPoint", "{\"phylum\":\"2\",\"classfield\":\"ok\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for action");
        assertEquals(sent, StandIn.count("FastSdk.setUserExtData"));
    }

    @Test
    public void firstStartSendsTheInitBiAndLogPointsOnce() throws Exception {
        // The first start sends two BI records: game_init (phylum 4, start) and game_init_result
        // (phylum 5, ok). It also makes two setUserExtData calls, and the later one carries
        // game_init_result.
        JSONObject init = bi("game_init");
        JSONObject result = bi("game_init_result");
        assertEquals("game_init", init.getString("kingdom"));
        assertEquals("4", init.getString("phylum"));
        assertEquals("start", init.getString("classfield"));
        assertEquals("game_init_result", result.getString("kingdom"));
        assertEquals("5", result.getString("phylum"));
        assertEquals("ok", result.getString("classfield"));
        assertEquals("early", result.getString("equipment"));
        assertEquals(2, StandIn.count("FastSdk.setUserExtData"));
        assertEquals("game_init_result", userData().get("ACTION"));

        // A stop, restart and start cycle, followed by settle and 300 ms for upload threads, adds
        // neither uploads nor setUserExtData calls, so both are sent once per launch.
        run.main().onStop();
        run.main().onRestart();
        run.main().onStart();
        run.settle();
        Thread.sleep(300);
        assertEquals(2, run.server.requests("/hulai/bi").size());
        assertEquals(2, StandIn.count("FastSdk.setUserExtData"));
    }

    @Test
    public void uploadBiSendsTheRecordToTheTrackingServer() throws Exception {
        run.exec("UploadBI", "{\"kingdom\":\"login\",\"SID\":5,\"phylum\":\"1\",\"classfield\":\"c\","
                + "\"clientVersion\":\"1.2\",\"ip\":\"10.0.0.2\"}");

        // The query carries fixed snid 34, gameid 907 and metric equipment, the zone of SID 5 as
        // clientid, and the given ip. The record travels JSON-encoded in the jsonString parameter.
        GameServer.Request request = upload("/hulai/bi", "kingdom", "login");
        assertEquals("34", request.query.get("snid"));
        assertEquals("907", request.query.get("gameid"));
        assertEquals("equipment", request.query.get("metric"));
        assertEquals(ZONE5, request.query.get("clientid"));
        assertEquals("10.0.0.2", request.query.get("ip"));
        JSONObject bi = jsonString(request);
        assertTrue(request.query.get("ds").matches("\\d{4}-\\d\\d-\\d\\d"));
        // ds is a yyyy-MM-dd date and is the same value as eqDate in the record.
        assertEquals(request.query.get("ds"), bi.getString("eqDate"));
        assertEquals(ZONE5, bi.getString("clientid"));
        assertEquals("login", bi.getString("kingdom"));
        assertEquals("early", bi.getString("equipment"));
        assertEquals("1", bi.getString("phylum"));
        assertEquals("c", bi.getString("classfield"));
        assertEquals("1.2", bi.getString("clientVersion"));
        assertEquals("0", bi.getString("simulator"));
        assertEquals(Build.MODEL, bi.getString("phone"));
        assertEquals(Build.VERSION.RELEASE, bi.getString("system"));
        assertTrue(bi.getString("extra").matches("ram:\\d+,CPU:.*,download_from:standin"));

        // Without SID or ip, clientid falls back to "0" and ip to empty. A given equipment
        // replaces the default "early", a missing phylum is sent as empty, and a missing
        // clientVersion is left out.
        run.exec("UploadBI", "{\"kingdom\":\"exit\",\"equipment\":\"late\"}");
        request = upload("/hulai/bi", "kingdom", "exit");
        assertEquals("0", request.query.get("clientid"));
        assertEquals("", request.query.get("ip"));
        bi = jsonString(request);
        assertEquals("late", bi.getString("equipment"));
        assertEquals("", bi.getString("phylum"));
        assertFalse(bi.has("clientVersion"));

        run.exec("UploadBI", "{\"SID\":5}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for kingdom");
        Thread.sleep(300);
        // Four requests: the two first-start records plus login and exit. The record without
        // kingdom never went out.
        assertEquals(4, run.server.requests("/hulai/bi").size());
    }

    @Test
    public void beatUploadsAtOnceThenEveryThreeMinutesUntilStopped() throws Exception {
        // StartBeat uploads once straight away and then repeats on a three-minute delay on the
        // main looper.
        run.exec("StartBeat", "{\"userId\":\"u1\",\"SID\":5,\"ip\":\"10.0.0.2\"}");

        GameServer.Request beat = upload("/hulai/beat", "userId", "u1");
        assertEquals("Beat", beat.query.get("metric"));
        assertEquals("34", beat.query.get("snid"));
        assertEquals(ZONE5, beat.query.get("clientid"));
        assertEquals("10.0.0.2", beat.query.get("ip"));
        JSONObject body = jsonString(beat);
        assertEquals("u1", body.getString("userId"));
        assertEquals(ZONE5, body.getString("clientid"));
        assertEquals("standin", body.getString("creative"));
        // The body's date equals the query's ds, and creative carries the same default channel as
        // the BI records.
        assertEquals(beat.query.get("ds"), body.getString("date"));

        threeMinutes();
        // One three-minute step gives exactly one more beat.
        assertEquals(2, uploads("/hulai/beat", 2).size());
        // Starting again for u2 adds an immediate beat. After the next step only u2 beats: 2 for
        // u1 and 2 for u2 make 4, so the u1 repeat no longer runs.
        run.exec("StartBeat", "{\"userId\":\"u2\",\"SID\":5,\"ip\":\"10.0.0.2\"}");
        threeMinutes();
        assertEquals(4, uploads("/hulai/beat", 4).size());
        int u2 = 0;
        for (GameServer.Request r : run.server.requests("/hulai/beat")) {
            u2 += jsonString(r).getString("userId").equals("u2") ? 1 : 0;
        }
        assertEquals(2, u2);

        // After StopBeat a three-minute step adds nothing, and StartBeat for u3, which has no SID,
        // adds no request within 300 ms either.
        run.exec("StopBeat", "{}");
        threeMinutes();
        run.exec("StartBeat", "{\"userId\":\"u3\",\"ip\":\"10.0.0.2\"}");
        Thread.sleep(300);
        assertEquals(4, run.server.requests("/hulai/beat").size());
    }

    @Test
    public void qqShareAndInfoFunctionsAnswerTheirCallbacks() throws Exception {
        run.exec("ShareToQQ", "{\"title\":\"t\",\"content\":\"c\",\"url\":\"http://x\",\"fileName\":\"f.png\"}");
        // invoked checks the special-function code and returns its argument array. ShareToQQ is
        // code 13, and the file name arrives as argument 3.
        Object[] args = invoked(13);
        assertEquals("f.png", args[3]);
        run.assertAnswer("ShareToQQCallback", true, "{}");

        run.exec("ShareToQZone", "{\"title\":\"t\",\"content\":\"c\",\"url\":\"http://x\",\"fileName\":\"f.png\"}");
        // QZone sharing uses code 22 and passes the file name wrapped in a one-element String
        // array.
        assertArrayEquals(new String[]{"f.png"}, (String[]) invoked(22)[3]);
        run.assertAnswer("ShareToQZoneCallback", true, "{}");

        run.exec("CheckBangPaiInfo", "{\"guid\":\"g1\",\"SID\":\"5\"}");
        assertEquals("g1", invoked(45)[0]);
        run.assertAnswer("CheckBangPaiInfoCallback", true, "0");

        // ReqGetUserInfo gives two answers, the QQ info with the uid and the VIP info, and leaves
        // code 2 as the latest invocation.
        run.exec("ReqGetUserInfo", "{}");
        assertEquals(StandIn.uid, new JSONObject(run.answer("GetQQInfoCallback").getString("JsonStr")).getString("uid"));
        run.assertAnswer("GetQQVIPInfoCallback", true, "{\"member\":false}");
        invoked(2);

        run.exec("OpenBuLuo", "{}");
        assertEquals(0, invoked(51).length);
        run.exec("OpenQQVip", "{\"vip\":\"1\",\"month\":\"3\",\"aid\":\"a\"}");
        assertArrayEquals(new Object[]{"1", "3", "a"}, invoked(52));
        run.exec("AddQQFriend", "{\"account\":\"acc\",\"actorName\":\"hero\",\"mark\":\"hi\"}");
        assertArrayEquals(new Object[]{"acc", "hero", "hi"}, invoked(31));

        int calls = StandIn.count("FastSdk.invokeSpecialFunction");
        // A share command missing content, url or fileName invokes nothing.
        run.exec("ShareToQQ", "{\"title\":\"t\"}");
        assertEquals(calls, StandIn.count("FastSdk.invokeSpecialFunction"));
    }

    @Test
    public void qqGroupFunctionsBindJoinAskAndUnbind() throws Exception {
        // Bind, query, join and unbind use codes 41, 43, 42 and 44. GetHasBangQQun answers true
        // only while bound.
        run.exec("BangQQun", GROUP);
        assertArrayEquals(new Object[]{"g1", "5", "Guild", "5001"}, invoked(41));
        run.exec("GetHasBangQQun", GROUP);
        assertEquals("5001", invoked(43)[3]);
        run.assertAnswer("GetHasBangQQunCallback", true, "{}");
        run.exec("JoinQQun", GROUP);
        assertArrayEquals(new Object[]{"g1", "5", "Guild", "5001"}, invoked(42));
        run.exec("UnBangQQun", GROUP);
        invoked(44);
        run.assertAnswer("UnBangQQunCallback", true, "{}");
        run.exec("GetHasBangQQun", GROUP);
        run.assertAnswer("GetHasBangQQunCallback", false, "{}");
    }

    @Test
    public void backKeyAsksTheExitDialogAndExitsOnOk() throws Exception {
        // Back calls FastSdk.exit and shows the game's own confirmation dialog.
        run.key(KeyEvent.KEYCODE_BACK);

        assertArrayEquals(new Object[]{QYMainActivity.mContext, null}, StandIn.last("FastSdk.exit"));
        assertEquals("退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        QYMainActivity main = run.main();
        // Tapping the dialog's button sends exit_stop and exit_manual BI records, with empty
        // phylum and clientid "0", then finishes the activity and kills the process.
        run.tap();

        assertEquals("", bi("exit_stop").getString("phylum"));
        assertEquals("0", bi("exit_manual").getString("clientid"));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleIsForwarded() throws Exception {
        Object context = QYMainActivity.mContext;
        // start has already forwarded onStart and onResume with the shared context.
        assertSame(context, StandIn.last("FastSdk.onStart")[0]);
        assertSame(context, StandIn.last("FastSdk.onResume")[0]);
        QYMainActivity main = run.main();
        Intent intent = new Intent("x");
        main.onNewIntent(intent);
        assertSame(intent, StandIn.last("FastSdk.onNewIntent")[0]);
        main.onActivityResult(7, 1, intent);
        // onActivityResult is handed on with the context first, then the request code, the result
        // code and the same Intent.
        assertArrayEquals(new Object[]{context, 7, 1, intent}, StandIn.last("FastSdk.onActivityResult"));
        Configuration config = new Configuration();
        main.onConfigurationChanged(config);
        assertArrayEquals(new Object[]{context, config}, StandIn.last("FastSdk.onConfigurationChanged"));
        Bundle state = new Bundle();
        main.onSaveInstanceState(state);
        assertSame(state, StandIn.last("FastSdk.onSaveInstanceState")[0]);

        // back forwards onBackPressed once, then pause, stop and destroy, each with the same
        // context.
        run.back();

        assertEquals(1, StandIn.count("FastSdk.onBackPressed"));
        assertSame(context, StandIn.last("FastSdk.onPause")[0]);
        assertSame(context, StandIn.last("FastSdk.onStop")[0]);
        assertSame(context, StandIn.last("FastSdk.onDestroy")[0]);
    }

    private Map<?, ?> userData() {
        // Argument 1 of the latest setUserExtData call is the key/value map that was handed on.
        return (Map<?, ?>) StandIn.last("FastSdk.setUserExtData")[1];
    }

    private Object[] invoked(int code) {
        Object[] call = StandIn.last("FastSdk.invokeSpecialFunction");
        // Fails unless the latest special function has that code; argument 1 holds its own
        // arguments.
        assertEquals(code, call[0]);
        return (Object[]) call[1];
    }

    /** The requests of that path once the server has at least n (uploads run on their own threads). */
    private List<GameServer.Request> uploads(String path, int n) throws Exception {
        // Polls for up to 100 × 50 ms = 5 s, then requires exactly n requests, so extra uploads
        // fail the test too.
        for (int i = 0; i < 100 && run.server.requests(path).size() < n; i++) {
            Thread.sleep(50);
        }
        List<GameServer.Request> list = run.server.requests(path);
        assertEquals(n, list.size());
        return list;
    }

    /** The first upload to that path whose jsonString has key = value, once the server has it. */
    private GameServer.Request upload(String path, String key, String value) throws Exception {
        // Rescans every 50 ms for up to 5 s. optString gives "" for a missing key, so requests
        // without that key do not match a non-empty value.
        for (int i = 0; i < 100; i++) {
            for (GameServer.Request r : run.server.requests(path)) {
                if (value.equals(jsonString(r).optString(key))) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload to " + path + " with " + key + "=" + value);
    }

    private JSONObject bi(String kingdom) throws Exception {
        // BI records are looked up by kingdom, which each test keeps unique.
        return jsonString(upload("/hulai/bi", "kingdom", kingdom));
    }

    private static JSONObject jsonString(GameServer.Request request) throws Exception {
        // The record sits JSON-encoded in the jsonString query parameter.
        return new JSONObject(request.query.get("jsonString"));
    }

    private void threeMinutes() throws Exception {
        // Advancing the main looper clock by three minutes runs any beat posted with that delay;
        // settle then lets its upload start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        run.settle();
    }
}
