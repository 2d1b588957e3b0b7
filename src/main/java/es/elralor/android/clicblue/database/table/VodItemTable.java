/*
 * Keeps the items of each Vod in the VodItem table, keyed by parentContentId. createTable makes
 * the table and an index on that key for per-Vod reads. upgradeTable drops both and creates them
 * again empty, whatever the versions. Reads and writes go through DbTableProvider.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodItemDbjo;

/**
 * Child rows of a Vod, linked to it through parentContentId (its id_content).
 */
public class VodItemTable extends DbTableProvider implements IDbTable<VodItemDbjo> {

    /**
     * {index name, column} pair; the name must be unique across the database's indices.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodItemParentIndex", "parentContentId"}
    };

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(VodItemDbjo.SQLITE_CREATE_TABLE);
        // The table must exist before its index, hence this order.
        createIndicesDb(db, VodItemDbjo.TABLE_NAME, INDICES_COLUMNS);
    }

    /**
     * Ignores both version numbers: drops the table and creates it again empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, VodItemDbjo.TABLE_NAME, INDICES_COLUMNS);
        dropTableIfExists(db, VodItemDbjo.TABLE_NAME);
        // Works only after the drops, since the CREATE INDEX has no IF NOT EXISTS.
        createTable(db);
    }

    public VodItemTable(Context ctx) {
        super(ctx, VodItemDbjo.TABLE_NAME);
    }

    @Override
    public void insert(VodItemDbjo item) {
        // The row id or -1 from the insert is dropped here.
        super.insert(item);
    }

    @Override
    public VodItemDbjo getFromCursor(Cursor c) {
        // Valid only while the cursor stays open and on this row; its setters call
        // throwUnsupportedOpException.
        return new VodItemDbjo(c);
    }
}
