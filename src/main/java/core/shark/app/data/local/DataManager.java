package core.shark.app.data.local;

import android.content.Context;

/**
 * The app's local data holder. BaseApplication creates it with the application; no screen reads
 * anything from it yet.
 */
public class DataManager {
    public Context context;

    public DataManager(Context context) {
        this.context = context;
    }
}
