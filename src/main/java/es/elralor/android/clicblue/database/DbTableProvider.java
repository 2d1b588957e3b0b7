package es.elralor.android.clicblue.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.elralor.android.clicblue.database.dbjo.BaseDbjo;

import java.lang.ref.WeakReference;

/**
 * Access to one table of the app's database (see {@link DbManager}). Rows go in as the
 * ContentValues of their Dbjo and come out as cursors.
 */
public class DbTableProvider {

    private static final String TAG = DbTableProvider.class.getSimpleName();

    protected WeakReference<Context> mContextRef;
    protected final String mTableName;

    public DbTableProvider(Context ctx, String tableName) {
        mContextRef = new WeakReference<Context>(ctx);
        mTableName = tableName;
    }

    protected SQLiteDatabase getDb() {
        return new DbManager(mContextRef.get()).getDb();
    }

    /**
     * Stores the ContentValues of item. Returns the new row id, or -1 on error.
     */
    public long insert(BaseDbjo item) {
        return getDb().insert(mTableName, null, item.getContentValues());
    }

    /**
     * Stores every element (each a Dbjo of this table) in one transaction. Returns the number of
     * rows stored.
     */
    public int bulkInsert(Object[] items) {
        SQLiteDatabase db = getDb();
        int res = 0;
        db.beginTransaction();
        try {
            for (Object item : items) {
                if (db.insert(mTableName, null, ((BaseDbjo) item).getContentValues()) != -1)
                    res++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return res;
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getDb().query(mTableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return getDb().update(mTableName, values, whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getDb().delete(mTableName, whereClause, whereArgs);
    }

    public void deleteAll() {
        int n = getDb().delete(mTableName, null, null);
        Log.d(TAG, "Deleted " + n + " rows from " + mTableName);
    }

    /**
     * A loader whose background load queries this table with the given selection and order.
     */
    public CursorLoader clQueryBy(final String selection, final String order) {
        return new CursorLoader(mContextRef.get()) {
            @Override
            public Cursor loadInBackground() {
                Cursor c = DbTableProvider.this.query(null, selection, null, null, null, order);
                if (c != null) {
                    // Fills the cursor window here, off the UI thread
                    c.getCount();
                }
                return c;
            }
        };
    }

    /**
     * Creates one index per {index name, column} pair.
     */
    public static void createIndicesDb(SQLiteDatabase db, String table, String[][] indices) {
        for (String[] index : indices) {
            db.execSQL("CREATE INDEX " + index[0] + " ON " + table + "(" + index[1] + ")");
        }
    }

    public static void dropIndicesDb(SQLiteDatabase db, String table, String[][] indices) {
        for (String[] index : indices) {
            db.execSQL("DROP INDEX IF EXISTS " + index[0]);
        }
    }

    public static void dropTableIfExists(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }
}
