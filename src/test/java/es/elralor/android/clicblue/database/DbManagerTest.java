/*
 * Checks the database layer in two tests. The first uses reflection over every row class: it fills
 * each table's columns from its own schema, inserts through DbTableProvider, reads the row back
 * through the Cursor constructor and copy, and compares the printed forms. It then upgrades the
 * schema and checks that every table is empty. The second covers banner spot lookup by id, the
 * schedule spot query filters, a schedule row without a start date, and how the stats manager
 * stores only stat rows.
 */
package es.elralor.android.clicblue.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.dbjo.*;
import es.elralor.android.clicblue.database.table.BannerSpotTable;
import es.elralor.android.clicblue.stats.db.StatBannerDbjo;
import es.elralor.android.clicblue.stats.db.StatChannelDbjo;
import es.elralor.android.clicblue.stats.db.StatEventDbjo;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    /**
     * Each class listed must extend BaseDbjo and have a public static TABLE_NAME. It also needs
     * public constructors taking ContentValues, taking a Cursor and taking no arguments, plus
     * copy(sameClass). A new row class added here without them fails through reflection.
     */
    static final Class<?>[] ROWS = {
            BannerSpotDbjo.class, BookmarkDbjo.class, CategoryDbjo.class, ChannelDbjo.class,
            ConfigDbjo.class, CouponDbjo.class, CouponRetailerDbjo.class, CouponSectorDbjo.class,
            EventDbjo.class, GenreDbjo.class, LoginDbjo.class, OFBannerDbjo.class, RemainderDbjo.class,
            SchedSpotDbjo.class, TimeSlotDbjo.class, UserPointsDbjo.class, VodCastingDbjo.class,
            VodCategoryDbjo.class, VodContentLangDbjo.class, VodFareDbjo.class, VodItemDbjo.class,
            VodSerieDbjo.class, VodSeriesChapterDbjo.class,
            StatBannerDbjo.class, StatChannelDbjo.class, StatEventDbjo.class,
    };

    /**
     * All-null arguments select every column of every row in the table; the caller owns the
     * returned cursor.
     */
    static Cursor rows(Context ctx, String table) {
        return new DbTableProvider(ctx, table).query(null, null, null, null, null, null);
    }

    /**
     * Each row class, filled from ContentValues with a different value in each column of its table,
     * reads back the same through a cursor of that table, and so does its copy.
     */
    @Test
    public void everyRowTable() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DbManager(ctx).getDb();
        for (Class<?> cls : ROWS) {
            String table = (String) cls.getField("TABLE_NAME").get(null);
            ContentValues cv = new ContentValues();
            Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (info.moveToNext()) {
                int cid = info.getInt(0);
                String col = info.getString(1), type = info.getString(2);
                // _id is left out of the values, so only the data columns are filled and compared.
                if (col.equals("_id"))
                    continue;
                // The value comes from the column number, so every column gets a different one.
                // Column 3 gets "t3" if TEXT, 3.5 if REAL, and 3L for any other declared type,
                // since the type is matched exactly.
                if (type.equals("TEXT"))
                    cv.put(col, "t" + cid);
                else if (type.equals("REAL"))
                    cv.put(col, cid + 0.5);
                else
                    cv.put(col, (long) cid);
            }
            info.close();
            // A table whose only column is _id would fail here, because it gives nothing to
            // compare.
            assertTrue(table, cv.size() > 0);
            BaseDbjo row = (BaseDbjo) cls.getConstructor(ContentValues.class).newInstance(cv);
            new DbTableProvider(ctx, table).insert(row);

            Cursor c = rows(ctx, table);
            // Exactly one row is expected, so each table must start empty in the fresh test
            // database.
            assertEquals(table, 1, c.getCount());
            c.moveToFirst();
            BaseDbjo read = (BaseDbjo) cls.getConstructor(Cursor.class).newInstance(c);
            // copy is called on a new empty instance, with the cursor-backed row as its source.
            Object copy = cls.getMethod("copy", cls).invoke(cls.getConstructor().newInstance(), read);
            assertEquals(table, row.toString(), read.toString());
            assertEquals(table, row.toString(), copy.toString());
            // A row built from a cursor must refuse to write values. If putContentValues returns
            // normally, the AssertionError is thrown, and the catch does not stop it because it
            // only catches UnsupportedOperationException.
            try {
                read.putContentValues(cv);
                throw new AssertionError("cursor mode row took values: " + table);
            } catch (UnsupportedOperationException expected) {
            }
            read.close();
        }

        // Upgrading drops every table and creates it again, empty
        new DbManager.DbHelper(ctx.getApplicationContext()).onUpgrade(db, DbManager.DB_VERSION, DbManager.DB_VERSION + 1);
        // After the upgrade every table is queried again and must hold zero rows.
        for (Class<?> cls : ROWS) {
            String table = (String) cls.getField("TABLE_NAME").get(null);
            Cursor c = rows(ctx, table);
            assertEquals(table, 0, c.getCount());
            c.close();
        }
    }

    @Test
    public void spotsAndStats() {
        Context ctx = RuntimeEnvironment.getApplication();
        BannerSpotTable spots = DbManager.getBannerSpotTable(ctx);
        // A missing id returns null rather than throwing.
        assertNull(spots.queryById(4));
        spots.insert(new BannerSpotDbjo().setIdSpot(4L).setUrl("http://127.0.0.1/ad"));
        BannerSpotDbjo spot = spots.queryById(4);
        assertEquals("http://127.0.0.1/ad", spot.getUrl());
        spot.close();

        DbManager.getSchedSpotTable(ctx).bulkInsert(new Object[]{
                new SchedSpotDbjo().setIdTpSpot(1).setIdChannel(20L).setIdSpot(4L),
                new SchedSpotDbjo().setIdTpSpot(1).setIdChannel(21L).setIdSpot(5L),
                new SchedSpotDbjo().setIdTpSpot(7).setIdChannel(20L).setIdSpot(6L)});
        // With a null channel, queryBy matches any channel: two of the three rows have type 1.
        // Adding channel 21 narrows the result to one row.
        Cursor c = DbManager.getSchedSpotTable(ctx).queryBy(1, null);
        assertEquals(2, c.getCount());
        c.close();
        c = DbManager.getSchedSpotTable(ctx).queryBy(1, 21L);
        assertEquals(1, c.getCount());
        c.close();
        // A schedule row without a start date prints and copies, and null clears the date
        SchedSpotDbjo noStart = new SchedSpotDbjo().setIdSpot(4L);
        // The unset start date is printed as null rather than failing.
        assertTrue(noStart.toString().contains("fc_start_broadcast: null"));
        assertNull(new SchedSpotDbjo().copy(noStart.setFcStartBroadcast(null)).getFcStartBroadcast());

        // A banner stat goes into its own table. The channel id, never set, reads back null, and
        // the view date of 1000 ms reads back exactly.
        ClicBlueApp.fromContext(ctx).getAudienceStatsManager().addStat(new StatBannerDbjo().setBannerId(4L).setViewDate(new Date(1000)));
        // Not a stat row: stored nowhere
        ClicBlueApp.fromContext(ctx).getAudienceStatsManager().addStat(new LoginDbjo().setSessionKey("k"));
        c = rows(ctx, StatBannerDbjo.TABLE_NAME);
        c.moveToFirst();
        StatBannerDbjo stat = new StatBannerDbjo(c);
        assertEquals(4L, (long) stat.getBannerId());
        assertNull(stat.getChannelId());
        assertEquals(1000, stat.getViewDate().getTime());
        c.close();
        // The login table is still empty, which shows the non-stat row was not stored anywhere.
        c = rows(ctx, LoginDbjo.TABLE_NAME);
        assertEquals(0, c.getCount());
        c.close();
    }
}
