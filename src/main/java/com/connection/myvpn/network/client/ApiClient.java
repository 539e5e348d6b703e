/*
 * Builds a Retrofit client for the server list's GET servers call, which Gson decodes into a list
 * of ServerGroup. The base URL is read from the system property on each getService call, so a new
 * value takes effect on the next client. Callbacks of enqueued calls are posted to the main
 * thread's Handler.
 */
package com.connection.myvpn.network.client;

import android.os.Handler;
import android.os.Looper;

import com.connection.myvpn.network.response.ServerGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class ApiClient {

    /** The server list's address: the system property "myvpn.api_url", this machine by default. */
    public static final String BASE_URL_PROPERTY = "myvpn.api_url";

    public interface ServerService {
        @GET("servers")
        Call<List<ServerGroup>> getServers();
    }

    public static ServerService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ServerService.class);
    }
}
