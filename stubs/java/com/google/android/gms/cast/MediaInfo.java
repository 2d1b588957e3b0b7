/*
 * Stand-in for Google Play services' com.google.android.gms.cast.MediaInfo (not served by any
 * registry here): what a Cast receiver is asked to play.
 */
package com.google.android.gms.cast;

/**
 * Holds a content id, content type, stream type (buffered unless set) and stream duration, each
 * copied from the Builder when it builds.
 */
public final class MediaInfo
{
	public static final int STREAM_TYPE_BUFFERED = 1;

	private final String mContentId;
	private final String mContentType;
	private final int mStreamType;
	private final long mStreamDuration;

	private MediaInfo(Builder b)
	{
		mContentId = b.mContentId;
		mContentType = b.mContentType;
		mStreamType = b.mStreamType;
		mStreamDuration = b.mStreamDuration;
	}

	public String getContentId()
	{
		return mContentId;
	}

	public String getContentType()
	{
		return mContentType;
	}

	public int getStreamType()
	{
		return mStreamType;
	}

	public long getStreamDuration()
	{
		return mStreamDuration;
	}

	public static final class Builder
	{
		private final String mContentId;
		private String mContentType;
		private int mStreamType = STREAM_TYPE_BUFFERED;
		private long mStreamDuration;

		public Builder(String contentId)
		{
			mContentId = contentId;
		}

		public Builder setContentType(String contentType)
		{
			mContentType = contentType;
			return this;
		}

		public Builder setStreamType(int streamType)
		{
			mStreamType = streamType;
			return this;
		}

		public Builder setStreamDuration(long duration)
		{
			mStreamDuration = duration;
			return this;
		}

		public MediaInfo build()
		{
			return new MediaInfo(this);
		}
	}
}
