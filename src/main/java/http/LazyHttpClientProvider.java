/*
 * Holds an integration and session id and hands out one OkHttp client, built by the shared factory
 * the first time client or clientBuilder is called and reused afterwards. clientBuilder starts
 * from that client's settings, so clients built from it are new objects and the cached client
 * stays as it is.
 */
package http;

import app.integration.Integration;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LazyHttpClientProvider implements HttpClientProvider {
    public final Lazy clientLazy;
    public final Integration integration;
    public final String sessionId;

    /**
     * The client's requests carry sessionId in their session-id header.
     */
    public LazyHttpClientProvider(Integration integration, String sessionId) {
        this.integration = integration;
        this.sessionId = sessionId;
        // Builds the client on first access
        final class ClientInitializer extends Lambda implements Function0 {
            public ClientInitializer() {
                super(0);
            }

            @Override
            public final OkHttpClient invoke() {
                return HttpClientProvider.FACTORY.create(LazyHttpClientProvider.this.integration, LazyHttpClientProvider.this.sessionId);
            }
        }
        // Kotlin's default lazy is synchronized, so concurrent first calls still create only one
        // client.
        this.clientLazy = LazyKt.lazy(new ClientInitializer());
    }

    @Override
    public OkHttpClient client() {
        return resolveClient();
    }

    @Override
    public OkHttpClient.Builder clientBuilder() {
        // Goes through resolveClient, so asking for a builder first also creates and caches the
        // shared client.
        OkHttpClient.Builder built = resolveClient().newBuilder();
        Intrinsics.checkNotNullExpressionValue(built, "newBuilder(...)");
        return built;
    }

    public final OkHttpClient resolveClient() {
        return (OkHttpClient) this.clientLazy.getValue();
    }
}
