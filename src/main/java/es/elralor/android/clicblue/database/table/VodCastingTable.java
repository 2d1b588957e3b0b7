/*
 * Wraps the VodCasting child table. The static createTable and upgradeTable build the table plus
 * an index on parentContentId, so reading one Vod's castings need not scan every row. Instance
 * methods give row access through DbTableProvider. An upgrade drops the index and the table and
 * recreates both, losing every row.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodCastingDbjo;

/**
 * Child rows of a Vod, linked to it through parentContentId (its id_content).
 */
public class VodCastingTable extends DbTableProvider implements IDbTable<VodCastingDbjo> {

    /**
     * Each pair is {index name, column}; SQLite index names share one namespace per database, so
     * this name must differ from every other index.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodCastingParentIndex", "parentContentId"}
    };

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(VodCastingDbjo.SQLITE_CREATE_TABLE);
        // The index is created after the table because CREATE INDEX needs the table to exist.
        createIndicesDb(db, VodCastingDbjo.TABLE_NAME, INDICES_COLUMNS);
    }

    /**
     * Ignores both version numbers: drops the table and creates it again empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, VodCastingDbjo.TABLE_NAME, INDICES_COLUMNS);
        dropTableIfExists(db, VodCastingDbjo.TABLE_NAME);
        // CREATE INDEX here has no IF NOT EXISTS, so it succeeds only because the drops above
        // freed the name.
        createTable(db);
    }

    public VodCastingTable(Context ctx) {
        super(ctx, VodCastingDbjo.TABLE_NAME);
    }

    @Override
    public void insert(VodCastingDbjo item) {
        super.insert(item);
    }

    @Override
    public VodCastingDbjo getFromCursor(Cursor c) {
        // The wrapper reads the cursor directly; it is valid only while the cursor stays open and
        // on that row.
        return new VodCastingDbjo(c);
    }
}
