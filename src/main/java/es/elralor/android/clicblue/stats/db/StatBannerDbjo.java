/*
 * Stat row object for banner impressions, backed either by a Cursor row or by a ContentValues map,
 * as mIsCursorMode says. Each getter reads its column from whichever backing is active. Each
 * setter writes into the ContentValues and returns this, so calls chain. copy and toString are
 * built from those getters and setters. AudienceStatsManager inserts instances into the StatBanner
 * table that SQLITE_CREATE_TABLE describes.
 */
package es.elralor.android.clicblue.stats.db;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.database.dbjo.BaseDbjo;

import java.util.Date;

/**
 * Audience stat row of the StatBanner table: one impression of a banner spot, on the channel it
 * was scheduled for (none for a general spot), at view_date (epoch milliseconds).
 */
public class StatBannerDbjo extends BaseDbjo {
	public StatBannerDbjo() {
		super();
	}

	public StatBannerDbjo(Cursor c){
		super(c);
	}

	public StatBannerDbjo(ContentValues cv){
		super(cv);
	}

	public static final String TABLE_NAME = "StatBanner";

	/**
	 * SQLite fills _id through AUTOINCREMENT, so the accessors and copy deal only with the three
	 * other columns, all of which may be NULL.
	 */
	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE StatBanner(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_banner INTEGER DEFAULT NULL,id_channel INTEGER DEFAULT NULL,view_date INTEGER DEFAULT NULL)";



	public Long getBannerId() {
		Long res=null;
		// In cursor mode the value comes from the cursor's current row, so the cursor must already
		// be positioned on a row.
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id_banner"));
		else              res = mConVals.getAsLong("id_banner");
		return res;
	}

	public StatBannerDbjo setBannerId(Long bannerId) {
		// Writes only in ContentValues mode; a cursor-backed object calls
		// throwUnsupportedOpException instead of putting the value.
		if(!mIsCursorMode) mConVals.put("id_banner", bannerId);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * null for a spot shown on no channel.
	 */
	public Long getChannelId() {
		Long res=null;
		// The isNull check keeps a NULL id_channel as null rather than a number, which is how a
		// spot with no channel reads back.
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("id_channel")) ? null : mCursor.getLong(mCursor.getColumnIndex("id_channel"));
		else              res = mConVals.getAsLong("id_channel");
		return res;
	}

	public StatBannerDbjo setChannelId(Long channelId) {
		if(!mIsCursorMode) mConVals.put("id_channel", channelId);
		else throwUnsupportedOpException();
		return this;
	}



	public Date getViewDate() {
		Long res=null;
		if(mIsCursorMode) res = mCursor.isNull(mCursor.getColumnIndex("view_date")) ? null : mCursor.getLong(mCursor.getColumnIndex("view_date"));
		else              res = mConVals.getAsLong("view_date");
		// view_date holds epoch milliseconds: a stored 1000 comes back as new Date(1000), one
		// second after the epoch.
		return res == null ? null : new Date(res);
	}

	public StatBannerDbjo setViewDate(Date viewDate) {
		// A null date stores NULL; otherwise getTime() gives the milliseconds, so setViewDate(new
		// Date(1000)) stores 1000.
		if(!mIsCursorMode) mConVals.put("view_date", viewDate == null ? null : viewDate.getTime());
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * This object must be in ContentValues mode. src may be cursor-backed; _id is not copied.
	 */
	public StatBannerDbjo copy(StatBannerDbjo src) {
		this.setBannerId(src.getBannerId());
		this.setChannelId(src.getChannelId());
		this.setViewDate(src.getViewDate());
		return this;
	}


	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder(StatBannerDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("id_banner").append(": ").append(this.getBannerId()).append(", ");
		sb.append("id_channel").append(": ").append(this.getChannelId()).append(", ");
		sb.append("view_date").append(": ").append(this.getViewDate());
		sb.append(" ]");
		return sb.toString();
	}

}
