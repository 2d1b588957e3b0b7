/*
 * Stores series metadata in a VodSeries table and owns a VodSeriesChapterTable for their chapters,
 * creating and upgrading the two together. insert writes the chapters first. When there is at
 * least one chapter and a VodTable is available, it then writes a synthetic VOD row with a negated
 * content id and isReal false, and finally writes the series row. Reads rebuild a VodSerieDbjo
 * from its row plus its chapter rows, and deleteAll clears the chapters along with the series.
 */
package es.elralor.android.clicblue.database.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.VodCategoryDbjo;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSerieDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodSeriesTable extends DbTableProvider implements IDbTable<VodSerieDbjo> {

    private static final String TAG = "VodSerieDialog";

    public static final String ORDER_SERIES = null;

    private static final String[][] INDICES_COLUMNS = {
            {"vodSerieIdIndex", "id_serie"}
    };

    /**
     * Builds the chapter table first, then VodSeries and its id_serie index; the column list here
     * must match the one in upgradeTable.
     */
    public static void createTable(SQLiteDatabase db) {
        VodSeriesChapterTable.createTable(db);
        db.execSQL(
                "CREATE TABLE VodSeries" +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id_serie INTEGER DEFAULT NULL ," +
                        "title TEXT DEFAULT NULL," +
                        "id_parental INTEGER DEFAULT NULL," +
                        "logo TEXT DEFAULT NULL," +
                        "short_description TEXT DEFAULT NULL," +
                        "long_description TEXT DEFAULT NULL," +
                        "logoFilePath TEXT DEFAULT NULL" +
                        ")");
        createIndicesDb(db, "VodSeries", INDICES_COLUMNS);
    }

    /**
     * Rebuilds the chapter table through its own upgrade, then drops and recreates VodSeries with
     * the same schema as createTable, so all series and chapters are lost on any version change.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        VodSeriesChapterTable.upgradeTable(db, oldVersion, newVersion);
        dropTableIfExists(db, "VodSeries");
        // WARNING: Updating version will wipe the database!
        db.execSQL(
                "CREATE TABLE VodSeries" +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "id_serie INTEGER DEFAULT NULL ," +
                        "title TEXT DEFAULT NULL," +
                        "id_parental INTEGER DEFAULT NULL," +
                        "logo TEXT DEFAULT NULL," +
                        "short_description TEXT DEFAULT NULL," +
                        "long_description TEXT DEFAULT NULL," +
                        "logoFilePath TEXT DEFAULT NULL" +
                        ")");
        createIndicesDb(db, "VodSeries", INDICES_COLUMNS);
    }

    /**
     * Every chapter write, read and delete made by this class goes through this instance, which is
     * built with the same context.
     */
    private VodSeriesChapterTable mChaptersTable = null;

    public VodSeriesTable(Context ctx) {
        super(ctx, "VodSeries");

        mChaptersTable = new VodSeriesChapterTable(ctx);
    }

    /**
     * Steps run in order: chapter rows, an optional synthetic VOD, then the series row.
     * serie.getChapters() and serie.getCategories() must not be null. With zero chapters, or when
     * DbManager returns no VodTable, only the series row is written.
     */
    @Override
    public void insert(VodSerieDbjo serie) {
        Log.e(TAG, "VodTable Se quiere insertar una serie con titulo " + serie.getTitle());

        List<VodSeriesChapterDbjo> chapters = serie.getChapters();

        for (VodSeriesChapterDbjo c : chapters) {
            mChaptersTable.insert(c);
        }
        // Fetches the shared VodTable through DbManager using the context held by the base class;
        // a null result skips the synthetic VOD entirely.
        VodTable vodTable = DbManager.getVodTable(mContextRef.get());
        Log.e(TAG," *********VodTable es null? "+(vodTable == null));
        Log.e(TAG, "VodTable: Chapters size " + chapters.size()+" y vodTable null? "+(vodTable==null));
        // A series with chapters is also stored as a non-real VOD entry so it appears in the listings
        if ((chapters.size() > 0) && (vodTable != null)) {
            VodDbjo falseVod = new VodDbjo();

            falseVod.setTitle(serie.getTitle());
            // Series 42 becomes content id -42, while the positive 42 is kept in serieId below;
            // queryFullVod(-42) on VodTable would find this entry.
            falseVod.setIdContent(-1L * serie.getIdSerie());
            falseVod.setIdParental(serie.getIdParental());
            // Each category of the series is attached to the synthetic VOD; VodTable.insert writes
            // them to the category table only when the VOD does not report itself as a series
            // chapter.
            for (VodCategoryDbjo category : serie.getCategories()) {
                Log.e(TAG, "VodTable Categoria de serie " + category.getIdCategory() +
                        " y subcategoria " + category.getIdSubcategory() +
                        " y parental ID " + category.getParentContentId());
                falseVod.addCategory(category);
            }
            falseVod.setShortDescription(serie.getShortDescription());
            falseVod.setLogo(serie.getLogo());
            falseVod.setLogoFilePath(serie.getLogoFilePath());
            // Flags the entry as not a real VOD, so readers of the Vod table can tell it apart
            // from playable content.
            falseVod.setRealVod(false);
            falseVod.setSerieId(serie.getIdSerie());
            falseVod.setSerieChapter(0);
            Log.e(TAG, "VodTable Se va a insertar un vod falso con category " + serie.getCategories().size() +
                    ", capitulos " + serie.getChapters().size() +
                    ", titulo " + falseVod.getTitle() +
                    " e id " + falseVod.getIdContent());

            vodTable.insert(falseVod);
        }
        super.insert(serie);
    }

    @Override
    public VodSerieDbjo getFromCursor(Cursor c) {
        return new VodSerieDbjo(c);
    }

    /**
     * Reads the series row at the cursor's current position, so the caller must already have moved
     * the cursor. The cursor passed in is not closed here. Each chapter row is loaded into a new
     * object and then copied into a second fresh instance before it is added.
     */
    public VodSerieDbjo queryFullVodSerie(Cursor vodCur) {
        Log.e(TAG, "Se solicita la informacion de una serie");
        VodSerieDbjo res = new VodSerieDbjo(vodCur);
        long serieId = res.getIdSerie();
        Cursor c;
        // Assumes a non-null cursor; chapters come back in whatever order the query returns,
        // because no ordering is given.
        c = queryChaptersForSerie(serieId);
        while (c.moveToNext()) {
            res.addChapter(new VodSeriesChapterDbjo().copy(new VodSeriesChapterDbjo(c)));
        }
        c.close();

        Log.d(TAG, "Read SERIE element with " + res.getChapters().size() + " chapters");
        return res;
    }
    /**
     * Returns null when no row has this id_serie; if several rows match, only the first builds the
     * result.
     */
    public VodSerieDbjo queryFullVodSerie(long serieId) {
        Log.e(TAG, "Se solicita la informacion de la serie "+serieId);
        Cursor c = query(null,
                "id_serie=" + serieId,
                null, null,null,null);
        VodSerieDbjo res = null;
        if ((c != null)&&(c.getCount()>0)&&(c.moveToFirst())) {
            res = queryFullVodSerie(c);
        } else {
            Log.e(TAG,"No VOD Serie content with ID " + serieId);
            if (c != null)
                c.close();
        }
        return res;
    }

    /**
     * The numeric id is concatenated into the filter, e.g. 7 gives "id_serie = 7", so no selection
     * arguments are passed.
     */
    public Cursor queryChaptersForSerie(long serieId) {
        return mChaptersTable.query(null,
                "id_serie = " + serieId, null, null,null,null);
    }

    /**
     * For series 7 and season 2 the filter becomes "id_serie = 7 AND season = 2".
     */
    public Cursor queryChaptersForSerieAndSeason(long serieId, int season) {
        return mChaptersTable.query(null,
                "id_serie = " + serieId+
                        " AND season = "+season, null, null,null,null);
    }

    /**
     * Maps each id_serie to its logo URL for rows whose logo is not null; if two rows share an
     * id_serie, the one read last wins.
     */
    public Map<Long, String> queryLogosUrls() {
        Map<Long, String> res = new HashMap<Long, String>();
        Cursor c = query(new String[]{"id_serie", "logo"},
                "logo NOT NULL",
                null, null,null,null);
        int colId = c.getColumnIndex("id_serie");
        int urlId = c.getColumnIndex("logo");
        while (c.moveToNext())  {
            res.put(c.getLong(colId), c.getString(urlId));
        }
        c.close();
        return res;
    }

    /**
     * Sets logoFilePath on every row with this id_serie and returns the value reported by update.
     */
    public int insertLogoFile(long id, String logoFilePath) {
        Log.d(TAG, "Adding logo to VoD Serie " + id);
        ContentValues vals = new ContentValues();
        vals.put("logoFilePath", logoFilePath);
        return(update(vals, "id_serie="+id,null));
    }

    /**
     * Clears the chapter rows before the series rows. The synthetic VOD rows that insert wrote
     * into the Vod table are not touched here.
     */
    @Override
    public void deleteAll() {
        Log.e(TAG, "Se ejecuta deleteAll");
        // Don't forget deleting associated data
        mChaptersTable.deleteAll();
        super.deleteAll();
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        Log.e(TAG, "Se ejecuta delete");
        return super.delete(whereClause, whereArgs);
    }

    /**
     * Delegates to the chapter table, passing the context held by the base class.
     */
    public List<Integer> getSeasonList(long serieId) {
        Log.e(TAG, "Se solicitan las temporadas para " + serieId);
        return mChaptersTable.getSeasonsList(mContextRef.get(),serieId);
    }

    /**
     * Lets callers who walk a cursor from queryChaptersForSerie or queryChaptersForSerieAndSeason
     * turn each row into a chapter object.
     */
    public VodSeriesChapterDbjo getChapterFromCursor(Cursor c) {
        return mChaptersTable.getFromCursor(c);
    }


}
