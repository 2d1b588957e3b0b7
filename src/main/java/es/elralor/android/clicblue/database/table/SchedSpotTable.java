package es.elralor.android.clicblue.database.table;

import android.content.Context;
import android.database.Cursor;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.database.dbjo.SchedSpotDbjo;

/**
 * Scheduled ad spots, each with its type (id_tp_spot), channel and weight.
 */
public class SchedSpotTable extends DbTableProvider implements IDbTable<SchedSpotDbjo> {

    public SchedSpotTable(Context ctx) {
        super(ctx, SchedSpotDbjo.TABLE_NAME);
    }

    @Override
    public void insert(SchedSpotDbjo item) {
        super.insert(item);
    }

    @Override
    public SchedSpotDbjo getFromCursor(Cursor c) {
        return new SchedSpotDbjo(c);
    }

    /**
     * Spots of this type; a null channelId gives the spots of every channel.
     */
    public Cursor queryBy(int spotType, Long channelId) {
        if (channelId == null) {
            return query(null, "id_tp_spot=?", new String[]{String.valueOf(spotType)},
                    null, null, null);
        }
        return query(null, "id_tp_spot=? AND id_channel=?",
                new String[]{String.valueOf(spotType), String.valueOf(channelId)}, null, null, null);
    }
}
