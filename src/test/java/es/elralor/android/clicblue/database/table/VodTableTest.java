/*
 * Checks that VodTable keeps a VOD's child lists (castings, languages, items, fares and
 * categories) in their own tables and puts them back together in queryFullVod. Three VODs are
 * inserted, and child lists, logos, the purchased flag, the genre and featured loaders and
 * category removal are checked. Finally the test checks that deleteAll also empties the child
 * tables.
 */
package es.elralor.android.clicblue.database.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodCastingDbjo;
import es.elralor.android.clicblue.database.dbjo.VodCategoryDbjo;
import es.elralor.android.clicblue.database.dbjo.VodContentLangDbjo;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodFareDbjo;
import es.elralor.android.clicblue.database.dbjo.VodItemDbjo;

@RunWith(RobolectricTestRunner.class)
public class VodTableTest {

    /**
     * Genre and featured go in through ContentValues; id and title go through the chained setters.
     */
    static VodDbjo vod(long id, String title, int genre, int featured) {
        ContentValues cv = new ContentValues();
        cv.put("id_genre", genre);
        cv.put("featured", featured);
        return new VodDbjo(cv).setIdContent(id).setTitle(title);
    }

    /**
     * Counts the rows and closes the cursor, so a query can be passed inline; VodSeriesTableTest
     * uses it too.
     */
    static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void vodStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        VodTable table = DbManager.getVodTable(ctx);
        VodDbjo v = vod(10, "Film", 3, 1).setLogo("http://127.0.0.1/10.png");
        v.addCasting(new VodCastingDbjo().setParentContentId(10L).setName("Ann"));
        v.addCasting(new VodCastingDbjo().setParentContentId(10L).setName("Bob"));
        v.addContentLang(new VodContentLangDbjo().setParentContentId(10L).setIsoLanguage("es"));
        v.addItems(new VodItemDbjo().setParentContentId(10L).setIdItem(1L).setItemValue("HD"));
        v.addFare(new VodFareDbjo().setParentContentId(10L).setIdFare(1L).setPrice(2.5f));
        v.addFare(new VodFareDbjo().setParentContentId(10L).setIdFare(2L).setPrice(4f));
        v.addCategory(new VodCategoryDbjo().setParentContentId(10L).setIdCategory(7L));
        v.addCategory(new VodCategoryDbjo().setParentContentId(10L).setIdCategory(8L));
        table.insert(v);
        table.insert(vod(11, "Other", 4, 0));
        // A series chapter keeps no categories of its own
        VodDbjo chapter = vod(12, "Chapter", 4, 0).setSerieChapter(1);
        chapter.addCategory(new VodCategoryDbjo().setParentContentId(12L).setIdCategory(9L));
        table.insert(chapter);
        // The chapter's category was not stored, so VOD 12 has no category rows.
        assertEquals(0, count(table.queryCategoriesForVod(12)));

        VodDbjo full = table.queryFullVod(10);
        assertEquals("Film", full.getTitle());
        // Children come back in insertion order: Bob is second, the 4.0 fare is second, and
        // category 8 is second.
        assertEquals("Bob", full.getCastings().get(1).getName());
        assertEquals("es", full.getContentLangs().get(0).getIsoLanguage());
        assertEquals("HD", full.getItems().get(0).getItemValue());
        assertEquals(4f, full.getFares().get(1).getPrice(), 0);
        assertEquals(8L, (long) full.getCategories().get(1).getIdCategory());
        full.close();
        // An id with no row returns null.
        assertNull(table.queryFullVod(99));

        // Only VOD 10 was given a logo URL, so 11 and 12 are absent.
        assertEquals(Collections.singletonMap(10L, "http://127.0.0.1/10.png"), table.queryLogosUrls());
        assertEquals(1, table.insertLogoFile(10, "/files/10.png"));
        assertEquals("/files/10.png", table.queryFullVod(10).getLogoFilePath());
        table.setVodPurchased(10, true);
        Cursor c = table.query(new String[]{"purchased"}, "id_content=10", null, null, null, null);
        c.moveToFirst();
        // The purchased flag is stored as the integer 1 for true.
        assertEquals(1, c.getInt(0));
        c.close();

        // Genre -1 matches every VOD (3 rows), while genre 3 matches only VOD 10. Only VOD 10 has
        // featured set to 1.
        assertEquals(3, count(table.clQueryByGenre(-1).loadInBackground()));
        assertEquals(1, count(table.clQueryByGenre(3).loadInBackground()));
        assertEquals(1, count(table.clQueryFeatured().loadInBackground()));

        // Clearing the categories of VOD 10 takes its two category rows down to zero and leaves
        // its two fares in place.
        table.setSerieChapterCategories(10);
        assertEquals(0, count(table.queryCategoriesForVod(10)));
        assertEquals(2, count(table.queryFaresForVod(10)));

        // deleteAll empties the main table and also the casting and fare rows of VOD 10.
        table.deleteAll();
        assertEquals(0, count(table.query(null, null, null, null, null, null)));
        assertEquals(0, count(table.queryCastingsForVod(10)));
        assertEquals(0, count(table.queryFaresForVod(10)));
    }
}
