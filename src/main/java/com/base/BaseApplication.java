package com.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.util.User;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the application context and sets OkGo up: the common header "token" of the logged-in agent,
 * and, when the system property "backend" names an origin, every request is sent there.
 */
public class BaseApplication extends Application {
    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        initOkGo();
    }

    /** Rebuilds the client and replaces the common headers; run again after login and logout. */
    public static void initOkGo() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String backend = System.getProperty("backend");
                        HttpUrl origin = backend == null ? null : HttpUrl.parse(backend);
                        if (origin == null) {
                            return chain.proceed(request);
                        }
                        HttpUrl url = request.url().newBuilder()
                                .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        HttpHeaders headers = new HttpHeaders();
        String token = User.getInstance(context).getToken();
        if (token != null && !token.isEmpty()) {
            headers.put("token", token);
        }
        OkGo.getInstance().init(context).setOkHttpClient(client).addCommonHeaders(headers);
    }
}
