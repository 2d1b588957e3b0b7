/*
 * Opens the app's SQLite database through one SQLiteOpenHelper per application context. The
 * helpers are kept in a static map, so every DbManager built from any Context of the same
 * application reuses that helper and its connection. On first open the helper builds the schema:
 * the Vod and VodSeries tables through their own classes, then each CREATE statement in
 * DBJO_TABLES. A raised DB_VERSION makes it upgrade those two trees and drop and recreate every
 * other table. The static getters build table wrappers bound to the given Context.
 */
package es.elralor.android.clicblue.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.BookmarkDbjo;
import es.elralor.android.clicblue.database.dbjo.CategoryDbjo;
import es.elralor.android.clicblue.database.dbjo.ChannelDbjo;
import es.elralor.android.clicblue.database.dbjo.ConfigDbjo;
import es.elralor.android.clicblue.database.dbjo.CouponDbjo;
import es.elralor.android.clicblue.database.dbjo.CouponRetailerDbjo;
import es.elralor.android.clicblue.database.dbjo.CouponSectorDbjo;
import es.elralor.android.clicblue.database.dbjo.EventDbjo;
import es.elralor.android.clicblue.database.dbjo.GenreDbjo;
import es.elralor.android.clicblue.database.dbjo.LoginDbjo;
import es.elralor.android.clicblue.database.dbjo.OFBannerDbjo;
import es.elralor.android.clicblue.database.dbjo.RemainderDbjo;
import es.elralor.android.clicblue.database.dbjo.SchedSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.TimeSlotDbjo;
import es.elralor.android.clicblue.database.dbjo.UserPointsDbjo;
import es.elralor.android.clicblue.database.table.BannerSpotTable;
import es.elralor.android.clicblue.database.table.SchedSpotTable;
import es.elralor.android.clicblue.database.table.VodSeriesTable;
import es.elralor.android.clicblue.database.table.VodTable;
import es.elralor.android.clicblue.stats.db.StatBannerDbjo;
import es.elralor.android.clicblue.stats.db.StatChannelDbjo;
import es.elralor.android.clicblue.stats.db.StatEventDbjo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database. All DbManager objects of one application share one open helper, so
 * they share one connection.
 */
public class DbManager {

    private static final String TAG = DbManager.class.getSimpleName();

    public static final String DB_NAME = "clicblue.db";
    /**
     * Stored in the database file; raising it makes the next getDb run onUpgrade, which empties
     * every table listed in DBJO_TABLES.
     */
    public static final int DB_VERSION = 1;

    /**
     * {table name, CREATE statement} of every row table besides the Vod and VodSeries trees.
     */
    private static final String[][] DBJO_TABLES = {
            {BannerSpotDbjo.TABLE_NAME, BannerSpotDbjo.SQLITE_CREATE_TABLE},
            {BookmarkDbjo.TABLE_NAME, BookmarkDbjo.SQLITE_CREATE_TABLE},
            {CategoryDbjo.TABLE_NAME, CategoryDbjo.SQLITE_CREATE_TABLE},
            {ChannelDbjo.TABLE_NAME, ChannelDbjo.SQLITE_CREATE_TABLE},
            {ConfigDbjo.TABLE_NAME, ConfigDbjo.SQLITE_CREATE_TABLE},
            {CouponDbjo.TABLE_NAME, CouponDbjo.SQLITE_CREATE_TABLE},
            {CouponRetailerDbjo.TABLE_NAME, CouponRetailerDbjo.SQLITE_CREATE_TABLE},
            {CouponSectorDbjo.TABLE_NAME, CouponSectorDbjo.SQLITE_CREATE_TABLE},
            {EventDbjo.TABLE_NAME, EventDbjo.SQLITE_CREATE_TABLE},
            {GenreDbjo.TABLE_NAME, GenreDbjo.SQLITE_CREATE_TABLE},
            {LoginDbjo.TABLE_NAME, LoginDbjo.SQLITE_CREATE_TABLE},
            {OFBannerDbjo.TABLE_NAME, OFBannerDbjo.SQLITE_CREATE_TABLE},
            {RemainderDbjo.TABLE_NAME, RemainderDbjo.SQLITE_CREATE_TABLE},
            {SchedSpotDbjo.TABLE_NAME, SchedSpotDbjo.SQLITE_CREATE_TABLE},
            {TimeSlotDbjo.TABLE_NAME, TimeSlotDbjo.SQLITE_CREATE_TABLE},
            {UserPointsDbjo.TABLE_NAME, UserPointsDbjo.SQLITE_CREATE_TABLE},
            {StatBannerDbjo.TABLE_NAME, StatBannerDbjo.SQLITE_CREATE_TABLE},
            {StatChannelDbjo.TABLE_NAME, StatChannelDbjo.SQLITE_CREATE_TABLE},
            {StatEventDbjo.TABLE_NAME, StatEventDbjo.SQLITE_CREATE_TABLE},
    };

    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context appCtx) {
            // No cursor factory, so queries return the platform's default cursors. The file is not
            // opened here, only on the first getDb.
            super(appCtx, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Creating database " + DB_NAME);
            // Runs only when the file does not exist yet, inside the transaction SQLiteOpenHelper
            // opens around onCreate, so an exception leaves no half-built schema.
            VodTable.createTable(db);
            VodSeriesTable.createTable(db);
            for (String[] table : DBJO_TABLES) {
                // Index 1 of each pair is the CREATE statement; index 0, the table name, is used
                // only by the drop in onUpgrade.
                db.execSQL(table[1]);
            }
        }

        /**
         * Every table is dropped and created again, so its rows are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "Upgrading database from " + oldVersion + " to " + newVersion);
            // The Vod trees receive both version numbers and run their own steps; the loop below
            // handles every other table the same way.
            VodTable.upgradeTable(db, oldVersion, newVersion);
            VodSeriesTable.upgradeTable(db, oldVersion, newVersion);
            for (String[] table : DBJO_TABLES) {
                // The drop comes first so the CREATE that follows does not meet the old table;
                // going from version 1 to 2, every row of these tables is lost.
                DbTableProvider.dropTableIfExists(db, table[0]);
                db.execSQL(table[1]);
            }
        }
    }

    /**
     * One helper per application object: a process has one, a test host may start several.
     */
    private static final Map<Context, DbHelper> sHelpers = new HashMap<Context, DbHelper>();

    /**
     * Synchronized so two threads asking for a new context at once cannot build two helpers, and
     * so two connections, for one file. The first call with the app context stores a helper, and
     * later calls return that same object.
     */
    private static synchronized DbHelper getHelper(Context appCtx) {
        DbHelper helper = sHelpers.get(appCtx);
        if (helper == null) {
            helper = new DbHelper(appCtx);
            sHelpers.put(appCtx, helper);
        }
        return helper;
    }

    private final DbHelper mHelper;

    public DbManager(Context ctx) {
        // Keyed by the application context, so a DbManager made from an Activity shares the app's
        // helper and the static map never holds an Activity.
        mHelper = getHelper(ctx.getApplicationContext());
    }

    public SQLiteDatabase getDb() {
        // The first call opens or creates the file and runs onCreate or onUpgrade as needed, which
        // can take disk time. Later calls return the same open database.
        return mHelper.getWritableDatabase();
    }

    public static VodTable getVodTable(Context ctx) {
        // Each call returns a new wrapper, which opens the database only when one of its methods
        // runs.
        return new VodTable(ctx);
    }

    public static VodSeriesTable getVodSeriesTable(Context ctx) {
        return new VodSeriesTable(ctx);
    }

    public static SchedSpotTable getSchedSpotTable(Context ctx) {
        return new SchedSpotTable(ctx);
    }

    public static BannerSpotTable getBannerSpotTable(Context ctx) {
        return new BannerSpotTable(ctx);
    }
}
