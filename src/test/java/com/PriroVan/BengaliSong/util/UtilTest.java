/*
 * Checks Util against Robolectric's application context: what each getter returns before anything
 * is stored, how saveSetting and updateAppOpenCount move the values that the ads, rate-dialog and
 * local-ads decisions read, and the clipboard, share, font and tab-margin helpers. Robolectric
 * gives every test fresh preferences, so each test starts from the defaults. Settings are built by
 * Gson from JSON, as from the network, so a key left out arrives as null or 0.
 */
package com.PriroVan.BengaliSong.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.PriroVan.BengaliSong.R;
import com.PriroVan.BengaliSong.model.Setting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // A Setting as the app gets one: from the getSettings JSON, through Gson.
    private static Setting setting(String json) {
        return new Gson().fromJson(json, Setting.class);
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        // The missing value is "", not null; MainActivity tests for emptiness.
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "42");
        assertEquals("42", Util.getUserId(context));
    }

    @Test
    public void youtubeKeyStoredBeatsResourceAndNullBringsItBack() {
        // R.string.apiKey is the fallback when no key is stored.
        String resource = context.getString(R.string.apiKey);
        assertEquals(resource, Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "stored");
        assertEquals("stored", Util.getYoutubeApiKey(context));
        // "{}" gives a null youtube_api_key. Saving it brings back the resource key instead of
        // keeping "stored".
        Util.saveSetting(context, setting("{}"));
        assertEquals(resource, Util.getYoutubeApiKey(context));
    }

    @Test
    public void appOpenCountIsOneUntilCounted() {
        assertEquals(1, Util.getAppOpenCount(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        // Two updates read as 2, not 3, so counting starts from zero even though an unset count
        // reads as 1.
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void saveSettingStoresLinksAndCountsOneOpen() {
        // Before any save, the image links come from resources and the image type defaults to
        // "app". The local click link falls back to the exit-ad click resource.
        assertEquals(context.getString(R.string.exit_ad_image_default_link), Util.getExitImageLink(context));
        assertEquals(context.getString(R.string.exit_ad_image_click_default_link), Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        Util.saveSetting(context, setting("{\"exit_image_link\":\"e\",\"exit_image_click_link\":\"ec\","
                + "\"youtube_api_key\":\"k\",\"local_ad_click_link\":\"lc\",\"local_ad_img_type\":\"web\","
                + "\"local_ad_img_link\":\"l\",\"local_ad_frequency\":2,\"ads_visibility\":1}"));
        assertEquals("e", Util.getExitImageLink(context));
        assertEquals("ec", Util.getExitImageClickLink(context));
        assertEquals("k", Util.getYoutubeApiKey(context));
        assertEquals("l", Util.getLocalAdImageLink(context));
        assertEquals("lc", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        // saveSetting counts one open, taking the count from unset to 1.
        assertEquals(1, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowAds(context));
    }

    @Test
    public void adsHideWhenFlagOffOrShareCountZero() {
        // With nothing stored, ads are shown.
        assertTrue(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{\"ads_visibility\":0}"));
        assertFalse(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{\"ads_visibility\":1}"));
        // A video share count of 0 hides ads even when ads_visibility is 1. No Util setter is
        // called for it, so the test writes it directly under Util's keys.
        context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void rateDialogEveryThirdOpenUntilRated() {
        // The count starts at 1, so there is no dialog. Three updates make it 3, which shows the
        // dialog, and marking the app rated turns it off.
        assertFalse(Util.shouldShowRateDialog(context));
        for (int i = 0; i < 3; i++) {
            Util.updateAppOpenCount(context);
        }
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdsDialogAtMultiplesOfFrequencyNeverAtZero() {
        // Trace: two updates make the count 2. An unset frequency of 0 never shows the dialog. The
        // first saveSetting with frequency 2 counts one open, giving 3, and 3 is not a multiple of
        // 2, so it is false. The second makes 4, so it is true.
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting("{\"local_ad_frequency\":2}"));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting("{\"local_ad_frequency\":2}"));
        assertTrue(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void copyTextFillsClipboardAndToastsNullCopiesNothing() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // null fills no clip and shows no toast.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(0, ShadowToast.shownToastCount());
        Util.copyText(context, "song link");
        assertEquals("song link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsChooserNullUrlStartsNothing() {
        // shareIntent needs an Activity to start the chooser. Robolectric records the started
        // intent instead of launching it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.shareIntent(activity, "title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "title", "http://localhost/v");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the share intent in EXTRA_INTENT: the url in EXTRA_TEXT and the
        // title in EXTRA_SUBJECT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost/v", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("title", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void typefacesLoadFromAssets() {
        // Each font constant names a file that loads from assets.
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
    }

    @Test
    public void reduceMarginsInTabsSetsBothMargins() {
        // The TabLayout needs a themed activity context, not the application context.
        TabLayout tabLayout = new TabLayout(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab().setText("tab " + i));
        }
        Util.reduceMarginsInTabs(tabLayout, 5);
        // Tab views sit in the TabLayout's first child, one child per tab. The helper sets each
        // tab's left and right margins to the value passed.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(5, params.leftMargin);
            assertEquals(5, params.rightMargin);
        }
    }
}
