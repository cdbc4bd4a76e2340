/*
 * Opens the VIP square through the router and checks what it shows and how it answers taps. setUp
 * clears the signed-in user and registers a signed-out square with two rights and one card holding
 * two products, the first preselected. Some tests register a different square before calling
 * openSquare, which routes "vipsquare", builds the started activity and keeps its controller for
 * tearDown. The tests cover choosing a price card, the renew sheet for a signed-in member, the
 * sign-in prompt when a signed-out user tries to buy, and the diamond card's background.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.usercenter.activity.LoginDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * The VIP square job: the square shows the card's rights and prices, a tapped price card is the
 * product chosen, and a signed-out buyer is asked to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPSquareActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();
    private ActivityController<VIPSquareActivity> controller;

    @Before
    public void setUp() throws Exception {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        // The click guard's last click may come from an earlier test of the run.
        ClickGuard.lastClickTime = 0;
        // login_status "0" makes this square signed out, and product p1 is marked selected, so p2
        // only becomes the choice through a tap.
        server.put("/vip/square", "", "{\"code\":\"200\",\"data\":{\"login_status\":\"0\","
                + "\"all_rights\":[{\"rights_id\":\"r1\",\"name\":\"免广告\"},{\"rights_id\":\"r2\",\"name\":\"独家节目\"}],"
                + "\"card_list\":[{\"level_type\":\"1\",\"buy_status\":\"0\",\"status\":\"1\",\"card_rights\":[\"r1\"],"
                + "\"product_list\":[{\"product_id\":\"p1\",\"price\":\"30\",\"selected\":\"1\"},"
                + "{\"product_id\":\"p2\",\"price\":\"88\"}]}]}}");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The assertions make the test fail if openVipSquare reports that it did not handle the link,
     * or if the started intent names another activity.
     */
    private VIPSquareActivity openSquare() {
        Extension link = new Extension();
        link.setType("vipsquare");
        assertTrue(IntentRouter.openVipSquare(RuntimeEnvironment.getApplication(), link, 1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VIPSquareActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(VIPSquareActivity.class, next).setup();
        return controller.get();
    }

    /** The price card (the row that takes the tap) showing the price. */
    private static View card(VIPSquareActivity page, String price) {
        ShownTexts.of(page.getWindow().getDecorView());
        View view = ShownTexts.findAmongAll(page.getWindow().getDecorView(), price);
        // The price text itself does not take the tap, so the loop climbs parents until one has a
        // click listener; if none has one, the walk ends in an exception rather than returning a
        // view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void tappingAPriceCardChoosesItsProduct() throws Exception {
        VIPSquareActivity page = openSquare();
        // Waiting for "88" ensures the product list is bound before its card is looked up.
        ShownTexts.await(page, "88");
        card(page, "88").performClick();
        // The click's follow-up work is posted to the main looper, so it is drained before the
        // selection is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Selection moves off the preselected p1: the page reports p2, the 88 card is selected and
        // the 30 card no longer is.
        assertEquals("p2", page.getSelectedProduct().getProduct_id());
        assertTrue(card(page, "88").isSelected());
        assertFalse(card(page, "30").isSelected());
    }

    @Test
    public void aSignedInMemberWithoutABalanceOpensTheRenewSheet() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.putString("uid", "g9");
        user.putString("token", "t9");
        // This square replaces the one from setUp: signed in, buy_status "1" and a single product,
        // which makes the page show its renew action.
        server.put("/vip/square", "", "{\"code\":\"200\",\"data\":{\"login_status\":\"1\","
                + "\"userinfo\":{\"nickname\":\"老张\",\"vip_level\":1},"
                + "\"all_rights\":[{\"rights_id\":\"r1\",\"name\":\"免广告\"}],"
                + "\"card_list\":[{\"level_type\":\"1\",\"buy_status\":\"1\",\"status\":\"1\",\"card_rights\":[\"r1\"],"
                + "\"product_list\":[{\"product_id\":\"p1\",\"price\":\"30\",\"selected\":\"1\"}]}]}}");
        VIPSquareActivity page = openSquare();
        ShownTexts.await(page, "立即续费");

        // The page's own start counted as a click; the user taps a moment later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap must open a dialog at once, and the dialog is the latest one the shadow
        // recorded.
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "立即续费").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        // The sheet's content is filled after it is shown, so the looper is drained before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ShownTexts.of(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("30"));
    }

    @Test
    public void theSquareShowsRightsAndPricesAndBuyingAsksASignedOutUserToSignIn() throws Exception {
        VIPSquareActivity page = openSquare();

        List<String> shown = ShownTexts.await(page, "88");
        // Both rights, both prices and the open action are listed, along with the sign-in label,
        // because login_status is "0".
        assertTrue(shown.toString(), shown.containsAll(List.of("免广告", "独家节目", "30", "88", "立即开通", "立即登录")));

        // A signed-out user's tap on the open action starts the login dialog activity from the
        // page instead of buying.
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "立即开通").performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aDiamondCardShowsTheDiamondBackground() throws Exception {
        // level_type "2" is the only difference from the setUp card that matters here, and it
        // selects the diamond background.
        server.put("/vip/square", "", "{\"code\":\"200\",\"data\":{\"login_status\":\"0\","
                + "\"all_rights\":[{\"rights_id\":\"r1\",\"name\":\"免广告\"}],"
                + "\"card_list\":[{\"level_type\":\"2\",\"buy_status\":\"0\",\"status\":\"1\",\"card_rights\":[\"r1\"],"
                + "\"product_list\":[{\"product_id\":\"p3\",\"price\":\"198\",\"selected\":\"1\"}]}]}}");
        VIPSquareActivity page = openSquare();
        ShownTexts.await(page, "198");

        Drawable background = ((ImageView) page.findViewById(R.id.img_card)).getDrawable();
        // Robolectric records the resource a drawable was created from, so the check compares that
        // id with the diamond background resource.
        assertTrue(background != null && shadowOf(background).getCreatedFromResId() == R.drawable.vip_diamond_background);
    }
}
