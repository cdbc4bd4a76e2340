/*
 * Checks that the share sheet's card item on a short article opens a card with the article's
 * picture and a QR code of its link. It opens DocDetailActivity for id short001 and waits until
 * the content controller is a ShortContentController. It then opens the share sheet, taps the
 * screen_share item and waits for the card fragment to exist with a view. Next it waits for the
 * composed card layout to become visible. Finally it checks that the shown bitmap is the
 * fragment's own and that the QR decodes to the doc address with from=shot.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.activity.DocDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.ShortContentController;

/**
 * The "Screenshot card" job: on a short article, the share sheet's card item opens the card of the
 * article's picture with a QR code of its link, tagged as coming from a card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenDialogFragmentTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    /**
     * The pixels are copied as ARGB ints; for example, a 300×300 code fills 90000 of them. They
     * are binarized and decoded with ZXing, and decode throws if no QR code is found.
     */
    private static String decodeQr(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Returns the first ShareScreenDialogFragment in the manager, or null before the card item's
     * click has added one.
     */
    private static ShareScreenDialogFragment cardOf(DocDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareScreenDialogFragment) {
                return (ShareScreenDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void cardItemOfTheShareSheetShowsTheArticlePictureWithAQrCodeOfItsLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocDetailActivity.class);
        intent.putExtra("extra.com.ifeng.news2.id", "short001");
        DocDetailActivity activity = Robolectric.buildActivity(DocDetailActivity.class, intent).setup().get();
        // contentAdapter is set only once the article is loaded, so this polls until the
        // short-article controller is in place.
        assertTrue(Await.until(() -> activity.contentAdapter instanceof ShortContentController));

        // The share button of the article opens the share sheet; its card item opens the card.
        activity.showShareDialog();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View cardItem = sheet.findViewById(R.id.screen_share);
        assertEquals("the sheet offers the card", View.VISIBLE, cardItem.getVisibility());
        cardItem.performClick();
        // The fragment is looked up on every poll, because it is added first and gets its view
        // later.
        assertTrue(Await.until(() -> cardOf(activity) != null && cardOf(activity).getView() != null));
        ShareScreenDialogFragment card = cardOf(activity);

        // The card is composed a moment after it shows: the captured card with the article's picture.
        assertTrue(Await.until(Duration.ofMillis(100),
                () -> card.canvasBitmapLayout.getVisibility() == View.VISIBLE));
        assertNotNull(card.bitmap);
        // assertSame requires the very Bitmap object the fragment holds, so a copy shown in the
        // image view would fail.
        assertSame(card.bitmap, ((BitmapDrawable) card.canvasBitmapImage.getDrawable()).getBitmap());
        ImageView qr = card.getView().findViewById(R.id.share_link_iv);
        // The decoded text must match exactly, including the from=shot query that tags the card.
        assertEquals("https://news-portal.example/doc/short001?from=shot",
                decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }
}
