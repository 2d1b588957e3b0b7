/*
 * Stat row object for channel viewings, backed by a Cursor row for reading or by a ContentValues
 * map for building a row to insert, depending on mIsCursorMode. Getters read each column from the
 * active backing. Setters write into the ContentValues and return this for chaining. The
 * view_start and view_end accessors implement ContentTimeStat and convert between Date and epoch
 * milliseconds, and copy and toString reuse the other accessors.
 */
package es.elralor.android.clicblue.stats.db;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.database.dbjo.BaseDbjo;
import es.elralor.android.clicblue.stats.util.ContentTimeStat;

import java.util.Date;

/**
 * Audience stat row of the StatChannel table: one viewing of a channel from view_start to view_end
 * (epoch milliseconds), with the genre and subgenre it had.
 */
public class StatChannelDbjo extends BaseDbjo implements ContentTimeStat {
	public StatChannelDbjo() {
		super();
	}

	public StatChannelDbjo(Cursor c){
		super(c);
	}

	public StatChannelDbjo(ContentValues cv){
		super(cv);
	}

	public static final String TABLE_NAME = "StatChannel";

	/**
	 * SQLite assigns _id, so no accessor touches it; the other five columns all allow NULL.
	 */
	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE StatChannel(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_channel INTEGER DEFAULT NULL,id_genre INTEGER DEFAULT NULL,id_subgenre INTEGER DEFAULT NULL,view_start INTEGER DEFAULT NULL,view_end INTEGER DEFAULT NULL)";



	public Long getChannelId() {
		Long res=null;
		// In cursor mode the cursor must already sit on the row to read.
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id_channel"));
		else              res = mConVals.getAsLong("id_channel");
		return res;
	}

	public StatChannelDbjo setChannelId(Long channelId) {
		// Setters write only in ContentValues mode; on a cursor-backed object they call
		// throwUnsupportedOpException and never put the value.
		if(!mIsCursorMode) mConVals.put("id_channel", channelId);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getGenreId() {
		Integer res=null;
		// getInt reads id_genre as a 32-bit value, while the id_channel getter uses getLong.
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("id_genre"));
		else              res = mConVals.getAsInteger("id_genre");
		return res;
	}

	public StatChannelDbjo setGenreId(Integer genreId) {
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

	public StatChannelDbjo setSubgenreId(Integer subgenreId) {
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
		// The isNull check turns a NULL column into null, so an unset start stays null rather than
		// becoming a time.
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("view_start")) ? null : mCursor.getLong(mCursor.getColumnIndex("view_start"));
		else              res = mConVals.getAsLong("view_start");
		// Stored milliseconds become a Date: 60000 reads back as one minute after the epoch.
		return res == null ? null : new Date(res);
	}

	@Override
	public StatChannelDbjo setViewStart(Date viewStart) {
		// null stores NULL; a Date stores getTime(), so a viewing from new Date(60000) to new
		// Date(120000) keeps 60000 and 120000, one minute apart.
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
		// Same NULL handling as view_start, so a row whose end was never set returns null here.
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("view_end")) ? null : mCursor.getLong(mCursor.getColumnIndex("view_end"));
		else              res = mConVals.getAsLong("view_end");
		return res == null ? null : new Date(res);
	}

	@Override
	public StatChannelDbjo setViewEnd(Date viewEnd) {
		if(!mIsCursorMode) mConVals.put("view_end", viewEnd == null ? null : viewEnd.getTime());
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * This object must be in ContentValues mode. src may be cursor-backed; _id is not copied.
	 */
	public StatChannelDbjo copy(StatChannelDbjo src) {
		// Every setter runs on this object, so a cursor-backed target reaches
		// throwUnsupportedOpException, while src is only read.
		this.setChannelId(src.getChannelId());
		this.setGenreId(src.getGenreId());
		this.setSubgenreId(src.getSubgenreId());
		this.setViewStart(src.getViewStart());
		this.setViewEnd(src.getViewEnd());
		return this;
	}


	@Override
	public String toString() {
		// Each value comes through its getter, so a cursor-backed object prints the cursor's
		// current row.
		StringBuilder sb= new StringBuilder(StatChannelDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("id_channel").append(": ").append(this.getChannelId()).append(", ");
		sb.append("id_genre").append(": ").append(this.getGenreId()).append(", ");
		sb.append("id_subgenre").append(": ").append(this.getSubgenreId()).append(", ");
		sb.append("view_start").append(": ").append(this.getViewStart()).append(", ");
		sb.append("view_end").append(": ").append(this.getViewEnd());
		sb.append(" ]");
		return sb.toString();
	}

}
