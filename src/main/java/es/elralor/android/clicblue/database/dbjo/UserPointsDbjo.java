/*
 * Wraps one UserPoints row, which holds only an integer points value besides _id. getPoints reads
 * the points column from mCursor's current row when mIsCursorMode is set, and from mConVals
 * otherwise. setPoints writes mConVals only and calls throwUnsupportedOpException in cursor mode.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.UserPointsSpec;

public class UserPointsDbjo extends BaseDbjo implements UserPointsSpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "UserPoints";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "points" + " INTEGER DEFAULT NULL)";

  public UserPointsDbjo() {
    super();
  }

  public UserPointsDbjo(final Cursor cursor) {
    super(cursor);
  }

  public UserPointsDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  public Integer getPoints() {
    final Integer res;
    if (mIsCursorMode) {
      res = mCursor.getInt(mCursor.getColumnIndex("points"));
    } else {
      res = mConVals.getAsInteger("points");
    }
    return res;
  }

  /**
   * Returns this so the call can be chained; null is stored as an explicit null value.
   */
  public UserPointsDbjo setPoints(final Integer points) {
    if (! mIsCursorMode) {
      mConVals.put("points", points);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Copies only points. _id is not carried over, and this must be in value mode for the setter to
   * store the value.
   */
  public UserPointsDbjo copy(final UserPointsDbjo src) {
    this.setPoints(src.getPoints());
    return this;
  }

  /**
   * Prints as UserPointsDbjo[ points: ... ].
   */
  @Override
  public String toString() {
    return  UserPointsDbjo.class.getSimpleName() + "[ "
        + "points" + ": " + getPoints() + " ]";
  }

}
