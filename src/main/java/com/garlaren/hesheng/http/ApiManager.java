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
        // The system property "dilemu.server" (a root URL ending in "/", e.g. http://127.0.0.1:8080/)
        // points the shop at a stand-in server; without it the real base URL is used.
        String server = System.getProperty("dilemu.server");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server != null ? server + "hsshop/api/" : "https://shop.example/hsshop/api/")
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
