/*
 * Builds the banner, news and card-notes screens straight from intents and checks what their web
 * views load and what they start. Each share button starts a chooser, and the ACTION_SEND intent
 * it wraps is read from EXTRA_INTENT. The calls a page makes into the app, bannerToAppFunc and
 * getShareData, are invoked directly with the JSON a page would pass. A shared helper checks how
 * the web view client treats links on the same site and links to other sites.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.BannerInfo;
import com.prirator.mm.module.activity.BannerActivity;
import com.prirator.mm.module.activity.DepartmentSelectorActivity;
import com.prirator.mm.module.activity.IntroduceCardActivity;
import com.prirator.mm.module.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages: a banner (shared, and its link into the department list), a news article shared
 * with what its page gives, and the medical card notes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The banner and news pages both load this address, and the helper's same-site link is on this
     * site.
     */
    private static final String LINK = "http://mhos.portal.example/banner/1";

    @Test
    public void bannerSharedAndLinkedToDepartments() {
        BannerInfo.Banner banner = new BannerInfo.Banner();
        banner.setBannerDesc("冬病夏治");
        banner.setBannerLink(LINK);
        banner.setBannerUrl("http://mhos.portal.example/banner/1.png");
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class,
                new Intent().putExtra("BANNER_INFO", banner)).setup().get();
        assertEquals("冬病夏治", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals(LINK, shadowOf((WebView) page.findViewById(R.id.banner_web)).getLastLoadedUrl());

        page.findViewById(R.id.title_descp_btn).performClick();
        // Sharing starts a chooser, and the send intent itself is wrapped in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
        assertLinksToOtherSitesOpenOutside((WebView) page.findViewById(R.id.banner_web), page);

        // With this JSON the page leads to the department list, and its hosCode is passed on as
        // HOSPITAL_CODE.
        page.bannerToAppFunc("{\"type\":\"1\",\"hosCode\":\"13102\",\"hosName\":\"省中医院\"}"); // as the page calls it
        Intent departments = shadowOf(page).getNextStartedActivity();
        assertEquals(DepartmentSelectorActivity.class.getName(), departments.getComponent().getClassName());
        assertEquals("13102", departments.getStringExtra("HOSPITAL_CODE"));
    }

    @Test
    public void newsSharedWithWhatItsPageGives() {
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("HTML_URL", LINK)).setup().get();
        WebView web = (WebView) news.findViewById(R.id.news_detail_web);
        // Sharing news first asks the page for its data by loading a script call in the web view;
        // the page's answer comes back through getShareData.
        news.findViewById(R.id.title_descp_btn).performClick();
        assertEquals("javascript:getObjectForShare()", shadowOf(web).getLastLoadedUrl());
        news.getShareData("{\"title\":\"秋季养生\",\"content\":\"多喝水\",\"imgSrc\":\"\"}"); // the page's answer
        Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("秋季养生", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the content, then a space, then the page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("多喝水 " + LINK));
        assertLinksToOtherSitesOpenOutside(web, news);
    }

    /** A link on the page's own site stays in the page; one to another site opens outside the app. */
    private static void assertLinksToOtherSitesOpenOutside(WebView web, Activity page) {
        // shouldOverrideUrlLoading is called directly, the way the web view calls it when a link
        // is clicked.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://mhos.portal.example/banner/2");
        // A link on the same site is loaded in the web view itself.
        assertEquals("http://mhos.portal.example/banner/2", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://elsewhere.example/");
        // A link to another site leaves the last loaded address unchanged and is sent out as a
        // VIEW intent instead.
        assertEquals("http://mhos.portal.example/banner/2", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/", browser.getDataString());
    }

    @Test
    public void medicalCardNotes() {
        // Built from an empty intent, the card-notes screen shows a fixed title and text.
        IntroduceCardActivity notes = Robolectric.buildActivity(IntroduceCardActivity.class, new Intent()).setup().get();
        assertEquals("医疗卡示例", ((TextView) notes.findViewById(R.id.tv_title_name)).getText().toString());
        assertTrue(((TextView) notes.findViewById(R.id.tv_introduce_card_text)).getText().toString().contains("就诊卡"));
    }
}
