/*
 * Contract for objects that carry the start and end Date of a content view; each setter returns a
 * BaseDbjo.
 */
package es.elralor.android.clicblue.stats.util;

import es.elralor.android.clicblue.database.dbjo.BaseDbjo;

import java.util.Date;

public interface ContentTimeStat {
    public Date getViewEnd();

    public BaseDbjo setViewEnd(Date lViewEnd);

    public Date getViewStart();

    public BaseDbjo setViewStart(Date lViewStart);
}
