// Stand-in for Prefs (es.dmoral.prefs.Prefs): reads and writes values in the app's
// SharedPreferences file; every write is applied at once.
package es.dmoral.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static final String PREFS_NAME = "prefs";

    private final SharedPreferences mPreferences;

    private Prefs(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new instance on each call in this stub, whereas the library keeps and returns one
     * shared instance.
     */
    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /** Returns "" when nothing is stored under the key. */
    public String read(String what) {
        return mPreferences.getString(what, "");
    }

    public void write(String where, String what) {
        mPreferences.edit().putString(where, what).apply();
    }

    public int readInt(String what, int defaultInt) {
        return mPreferences.getInt(what, defaultInt);
    }

    public void writeInt(String where, int anInt) {
        mPreferences.edit().putInt(where, anInt).apply();
    }

    public long readLong(String what, long defaultLong) {
        return mPreferences.getLong(what, defaultLong);
    }

    public void writeLong(String where, long aLong) {
        mPreferences.edit().putLong(where, aLong).apply();
    }

    public boolean readBoolean(String what, boolean defaultBoolean) {
        return mPreferences.getBoolean(what, defaultBoolean);
    }

    public void writeBoolean(String where, boolean aBoolean) {
        mPreferences.edit().putBoolean(where, aBoolean).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
