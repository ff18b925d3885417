/*
 * Calls each ApiService endpoint synchronously through the Retrofit client from ApiClient, against
 * a local Backend server started on base_url's port, then checks the decoded answers. The Backend
 * class keeps history and favourites per userid, so each test passes its own userid ("home",
 * "history", "fav", ...) and its lists hold only what that test added. Expected titles and counts
 * follow from the Backend's paging (10 per page), ordering (newest or most viewed first) and
 * filters.
 */
package com.PriroVan.BengaliSong.services;

import android.content.Context;
import android.net.Uri;

import com.PriroVan.BengaliSong.R;
import com.PriroVan.BengaliSong.model.HomeFragmentModel;
import com.PriroVan.BengaliSong.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// Each call goes through ApiClient to the backend stand-in from stubs/, which serves stubs/backend/data.txt.
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ApiService api;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Backend.start returns at once if its server already runs or the port is taken, so
        // calling it before every test starts at most one server. Reading the port from base_url
        // makes the client and server agree.
        Backend.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        api = ApiClient.getApiService(context);
    }

    /**
     * execute() blocks on the calling thread. A 404, such as the Backend's answer to an unknown
     * path or a wrong dbname, fails the test here.
     */
    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.isSuccessful());
        return response.body();
    }

    /**
     * Used for endpoints whose content is not checked. Closing the OkHttp body releases its
     * connection.
     */
    private static void done(Call<ResponseBody> call) throws IOException {
        body(call).close();
    }

    private static List<String> titles(List<Video> videos) {
        List<String> titles = new ArrayList<>();
        for (Video video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void homeRowsAndContinueWatchingFromHistory() throws IOException {
        // A single history entry for user "home" makes continue watching exactly one title.
        body(api.insertUserVideo("home", "5", "2"));
        HomeFragmentModel home = body(api.getHomeFragment("home", 0));
        assertEquals(Arrays.asList("Tumi Robe Nirobe"), titles(home.getContinueWatchingVideos()));
        // The evergreen row keeps the data file's order, because the Backend's where() filters
        // without sorting.
        assertEquals(Arrays.asList("Amar Sonar Bangla", "Ekla Cholo Re", "Purano Sei Diner Kotha"), titles(home.getEvergreensongs()));
        assertEquals("Ami Chini Go Chini", home.getOldsongs().get(0).getTitle());
        // New videos are sorted by id, highest first. Recommended videos (next line) are sorted by
        // views, highest first.
        assertEquals("Bristi Pore Tapur Tupur", home.getNewVideos().get(0).getTitle());
        assertEquals("Amar Sonar Bangla", home.getRecommendedVideos().get(0).getTitle());
        assertNotNull(body(api.getCategoryVideos("home")));
    }

    @Test
    public void videoListsPageByOffsetAndFilter() throws IOException {
        // A page holds 10 videos. Offset 0 gives 10, and offset 10 gives the last 2 of the 12, in
        // file order.
        assertEquals(10, body(api.getHomeVideos("lists", 0, null)).size());
        assertEquals(Arrays.asList("Nodir Kul Nai", "Bristi Pore Tapur Tupur"), titles(body(api.getHomeVideos("lists", 10, null))));
        assertEquals(6, body(api.getHDVideos(0)).size());
        assertEquals("Bristi Pore Tapur Tupur", body(api.getLatestVideos(0, null)).get(0).getTitle());
        assertEquals("Amar Sonar Bangla", body(api.getTrendingVideos(0, null)).get(0).getTitle());
        // These are the same 12 videos sorted newest first, so offset 10 again leaves 2.
        assertEquals(2, body(api.getNotificationVideos("lists", 10, null)).size());
        assertEquals(Arrays.asList("Coffee House", "Bhromor Koio Giya", "Aaj Mon Cheyeche"), titles(body(api.getHomeVideosByCategoryId(0, 3, null))));
        assertEquals(Arrays.asList("Baul Gaan Sondhya", "Nodir Kul Nai"), titles(body(api.getHomeVideosBySubCategoryId(0, 41, null))));
        // The single newest video comes back as one object, the same as the first entry of
        // getLatestVideos.
        assertEquals("Bristi Pore Tapur Tupur", body(api.getNotificationVideo("lists")).getTitle());
    }

    @Test
    public void searchFindsJustTheKeyword() throws IOException {
        // Matching is a case-insensitive substring test on the title. With one match, offset 10
        // skips past it and the next check gets an empty list.
        assertEquals(Arrays.asList("Ami Chini Go Chini"), titles(body(api.getSearchVideos("search", "chini", 0))));
        assertTrue(body(api.getSearchVideos("search", "chini", 10)).isEmpty());
    }

    @Test
    public void suggestionsAnswer() throws IOException {
        assertNotNull(body(api.getSuggestedVideos("suggest", "1", 1, "pkg")));
    }

    @Test
    public void historyAddsAndRemoves() throws IOException {
        // The plain "ok" text reaches the test as a String through the scalars converter.
        assertEquals("ok", body(api.insertUserVideo("history", "1", "1")));
        body(api.insertUserVideo("history", "7", "3"));
        // History is newest first: the video inserted last leads.
        assertEquals(Arrays.asList("Coffee House", "Amar Sonar Bangla"), titles(body(api.getHistoryVideos("history", 0, "pkg"))));
        done(api.removeHistory("history", "pkg", "7"));
        assertEquals(Arrays.asList("Amar Sonar Bangla"), titles(body(api.getHistoryVideos("history", 0, "pkg"))));
        done(api.removeAllHistory("history", "pkg"));
        assertTrue(body(api.getHistoryVideos("history", 0, "pkg")).isEmpty());
    }

    @Test
    public void favouritesAddToggleAndRemove() throws IOException {
        done(api.addFavouriteVideo("fav", "pkg", "4"));
        assertEquals(Arrays.asList("Ami Chini Go Chini"), titles(body(api.getFavouriteVideos("fav", "pkg"))));
        done(api.removeFavouriteVideo("fav", "pkg", "4"));
        assertTrue(body(api.getFavouriteVideos("fav", "pkg")).isEmpty());
        // setFavouriteVideo toggles: this call adds video 9, and the same call two lines down
        // removes it.
        assertNotNull(body(api.setFavouriteVideo("fav", "9")));
        assertEquals(Arrays.asList("Aaj Mon Cheyeche"), titles(body(api.getFavouriteVideos("fav", "pkg"))));
        body(api.setFavouriteVideo("fav", "9"));
        assertTrue(body(api.getFavouriteVideos("fav", "pkg")).isEmpty());
        // A favourite is added first so that removeAll has something to clear.
        done(api.addFavouriteVideo("fav", "pkg", "1"));
        done(api.removeAllFavouriteVideos("fav", "pkg"));
        assertTrue(body(api.getFavouriteVideos("fav", "pkg")).isEmpty());
    }

    @Test
    public void categoriesAreListed() throws IOException {
        // All three category endpoints return the same 4 categories.
        assertEquals(4, body(api.getCategories()).size());
        assertEquals(4, body(api.getCategories2()).size());
        assertEquals(4, body(api.getCategories3()).size());
    }

    @Test
    public void oneUserIdPerDevice() throws IOException {
        // Ids are handed out per device id: a repeat call returns the stored id, and a new device
        // gets the next number.
        String userid = body(api.getUserId("device-a"));
        assertEquals(userid, body(api.getUserId("device-a")));
        assertNotEquals(userid, body(api.getUserId("device-b")));
        done(api.updateUserName(userid, "Rina"));
    }

    @Test
    public void settingsFromTheBackend() throws IOException {
        // The Backend writes all-digit setting values as JSON numbers, so Gson can fill the int
        // field. The value 4 comes from the data file.
        assertEquals(4, body(api.getSettings("settings", 1)).getLocal_ad_frequency());
    }

    @Test
    public void messagesAreAcknowledged() throws IOException {
        done(api.feedback("Rina", "123", "bug", "no sound"));
        assertEquals("ok", body(api.saveReview("messages", "good")));
        assertEquals("ok", body(api.addComment("messages", "nice", "1")));
        assertEquals("ok", body(api.updateVideoError("broken", "1", "messages")));
    }

    @Test
    public void aboutUsIsPlainText() throws IOException {
        // The about text is plain text, not JSON, and comes back unchanged through the scalars
        // converter.
        assertEquals("Bengali songs and videos, gathered by category.", body(api.aboutUs()));
    }

    @Test
    public void adsStandIn() throws IOException {
        // The ads endpoint answers "{}", so Gson builds an Ad with nothing set.
        assertNotNull(body(api.getAds("ads", "pkg")));
        done(api.updateAdsSeen("ads", "pkg", "1"));
        done(api.updateBackAdsSeen("ads", "pkg", "1"));
        assertEquals("ok", body(api.updateOnServerThatUserMadeAdFree("ads")));
    }
}
