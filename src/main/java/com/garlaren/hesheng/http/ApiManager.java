package com.garlaren.hesheng.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private static ApiManager mInstance;
    private static ApiManager mInstance2;
    private ApiService mApiService;

    /**
     * Builds a Retrofit service over the shared OkHttp client, so the headers and timeouts from
     * OkHttpUtils apply to every call.
     */
    public ApiManager() {
        OkHttpClient mHttpClient = OkHttpUtils.getInstance();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/hsshop/api/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mHttpClient)
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static ApiService getService() {
        // Created on first use, then reused.
        if (mInstance == null) mInstance = new ApiManager();
        return mInstance.mApiService;
    }
}
