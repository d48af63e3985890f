package http;

import app.integration.Integration;

import hr.h_2;
import hr.i_2;

import okhttp3.OkHttpClient;

import ur.a_2;

import vr.s_2;
import vr.t_2;

public final class LazyHttpClientProvider implements HttpClientProvider {
    public final h_2 clientLazy;
    public final Integration integration;
    public final String sessionId;

    /**
     * The client is built with sessionId as its token.
     */
    public LazyHttpClientProvider(Integration integration, String sessionId) {
        this.integration = integration;
        this.sessionId = sessionId;
        // Builds the client on first access
        final class ClientInitializer extends t_2 implements a_2 {
            public ClientInitializer() {
                super(0);
            }

            @Override
            public final OkHttpClient invoke() {
                HttpClientProvider.ClientFactory clientFactory = HttpClientProvider.FACTORY;
                return clientFactory.create(LazyHttpClientProvider.this.integration, LazyHttpClientProvider.this.sessionId);
            }
        }
        // The client is created by the initializer, not in this constructor.
        this.clientLazy = i_2.b(new ClientInitializer());
    }

    @Override
    public OkHttpClient client() {
        return resolveClient();
    }

    @Override
    public OkHttpClient.Builder clientBuilder() {
        // OkHttp builders made from a client share its connection pool and interceptors. Changes
        // apply only to the built copy.
        OkHttpClient.Builder built = resolveClient().newBuilder();
        s_2.e(built, "newBuilder(...)");
        return built;
    }

    public final OkHttpClient resolveClient() {
        return (OkHttpClient) this.clientLazy.getValue();
    }
}
