/*
 * Shared base for Retrofit clients. It builds an OkHttp client whose interceptor rewrites each
 * request's host and attaches the stored token. It also creates service proxies from a Retrofit
 * instance that subclasses must supply.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * Retrofit 客户端的基类：OkHttp 带上登录 token。
 * 系统属性 klez.api（如 http://127.0.0.1:8790/）设置时，所有请求改发到这个地址，路径不变。
 */
public abstract class BaseRetrofit {

    /**
     * Never assigned here; it must be set before create is called, or create throws
     * NullPointerException.
     */
    protected Retrofit retrofit;

    public OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Redirect and token are applied on every request, so a changed klez.api
                    // property or a new token takes effect without rebuilding the client.
                    Request.Builder builder = request.newBuilder().url(redirect(request.url()));
                    String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
                    // header replaces any token header the call already set, and an empty stored
                    // token adds none.
                    if (token != null && !token.isEmpty()) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    /**
     * klez.api 设置时把请求的协议、主机和端口换成它的
     */
    public static HttpUrl redirect(HttpUrl url) {
        // Read on every call, not cached. If the property is unset, empty or not parseable, base
        // is null and the URL passes through unchanged.
        String api = System.getProperty("klez.api");
        HttpUrl base = api == null || api.isEmpty() ? null : HttpUrl.parse(api);
        if (base == null) {
            return url;
        }
        // Path, query and fragment are kept. For example, a request for /user/info stays
        // /user/info and only takes the property's scheme, host and port.
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
