/*
 * Manages the main Vod table and five child tables (casting, content languages, items, fares,
 * categories), whose rows point to a VOD through parentContentId matching its id_content. Creation
 * and upgrade handle the child tables first and then Vod, and an upgrade rebuilds every table
 * empty. insert bulk-writes each non-empty child list and then the VOD row. queryFullVod reverses
 * this by loading the row and reattaching the matching child rows. deleteAll clears the children
 * before Vod, and the CursorLoader helpers feed genre and featured listings.
 */
package es.elralor.android.clicblue.database.table;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodCastingDbjo;
import es.elralor.android.clicblue.database.dbjo.VodCategoryDbjo;
import es.elralor.android.clicblue.database.dbjo.VodContentLangDbjo;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodFareDbjo;
import es.elralor.android.clicblue.database.dbjo.VodItemDbjo;
import es.elralor.android.clicblue.util.Toolbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodTable extends DbTableProvider implements IDbTable<VodDbjo> {

    private static final String TAG = VodTable.class.getSimpleName();

    public static final String COL_PREFIX_CASTING = "cast_";
    public static final String COL_PREFIX_CONTLANG = "contlang_";
    public static final String COL_PREFIX_ITEM = "item_";

    public static final String ORDER_VOD = null;

    /**
     * Indexes the three columns that the shown queries filter on: id_content for full lookups and
     * logo updates, id_genre for genre listings, and featured for the featured listing.
     */
    private static final String[][] INDICES_COLUMNS = {
            {"vodIdIndex", "id_content"},
            {"vodGenreIndex", "id_genre"},
            {"vodFeaturedIndex", "featured"},
    };

    /**
     * Creates the five child tables before Vod; the Vod column list must stay identical to the one
     * in upgradeTable.
     */
    public static void createTable(SQLiteDatabase db) {
        VodCastingTable.createTable(db);
        VodContentLangTable.createTable(db);
        VodItemTable.createTable(db);
        VodFareTable.createTable(db);
        VodCategoryTable.createTable(db);
        db.execSQL(
                "CREATE TABLE Vod" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "id_content INTEGER DEFAULT NULL,"+
                        "title TEXT DEFAULT NULL,"+
                        "duration TEXT DEFAULT NULL,"+
                        "id_parental INTEGER DEFAULT NULL,"+
                        "id_genre INTEGER DEFAULT NULL,"+
                        "id_subgenre INTEGER DEFAULT NULL,"+
                        "rating INTEGER DEFAULT NULL,"+
                        "status INTEGER DEFAULT NULL,"+
                        "ticket_channel_id INTEGER DEFAULT NULL,"+
                        "version INTEGER DEFAULT NULL,"+
                        "logo TEXT DEFAULT NULL,"+
                        "purchased INTEGER DEFAULT NULL,"+
                        "user_rating INTEGER DEFAULT NULL,"+
                        "favorite INTEGER DEFAULT NULL,"+
                        "sponsored INTEGER DEFAULT NULL,"+
                        "featured INTEGER DEFAULT NULL,"+
                        "premium INTEGER DEFAULT NULL,"+
                        "short_description TEXT DEFAULT NULL,"+
                        "long_description TEXT DEFAULT NULL,"+
                        "logoFilePath TEXT DEFAULT NULL,"+
                        "isReal INTEGER DEFAULT 1,"+
                        "serieId INTEGER DEFUALT NULL ,"+
                        "in_serie INTEGER DEFAULT 0"+
                ")"
        );
        createIndicesDb(db, "Vod", INDICES_COLUMNS);
    }
    /**
     * Both version numbers are ignored: each child table is upgraded through its own class, and
     * then Vod is dropped and recreated, so every version change discards all VOD data.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        VodCastingTable.upgradeTable(db,oldVersion,newVersion);
        VodContentLangTable.upgradeTable(db,oldVersion,newVersion);
        VodItemTable.upgradeTable(db,oldVersion,newVersion);
        VodFareTable.upgradeTable(db,oldVersion,newVersion);
        VodCategoryTable.upgradeTable(db,oldVersion,newVersion);
        dropTableIfExists(db,"Vod");
        // WARNING: Updating version will wipe the database!
        db.execSQL(
                "CREATE TABLE Vod" +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "id_content INTEGER DEFAULT NULL,"+
                        "title TEXT DEFAULT NULL,"+
                        "duration TEXT DEFAULT NULL,"+
                        "id_parental INTEGER DEFAULT NULL,"+
                        "id_genre INTEGER DEFAULT NULL,"+
                        "id_subgenre INTEGER DEFAULT NULL,"+
                        "rating INTEGER DEFAULT NULL,"+
                        "status INTEGER DEFAULT NULL,"+
                        "ticket_channel_id INTEGER DEFAULT NULL,"+
                        "version INTEGER DEFAULT NULL,"+
                        "logo TEXT DEFAULT NULL,"+
                        "purchased INTEGER DEFAULT NULL,"+
                        "user_rating INTEGER DEFAULT NULL,"+
                        "favorite INTEGER DEFAULT NULL,"+
                        "sponsored INTEGER DEFAULT NULL,"+
                        "featured INTEGER DEFAULT NULL,"+
                        "premium INTEGER DEFAULT NULL,"+
                        "short_description TEXT DEFAULT NULL,"+
                        "long_description TEXT DEFAULT NULL,"+
                        "logoFilePath TEXT DEFAULT NULL,"+
                        "isReal INTEGER DEFAULT 1,"+
                        "serieId INTEGER DEFUALT NULL ,"+
                        "in_serie INTEGER DEFAULT 0"+
                        ")"
        );
        createIndicesDb(db, "Vod", INDICES_COLUMNS);
    }

    /**
     * One child table per related list of a VOD, all built in the constructor with the same
     * context as this table.
     */
    private VodCastingTable mCastingTable = null;
    private VodContentLangTable mContentLangTable = null;
    private VodItemTable mItemTable = null;
    private VodFareTable mFareTable = null;
    private VodCategoryTable mCategoryTable = null;

    public VodTable(Context ctx) {
        super(ctx, "Vod");
        mCastingTable = new VodCastingTable(ctx);
        mContentLangTable = new VodContentLangTable(ctx);
        mItemTable = new VodItemTable(ctx);
        mFareTable = new VodFareTable(ctx);
        mCategoryTable = new VodCategoryTable(ctx);
    }

    /**
     * All five child lists must be non-null; an empty list is skipped, so bulkInsert never
     * receives zero rows. Child rows are written as the Dbjo objects carry them, so this method
     * does not set their parentContentId. The VOD row itself is written last.
     */
    @Override
    public void insert(VodDbjo vod) {
        Log.e(TAG, "VodTable Se inserta un vod con titulo "+vod.getTitle() +
                ", real? "+vod.isRealVod()+" y serie id "+vod.getSerieId());

        List<VodCastingDbjo> castings = vod.getCastings();
        if (castings.size() > 0)
            mCastingTable.bulkInsert(castings.toArray());
        List<VodContentLangDbjo> contLangs = vod.getContentLangs();
        if (contLangs.size() > 0)
            mContentLangTable.bulkInsert(contLangs.toArray());
        List<VodItemDbjo> items = vod.getItems();
        if (items.size() > 0)
            mItemTable.bulkInsert(items.toArray());

        List<VodFareDbjo> fares = vod.getFares();
        if (fares.size() > 0)
            mFareTable.bulkInsert(fares.toArray());
        // Category rows are stored only for VODs that are not series chapters; for a chapter they
        // are dropped, while the VOD row is still written.
        if (!vod.isSerieChapter()) {
            Log.e(TAG,"VodTable Se inserta un vod que NO esta en series");
            List<VodCategoryDbjo> categories = vod.getCategories();
            if (categories.size() > 0)
                mCategoryTable.bulkInsert(categories.toArray());
        } else {
            Log.e(TAG,"VodTable Se inserta un vod que esta en una serie");
        }
        Log.e(TAG,"VodTable Fin de insert");
        super.insert(vod);
    }

    @Override
    public VodDbjo getFromCursor(Cursor c) {
        return new VodDbjo(c);
    }

    /**
     * Reads the VOD at the cursor's current position, which the caller must already have set, then
     * runs one query per child table keyed on id_content. Each child row is copied into a fresh
     * object before it is added. The cursor passed in is left open.
     */
    public VodDbjo queryFullVod(Cursor vodCur) {
        VodDbjo res = new VodDbjo(vodCur);
        // The child tables link on id_content, not on the table's _id.
        long vodId = res.getIdContent();
        Cursor c;
        c = queryCastingsForVod(vodId);
        while (c.moveToNext()) {
            res.addCasting(new VodCastingDbjo().copy(new VodCastingDbjo(c)));
        }
        c.close();

        c = queryContentLangsForVod(vodId);
        while (c.moveToNext()) {
            res.addContentLang(new VodContentLangDbjo().copy(new VodContentLangDbjo(c)));
        }
        c.close();

        c = queryItemsForVod(vodId);
        while (c.moveToNext()) {
            res.addItems(new VodItemDbjo().copy(new VodItemDbjo(c)));
        }
        c.close();

        c = queryFaresForVod(vodId);
        while (c.moveToNext()) {
            res.addFare(new VodFareDbjo().copy(new VodFareDbjo(c)));
        }
        c.close();

        c = queryCategoriesForVod(vodId);
        while (c.moveToNext()) {
            res.addCategory(new VodCategoryDbjo().copy(new VodCategoryDbjo(c)));
        }
        c.close();

        Log.d(TAG,"Read VOD element with "+res.getCastings().size()+" cast elements, "+
                res.getContentLangs().size()+" content-lang elements, "+
                res.getItems().size()+" items, "+
                res.getFares().size()+" fares, "+
                res.getCategories().size()+" categories");
        return res;
    }

    /**
     * Returns null when no row has this id_content; with several matches, only the first is
     * expanded.
     */
    public VodDbjo queryFullVod(long vodId) {
        Cursor c = query(null,
                "id_content=" + vodId,
                null, null,null,null);
        VodDbjo res = null;
        if ((c != null)&&(c.getCount()>0)&&(c.moveToFirst())) {
            res = queryFullVod(c);
        } else {
            Log.e(TAG,"No VOD content with ID "+vodId);
            if (c != null)
                c.close();
        }
        return res;
    }

    /**
     * The id is concatenated into the filter, e.g. 15 gives "parentContentId = 15"; the four
     * queries below build their filters the same way.
     */
    public Cursor queryCastingsForVod(long vodId) {
        return mCastingTable.query(null,
                "parentContentId = " + vodId, null, null,null,null);
    }

    public Cursor queryContentLangsForVod(long vodId) {
        return mContentLangTable.query(null,
                "parentContentId = " + vodId, null, null,null,null);
    }

    public Cursor queryItemsForVod(long vodId) {
        return mItemTable.query(null,
                "parentContentId = " + vodId, null, null,null,null);
    }

    public Cursor queryFaresForVod(long vodId) {
        return mFareTable.query(null,
                "parentContentId = " + vodId, null, null,null,null);
    }

    public Cursor queryCategoriesForVod(long vodId) {
        return mCategoryTable.query(null,
                "parentContentId = " + vodId, null, null,null,null);
    }

    /**
     * Maps each id_content to its logo URL for rows with a non-null logo; a repeated id keeps the
     * last URL read. Synthetic series entries appear under their negated id.
     */
    public Map<Long, String> queryLogosUrls() {
        Map<Long, String> res = new HashMap<Long, String>();
        Cursor c = query(new String[]{"id_content", "logo"},
                         "logo NOT NULL",
                         null, null,null,null);
        int colId = c.getColumnIndex("id_content");
        int urlId = c.getColumnIndex("logo");
        while (c.moveToNext())  {
            res.put(c.getLong(colId), c.getString(urlId));
        }
        c.close();
        return res;
    }

    /**
     * Sets logoFilePath on every row with this id_content and returns the value reported by
     * update.
     */
    public int insertLogoFile(long id, String logoFilePath) {
        Log.d(TAG, "Adding logo to VoD content "+id);
        ContentValues vals = new ContentValues();
        vals.put("logoFilePath", logoFilePath);
        return(update(vals, "id_content="+id,null));
    }

    /**
     * Empties all five child tables before the Vod table, so no child row is left behind.
     */
    @Override
    public void deleteAll() {
        // Don't forget deleting associated data
        mCastingTable.deleteAll();
        mContentLangTable.deleteAll();
        mItemTable.deleteAll();
        mFareTable.deleteAll();
        mCategoryTable.deleteAll();
        super.deleteAll();
    }

    /**
     * Deletes Vod rows only; child rows whose parentContentId pointed at them stay in their
     * tables.
     */
    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return super.delete(whereClause, whereArgs);
    }

    /**
     * A genreId of -1 means no filter: 5 gives "id_genre=5", while -1 passes a null selection and
     * lists every VOD.
     */
    public CursorLoader clQueryByGenre(long genreId) {
        String query = null;
        if (genreId != -1)
            query = "id_genre=" + genreId;

        return clQueryBy(query, ORDER_VOD);
    }

    /**
     * Rows with a NULL featured value are excluded as well, since NULL != 0 is not true in SQL.
     */
    public CursorLoader clQueryFeatured() {
        return clQueryBy("featured!=0", ORDER_VOD);
    }

    /**
     * Converts the flag with Toolbox.boolToInt and writes it to every row with this id_content;
     * the updated row count is discarded.
     */
    public void setVodPurchased(long vodId, boolean b) {
        Log.d(TAG, "Setting content purchased "+b);
        ContentValues vals = new ContentValues();
        vals.put("purchased", Toolbox.boolToInt(b));
        update(vals, "id_content="+vodId, null);
    }

    /**
     * Removes every category row attached to vodId, with the id bound as a parameter; no
     * categories are added.
     */
    public void setSerieChapterCategories(long vodId) {
        String select = "parentContentId=?";
        String[] args = { String.valueOf(vodId) };
        mCategoryTable.delete(select, args);
    }

}
