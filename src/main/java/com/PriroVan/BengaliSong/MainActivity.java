/*
 * Starts the home screen through three network requests chained by their callbacks: a user id
 * (only when none is stored), then the server settings, then the home rows. Each request starts
 * inside the previous one's success callback, so each step runs only after the one before it has
 * saved its result. Tabs and the rows list are filled together, so a tab's position is also the
 * index of its videos in rows. Selecting a tab swaps the list's adapter for that row's titles.
 */
package com.PriroVan.BengaliSong;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.PriroVan.BengaliSong.model.HomeFragmentModel;
import com.PriroVan.BengaliSong.model.Setting;
import com.PriroVan.BengaliSong.model.Video;
import com.PriroVan.BengaliSong.services.ApiClient;
import com.PriroVan.BengaliSong.services.ApiService;
import com.PriroVan.BengaliSong.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Finds the user id, keeps the server settings, then shows the home rows: one tab
 * per row that has videos, and the titles of the chosen row's videos. A failed call leaves the
 * screen as it is.
 */
public class MainActivity extends AppCompatActivity {

    private ApiService apiService;
    private TabLayout tabLayout;
    private ListView listView;
    /**
     * Entry i holds the videos of tab i. addRow appends to this list and to the tabs together,
     * which keeps the two aligned.
     */
    private final ArrayList<ArrayList<Video>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabLayout);
        listView = findViewById(R.id.listView);
        // The listener is added before any tab exists. TabLayout selects the first tab added to an
        // empty layout and fires onTabSelected, so the list shows the first row without a tap.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ArrayList<String> titles = new ArrayList<>();
                // tab.getPosition() works as an index into rows only because tabs are created
                // nowhere but addRow.
                for (Video video : rows.get(tab.getPosition())) {
                    titles.add(video.getTitle());
                }
                listView.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        apiService = ApiClient.getApiService(this);
        // A missing id reads as an empty string, not null (UtilTest shows "" on a fresh install).
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Answer<String>() {
                @Override
                void onAnswer(String userid) {
                    Util.saveUserId(MainActivity.this, userid);
                    // Settings load only after the id is saved, because loadSettings reads the id
                    // back from Util rather than taking it as an argument.
                    loadSettings();
                }
            });
        } else {
            loadSettings();
        }
    }

    private void loadSettings() {
        String userid = Util.getUserId(this);
        apiService.getSettings(userid, Util.getAppOpenCount(this)).enqueue(new Answer<Setting>() {
            @Override
            void onAnswer(Setting setting) {
                Util.saveSetting(MainActivity.this, setting);
                // Offset 0 asks for the first page of every row.
                apiService.getHomeFragment(userid, 0).enqueue(new Answer<HomeFragmentModel>() {
                    @Override
                    void onAnswer(HomeFragmentModel model) {
                        showRows(model);
                    }
                });
            }
        });
    }

    /**
     * Rows are offered in a fixed order, and empty or null ones get no tab, so positions shift. A
     * new user has no continue-watching row, which leaves new videos at tab 0.
     */
    private void showRows(HomeFragmentModel model) {
        addRow(R.string.continue_watching, model.getContinueWatchingVideos());
        addRow(R.string.new_videos, model.getNewVideos());
        addRow(R.string.evergreen_songs, model.getEvergreensongs());
        addRow(R.string.old_songs, model.getOldsongs());
        addRow(R.string.recommended, model.getRecommendedVideos());
        // This runs after every addRow call, so all the tabs exist by the time their margins are
        // set to 0.
        Util.reduceMarginsInTabs(tabLayout, 0);
    }

    private void addRow(int name, ArrayList<Video> videos) {
        if (videos != null && !videos.isEmpty()) {
            rows.add(videos);
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
    }

    // Hands on only a successful answer with a body; anything else changes nothing.
    private abstract static class Answer<T> implements Callback<T> {

        abstract void onAnswer(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit gives a null body for non-2xx answers, so error responses, and successful
            // ones without a body, stop the chain here and the later requests are never made.
            if (response.body() != null) {
                onAnswer(response.body());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }
}
