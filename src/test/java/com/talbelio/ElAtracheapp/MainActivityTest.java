/*
 * Drives MainActivity through its real views under Robolectric, with a fresh activity from
 * Launcher.start() before each test, which also keeps the newest player in Launcher.player and
 * gives each track URL a length made from its hash. Tests tap rows and buttons, drag the seek bar
 * or let time pass, then compare the title, labels, seek bar and play/pause icon with the player's
 * state. One test swaps in a player shadow whose prepare() throws, to check that no track starts
 * and a toast appears. Others check that back stops the player and that recreating releases it and
 * ends the seek bar thread.
 */
package com.talbelio.ElAtracheapp;

import static com.talbelio.ElAtracheapp.Launcher.pass;
import static com.talbelio.ElAtracheapp.Launcher.player;
import static com.talbelio.ElAtracheapp.Launcher.showsPause;
import static com.talbelio.ElAtracheapp.Launcher.tap;
import static com.talbelio.ElAtracheapp.Launcher.tapRow;
import static com.talbelio.ElAtracheapp.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private SeekBar bar;

	@Before
	public void start() {
		activity = Launcher.start();
		bar = activity.findViewById(R.id.seekBar);
	}

	@After
	public void close() {
		activity.finish();
	}

	/** The player plays this track, and the screen shows its title, its duration and the pause icon. */
	private void assertPlays(int track) {
		assertEquals(activity.songs_name[track], text(activity, R.id.name));
		// The expected length comes from the same hash formula the media info provider uses, so a
		// wrong URL loaded for this track would show up here.
		assertEquals(Launcher.length(activity.songs_urls[track].hashCode()), player.getDuration());
		assertEquals(player.getDuration(), bar.getMax());
		assertEquals(activity.milliSecondsToTimer(player.getDuration()), text(activity, R.id.textViewDuration));
		assertTrue(player.isPlaying());
		assertTrue(showsPause(activity));
	}

	@Test
	public void listsTheTrackNames() {
		ListView list = activity.findViewById(R.id.lv);
		// 69 rows, indexes 0 to 68; 68 is the last index, which the wrap test below relies on.
		assertEquals(69, list.getCount());
		assertEquals(activity.songs_name[0], ((TextView) list.getChildAt(0).findViewById(R.id.tx)).getText());
		assertEquals(activity.songs_name[68], list.getItemAtPosition(68));
	}

	@Test
	public void tappingARowPlaysThatTrack() {
		tapRow(activity, 4);
		assertPlays(4);
	}

	@Test
	public void playPausesAndPlaysAgain() {
		tap(activity, R.id.imageButton_play);
		assertPlays(0);
		tap(activity, R.id.imageButton_play);
		assertFalse(player.isPlaying());
		assertFalse(showsPause(activity));
		tap(activity, R.id.imageButton_play);
		assertTrue(player.isPlaying());
		assertTrue(showsPause(activity));
	}

	@Test
	public void nextAndPrevWrapAtBothEnds() {
		// Row 67 is second to last, so next reaches 68, next again wraps to 0, prev wraps back to
		// 68 and prev once more returns to 67.
		tapRow(activity, 67);
		tap(activity, R.id.imageButton_next);
		assertPlays(68);
		tap(activity, R.id.imageButton_next);
		assertPlays(0);
		tap(activity, R.id.imageButton_prev);
		assertPlays(68);
		tap(activity, R.id.imageButton_prev);
		assertPlays(67);
	}

	/** The seek bar stands at the player's position; the time label at the one polled a second before. */
	private void assertFollowsPlayback() {
		assertEquals(player.getCurrentPosition(), bar.getProgress());
		assertEquals(activity.milliSecondsToTimer(player.getCurrentPosition() - 1000),
				text(activity, R.id.textViewCurrentTime));
	}

	/** The player as Android's is when the network is down: prepare() throws an IOException. */
	@Implements(MediaPlayer.class)
	public static class ShadowNetworkDown extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void prepare() {
			// prepare() as overridden declares no checked exception, so sneakyThrow lets a checked
			// IOException leave it anyway.
			MainActivityTest.<RuntimeException>sneakyThrow(new IOException("Prepare failed.: status=0x1"));
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void sneakyThrow(Throwable e) throws E {
		// The cast to a type variable is erased, so the original exception is thrown unchanged
		// while the compiler treats it as type E.
		throw (E) e;
	}

	@Test
	@Config(shadows = ShadowNetworkDown.class)
	public void aTrackThatCantBePreparedIsNotStartedAndSaysSo() {
		Runnable[] loads = {
				() -> tap(activity, R.id.imageButton_play),
				() -> tap(activity, R.id.imageButton_prev), // from the first track to the last
				() -> tap(activity, R.id.imageButton_next), // from the last track to the first
				() -> tap(activity, R.id.imageButton_next),
				() -> tap(activity, R.id.imageButton_prev),
				() -> tapRow(activity, 4)};
		for (int i = 0; i < loads.length; i++) {
			loads[i].run();
			// The toast count is cumulative over the loop, so load i must bring it to i + 1:
			// exactly one toast per failed load.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertFalse(player.isPlaying());
			assertFalse(showsPause(activity));
		}
		assertEquals(activity.getString(R.string.cannot_play), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draggingTheSeekBarMovesThePlayer() throws InterruptedException {
		tapRow(activity, 0);
		Launcher.drag(activity, 20000);
		// The drag lands on a whole pixel, so the progress may miss 20000 by up to a pixel's worth
		// of milliseconds; 1000 ms allows for that.
		assertEquals(20000, bar.getProgress(), 1000);
		assertEquals(bar.getProgress(), player.getCurrentPosition());
		pass(1000);
		assertFollowsPlayback();
	}

	@Test
	public void seekBarAndTimeFollowPlaybackAcrossATrackChange() throws InterruptedException {
		int first = 0;
		// Finds the first track whose successor is at least 10 s longer, e.g. 40000 then 55000, so
		// that later the progress can pass the first track's length only if the bar follows the
		// new track.
		while (Launcher.length(activity.songs_urls[first + 1].hashCode())
				< Launcher.length(activity.songs_urls[first].hashCode()) + 10000) {
			first++;
		}
		tapRow(activity, first);
		pass(3000);
		assertFollowsPlayback();
		tap(activity, R.id.imageButton_next);
		// Stays 5 s short of the new track's end; with 55000 that is 50000, above the first
		// track's 40000.
		pass(player.getDuration() - 5000);
		assertTrue(bar.getProgress() > Launcher.length(activity.songs_urls[first].hashCode()));
		assertFollowsPlayback();
	}

	@Test
	public void backStopsThePlayerAndFinishes() {
		tapRow(activity, 2);
		Launcher.back(activity);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotatingReleasesThePlayerAndEndsTheSeekBarThread() {
		tapRow(activity, 2);
		MediaPlayer playing = player;
		activity.recreate();
		// Lets the destroy and the new create finish; Launcher.player now names the new player,
		// hence the copy in playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertFalse(activity.updateSeekBar.isAlive());
	}

	@Test
	public void milliSecondsToTimerPadsSecondsAndShowsHours() {
		assertEquals("1:05", activity.milliSecondsToTimer(65000));
		// 3725000 ms is 1 h 2 min 5 s: minutes are not padded, seconds are.
		assertEquals("1:2:05", activity.milliSecondsToTimer(3725000));
		assertEquals("0:00", activity.milliSecondsToTimer(0));
	}
}
