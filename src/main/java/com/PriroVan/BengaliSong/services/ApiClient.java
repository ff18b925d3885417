package com.PriroVan.BengaliSong.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.PriroVan.BengaliSong.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit setup behind ApiService. The backend's address is R.string.base_url. Plain text
 * answers go through the scalars converter, the rest through Gson. Callbacks run on the main
 * thread.
 */
public class ApiClient {

    public static ApiService getApiService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
