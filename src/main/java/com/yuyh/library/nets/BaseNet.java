/*
 * Builds and caches Retrofit service proxies for one interface type, one per base URL, all sharing
 * a single OkHttpClient and Gson. Each getApiXX reads a base URL from the subclass, passes it
 * through redirect, makes sure it ends in a slash and reuses the proxy cached for that URL. Every
 * response goes to dealResponse in an interceptor before conversion. Response bodies are read by
 * GsonResponseBodyConverter, and request bodies are written as JSON with nulls kept.
 */
package com.yuyh.library.nets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yuyh.library.nets.converters.GsonResponseBodyConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit 2 + RxJava 1 网络请求基类
 * 子类给出接口类（getApiClazz）和各个服务器的地址（getBaseUrlXX），
 * 每个地址对应一个接口对象（getApiXX），地址都先经过 redirect。
 */
public abstract class BaseNet<T> {

    /** 指向本机服务器的设置（系统属性），如 http://127.0.0.1:18080 */
    public static final String SERVER_PROPERTY = "songzi.server";

    private static final int TIME_OUT = 30;

    private OkHttpClient mClient;
    /**
     * serializeNulls sends null fields as JSON null instead of dropping them from request bodies.
     */
    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    /** 地址 -> 接口对象 */
    private final Map<String, T> mApis = new HashMap<>();

    /**
     * 系统属性 songzi.server 有值时，把 url 的协议、主机和端口换成它，路径和参数不变；
     * 没有设置时原样返回。
     * 如 redirect("http://203.0.113.10:8080/wmsMobile/") = "http://127.0.0.1:18080/wmsMobile/"
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A missing, empty or whitespace-only property leaves every URL as given.
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        server = server.trim();
        // Trailing slashes are cut so that joining with a path that starts with '/' gives a single
        // slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String path;
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int slash = url.indexOf('/', scheme + 3);
            int query = url.indexOf('?', scheme + 3);
            if (slash < 0 || (query >= 0 && query < slash)) {
                slash = query;
            }
            path = slash < 0 ? "/" : url.substring(slash);
        } else if (url.startsWith("/")) {
            path = url;
        } else {
            // A string with no "://" that does not start with '/', such as "api/x", is returned
            // unchanged.
            return url;
        }
        if (path.startsWith("?")) {
            path = "/" + path;
        }
        return server + path;
    }

    /** 接口类 */
    protected abstract Class<T> getApiClazz();

    /** 主服务器地址（登录后可变） */
    protected abstract String getBaseUrl();

    /** 每个返回都会交给它处理（如统一处理登录过期） */
    protected abstract void dealResponse(Response response);

    protected abstract String getBaseUrlBug();

    protected abstract String getBaseUrlW();

    protected abstract String getBaseUrlWP();

    protected abstract String getBaseUrlSA();

    protected abstract String getBaseUrlPP();

    protected abstract String getBaseUrlP();

    protected abstract String getBaseUrlCS();

    protected abstract String getBaseUrlPB();

    protected abstract String getBaseUrlAL();

    public T getApi() {
        return getApi(getBaseUrl());
    }

    public T getApiP() {
        return getApi(getBaseUrlP());
    }

    public T getApiPB() {
        return getApi(getBaseUrlPB());
    }

    public T getApiPP() {
        return getApi(getBaseUrlPP());
    }

    public T getApiWP() {
        return getApi(getBaseUrlWP());
    }

    public T getApiW() {
        return getApi(getBaseUrlW());
    }

    public T getApiSA() {
        return getApi(getBaseUrlSA());
    }

    public T getApiAL() {
        return getApi(getBaseUrlAL());
    }

    public T getApiBG() {
        return getApi(getBaseUrlBug());
    }

    public T getCeShi() {
        return getApi(getBaseUrlCS());
    }

    /**
     * 地址对应的接口对象，同一地址只建一次
     */
    protected synchronized T getApi(String baseUrl) {
        String url = redirect(baseUrl);
        if (url == null) {
            url = "";
        }
        // Retrofit requires a base URL ending in '/'. Adding it before the lookup also makes URLs
        // that differ only by that slash share one proxy.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // A proxy keeps the URL it was built with. When a getter later returns a different URL, a
        // new proxy is built and the old one stays in the map.
        T api = mApis.get(url);
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    .addConverterFactory(new ResultConverterFactory(mGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            api = retrofit.create(getApiClazz());
            mApis.put(url, api);
        }
        return api;
    }

    /**
     * Built once and shared by every proxy, so all base URLs use the same timeouts and
     * interceptor.
     */
    protected synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            // dealResponse sees every response, errors included, before Retrofit
                            // converts it. It cannot replace the response, because the original is
                            // returned.
                            dealResponse(response);
                            return response;
                        }
                    })
                    .build();
        }
        return mClient;
    }

    /**
     * 返回体用 GsonResponseBodyConverter（按 code 解析），@Body 参数转成 JSON
     */
    static class ResultConverterFactory extends Converter.Factory {
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        private final Gson gson;

        ResultConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Every response type goes to this one converter; no other factory is consulted.
            return new GsonResponseBodyConverter<>(gson, type);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Any @Body object is sent as a JSON body written by the shared Gson, nulls included.
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBody.create(JSON, gson.toJson(value));
                }
            };
        }
    }
}
