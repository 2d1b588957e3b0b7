package es.elralor.android.clicblue.net.api.parser;

import java.io.InputStream;

/**
 * Parses a server response into items of type T, handing each one to its listener as soon as it
 * is parsed, in the thread that calls {@link #parse(InputStream)}.
 * 
 * @param <T>
 *            The type of the parsed items
 */
public abstract class Parser<T> {

	/**
	 * Receives the parsed items
	 */
	public interface IParserListener<T> {
		void onItemParsed(T item);
	}

	protected IParserListener<T> mListener = null;

	public void setListener(final IParserListener<T> listener) {
		mListener = listener;
	}

	/**
	 * @throws Exception
	 *             If the stream cannot be read or its content is not the expected one
	 */
	public abstract void parse(InputStream inStream) throws Exception;

	protected void notifyItem(final T item) {
		if (mListener != null) {
			mListener.onItemParsed(item);
		}
	}
}
