/*
 * Wraps one VodCategory row that links a parent content id to a category id and a subcategory id,
 * all INTEGER columns read as Long. Getters read from mCursor's current row when mIsCursorMode is
 * set, and from mConVals otherwise. Setters write mConVals only, call throwUnsupportedOpException
 * in cursor mode, and return this for chaining. The schema has no unique constraint, so one parent
 * content id can appear in several rows.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.VodCategorySpec;

public class VodCategoryDbjo extends BaseDbjo implements VodCategorySpec
{
  /** Sql table name. */
  public static final String TABLE_NAME = "VodCategory";

  /** Sql statement that creates the table in the local DB. */
  public static final String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
      + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
      + "parentContentId" + " INTEGER DEFAULT NULL,"
      + "id_category" + " INTEGER DEFAULT NULL,"
      + "id_subcategory" + " INTEGER DEFAULT NULL)";

  public VodCategoryDbjo() {
    super();
  }

  public VodCategoryDbjo(final Cursor cursor) {
    super(cursor);
  }

  public VodCategoryDbjo(final ContentValues contentValues) {
    super(contentValues);
  }

  /**
   * Uses the same parentContentId column name as VodCastingDbjo.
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

  public VodCategoryDbjo setParentContentId(final Long parentContentId) {
    if (! mIsCursorMode) {
      mConVals.put("parentContentId", parentContentId);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  public Long getIdCategory() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_category"));
    } else {
      res = mConVals.getAsLong("id_category");
    }
    return res;
  }

  public VodCategoryDbjo setIdCategory(final Long idCategory) {
    if (! mIsCursorMode) {
      mConVals.put("id_category", idCategory);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Read independently of getIdCategory; nothing here checks that the subcategory belongs to the
   * category.
   */
  public Long getIdSubcategory() {
    final Long res;
    if (mIsCursorMode) {
      res = mCursor.getLong(mCursor.getColumnIndex("id_subcategory"));
    } else {
      res = mConVals.getAsLong("id_subcategory");
    }
    return res;
  }

  public VodCategoryDbjo setIdSubcategory(final Long idSubcategory) {
    if (! mIsCursorMode) {
      mConVals.put("id_subcategory", idSubcategory);
    } else {
      throwUnsupportedOpException();
    }
    return this;
  }

  /**
   * Copies the three data columns, leaving _id out. this must be in value mode, while src may be
   * in either mode.
   */
  public VodCategoryDbjo copy(final VodCategoryDbjo src) {
    this.setIdCategory(src.getIdCategory());
    this.setIdSubcategory(src.getIdSubcategory());
    this.setParentContentId(src.getParentContentId());
    return this;
  }

  /**
   * Fields print in name order, as in VodCategoryDbjo[ id_category: ..., id_subcategory: ...,
   * parentContentId: ... ].
   */
  @Override
  public String toString() {
    return  VodCategoryDbjo.class.getSimpleName() + "[ "
        + "id_category" + ": " + getIdCategory() + ", "
        + "id_subcategory" + ": " + getIdSubcategory() + ", "
        + "parentContentId" + ": " + getParentContentId() + " ]";
  }

}
