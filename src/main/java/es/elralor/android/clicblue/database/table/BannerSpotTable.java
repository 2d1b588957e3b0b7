package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;

/**
 * Ad spots (banners and interstitials) downloaded from the server, looked up by id_spot.
 */
public class BannerSpotTable extends DbTableProvider implements IDbTable<BannerSpotDbjo> {

    public BannerSpotTable(Context ctx) {
        super(ctx, BannerSpotDbjo.TABLE_NAME);
    }

    @Override
    public void insert(BannerSpotDbjo item) {
        super.insert(item);
    }

    @Override
    public BannerSpotDbjo getFromCursor(Cursor c) {
        return new BannerSpotDbjo(c);
    }

    /**
     * The first row with this id_spot in cursor mode (the caller closes it), or null when there
     * is none.
     */
    public BannerSpotDbjo queryById(long spotId) {
        Cursor c = query(null, "id_spot=?", new String[]{String.valueOf(spotId)}, null, null, null);
        if (c.moveToFirst()) {
            return new BannerSpotDbjo(c);
        }
        c.close();
        return null;
    }
}
