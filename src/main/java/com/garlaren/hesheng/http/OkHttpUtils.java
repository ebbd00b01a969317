/*
 * Builds the one OkHttpClient that ApiManager hands to Retrofit; it is created on the first
 * getInstance call and then returned to every caller. Each request first passes through an
 * interceptor that stamps five headers on it. It then passes through a logging interceptor whose
 * level is read from ShopManager once, when the client is built.
 */
package com.garlaren.hesheng.http;

import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.Tool.MyTimeUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    private static final long HTTP_CONNECT_TIMEOUT = 10;
    private static final long HTTP_READ_TIMEOUT = 30;
    private static final long DEFAULT_TIMEOUT = 10;
    private static final String RESPONSE_CACHE = "alex_http_cache";
    private static final long RESPONSE_CACHE_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient singleton;
    static boolean debug = true;

    public static OkHttpClient getInstance() {
        OkHttpClient.Builder builder;
        // The outer check skips the lock once the client exists. The inner check stops a thread
        // that waited on the lock from building a second client after the first thread has
        // finished.
        if (singleton == null) {
            synchronized (OkHttpUtils.class) {
                if (singleton == null) {
                    builder = new OkHttpClient.Builder();
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // Debug mode logs full request and response bodies, and otherwise nothing is
                    // logged. Later changes to the debug setting do not reach the client once it
                    // is built.
                    loggingInterceptor.setLevel(ShopManager.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                    // All three timeouts use DEFAULT_TIMEOUT, so a call waits up to 10 seconds to
                    // connect, 10 between reads and 10 between writes.
                    builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // Headers are set per request, so a new userToken or
                                    // requestTime takes effect without rebuilding the client.
                                    // header() replaces any header of the same name, and a null
                                    // token makes OkHttp throw here.
                                    Request request = chain.request()
                                            .newBuilder()
                                            .header("clientVersion", "1.0")
                                            .header("requestTime", MyTimeUtils.getStringToDate()+"")
                                            .header("serviceVersion", "1.0")
                                            .header("sourceID", "100")
                                            .header("userToken", ShopManager.getInstance().getUserToken())
                                            .build();
                                    return chain.proceed(request);
                                }
                            })
                            .retryOnConnectionFailure(true)
                            .addNetworkInterceptor(loggingInterceptor);
                    singleton = builder.build();
                }
            }
        }
        return singleton;
    }
}
