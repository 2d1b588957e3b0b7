/*
 * Wraps one SchedSpot row for the local SQLite table defined by SQLITE_CREATE_TABLE: broadcast,
 * channel, spot and spot-type ids, a start date, a length and a REAL weight. Each getter reads its
 * column by name from mCursor's current row when mIsCursorMode is set, or from mConVals otherwise.
 * Each setter writes mConVals, or calls throwUnsupportedOpException in cursor mode, and returns
 * this for chaining. Only the start date is converted, between Date and epoch milliseconds. copy
 * and toString are built entirely on these accessors.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.SchedSpotSpec;

import java.util.Date;

public class SchedSpotDbjo extends BaseDbjo implements SchedSpotSpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "SchedSpot";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "id_broadcast" + " INTEGER DEFAULT NULL,"
      + "id_channel" + " INTEGER DEFAULT NULL,"
      + "id_spot" + " INTEGER DEFAULT NULL,"
      + "fc_start_broadcast" + " INTEGER DEFAULT NULL,"
      + "nm_length" + " INTEGER DEFAULT NULL,"
      + "id_tp_spot" + " INTEGER DEFAULT NULL,"
      + "weight" + " REAL DEFAULT NULL)";

  public SchedSpotDbjo() {
    super();
  }

  public SchedSpotDbjo(final Cursor cursor) {
    super(cursor);
  }

  public SchedSpotDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  /**
   * Cursor mode reads a primitive long that is boxed into the returned Long. Value mode returns
   * what ContentValues.getAsLong yields for the key, which is null when the key is absent.
   */
  public Long getIdBroadcast() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_broadcast"));
    } else {
      res = mConVals.getAsLong("id_broadcast");
    }
    return res;
  }

  /**
   * Passing null stores an explicit null under the key rather than removing it.
   */
  public SchedSpotDbjo setIdBroadcast(final Long idBroadcast) {
    if (! mIsCursorMode) {
      mConVals.put("id_broadcast", idBroadcast);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Long getIdChannel() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_channel"));
    } else {
      res = mConVals.getAsLong("id_channel");
    }
    return res;
  }

  /**
   * The ids are independent columns; nothing here checks that the channel, spot or broadcast ids
   * refer to each other.
   */
  public SchedSpotDbjo setIdChannel(final Long idChannel) {
    if (! mIsCursorMode) {
      mConVals.put("id_channel", idChannel);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Long getIdSpot() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_spot"));
    } else {
      res = mConVals.getAsLong("id_spot");
    }
    return res;
  }

  public SchedSpotDbjo setIdSpot(final Long idSpot) {
    if (! mIsCursorMode) {
      mConVals.put("id_spot", idSpot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Date getFcStartBroadcast() {
    final Date res;
    if (mIsCursorMode) {
      // Epoch milliseconds; 1500 becomes a Date 1.5 s after the epoch. In value mode a missing or
      // null start date reads as null.
      res = new Date(mCursor.getLong(mCursor.getColumnIndex("fc_start_broadcast")));
    } else {
      // Read as a boxed Long first, so that null is checked before it would be unboxed for the
      // Date constructor.
      final Long time = mConVals.getAsLong("fc_start_broadcast");
      res = (time == null) ? null : new Date(time);
    }
    return res;
  }

  public SchedSpotDbjo setFcStartBroadcast(final Date fcStartBroadcast) {
    if (! mIsCursorMode) {
      // Null stores NULL, as the Long, Integer and Double setters do.
      mConVals.put("fc_start_broadcast", (fcStartBroadcast == null) ? null : fcStartBroadcast.getTime());
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * nm_length and id_tp_spot are INTEGER columns like the ids but are read as Integer, through
   * Cursor.getInt or ContentValues.getAsInteger.
   */
  public Integer getNmLength() {
    final Integer res;
    if (mIsCursorMode) {
      res = mCursor.getInt(mCursor.getColumnIndex("nm_length"));
    } else {
      res = mConVals.getAsInteger("nm_length");
    }
    return res;
  }

  /**
   * Null is stored as an explicit null value, the same as the other boxed setters.
   */
  public SchedSpotDbjo setNmLength(final Integer nmLength) {
    if (! mIsCursorMode) {
      mConVals.put("nm_length", nmLength);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Integer getIdTpSpot() {
    final Integer res;
    if (mIsCursorMode) {
      res = mCursor.getInt(mCursor.getColumnIndex("id_tp_spot"));
    } else {
      res = mConVals.getAsInteger("id_tp_spot");
    }
    return res;
  }

  public SchedSpotDbjo setIdTpSpot(final Integer idTpSpot) {
    if (! mIsCursorMode) {
      mConVals.put("id_tp_spot", idTpSpot);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * weight is the one REAL column, so it is read through getDouble or getAsDouble and returned as
   * a Double.
   */
  public Double getWeight() {
    final Double res;
    if (mIsCursorMode) {
      res = mCursor.getDouble(mCursor.getColumnIndex("weight"));
    } else {
      res = mConVals.getAsDouble("weight");
    }
    return res;
  }

  public SchedSpotDbjo setWeight(final Double weight) {
    if (! mIsCursorMode) {
      mConVals.put("weight", weight);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public SchedSpotDbjo copy(final SchedSpotDbjo src) {
    // The target must be in value mode. _id is not copied.
    this.setFcStartBroadcast(src.getFcStartBroadcast());
    // The setters do not depend on each other, so the order of these calls has no effect on the
    // result.
    this.setIdBroadcast(src.getIdBroadcast());
    this.setIdChannel(src.getIdChannel());
    this.setIdSpot(src.getIdSpot());
    this.setIdTpSpot(src.getIdTpSpot());
    this.setNmLength(src.getNmLength());
    this.setWeight(src.getWeight());
    return this;
  }

  /**
   * Fields print in name order, from fc_start_broadcast to weight, as in SchedSpotDbjo[
   * fc_start_broadcast: ..., id_broadcast: ..., ..., weight: ... ].
   */
  @Override
  public String toString() {
    // Every getter is called, including the date one.
    return  SchedSpotDbjo.class.getSimpleName() + "[ "
        + "fc_start_broadcast" + ": " + getFcStartBroadcast() + ", "
        + "id_broadcast" + ": " + getIdBroadcast() + ", "
        + "id_channel" + ": " + getIdChannel() + ", "
        + "id_spot" + ": " + getIdSpot() + ", "
        + "id_tp_spot" + ": " + getIdTpSpot() + ", "
        + "nm_length" + ": " + getNmLength() + ", "
        + "weight" + ": " + getWeight() + " ]";
  }

}
