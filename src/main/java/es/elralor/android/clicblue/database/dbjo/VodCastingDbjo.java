/*
 * Wraps one VodCasting row: a parent content id plus the name, fiction_name and logo text columns.
 * Each getter reads its column by name from mCursor's current row when mIsCursorMode is set, and
 * from mConVals otherwise. Each setter writes mConVals, calls throwUnsupportedOpException in
 * cursor mode, and returns this so calls can be chained. parentContentId relates the row to other
 * content by value only; the schema declares no foreign key, so several rows may share one parent
 * id.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.VodCastingSpec;

public class VodCastingDbjo extends BaseDbjo implements VodCastingSpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "VodCasting";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "parentContentId" + " INTEGER DEFAULT NULL,"
      + "name" + " TEXT DEFAULT NULL,"
      + "fiction_name" + " TEXT DEFAULT NULL,"
      + "logo" + " TEXT DEFAULT NULL)";

  public VodCastingDbjo() {
    super();
  }

  public VodCastingDbjo(final Cursor cursor) {
    super(cursor);
  }

  public VodCastingDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  /**
   * The column name is camel case, unlike the snake case fiction_name, so the key string must
   * match SQLITE_CREATE_TABLE exactly.
   */
  public Long getParentContentId() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("parentContentId"));
    } else {
      res = mConVals.getAsLong("parentContentId");
    }
    return res;
  }

  public VodCastingDbjo setParentContentId(final Long parentContentId) {
    if (! mIsCursorMode) {
      mConVals.put("parentContentId", parentContentId);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * The text getters return the stored String unchanged; in value mode an unset key gives null.
   */
  public String getName() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("name"));
    } else {
      res = mConVals.getAsString("name");
    }
    return res;
  }

  public VodCastingDbjo setName(final String name) {
    if (! mIsCursorMode) {
      mConVals.put("name", name);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public String getFictionName() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("fiction_name"));
    } else {
      res = mConVals.getAsString("fiction_name");
    }
    return res;
  }

  public VodCastingDbjo setFictionName(final String fictionName) {
    if (! mIsCursorMode) {
      mConVals.put("fiction_name", fictionName);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public String getLogo() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("logo"));
    } else {
      res = mConVals.getAsString("logo");
    }
    return res;
  }

  /**
   * The logo is stored as whatever String is passed, null included, with no check of its content.
   */
  public VodCastingDbjo setLogo(final String logo) {
    if (! mIsCursorMode) {
      mConVals.put("logo", logo);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Copies the four data columns in name order, leaving _id out. this must be in value mode, or
   * the first setter reaches throwUnsupportedOpException.
   */
  public VodCastingDbjo copy(final VodCastingDbjo src) {
    this.setFictionName(src.getFictionName());
    this.setLogo(src.getLogo());
    this.setName(src.getName());
    this.setParentContentId(src.getParentContentId());
    return this;
  }

  /**
   * Fields print in name order, as in VodCastingDbjo[ fiction_name: ..., logo: ..., name: ...,
   * parentContentId: ... ].
   */
  @Override
  public String toString() {
    return  VodCastingDbjo.class.getSimpleName() + "[ "
        + "fiction_name" + ": " + getFictionName() + ", "
        + "logo" + ": " + getLogo() + ", "
        + "name" + ": " + getName() + ", "
        + "parentContentId" + ": " + getParentContentId() + " ]";
  }

}
