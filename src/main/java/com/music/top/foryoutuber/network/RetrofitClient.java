/*
 * Builds one shared Retrofit instance for the YouTube Data API, with RxJava2 call adapters and
 * Gson conversion. It runs on an OkHttp client that adds the API key to every request and caches
 * responses on disk. The first call to getClient fixes the base URL and key; later calls return
 * that same instance and ignore their arguments.
 */
package com.music.top.foryoutuber.network;

import com.music.top.foryoutuber.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit = null;

    // Appends the API key as a "key" query parameter to every request
    private static Interceptor createApiKeyInterceptor(final String apiKey) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The key goes on through addQueryParameter, so each request leaves with its own
                // query parameters followed by key=apiKey.
                Request original = chain.request();

                HttpUrl originalHttpUrl = original.url();
                HttpUrl url = originalHttpUrl.newBuilder()
                        .addQueryParameter("key", apiKey).build();

                Request request = original.newBuilder()
                        .url(url)
                        .build();
                return chain.proceed(request);
            }
        };
    }

    public static Retrofit getClient(String baseUrl, String youtubeApiKey) {

        if (retrofit == null) {
            // Connect, write and read each wait up to 60 seconds; the response cache lives in the
            // app's cache directory and holds up to 10 * 1024 * 1024 = 10,485,760 bytes.
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(createApiKeyInterceptor(youtubeApiKey))
                    .cache(new Cache(App.getContext().getCacheDir(), 10 * 1024 * 1024))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // OkHttp runs application interceptors in the order they were added,
                            // so this one sees the request after the key is added; it rebuilds the
                            // request with its own method and body, and the keyed URL passes
                            // through unchanged.
                            Request request = chain.request();
                            request = request.newBuilder()
                                    .method(request.method(), request.body())
                                    .build();
                            return chain.proceed(request);
                        }
                    });


            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.build())
                    .build();
        }
        return retrofit;
    }
}
