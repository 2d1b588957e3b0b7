/*
 * Stat row object for event viewings, with the same two backings as the other stat rows: a Cursor
 * row to read or a ContentValues map to fill before insertion, chosen by mIsCursorMode. Each
 * getter reads its column from the active backing. Each setter writes into the ContentValues and
 * returns this. The time accessors implement ContentTimeStat by converting between Date and epoch
 * milliseconds, and copy and toString are built from the accessors.
 */
package es.elralor.android.clicblue.stats.db;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.database.dbjo.BaseDbjo;
import es.elralor.android.clicblue.stats.util.ContentTimeStat;

import java.util.Date;

/**
 * Audience stat row of the StatEvent table: one viewing of an event from view_start to view_end
 * (epoch milliseconds), with the genre and subgenre it had.
 */
public class StatEventDbjo extends BaseDbjo implements ContentTimeStat {
	public StatEventDbjo() {
		super();
	}

	public StatEventDbjo(Cursor c){
		super(c);
	}

	public StatEventDbjo(ContentValues cv){
		super(cv);
	}

	public static final String TABLE_NAME = "StatEvent";

	/**
	 * _id comes from SQLite AUTOINCREMENT and is never read or written here; the five other
	 * columns may be NULL.
	 */
	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE StatEvent(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_event INTEGER DEFAULT NULL,id_genre INTEGER DEFAULT NULL,id_subgenre INTEGER DEFAULT NULL,view_start INTEGER DEFAULT NULL,view_end INTEGER DEFAULT NULL)";



	public Long getEventId() {
		Long res=null;
		// Cursor mode reads the cursor's current row, so it must be positioned first.
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id_event"));
		else              res = mConVals.getAsLong("id_event");
		return res;
	}

	public StatEventDbjo setEventId(Long eventId) {
		// Only ContentValues mode stores the value; in cursor mode throwUnsupportedOpException is
		// called instead and nothing is put.
		if(!mIsCursorMode) mConVals.put("id_event", eventId);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getGenreId() {
		Integer res=null;
		// id_genre and id_subgenre are read with getInt, as 32-bit values, while id_event uses
		// getLong.
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("id_genre"));
		else              res = mConVals.getAsInteger("id_genre");
		return res;
	}

	public StatEventDbjo setGenreId(Integer genreId) {
		if(!mIsCursorMode) mConVals.put("id_genre", genreId);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getSubgenreId() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("id_subgenre"));
		else              res = mConVals.getAsInteger("id_subgenre");
		return res;
	}

	public StatEventDbjo setSubgenreId(Integer subgenreId) {
		if(!mIsCursorMode) mConVals.put("id_subgenre", subgenreId);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * null while unset.
	 */
	@Override
	public Date getViewStart() {
		Long res=null;
		// isNull keeps a NULL view_start as null instead of turning it into a time.
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("view_start")) ? null : mCursor.getLong(mCursor.getColumnIndex("view_start"));
		else              res = mConVals.getAsLong("view_start");
		// A stored 30000 becomes new Date(30000), thirty seconds after the epoch.
		return res == null ? null : new Date(res);
	}

	@Override
	public StatEventDbjo setViewStart(Date viewStart) {
		// A null Date stores NULL, any other stores its getTime() milliseconds, so new Date(30000)
		// stores 30000.
		if(!mIsCursorMode) mConVals.put("view_start", viewStart == null ? null : viewStart.getTime());
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * null while unset.
	 */
	@Override
	public Date getViewEnd() {
		Long res=null;
		// A NULL view_end reads as null, which is how an unset end shows to callers.
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("view_end")) ? null : mCursor.getLong(mCursor.getColumnIndex("view_end"));
		else              res = mConVals.getAsLong("view_end");
		return res == null ? null : new Date(res);
	}

	@Override
	public StatEventDbjo setViewEnd(Date viewEnd) {
		if(!mIsCursorMode) mConVals.put("view_end", viewEnd == null ? null : viewEnd.getTime());
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * This object must be in ContentValues mode. src may be cursor-backed; _id is not copied.
	 */
	public StatEventDbjo copy(StatEventDbjo src) {
		// The setters act on this object, so it must be in ContentValues mode; src is only read
		// and may be cursor-backed.
		this.setEventId(src.getEventId());
		this.setGenreId(src.getGenreId());
		this.setSubgenreId(src.getSubgenreId());
		this.setViewStart(src.getViewStart());
		this.setViewEnd(src.getViewEnd());
		return this;
	}


	@Override
	public String toString() {
		// The getters supply every value, so for a cursor-backed object this prints the cursor's
		// current row.
		StringBuilder sb= new StringBuilder(StatEventDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("id_event").append(": ").append(this.getEventId()).append(", ");
		sb.append("id_genre").append(": ").append(this.getGenreId()).append(", ");
		sb.append("id_subgenre").append(": ").append(this.getSubgenreId()).append(", ");
		sb.append("view_start").append(": ").append(this.getViewStart()).append(", ");
		sb.append("view_end").append(": ").append(this.getViewEnd());
		sb.append(" ]");
		return sb.toString();
	}

}
