/*
 * Wraps one Remainder row, holding a reminder id, an insert date, a schedule date and an event id,
 * for the local SQLite table whose schema is in SQLITE_CREATE_TABLE. Every getter reads its column
 * by name from mCursor's current row when mIsCursorMode is set, and from mConVals otherwise. Every
 * setter writes mConVals only, calls throwUnsupportedOpException in cursor mode, and returns this
 * so calls can be chained. The two dates are kept as epoch milliseconds in INTEGER columns and are
 * turned back into Date objects on each read.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.RemainderSpec;

import java.util.Date;

public class RemainderDbjo extends BaseDbjo implements RemainderSpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "Remainder";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "id_reminder" + " INTEGER DEFAULT NULL,"
      + "fc_insert" + " INTEGER DEFAULT NULL,"
      + "fc_schedule" + " INTEGER DEFAULT NULL,"
      + "idEvent" + " INTEGER DEFAULT NULL)";

  public RemainderDbjo() {
    super();
  }

  public RemainderDbjo(final Cursor cursor) {
    super(cursor);
  }

  public RemainderDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  /**
   * The column is looked up by name on each call, so in cursor mode the value follows whatever row
   * the cursor is on at that moment.
   */
  public Long getIdReminder() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_reminder"));
    } else {
      res = mConVals.getAsLong("id_reminder");
    }
    return res;
  }

  public RemainderDbjo setIdReminder(final Long idReminder) {
    if (! mIsCursorMode) {
      mConVals.put("id_reminder", idReminder);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * A new Date is built from the stored milliseconds on each call, so changing the returned object
   * does not alter the stored value.
   */
  public Date getFcInsert() {
    final Date res;
    if (mIsCursorMode) {
      res = new Date(mCursor.getLong(mCursor.getColumnIndex("fc_insert")));
    } else {
      res = new Date(mConVals.getAsLong("fc_insert"));
    }
    return res;
  }

  /**
   * Stores fcInsert.getTime(). For example, a Date 1.5 s after the epoch is stored as 1500, and
   * getFcInsert turns that back into an equal Date.
   */
  public RemainderDbjo setFcInsert(final Date fcInsert) {
    if (! mIsCursorMode) {
      mConVals.put("fc_insert", fcInsert.getTime());
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Date getFcSchedule() {
    final Date res;
    if (mIsCursorMode) {
      res = new Date(mCursor.getLong(mCursor.getColumnIndex("fc_schedule")));
    } else {
      res = new Date(mConVals.getAsLong("fc_schedule"));
    }
    return res;
  }

  public RemainderDbjo setFcSchedule(final Date fcSchedule) {
    if (! mIsCursorMode) {
      mConVals.put("fc_schedule", fcSchedule.getTime());
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Long getIdEvent() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("idEvent"));
    } else {
      res = mConVals.getAsLong("idEvent");
    }
    return res;
  }

  public RemainderDbjo setIdEvent(final Long idEvent) {
    if (! mIsCursorMode) {
      mConVals.put("idEvent", idEvent);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Copies the four data columns through the getters and setters, leaving _id out. src may be in
   * either mode, but this must be in value mode, because in cursor mode the first setter reaches
   * throwUnsupportedOpException.
   */
  public RemainderDbjo copy(final RemainderDbjo src) {
    this.setFcInsert(src.getFcInsert());
    this.setFcSchedule(src.getFcSchedule());
    this.setIdEvent(src.getIdEvent());
    this.setIdReminder(src.getIdReminder());
    return this;
  }

  /**
   * Fields print in name order rather than table order, as in RemainderDbjo[ fc_insert: ...,
   * fc_schedule: ..., idEvent: ..., id_reminder: ... ].
   */
  @Override
  public String toString() {
    return  RemainderDbjo.class.getSimpleName() + "[ "
        + "fc_insert" + ": " + getFcInsert() + ", "
        + "fc_schedule" + ": " + getFcSchedule() + ", "
        + "idEvent" + ": " + getIdEvent() + ", "
        + "id_reminder" + ": " + getIdReminder() + " ]";
  }

}
