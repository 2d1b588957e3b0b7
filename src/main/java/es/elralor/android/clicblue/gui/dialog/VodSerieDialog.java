/*
 * Shows a dialog for one VOD serie, with its title, an optional cover, a season spinner and a list
 * of chapter titles. The dialog is created through newInstance, and onCreateView reads the serie
 * from the database and builds one chapter list per season in mChaptersList. Spinner positions,
 * seasonsNames entries and mChaptersList entries share the same index. Choosing a season stores
 * its index in mCurrentSeason and refills the chapter adapter. Clicking a chapter uses
 * mCurrentSeason and the row position to open VodBuyDialog for that chapter's vod id.
 */
package es.elralor.android.clicblue.gui.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSerieDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;
import es.elralor.android.clicblue.database.table.VodSeriesTable;
import es.elralor.android.nettv.R;

import java.util.ArrayList;
import java.util.List;

public class VodSerieDialog extends DialogFragment {
	private static final String TAG = VodSerieDialog.class.getSimpleName();
	/**
	 * Bundle key for the id that newInstance stores and onCreateView reads back.
	 */
	private static final String ARG_SERIE_ID = TAG + ".contentId";

	private ImageView mImageCover;
	private TextView mTextTitle;
	private ListView mListChapter;
	private Spinner mSpinnerSeason;
	private ListAdapter mAdapterChapters;
	/**
	 * One chapter list per season, in the order getSeasonList returned, so an index here equals a
	 * spinner position.
	 */
	private List<List<VodSeriesChapterDbjo>> mChaptersList;
	/**
	 * Index of the selected season in mChaptersList, not the season number itself.
	 */
	private int mCurrentSeason;
	private String[] seasonsNames;

	/**
	 * Stores the id unchanged, but onCreateView negates it, so callers must pass a negated serie
	 * id: -42 opens serie 42.
	 */
	public static VodSerieDialog newInstance(final Long id) {
		final VodSerieDialog res = new VodSerieDialog();
		final Bundle args = new Bundle();
		args.putLong(ARG_SERIE_ID, id);
		res.setArguments(args);
		return res;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless dialog using the Holo minimum-width dialog theme.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Holo_Dialog_MinWidth);
		setCancelable(true);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View res = inflater.inflate(R.layout.dialog_vod_serie_selector, container, false);
		final Context ctx = inflater.getContext();
		
		// Load views
		mImageCover = (ImageView) res.findViewById(R.id.dialog_vod_serie_cover);
		mTextTitle = (TextView) res.findViewById(R.id.dialog_vod_serie_title);
		mListChapter = (ListView) res.findViewById(R.id.dialog_vod_serie_chapters_list);
		mSpinnerSeason = (Spinner) res.findViewById(R.id.dialog_vod_serie_season_spinner);
		
		// Retrieve serie
		long serieId = -1;
		final Bundle args = getArguments();
		if (args != null) {
			// With no stored id, the default 1 becomes serieId -1, which fails the check below and
			// leads to the "No serie ID provided" branch.
			final long contentId = args.getLong(ARG_SERIE_ID, 1);
			serieId = -1 * contentId;
		}
		
		if (serieId >= 0) {
			// mImageCover is null when the inflated layout lacks the cover view. The log calls
			// that case "phone", and the cover load below is skipped.
			Log.d(TAG, "Creating dialog for serie with ID " + serieId + " for " + ((mImageCover != null) ? "tablet" : "phone"));
			final VodSerieDbjo serie = DbManager.getVodSeriesTable(ctx).queryFullVodSerie(serieId);
			if (serie != null) {
				if (mImageCover != null) {
					ClicBlueApp.fromContext(ctx).getImageManager().setOrLoadAsyncImage(serie.getLogoFilePath(), mImageCover, true);
				}
				Log.e(TAG, "El titulo es " + serie.getTitle());
				mTextTitle.setText(serie.getTitle());
				
				// Temporada
				final VodSeriesTable seriesTable = DbManager.getVodSeriesTable(this.getActivity());
		        // The season numbers come back in list order, and that order fixes every index
		        // used later by the spinner and showChapterDialog.
		        final List<Integer> seasons = seriesTable.getSeasonList(serieId);
		        Log.e(TAG, "Adapter Seasons tiene un tamaño " + seasons.size());
		        seasonsNames = new String[seasons.size()];
		        mChaptersList = new ArrayList<List<VodSeriesChapterDbjo>>();
		        Cursor c;
		        String str;
		        for (int i = 0 ; i < seasons.size(); i++) {
		        	List<VodSeriesChapterDbjo> chapters = new ArrayList<VodSeriesChapterDbjo>();		        	
	        		// Fills the label_season format string with the season number to get the
	        		// spinner label.
	        		str = String.format(this.getActivity().getResources().getString(R.string.label_season), seasons.get(i));
	        		seasonsNames[i] = str;
			        
		        	// Reads every chapter row of this season and keeps a copy of each one. The
		        	// finally block closes the cursor even if reading throws.
		        	c = seriesTable.queryChaptersForSerieAndSeason(serieId, seasons.get(i));
		        	if (c != null) {
		        		Log.e(TAG, "Query Chapters devuelve " + c.getCount());
				        VodSeriesChapterDbjo tmp;
				        try {
				            if (c.moveToFirst()) {
				                do {
				                	// Retrieve chapter
				                	tmp = seriesTable.getChapterFromCursor(c);
				                    chapters.add(new VodSeriesChapterDbjo().copy(tmp));
				                } while (c.moveToNext());
				            }
				        } finally {
				            c.close();
				        }
			        }		        		    
			        
			        Log.e(TAG, "Se guarda la key: " + str + " con un total de episodios: " + chapters.size() + ", el primero es " + (chapters.isEmpty() ? null : chapters.get(0).getVodId()) + " y el valor que se da es " + seasons.get(i));
					
					// Added even when the cursor was null or empty, so entry i always matches
					// seasonsNames[i].
					mChaptersList.add(chapters);
		        					        	
		        }	
		        
		        final ListAdapter adapter = new ListAdapter(seasonsNames);
		        
		        final ArrayAdapter<String> adapterSeason = new ArrayAdapter<String>(this.getActivity(), 
		        		   R.layout.dialog_vod_serie_season_item, seasonsNames);
		        adapterSeason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        // The spinner shows seasonsNames, so its positions line up with mChaptersList.
		        mSpinnerSeason.setAdapter(adapterSeason);		        
		        
		        mSpinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						String itemValue = (String) mSpinnerSeason.getItemAtPosition(position);
						Log.e(TAG, "Seleccionada la temporada " + position);
						
						// Saved so a later chapter click reads from the season now on screen.
						mCurrentSeason = position;
						
						Log.e(TAG, "ItemValue: " + itemValue);
						
						List<VodSeriesChapterDbjo> chaptersToAdapter = mChaptersList.get(position);
						Log.e(TAG, "Se le pasan a getChaptersNames "+chaptersToAdapter.size()+" capitulos");
						// Rebuilding the names runs one vod query per chapter of the chosen
						// season.
						mAdapterChapters.setItems(getChaptersNames(chaptersToAdapter));
				        
					}
				});
		        
		        // Matches the spinner's initial selection of its first entry.
		        mCurrentSeason = 0;

		        // A serie without seasons shows an empty chapter list.
		        List<VodSeriesChapterDbjo> chaptersToAdapter = mChaptersList.isEmpty()
		        		? new ArrayList<VodSeriesChapterDbjo>() : mChaptersList.get(0);
				Log.e(TAG, "Se le pasan a getChaptersNames "+chaptersToAdapter.size()+" capitulos");
				mAdapterChapters = new ListAdapter(getChaptersNames(chaptersToAdapter));
				mListChapter.setAdapter(mAdapterChapters);
				
				mListChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						showChapterDialog(position);
					}
					
				});

				// The serie object is closed once its title and logo path have been read.
				serie.close();
			} else {
				Log.e(TAG, "No serie found with ID " + serieId);
			}
		} else {
			Log.e(TAG, "No serie ID provided");
		}
		
		return res;
	}
	
	/**
	 * Builds one title per chapter by looking up its vod. For three chapters whose second vod is
	 * missing, it returns {title1, null, title3}.
	 */
	public String[] getChaptersNames(List<VodSeriesChapterDbjo> chapters) {
		String[] chaptersNames = new String[0];
		Log.e(TAG, "En getChaptersNames se reciben "+chapters.size()+" capitulos");
		// Returns no names for an empty season. A slot stays null when its vod is not found, so name
		// positions keep matching chapter positions for showChapterDialog.
		if (chapters.size() > 0) {
			chaptersNames = new String[chapters.size()];
			VodDbjo vod;
			String nameList;
			for (int ch = 0; ch < chapters.size(); ch++) {
				VodSeriesChapterDbjo chapter = chapters.get(ch);
				vod = DbManager.getVodTable(this.getActivity()).queryFullVod(chapter.getVodId());
				
				if (vod != null) {
					nameList = vod.getTitle();
					
					Log.e(TAG, "Se añade a la lista " + nameList);
					chaptersNames[ch] = nameList;
					
					// Each vod is closed right after its title is taken.
					vod.close();
					
				}					
			}
		} 
		
		return chaptersNames;
	}
	
	/**
	 * The clicked position indexes the chapter list of mCurrentSeason. The chapter's vod id is
	 * passed to VodBuyDialog, which is shown in a new transaction with no tag.
	 */
	private void showChapterDialog(int position) 
	{
		List<VodSeriesChapterDbjo> chapters = mChaptersList.get(mCurrentSeason);
		long id = chapters.get(position).getVodId();
		final VodBuyDialog dlg = VodBuyDialog.newInstance(id);
        final FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        dlg.show(ft, null);		
	}
	
		
	/**
	 * Adapter over a plain String array. setItems swaps the whole array and calls
	 * notifyDataSetChanged so the list redraws.
	 */
	class ListAdapter extends BaseAdapter
	{
		String[] items = null;
		public ListAdapter(String[] items) 
		{
			this.items = items;
			// items must be non-null here and in getCount, since both read items.length.
			Log.e(TAG, "Adapter Se crea el ListAdapter con " + items.length + " elementos");
		}
		
		public void setItems(String[] items) 
		{
			this.items = items;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public String getItem(int position) {
			return items[position];
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id -1. The click handler relies on the position instead.
			return -1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);								
			// Chapter rows reuse the season item layout, inflated fresh for each call.
			TextView view = (TextView)inflater.inflate(R.layout.dialog_vod_serie_season_item, parent,false);													
			view.setText(getItem(position));
			
			return view;
		}
	}
	

	
	
}
