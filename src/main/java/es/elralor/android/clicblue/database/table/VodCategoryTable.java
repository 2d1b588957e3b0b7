/*
 * Holds the category rows of each Vod in their own table. createTable adds an index on
 * parentContentId so lookups of one Vod's categories use it. upgradeTable ignores the versions: it
 * drops the index and the table, then rebuilds both empty. Row access comes from DbTableProvider,
 * typed to VodCategoryDbjo.
 */
package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodCategoryDbjo;

/**
 * Child rows of a Vod, linked to it through parentContentId (its id_content).
 */
public class VodCategoryTable extends DbTableProvider implements IDbTable<VodCategoryDbjo> {

    /**
     * Pairs of {index name, column} fed to createIndicesDb and dropIndicesDb; the name must be
     * unique within the database.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodCategoryParentIndex", "parentContentId"}
    };

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(VodCategoryDbjo.SQLITE_CREATE_TABLE);
        // Needs the table from the line above, so these two steps keep this order.
        createIndicesDb(db, VodCategoryDbjo.TABLE_NAME, INDICES_COLUMNS);
    }

    /**
     * Ignores both version numbers: drops the table and creates it again empty.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropIndicesDb(db, VodCategoryDbjo.TABLE_NAME, INDICES_COLUMNS);
        dropTableIfExists(db, VodCategoryDbjo.TABLE_NAME);
        // The rebuilt index reuses its old name, which the drop above has freed.
        createTable(db);
    }

    public VodCategoryTable(Context ctx) {
        super(ctx, VodCategoryDbjo.TABLE_NAME);
    }

    @Override
    public void insert(VodCategoryDbjo item) {
        // Returns nothing; the row id or -1 from DbTableProvider.insert is not passed on.
        super.insert(item);
    }

    @Override
    public VodCategoryDbjo getFromCursor(Cursor c) {
        // Wraps the cursor's current row in cursor mode; setters on it call
        // throwUnsupportedOpException.
        return new VodCategoryDbjo(c);
    }
}
