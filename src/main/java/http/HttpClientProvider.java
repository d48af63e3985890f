/*
 * Defines how callers get an OkHttp client or a builder for one, and supplies a shared factory.
 * Each factory builder starts with an SdkHeaderInterceptor made from the integration and session
 * id, and create builds from such a builder, so its clients carry that interceptor.
 */
package http;

import app.integration.Integration;

import okhttp3.OkHttpClient;

import sdk.http.SdkHeaderInterceptor;

import kotlin.jvm.internal.Intrinsics;

public interface HttpClientProvider {
    ClientFactory FACTORY = ClientFactory.INSTANCE;

    OkHttpClient client();

    OkHttpClient.Builder clientBuilder();

    public static final class ClientFactory {
        public static final ClientFactory INSTANCE = new ClientFactory();

        public final OkHttpClient.Builder newBuilder(Integration integration, String sessionId) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new SdkHeaderInterceptor(integration, sessionId));
            return builder;
        }

        public final OkHttpClient create(Integration integration, String sessionId) {
            OkHttpClient result = newBuilder(integration, sessionId).build();
            Intrinsics.checkNotNullExpressionValue(result, "build(...)");
            return result;
        }
    }
}
