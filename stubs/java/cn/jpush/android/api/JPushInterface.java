// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, not served by any registry): push
// registration without a push service: a registration id made once and kept in prefs, and alias
// setting that succeeds locally.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stub";

    /** This install's registration id: made on first use, the same afterwards. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Records the alias and answers success (0) on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        if (callback != null) {
            // This always answers success on the next main-looper turn without any server, unlike
            // the JPush SDK, whose answer can carry an error code.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
