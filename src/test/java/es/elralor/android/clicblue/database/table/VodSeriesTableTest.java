/*
 * Checks how VodSeriesTable stores a series with its chapters and categories. Inserting a series
 * that has chapters also creates a placeholder VOD under the negated series id, which carries the
 * title, the series id and the categories. A series without chapters gets no placeholder. Reads of
 * the full series, seasons, chapter lists, logo URLs and logo file path are checked, and then
 * deleteAll.
 */
package es.elralor.android.clicblue.database.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodCategoryDbjo;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSerieDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;

@RunWith(RobolectricTestRunner.class)
public class VodSeriesTableTest {

    /**
     * Builds a chapter of series 5 with the given VOD id, season and chapter number.
     */
    static VodSeriesChapterDbjo chapter(long vodId, int season, int chapter) {
        return new VodSeriesChapterDbjo().setVodId(vodId).setSerieId(5L).setSeason(season).setChapter(chapter);
    }

    @Test
    public void seriesStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        VodSeriesTable table = DbManager.getVodSeriesTable(ctx);
        VodSerieDbjo serie = new VodSerieDbjo().setIdSerie(5L).setTitle("Show").setIdParental(2L)
                .setLogo("http://127.0.0.1/s5.png");
        serie.addChapter(chapter(101, 1, 1));
        serie.addChapter(chapter(102, 1, 2));
        serie.addChapter(chapter(103, 2, 1));
        // The category's parent id is -5, the negated series id, which is the id the placeholder
        // VOD gets.
        serie.addCategory(new VodCategoryDbjo().setParentContentId(-5L).setIdCategory(7L));
        table.insert(serie);
        // Without chapters no placeholder is made
        table.insert(new VodSerieDbjo().setIdSerie(6L).setTitle("Empty"));

        VodTable vods = DbManager.getVodTable(ctx);
        VodDbjo placeholder = vods.queryFullVod(-5);
        assertEquals("Show", placeholder.getTitle());
        // The placeholder is marked as not a real VOD, though it is read through VodTable.
        assertFalse(placeholder.isRealVod());
        assertEquals(5L, (long) placeholder.getSerieId());
        assertEquals(7L, (long) placeholder.getCategories().get(0).getIdCategory());
        assertNull(vods.queryFullVod(-6));

        VodSerieDbjo full = table.queryFullVodSerie(5);
        assertEquals("Show", full.getTitle());
        assertEquals(3, full.getChapters().size());
        // The third chapter is the season 2 one, VOD 103; its subchapter was never set and reads
        // back null.
        assertEquals(103L, (long) full.getChapters().get(2).getVodId());
        assertNull(full.getChapters().get(2).getSubchapter());
        // Seasons are distinct: chapters in seasons 1, 1 and 2 give [1, 2].
        assertEquals(Arrays.asList(1, 2), table.getSeasonList(5));
        assertEquals(2, VodTableTest.count(table.queryChaptersForSerieAndSeason(5, 1)));
        assertNull(table.queryFullVodSerie(77));

        // Only series 5 has a logo URL, so series 6 is absent from the map.
        assertEquals(Collections.singletonMap(5L, "http://127.0.0.1/s5.png"), table.queryLogosUrls());
        // insertLogoFile returns the number of rows updated, which is 1 here.
        assertEquals(1, table.insertLogoFile(5, "/files/s5.png"));
        assertEquals("/files/s5.png", table.queryFullVodSerie(5).getLogoFilePath());

        // deleteAll also clears the chapters, so both the chapter query and the season list come
        // back empty.
        table.deleteAll();
        assertNull(table.queryFullVodSerie(5));
        assertEquals(0, VodTableTest.count(table.queryChaptersForSerie(5)));
        assertEquals(Collections.emptyList(), table.getSeasonList(5));
    }
}
