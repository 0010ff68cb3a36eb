/*
 * Tests the shared web page activity and the bridge handlers its page can call: history-aware
 * back, closing calls, token handoff through a login page, routing, dialing, sharing, third-party
 * sign-in, WeChat pay and image upload. open replaces the page and web fields with a fresh
 * activity, so each check after it talks to the newest page. Several handlers answer later, not at
 * once; answerOf reads the last answer delivered to a web view, and stays null until then.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.wxapi.WXPayEntryActivity;
import com.jalratra.library.photopicker.PhotoPickerActivity;
import com.jalratra.library.util.SPManagerDefault;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CommonWebViewActivityTest extends AppTest {
    private CommonWebViewActivity page;
    private BridgeWebView web;

    /**
     * Passes the URL in the first_load extra; a null URL launches the activity with nothing
     * loaded.
     */
    private void open(String url) {
        page = launch(CommonWebViewActivity.class, new Intent().putExtra("first_load", url));
        web = page.findViewById(R.id.bridge_web_view);
    }

    @Test
    public void loadsThePageAndWalksBackThroughItsHistory() {
        open("http://portal.example/#/Index/Page");
        assertEquals("http://portal.example/#/Index/Page", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // When the web view reports history, back walks it once and the page stays open; with no
        // history, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        open("http://portal.example/#/Index/Page");
        page.findViewById(R.id.goback).performClick();
        assertTrue(page.isFinishing());
        // Even with no page ever loaded, back still finishes instead of trying to go back.
        open(null); // no page loaded yet
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingAndTokenCalls() {
        // Each of these three handlers closes the page; the handler name is the assertion message
        // so a failure names the one that did not.
        for (String handler : new String[]{"back", "back_Login", "goNote"}) {
            open("http://portal.example/#/Index/Page");
            callFromPage(web, handler, "");
            assertTrue(handler, page.isFinishing());
        }
        // Without a token, getToken opens the login page and answers once the user is back.
        open("http://portal.example/#/Index/Page");
        // With no stored token, getToken starts the login page for a result and holds its answer.
        callFromPage(web, "getToken", "");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("http://app.example/#/login", login.intent.getStringExtra("first_load"));
        CommonWebViewActivity loginPage = launch(CommonWebViewActivity.class, login.intent);
        callFromPage(loginPage.findViewById(R.id.bridge_web_view), "setToken", "{\"token\":\"abc\"}");
        // setToken on the login page stores the token in the shared preferences under user_token
        // and closes that page.
        assertEquals("abc", SPManagerDefault.getInstance().getString("user_token", ""));
        assertTrue(loginPage.isFinishing());
        assertNull(answerOf(web));
        // The held getToken answer arrives only when the result comes back, and it comes even
        // though the result code is RESULT_CANCELED, since the token is read from storage.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"token\":\"abc\"}", answerOf(web));
        open("http://portal.example/#/Index/Page");
        // Now that a token is stored, getToken answers directly with it.
        assertEquals("{\"token\":\"abc\"}", callFromPage(web, "getToken", ""));
        String id = JPushInterface.getRegistrationID(page);
        assertEquals(32, id.length());
        assertEquals("{\"jpush_id\":\"" + id + "\"}", callFromPage(web, "getJPushId", ""));
    }

    @Test
    public void routerCallAndShare() {
        open("http://portal.example/#/Index/Page");
        callFromPage(web, "router", "{\"url\":\"http://portal.example/#/next\"}");
        assertEquals("http://portal.example/#/next", openedPage(page));
        callFromPage(web, "call", "{\"mobile\":\"10086\"}");
        assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());
        callFromPage(web, "share", "{\"url\":\"http://portal.example/#/p\",\"title\":\"T\",\"desc\":\"D\","
                + "\"thumb\":\"http://127.0.0.1:8765/img/d32f2f.png\",\"type\":\"1\"}");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T\nD\nhttp://portal.example/#/p", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signInThroughTheShareServiceFails() {
        open("http://portal.example/#/login");
        for (String handler : new String[]{"WX_Login", "QQ_Login"}) {
            // Resetting the toast record makes each check read the toast from this handler, not
            // the one from the previous loop pass.
            ShadowToast.reset();
            callFromPage(web, handler, "");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败："));
        }
    }

    @Test
    public void payAnswersThePageWithWeChatsResult() {
        // The product page opens the order page; only the order page pays.
        open("http://portal.example/#/Index/Goods");
        // The product page's web view is kept so the test can prove the pay results reach only the
        // order page.
        BridgeWebView product = web;
        callFromPage(product, "router", "{\"url\":\"http://portal.example/#/Index/Order\"}");
        web = follow(page, CommonWebViewActivity.class).findViewById(R.id.bridge_web_view);
        // The order JSON is escaped twice, once for Java and once because it travels as a string
        // value inside the data field of the pay call.
        String order = "{\\\"appid\\\":\\\"wx1\\\",\\\"partnerid\\\":\\\"p\\\",\\\"prepayid\\\":\\\"pp\\\",\\\"package\\\":"
                + "\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}";
        // No WeChat on this device: it takes no request, so the order fails at once.
        assertEquals("{\"success\":0}", callFromPage(web, "pay", "{\"type\":1,\"data\":\"" + order + "\"}"));
        // Each pair is a WeChat errCode and the success value the order page should get: 0 gives
        // 1, -2 gives 5, -1 gives 0.
        int[][] answers = {{0, 1}, {-2, 5}, {-1, 0}};
        for (int[] answer : answers) {
            // A fresh entry activity per answer; idle lets the result reach the page before it is
            // read.
            WXPayEntryActivity entry = launch(WXPayEntryActivity.class, new Intent());
            PayResp resp = new PayResp();
            resp.errCode = answer[0];
            entry.onResp(resp);
            idle();
            assertEquals("{\"success\":" + answer[1] + "}", answerOf(web));
        }
        assertNull(answerOf(product));
    }

    @Test
    public void getImageUploadsThePickedImages() throws Exception {
        open("http://portal.example/#/Mine/Info");
        // Asks for two images; the call opens the picker screen, which in turn asks the system for
        // content.
        callFromPage(web, "get_image", "{\"type\":\"avatar\",\"count\":2}");
        PhotoPickerActivity picker = follow(page, PhotoPickerActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = File.createTempFile("pick", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent();
        // newRawUri already holds the file as its first item and addItem adds it again, so the
        // pick returns two images and the answer lists two uploaded URLs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image));
        clip.addItem(new ClipData.Item(Uri.fromFile(image)));
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitFor(() -> answerOf(web) != null);
        JSONArray urls = new JSONObject(answerOf(web)).getJSONArray("image");
        assertEquals(2, urls.length());
        assertTrue(urls.getString(1).startsWith("http://127.0.0.1:8765/uploads/"));
    }
}
