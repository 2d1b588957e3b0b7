/*
 * Defines the SQLite table that holds one row per series chapter (content id, series id, season,
 * chapter, subchapter) with an index on id_serie, and turns its rows back into
 * VodSeriesChapterDbjo objects. createTable builds the table and its index, and upgradeTable drops
 * both and rebuilds them, so any version change empties the stored chapters. Inserts and generic
 * queries go through DbTableProvider. getSeasonsList runs its own raw query to list the distinct
 * seasons of one series.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesChapterTable extends DbTableProvider implements IDbTable<VodSeriesChapterDbjo> {

    /**
     * Passed to both createIndicesDb and dropIndicesDb, so upgradeTable removes exactly the index
     * that createTable made; VodSeriesTable filters chapters by id_serie.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodSeriesChapterParentIndex", "id_serie"}
    };

    private static final String TAG = "VodSerieDialog";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE VodSeriesChapter" +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id_content INTEGER DEFAULT NULL," +
                        "id_serie INTEGER DEFAULT NULL," +
                        "season INTEGER DEFAULT NULL," +
                        "chapter INTEGER DEFAULT NULL," +
                        "subchapter INTEGER DEFAULT NULL)");
        createIndicesDb(db, "VodSeriesChapter", INDICES_COLUMNS);
    }

    /**
     * Both version numbers are ignored: every upgrade drops the index and table and recreates them
     * empty through createTable.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, "VodSeriesChapter", INDICES_COLUMNS);
        dropTableIfExists(db, "VodSeriesChapter");
        // WARNING: Updating version will wipe the database!
        createTable(db);
    }

    public VodSeriesChapterTable(Context ctx) {
        super(ctx, "VodSeriesChapter");
    }

    @Override
    public void insert(VodSeriesChapterDbjo item) {
        Log.e(TAG, "Se inserta un capitulo para la serie " + item.getSerieId());
        super.insert(item);
    }

    @Override
    public VodSeriesChapterDbjo getFromCursor(Cursor c) {
        return new VodSeriesChapterDbjo(c);
    }

    /**
     * Returns seasons ascending and without repeats, e.g. chapters in seasons 2, 1, 2 give [1, 2];
     * an unknown series or a null cursor gives an empty list, never null. The database is opened
     * through a DbManager built from ctx rather than through the base class.
     */
    public List<Integer> getSeasonsList(Context ctx, long serieId) {
        Log.e(TAG, "Se solicitan las temporadas para " + serieId);
        List<Integer> seasons = new ArrayList<Integer>();
        String sql = "select distinct season from VodSeriesChapter" +
                " where id_serie=? order by season";

        Log.e(TAG, "Sql: " + sql);

        // The series id is bound as a string argument to the single ? placeholder.
        String[] args = {
                String.valueOf(serieId)
        };

        DbManager dbManager = new DbManager(ctx);
        SQLiteDatabase db = dbManager.getDb();
        Cursor c = db.rawQuery(sql, args);

        if (c != null) {
            Log.e(TAG, "Cursor tiene " + c.getCount());
            try {
                if ( c.moveToFirst() ) {
                    do {
                        seasons.add(c.getInt(0));
                    } while ( c.moveToNext() );
                }
            } finally {
                // Closes the cursor even when reading a row throws.
                c.close();
            }
        }  else {
            Log.e(TAG, "El cursor es null");
        }
        return seasons;
    }
}
