package com.music.top.foryoutuber.network;

import c.aa;
import c.ac;
import c.c_2;
import c.t;
import c.u;
import c.x;

import com.music.top.foryoutuber.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Built once and reused. Later getClient calls return it unchanged, whatever base URL or key
     * they pass.
     */
    private static Retrofit retrofit = null;

    // Appends the API key as a "key" query parameter to every request
    private static u createApiKeyInterceptor(final String apiKey) {
        return new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                aa original = chain.a();

                t originalHttpUrl = original.a();
                t url = originalHttpUrl.o()
                        .b("key", apiKey).c();

                aa request = original.e()
                        .a(url)
                        .a();
                return chain.a(request);
            }
        };
    }

    public static Retrofit getClient(String baseUrl, String youtubeApiKey) {

        if (retrofit == null) {
            // All three timeouts are 60 seconds.
            x.a_2 client = new x.a_2()
                    .a(60, TimeUnit.SECONDS)
                    .c(60, TimeUnit.SECONDS)
                    .b(60, TimeUnit.SECONDS)
                    .a(createApiKeyInterceptor(youtubeApiKey))
                    .a(new c_2(App.getContext().getCacheDir(), 10 * 1024 * 1024))
                    .a(new u() {
                        @Override
                        public ac a(u.a_2 chain) throws IOException {
                            aa request = chain.a();
                            request = request.e()
                                    .a(request.b(), request.d())
                                    .a();
                            return chain.a(request);
                        }
                    });


            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client.a())
                    .build();
        }
        return retrofit;
    }
}
