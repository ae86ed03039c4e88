/*
 * Holds static helpers for the activities: one builds a fresh Retrofit client for the post API on
 * each call, and the other shows a short toast.
 */
package dornetra.punjabivideo.whatsappstatus.Utils;

import android.content.Context;
import android.widget.Toast;

import labalabipost.labalabiforwhatsapp.R;

import dornetra.punjabivideo.whatsappstatus.Api.RestApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Global {

    /**
     * Builds the post API client for the base URL that the api_base_url setting names.
     */
    public static RestApi initRetrofit(Context context) {
        // Retrofit requires the base URL to end with a slash. Relative endpoint paths are appended
        // to it, and Gson both writes request bodies and parses replies.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApi.class);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
