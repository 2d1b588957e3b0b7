package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row wrapper for the VodContentLang table: a language a VOD content is offered in, keyed to the
 * content by parentContentId.
 */
public class VodContentLangDbjo extends BaseDbjo
{
  /** Sql table name. */
  public static final String TABLE_NAME = "VodContentLang";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "parentContentId" + " INTEGER DEFAULT NULL,"
      + "iso_language" + " TEXT DEFAULT NULL)";

  public VodContentLangDbjo() {
    super();
  }

  public VodContentLangDbjo(final Cursor cursor) {
    super(cursor);
  }

  public VodContentLangDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  public Long getParentContentId() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("parentContentId"));
    } else {
      res = mConVals.getAsLong("parentContentId");
    }
    return res;
  }

  public VodContentLangDbjo setParentContentId(final Long parentContentId) {
    if (! mIsCursorMode) {
      mConVals.put("parentContentId", parentContentId);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public String getIsoLanguage() {
    final String res;
    if (mIsCursorMode) {
      res = mCursor.getString(mCursor.getColumnIndex("iso_language"));
    } else {
      res = mConVals.getAsString("iso_language");
    }
    return res;
  }

  public VodContentLangDbjo setIsoLanguage(final String isoLanguage) {
    if (! mIsCursorMode) {
      mConVals.put("iso_language", isoLanguage);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * The target must be in value mode. _id is not copied.
   */
  public VodContentLangDbjo copy(final VodContentLangDbjo src) {
    this.setIsoLanguage(src.getIsoLanguage());
    this.setParentContentId(src.getParentContentId());
    return this;
  }

  @Override
  public String toString() {
    return  VodContentLangDbjo.class.getSimpleName() + "[ "
        + "iso_language" + ": " + getIsoLanguage() + ", "
        + "parentContentId" + ": " + getParentContentId() + " ]";
  }

}
