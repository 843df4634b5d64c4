package prinerel.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. The advertising ID comes from the device's ad services; the app
 * hands it in with setAdvId.
 */
public class PrineRelPreferences {

    private static final String PREFERENCES_NAME = "prinerel";
    private static final String KEY_ADV_ID = "AdvId";
    private static PrineRelPreferences instance;

    public static synchronized PrineRelPreferences getInstance() {
        if (instance == null) {
            instance = new PrineRelPreferences();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return PrineRel.getInstance().getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getAdvId() {
        return preferences().getString(KEY_ADV_ID, null);
    }

    public void setAdvId(String advId) {
        preferences().edit().putString(KEY_ADV_ID, advId).apply();
    }
}
