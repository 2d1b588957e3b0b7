/*
 * Checks VodSerieDialog on a PlayerActivity: season spinner, chapter list, opening the buy dialog
 * for a chapter with a fare, the cover on large screens, and series that are unknown or have no
 * chapters. storeSerie fills the VOD and series tables, launch starts the activity, and show adds
 * the dialog under the tag "serie" and returns its view after pending work has run. Dialogs are
 * opened with the negated series id.
 */
package es.elralor.android.clicblue.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodFareDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSerieDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;
import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.nettv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class VodSerieDialogTest {

	/** Series 7: season 1 with VODs 101 and 102, season 2 with 201 to 203; VOD 203 has a fare */
	private static void storeSerie(final Context ctx) throws Exception {
		// The cover is copied from a path relative to the working directory into the app files
		// dir, and the series stores its absolute path.
		final File cover = new File(ctx.getFilesDir(), "cover.png");
		Files.copy(Paths.get("stubs/backend/data/images/logo.png"), cover.toPath());
		final VodSerieDbjo serie = new VodSerieDbjo().setIdSerie(7L).setTitle("The serie")
				.setLogoFilePath(cover.getAbsolutePath());
		// Each pair is {season, chapter}; vodId = season * 100 + chapter, so {2, 3} gives 203.
		final int[][] chapters = { { 1, 1 }, { 1, 2 }, { 2, 1 }, { 2, 2 }, { 2, 3 } };
		for (final int[] ch : chapters) {
			final long vodId = ch[0] * 100 + ch[1];
			serie.addChapter(new VodSeriesChapterDbjo().setSerieId(7L).setVodId(vodId).setSeason(ch[0])
					.setChapter(ch[1]));
			final VodDbjo vod = new VodDbjo().setIdContent(vodId).setTitle("Chapter " + vodId);
			// Only VOD 203 gets a fare, so it is the only chapter whose click leads to a buy
			// dialog with one fare.
			if (vodId == 203) {
				vod.addFare(new VodFareDbjo().setParentContentId(vodId).setIdFare(1L).setDsFare("Rent")
						.setPrice(2.5f));
			}
			DbManager.getVodTable(ctx).insert(vod);
		}
		DbManager.getVodSeriesTable(ctx).insert(serie);
	}

	/** Shows the series dialog from the launcher activity and returns its view */
	private static View show(final FragmentManager fm, final long id) {
		// The dialog is shown under the tag that findFragmentByTag looks up below.
		VodSerieDialog.newInstance(id).show(fm, "serie");
		// Commits the show at once and then idles the main looper so that the fragment's view
		// exists when it is looked up.
		fm.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return fm.findFragmentByTag("serie").getView();
	}

	private static FragmentManager launch() {
		final Activity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		return activity.getFragmentManager();
	}

	private static String title(final View dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_vod_serie_title)).getText().toString();
	}

	@Test
	public void listsSeasonsAndOpensChapterOnPhone() throws Exception {
		storeSerie(RuntimeEnvironment.getApplication());
		final FragmentManager fm = launch();
		// -7 opens series 7.
		final View dialog = show(fm, -7L);
		assertEquals("The serie", title(dialog));
		// The default layout has no cover view; only the large-screen layout has one.
		assertNull(dialog.findViewById(R.id.dialog_vod_serie_cover));

		final Spinner seasons = (Spinner) dialog.findViewById(R.id.dialog_vod_serie_season_spinner);
		final ListView chapters = (ListView) dialog.findViewById(R.id.dialog_vod_serie_chapters_list);
		// Seasons 1 and 2 give two entries; the first season is selected at start, listing VODs
		// 101 and 102.
		assertEquals(2, seasons.getCount());
		assertEquals("Season 2", seasons.getItemAtPosition(1));
		assertEquals(2, chapters.getAdapter().getCount());
		assertEquals("Chapter 101", chapters.getAdapter().getItem(0));

		// Selecting season 2 must refill the list with its three chapters, 201 to 203.
		seasons.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, chapters.getAdapter().getCount());
		assertEquals("Chapter 203", chapters.getAdapter().getItem(2));

		// Position 2 of season 2 is chapter 203, the one with a fare.
		chapters.performItemClick(null, 2, -1);
		fm.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		VodBuyDialog buy = null;
		// Scans the fragments for the buy dialog; if more than one were present, the last one
		// found is kept.
		for (final Fragment f : fm.getFragments()) {
			if (f instanceof VodBuyDialog) {
				buy = (VodBuyDialog) f;
			}
		}
		// The series dialog stays open under the buy dialog.
		assertNotNull(fm.findFragmentByTag("serie"));
		final View buyView = buy.getView();
		assertEquals("Chapter 203",
				((TextView) buyView.findViewById(R.id.dialog_vod_buy_title)).getText().toString());
		final ListView fares = (ListView) buyView.findViewById(R.id.dialog_vod_buy_fares_list);
		assertEquals(1, fares.getAdapter().getCount());
		// Price 2.5 is shown with two decimals after the fare name.
		assertEquals("Rent: 2.50", fares.getAdapter().getItem(0));
	}

	@Test
	@Config(qualifiers = "large")
	public void showsCoverOnLargeScreen() throws Exception {
		storeSerie(RuntimeEnvironment.getApplication());
		final View dialog = show(launch(), -7L);
		assertEquals("The serie", title(dialog));
		final ImageView cover = (ImageView) dialog.findViewById(R.id.dialog_vod_serie_cover);
		// The cover is set asynchronously; up to 100 rounds of 50 ms are allowed for it.
		for (int i = 0; i < 100 && cover.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(cover.getDrawable());
	}

	@Test
	public void unknownSerieOpensEmpty() throws Exception {
		final FragmentManager fm = launch();
		final View dialog = show(fm, -99L);
		// An unknown series opens with an empty title and is still shown.
		assertEquals("", title(dialog));
		assertTrue(dialog.isShown());

		// A serie without chapters, and one whose chapter has no season, open with no chapters
		final Context ctx = RuntimeEnvironment.getApplication();
		DbManager.getVodSeriesTable(ctx).insert(new VodSerieDbjo().setIdSerie(8L).setTitle("No chapters"));
		final VodSerieDbjo noSeason = new VodSerieDbjo().setIdSerie(9L).setTitle("No season");
		// This chapter gets no season.
		noSeason.addChapter(new VodSeriesChapterDbjo().setSerieId(9L).setVodId(901L).setChapter(1));
		DbManager.getVodSeriesTable(ctx).insert(noSeason);
		for (final long id : new long[] { 8, 9 }) {
			// The previous dialog is removed synchronously so that the next show under the same
			// tag is the one findFragmentByTag returns.
			fm.beginTransaction().remove(fm.findFragmentByTag("serie")).commitNow();
			final View empty = show(fm, -id);
			assertEquals(id == 8 ? "No chapters" : "No season", title(empty));
			assertEquals(0, ((ListView) empty.findViewById(R.id.dialog_vod_serie_chapters_list)).getAdapter().getCount());
		}
	}
}
