package com.tortemex.news2.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tortemex.news2.activity.SinaShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShareData;
import unnamed.ShareManager;
import unnamed.ShareParams;
import unnamed.ThirdPartyAuthPrefs;

/**
 * The "Edit share" job: sharing to Weibo opens the edit page, which offers the shared article's title and link as the text,
 * and the text the user writes is what goes to Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class EditShareActivityTest {

    @After
    public void tearDown() {
        ShareManager.getInstance().release();
    }

    @Test
    public void editedTextIsSharedToWeiboWithTheLink() {
        // The Weibo client is there and the app is authorized on it.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPartyAuthPrefs.saveAccessToken(article, "sina", "token", "uid");
        ThirdPartyAuthPrefs.saveExpireTime(article, 7200, "sina");

        // The share sheet's Weibo item on the article, with its title and link.
        ShareParams.Builder params = new ShareParams.Builder();
        params.setTitle("本地服务的示例文章");
        params.setUrl("https://news-portal.example/doc/doc001");
        new BaseShareUtil(article, params.build()).shareToSina();
        ShareData data = ShareManager.getInstance().getShareData();

        EditShareActivity page = Robolectric.buildActivity(EditShareActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        assertEquals("分享到新浪微博", page.weiboTitle.getText().toString());
        assertTrue(page.shareEdit.getText().toString(),
                page.shareEdit.getText().toString().contains("本地服务的示例文章 https://news-portal.example/doc/doc001"));

        page.shareEdit.setText("好文");
        page.submitButton.performClick();
        assertEquals("好文 https://news-portal.example/doc/doc001 （分享自新闻视频客户端）", data.shareText);
        Intent toWeibo = shadowOf(article).getNextStartedActivity();
        assertEquals(SinaShareActivity.class.getName(), toWeibo.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
