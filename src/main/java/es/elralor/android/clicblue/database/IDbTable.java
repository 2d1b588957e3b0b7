package es.elralor.android.clicblue.database;

import android.database.Cursor;

/**
 * A local table whose rows are wrapped in objects of type T.
 */
public interface IDbTable<T> {

    public void insert(T item);

    /**
     * Wraps the cursor's current row, in cursor mode.
     */
    public T getFromCursor(Cursor c);

    public void deleteAll();

    public int delete(String whereClause, String[] whereArgs);
}
