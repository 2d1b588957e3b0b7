/*
 * Wraps the VodFare table, which holds the fares of each Vod keyed by parentContentId. The static
 * methods set up the schema: a table and an index on parentContentId, which upgradeTable drops and
 * builds again with no rows kept. Queries, inserts and deletes go through DbTableProvider.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodFareDbjo;

/**
 * Child rows of a Vod, linked to it through parentContentId (its id_content).
 */
public class VodFareTable extends DbTableProvider implements IDbTable<VodFareDbjo> {

    /**
     * {index name, column}; index names are database-wide, so this one must be unique.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodFareParentIndex", "parentContentId"}
    };

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(VodFareDbjo.SQLITE_CREATE_TABLE);
        // Order matters: CREATE INDEX fails unless the table already exists.
        createIndicesDb(db, VodFareDbjo.TABLE_NAME, INDICES_COLUMNS);
    }

    /**
     * Ignores both version numbers: drops the table and creates it again empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, VodFareDbjo.TABLE_NAME, INDICES_COLUMNS);
        dropTableIfExists(db, VodFareDbjo.TABLE_NAME);
        // Rebuilds both with the same names the drops just freed.
        createTable(db);
    }

    public VodFareTable(Context ctx) {
        super(ctx, VodFareDbjo.TABLE_NAME);
    }

    @Override
    public void insert(VodFareDbjo item) {
        // The row id from DbTableProvider.insert is not returned to the caller.
        super.insert(item);
    }

    @Override
    public VodFareDbjo getFromCursor(Cursor c) {
        // A cursor-mode wrapper that follows the cursor's position and cannot be written to.
        return new VodFareDbjo(c);
    }
}
