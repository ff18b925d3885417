/*
 * Declares the server's HTTP GET endpoints as a Retrofit interface, from which a Retrofit instance
 * builds an implementation whose methods return unstarted Call objects for the caller to execute
 * or enqueue. Each path is relative. Every path except the three ad endpoints carries a fixed
 * dbname query built from the name constant, and parameters tagged @Query are appended after it.
 * Paged lists take an offset, many calls are scoped by a userid and some also by a package name,
 * and replies are converted into the declared model types, Strings or a raw ResponseBody.
 */
package com.PriroVan.BengaliSong.services;

import com.PriroVan.BengaliSong.model.Ad;
import com.PriroVan.BengaliSong.model.Category;
import com.PriroVan.BengaliSong.model.CategoryVideo;
import com.PriroVan.BengaliSong.model.Favourite;
import com.PriroVan.BengaliSong.model.HomeFragmentModel;
import com.PriroVan.BengaliSong.model.Setting;
import com.PriroVan.BengaliSong.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * annotation strings may concatenate; changing it retargets every endpoint below except the ad
     * ones.
     */
    String name = "devaguru_banglavideo";

    /**
     * Fetches the home screen's sections in one reply mapped to HomeFragmentModel, paged by
     * offset.
     */
    @GET("getHomeFragment.php?dbname=" + name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userid,
                                            @Query("offset") int offset);

    /**
     * Sends only userid besides dbname and maps the reply to CategoryVideo.
     */
    @GET("getHomeFragment5.php?dbname=" + name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    /**
     * categoryid is an int and so is always sent, while Retrofit leaves a String query out of the
     * URL when its value is null.
     */
    @GET("getSuggestedVideos2.php?dbname=" + name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid,
                                       @Query("videoid") String videoid,
                                       @Query("categoryid") int categoryid,
                                       @Query("package") String packageName);

    /**
     * filter is passed through as text; a null filter drops that parameter from the request.
     */
    @GET("getHomeVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    /**
     * History is scoped by package name as well as user and paged by offset.
     */
    @GET("getHistoryVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    /**
     * Retrofit URL-encodes the keyword, so spaces or non-ASCII search text need no manual
     * escaping.
     */
    @GET("getSearchVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    /**
     * Carries no user id, only the page offset.
     */
    @GET("getHDVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    /**
     * Same offset and filter shape as getTrendingVideos below.
     */
    @GET("getLatestVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    /**
     * Paged by offset with an optional text filter.
     */
    @GET("getTrendingVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    /**
     * The name parameter below is a query value only. Inside this method's annotation name means
     * that parameter, so the path names the interface constant as ApiService.name.
     */
    @GET("suggestion.php?dbname=" + ApiService.name)
    Call<ResponseBody> feedback(@Query("name") String name,
                                @Query("mobile") String mobile,
                                    @Query("type") String type,
                                @Query("message") String message);

    /**
     * Notification list for a user, paged by offset with an optional filter.
     */
    @GET("getNotificationVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    /**
     * Each of getCategories, getCategories2 and getCategories3 calls its own server script and
     * sends nothing beyond dbname.
     */
    @GET("getCategories.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories3();

    /**
     * Reports for the given user and reads the reply as a String.
     */
    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    /**
     * Pages the videos of one category; categoryid is always sent as an int.
     */
    @GET("getHomeVideosByCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryid,
                                                     @Query("filter") String filter);

    /**
     * Same as the category call but keyed by subcategoryid.
     */
    @GET("getHomeVideosBySubCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                     @Query("subcategoryid") int subcategoryid,
                                                     @Query("filter") String filter);

    /**
     * Exchanges a device id for a user id returned as a String.
     */
    @GET("getUserId.php?dbname=" + name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * catid is a String here, unlike the int categoryid used by other endpoints.
     */
    @GET("insertUserVideo.php?dbname=" + name)
    Call<String> insertUserVideo(@Query("userid") String userid,
                                 @Query("videoid") String videoid,
                                 @Query("catid") String catid);

    /**
     * Inside this method's annotation name means the parameter, so the path names the interface
     * constant as ApiService.name.
     */
    @GET("updateUserName.php?dbname=" + ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String userid,
                                      @Query("name") String name);

    /**
     * Sends a count with the userid and maps the reply to Setting, the object Util.saveSetting
     * stores in preferences.
     */
    @GET("getSettings.php?dbname=" + name)
    Call<Setting> getSettings(@Query("userid") String userid,
                              @Query("count") int count);

    /**
     * Query order in the URL follows the parameter order: reason, videoid, userid.
     */
    @GET("updateVideoError.php?dbname=" + name)
    Call<String> updateVideoError(@Query("reason") String reason,
                                                       @Query("videoid") String videoid,
                                                       @Query("userid") String userid);

    /**
     * Takes no parameters and reads the reply as a String.
     */
    @GET("aboutus.php?dbname=" + name)
    Call<String> aboutUs();

    /**
     * Sends the review text as a URL-encoded query value.
     */
    @GET("saveReview.php?dbname=" + name)
    Call<String> saveReview(@Query("userid") String userid,
                                @Query("review") String review);

    /**
     * Favourites are scoped by user and package and are not paged.
     */
    @GET("getFavouriteVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid,
                                              @Query("package") String packageName);

    /**
     * Keyed by user and video; the reply is mapped to Favourite.
     */
    @GET("setFavouriteVideo.php?dbname=" + name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid,
                                      @Query("videoid") String videoid);

    /**
     * Returns a single Video rather than a list.
     */
    @GET("getNotificationVideo.php?dbname=" + name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    /**
     * Replies as a raw ResponseBody, which OkHttp requires the caller to close once it has been
     * read or discarded.
     */
    @GET("removeAllFavouriteVideos.php?dbname=" + name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid,
                                                @Query("package") String packageName);

    /**
     * Clears all history for the user within the given package.
     */
    @GET("removeAllHistoryVideos.php?dbname=" + name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid,
                                        @Query("package") String packageName);

    /**
     * Removes one video from the history, keyed by user, package and video id.
     */
    @GET("removeHistoryVideo.php?dbname=" + name)
    Call<ResponseBody> removeHistory(@Query("userid") String userid,
                     @Query("package") String packageName,
                     @Query("videoid") String videoid);

    /**
     * Adds a favourite keyed by user, package and video id.
     */
    @GET("addFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid,
                 @Query("package") String packageName,
                 @Query("videoid") String videoid);

    /**
     * Mirror of addFavouriteVideo with the same three keys.
     */
    @GET("removeFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid,
                    @Query("package") String packageName,
                    @Query("videoid") String videoid);

    /**
     * The comment text is URL-encoded into the query string.
     */
    @GET("addComment.php?dbname=" + name)
    Call<String> addComment(@Query("userid") String userid,
                                @Query("comment") String comment,
                            @Query("videoid") String videoid);

    /**
     * The ad endpoints carry no dbname and name the user uid instead of userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid,
                    @Query("package") String packageName);

    /**
     * Records that an ad was seen, keyed by uid, package and ad id.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid,
                        @Query("package") String packageName,
                        @Query("adid") String adid);

    /**
     * Same three keys as updateAdsSeen, sent to a separate script.
     */
    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid,
                         @Query("package") String packageName,
                         @Query("adid") String adid);
}
