/*
 * Builds one shared Retrofit instance and hands out service proxies for the api interfaces. The
 * first getInstance call constructs the client. Its constructor picks the base URL, then adds a
 * Gson converter, an RxJava2 call adapter and an OkHttp client whose interceptors add fixed
 * headers to every request. Callers pass an interface to createService, and each annotated method
 * becomes an HTTP call that returns an Observable.
 */
package com.ralroria.dilemu.http;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.ralroria.dilemu.http.api.CommonApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully built retrofit
     * field; the double-checked locking in getInstance depends on this.
     */
    private static volatile ApiClient instance;

    private Retrofit retrofit;

    /**
     * Runs for every request. OkHttp requests are immutable, so it builds a copy of the outgoing
     * request with the two headers added and sends that copy on.
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request().newBuilder().addHeader("Content_Type", "application/json")
                    .addHeader("charset", "UTF-8")
                    .build();
            return chain.proceed(request);
        }
    };

    public static ApiClient getInstance() {
        // The first check skips the lock once the client exists. The second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        // The system property "dilemu.server" (a root URL ending in "/", e.g. http://127.0.0.1:8080/)
        // points the client at a stand-in server; without it the real base URL is used.
        String server = System.getProperty("dilemu.server");
        // Relative paths in the api interfaces resolve against this base: with the property set to
        // a root ending in "/", the base is that root plus "app/", so "child/add" resolves to root
        // + "app/child/add".
        retrofit = new Retrofit.Builder()
                .baseUrl(server != null ? server + "app/" : "https://www.service.example/app/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build();
    }



    private OkHttpClient createClient() {
        // 日志拦截器
        HttpLoggingInterceptor loggingInterceptor = createLoggingInterceptor();
        // Interceptors run in the order they are added, so the logger sees each request before the
        // header interceptor adds its headers. Connecting and reading each time out after 10
        // seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE this interceptor passes traffic through without logging anything; raise
        // the level to see requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * Works for any interface whose methods carry Retrofit annotations, such as those in the api
     * package.
     */
    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * Equivalent to createService(CommonApi.class).
     */
    public CommonApi createCommonApi() {
        return retrofit.create(CommonApi.class);
    }

}
