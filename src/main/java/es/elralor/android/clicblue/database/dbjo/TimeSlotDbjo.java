/*
 * Wraps one TimeSlot row: a slot id, a description, start and end values and an order number,
 * matching the columns in SQLITE_CREATE_TABLE. Getters read the named column from mCursor's
 * current row when mIsCursorMode is set, and from mConVals otherwise. Setters write mConVals only,
 * call throwUnsupportedOpException in cursor mode, and return this for chaining. Unlike the
 * Date-typed fields of RemainderDbjo and SchedSpotDbjo, fc_start_slot and fc_end_slot are TEXT
 * columns handled as plain Strings, with no parsing or conversion here.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.TimeSlotSpec;

public class TimeSlotDbjo extends BaseDbjo implements TimeSlotSpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "TimeSlot";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "id_slot" + " INTEGER DEFAULT NULL,"
      + "ds_slot" + " TEXT DEFAULT NULL,"
      + "fc_start_slot" + " TEXT DEFAULT NULL,"
      + "fc_end_slot" + " TEXT DEFAULT NULL,"
      + "fd_order" + " INTEGER DEFAULT NULL)";

  public TimeSlotDbjo() {
    super();
  }

  public TimeSlotDbjo(final Cursor cursor) {
    super(cursor);
  }

  public TimeSlotDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  /**
   * id_slot is the slot's own id column and is separate from the autoincremented _id key.
   */
  public Long getIdSlot() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_slot"));
    } else {
      res = mConVals.getAsLong("id_slot");
    }
    return res;
  }

  public TimeSlotDbjo setIdSlot(final Long idSlot) {
    if (! mIsCursorMode) {
      mConVals.put("id_slot", idSlot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * The description is returned exactly as stored; in value mode an unset key gives null.
   */
  public String getDsSlot() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("ds_slot"));
    } else {
      res = mConVals.getAsString("ds_slot");
    }
    return res;
  }

  public TimeSlotDbjo setDsSlot(final String dsSlot) {
    if (! mIsCursorMode) {
      mConVals.put("ds_slot", dsSlot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * The start value is returned as the stored String; no format is checked on read or on write.
   */
  public String getFcStartSlot() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("fc_start_slot"));
    } else {
      res = mConVals.getAsString("fc_start_slot");
    }
    return res;
  }

  public TimeSlotDbjo setFcStartSlot(final String fcStartSlot) {
    if (! mIsCursorMode) {
      mConVals.put("fc_start_slot", fcStartSlot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public String getFcEndSlot() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("fc_end_slot"));
    } else {
      res = mConVals.getAsString("fc_end_slot");
    }
    return res;
  }

  /**
   * Nothing here compares the end value with the start value, so any pair of Strings is accepted.
   */
  public TimeSlotDbjo setFcEndSlot(final String fcEndSlot) {
    if (! mIsCursorMode) {
      mConVals.put("fc_end_slot", fcEndSlot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * fd_order is read as Integer. In value mode it is null when the key was never set.
   */
  public Integer getFdOrder() {
    final Integer res;
    if (mIsCursorMode) {
      res = mCursor.getInt(mCursor.getColumnIndex("fd_order"));
    } else {
      res = mConVals.getAsInteger("fd_order");
    }
    return res;
  }

  public TimeSlotDbjo setFdOrder(final Integer fdOrder) {
    if (! mIsCursorMode) {
      mConVals.put("fd_order", fdOrder);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Copies the five data columns, leaving _id out. src may be in either mode, but this must be in
   * value mode, because in cursor mode the first setter reaches throwUnsupportedOpException.
   */
  public TimeSlotDbjo copy(final TimeSlotDbjo src) {
    this.setDsSlot(src.getDsSlot());
    this.setFcEndSlot(src.getFcEndSlot());
    this.setFcStartSlot(src.getFcStartSlot());
    this.setFdOrder(src.getFdOrder());
    this.setIdSlot(src.getIdSlot());
    return this;
  }

  /**
   * Fields print in name order, as in TimeSlotDbjo[ ds_slot: ..., fc_end_slot: ..., fc_start_slot:
   * ..., fd_order: ..., id_slot: ... ].
   */
  @Override
  public String toString() {
    return  TimeSlotDbjo.class.getSimpleName() + "[ "
        + "ds_slot" + ": " + getDsSlot() + ", "
        + "fc_end_slot" + ": " + getFcEndSlot() + ", "
        + "fc_start_slot" + ": " + getFcStartSlot() + ", "
        + "fd_order" + ": " + getFdOrder() + ", "
        + "id_slot" + ": " + getIdSlot() + " ]";
  }

}
