/*
 * Gathers static helpers for the app, most of them reading or writing one private
 * SharedPreferences file under the key constants below. saveSetting copies a server Setting into
 * that file in one batch and also bumps the app-open count. The getters return the stored values
 * or fall back to string resources or literals when a key is absent. The stored open count and the
 * local-ad frequency decide when the rate dialog and the local-ad dialog appear. The remaining
 * helpers copy text to the clipboard, open a share chooser, load asset fonts and set tab margins.
 */
package com.PriroVan.BengaliSong.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.PriroVan.BengaliSong.R;
import com.PriroVan.BengaliSong.model.Setting;

public class Util {

    /**
     * Every helper opens this same file in MODE_PRIVATE; renaming it leaves values saved under the
     * old name unreachable.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Keys inside the preferences file; changing one hides any value already saved under the old
     * key.
     */
    public static final String USER_ID = "userid";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String IS_APP_RATED = "isAppRated";
    /**
     * Font file names that getTypeface resolves under assets/fonts/.
     */
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    /**
     * Builds a new Typeface on every call from assets/fonts/ plus the given name, so the name must
     * match a bundled asset such as the constants above.
     */
    public static Typeface getTypeface(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + path);
    }

    public static void saveUserId(Context context, String userid) {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getUserId call right after already sees the new id.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userid);
        editor.apply();
    }

    public static String getUserId(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns the empty string rather than null before any id has been saved.
        return sharedPreferences.getString(USER_ID, "");
    }

    public static int getAppOpenCount(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Reports 1 when no count has been stored yet.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    public static String getYoutubeApiKey(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the apiKey string resource until saveYoutubeApiKey or saveSetting stores a
        // value.
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    public static void updateAppOpenCount(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Starts from 0 when unset, so the first call stores 1; a stored 4 becomes 5.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        ++count;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String apiKey)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }

    public static void copyText(Context context, String text) {
        // A null text does nothing: no clip is set and no toast is shown.
        if(text!= null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "text" is the clip's label, not its content.
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied",Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareIntent(Context context, String title, String url) {
        // A null url skips sharing entirely, while title goes into EXTRA_SUBJECT even when it is
        // null.
        if(url!= null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            // createChooser shows the picker under the share_via title on every share.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to the exit_ad_image_default_link resource until saveSetting stores a link.
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));

    }

    public static String getExitImageClickLink(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));

    }

    public static String getLocalAdImageLink(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the exit-image default resource when no local ad link is stored.
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));

    }

    public static String getLocalAdImageClickLink(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));

    }

    public static String getLocalAdImageType(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to the literal "app" when no type is stored.
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");

    }

    /**
     * Returns true only when the stored ADS_VISIBILITY flag holds (true if never saved), the
     * share-count check passes, and the ADS_VISIBILITY string resource is exactly "YES".
     */
    public static boolean shouldShowAds(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(VIDEO_SHARE_COUNT,10);
        int facebookCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT,1);
        boolean countValue = count !=0 || facebookCount != 0;
        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && countValue && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Once saveAppRatedToTrue has run, the dialog is never offered again.
        if(sharedPreferences.getBoolean(IS_APP_RATED, false)) {
            return false;
        } else {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // Fires on every third open: counts 3, 6 and 9 give true, and the default of 1 gives
            // false.
            return count % 3 == 0;
        }
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            int frequency = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
            // The unset default of 0 returns false here, which also keeps the modulo below from
            // dividing by zero.
            if(frequency == 0) {

                return false;
            } else {

                int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
                // With a frequency of 4, opens 4, 8 and 12 show the dialog, while a count of 5
                // gives 5 % 4 = 1 and returns false.
                return count % frequency == 0;
            }
    }

    public static void saveAppRatedToTrue(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * setting must not be null; all values go through one editor and one apply, so readers see
     * them together.
     */
    public static void saveSetting(Context context, Setting setting)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(EXIT_IMAGE_LINK,setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        // A frequency of 0 disables the local-ad dialog in shouldShowLocalAdsDialog.
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE,setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // Any positive value turns ads on; zero or a negative value turns them off.
        if(setting.isAds_visibility() > 0)
        {
            editor.putBoolean(ADS_VISIBILITY, true);
        }
        else
        {
            editor.putBoolean(ADS_VISIBILITY, false);
        }

        // Adds one to the open count in the same batch, so each saved Setting counts as an open: a
        // stored 2 becomes 3.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        ++count;
        editor.putInt(APP_OPEN_COUNT, count);

        editor.apply();
    }

    /**
     * Treats the TabLayout's first child as the strip holding one view per tab and does nothing if
     * that child is not a ViewGroup. marginOffset replaces both the left and right margins
     * outright rather than subtracting from them.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Tabs whose layout params carry no margins are skipped.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }

            // Editing layout-param fields in place does not start a layout pass, so this request
            // is what makes the new margins take effect.
            tabLayout.requestLayout();
        }
    }
}
