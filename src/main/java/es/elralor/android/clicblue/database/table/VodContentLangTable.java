/*
 * Stores the languages of each Vod, one VodContentLangDbjo per row, with parentContentId pointing
 * at the Vod's id_content. createTable builds the table and an index on that column. upgradeTable
 * throws everything away and recreates it. The instance side reaches the rows through
 * DbTableProvider's shared database.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodContentLangDbjo;

/**
 * Child rows of a Vod, linked to it through parentContentId (its id_content).
 */
public class VodContentLangTable extends DbTableProvider implements IDbTable<VodContentLangDbjo> {

    /**
     * One {index name, column} pair; the name must not clash with any other index in the database.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodContentLangParentIndex", "parentContentId"}
    };

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(VodContentLangDbjo.SQLITE_CREATE_TABLE);
        // Runs after the CREATE TABLE above, since the index needs its table.
        createIndicesDb(db, VodContentLangDbjo.TABLE_NAME, INDICES_COLUMNS);
    }

    /**
     * Ignores both version numbers: drops the table and creates it again empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, VodContentLangDbjo.TABLE_NAME, INDICES_COLUMNS);
        dropTableIfExists(db, VodContentLangDbjo.TABLE_NAME);
        // Gives an empty table again; stored languages are lost on each version change.
        createTable(db);
    }

    public VodContentLangTable(Context ctx) {
        super(ctx, VodContentLangDbjo.TABLE_NAME);
    }

    @Override
    public void insert(VodContentLangDbjo item) {
        // The new row id is discarded here, so the caller cannot tell a failed insert apart.
        super.insert(item);
    }

    @Override
    public VodContentLangDbjo getFromCursor(Cursor c) {
        // The result is read-only, and good only while this cursor is open and positioned.
        return new VodContentLangDbjo(c);
    }
}
