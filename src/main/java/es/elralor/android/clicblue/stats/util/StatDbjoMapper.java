/*
 * Copies the ids of event and channel database objects, plus their genre and subgenre ids, into
 * new stat records; nothing else is carried over.
 */
package es.elralor.android.clicblue.stats.util;

import es.elralor.android.clicblue.database.dbjo.ChannelDbjo;
import es.elralor.android.clicblue.database.dbjo.EventDbjo;
import es.elralor.android.clicblue.stats.db.StatChannelDbjo;
import es.elralor.android.clicblue.stats.db.StatEventDbjo;

/**
 * Helper class for mapping the received db objects into the stats' ones
 */
public class StatDbjoMapper {

    /**
     * The event's own id becomes eventId, and the genre and subgenre ids are copied unchanged; a
     * null event throws NullPointerException.
     */
    public static  StatEventDbjo fromEvent(EventDbjo ev) {
        StatEventDbjo res = new StatEventDbjo();
        res.setEventId(ev.getId());
        res.setGenreId(ev.getIdGenre());
        res.setSubgenreId(ev.getIdSubgenre());
        return res;
    }

    /**
     * Same mapping for channels, with the channel id stored as channelId.
     */
    public static StatChannelDbjo fromChannel(ChannelDbjo ch) {
        StatChannelDbjo res = new StatChannelDbjo();
        res.setChannelId(ch.getId());
        res.setGenreId(ch.getIdGenre());
        res.setSubgenreId(ch.getIdSubgenre());
        return res;
    }
}
