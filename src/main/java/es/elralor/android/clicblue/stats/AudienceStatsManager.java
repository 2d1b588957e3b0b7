package es.elralor.android.clicblue.stats;

import android.content.Context;
import android.util.Log;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.dbjo.BaseDbjo;
import es.elralor.android.clicblue.stats.db.StatBannerDbjo;
import es.elralor.android.clicblue.stats.db.StatChannelDbjo;
import es.elralor.android.clicblue.stats.db.StatEventDbjo;

/**
 * Keeps the audience stats (banner impressions, channel and event viewings) in the app's local
 * database, each kind in its own table.
 */
public class AudienceStatsManager {

    private static final String TAG = AudienceStatsManager.class.getSimpleName();

    private final Context mContext;

    public AudienceStatsManager(Context ctx) {
        mContext = ctx;
    }

    /**
     * Stores a stat row (a value-mode StatBannerDbjo, StatChannelDbjo or StatEventDbjo) in its
     * table. Other objects are logged and dropped.
     */
    public void addStat(BaseDbjo stat) {
        String table;
        if (stat instanceof StatBannerDbjo) {
            table = StatBannerDbjo.TABLE_NAME;
        } else if (stat instanceof StatChannelDbjo) {
            table = StatChannelDbjo.TABLE_NAME;
        } else if (stat instanceof StatEventDbjo) {
            table = StatEventDbjo.TABLE_NAME;
        } else {
            Log.e(TAG, "Not a stat row: " + stat);
            return;
        }
        Log.d(TAG, "Storing stat " + stat);
        new DbTableProvider(mContext, table).insert(stat);
    }
}
