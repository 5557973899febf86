package leo.daily.horoscopes.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one API client. The base URL comes from the horoscope.api.url system property.
 */
public class ApiFacade {

    private static ApiFacade instance;

    private final HoroscopeApi api;

    private ApiFacade() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("horoscope.api.url", "http://localhost:8765/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(HoroscopeApi.class);
    }

    public static synchronized ApiFacade getInstance() {
        if (instance == null) {
            instance = new ApiFacade();
        }
        return instance;
    }

    public HoroscopeApi getConfig() {
        return api;
    }
}
