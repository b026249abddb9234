package com.talbelio.ElAtracheapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start. Android's host here is Robolectric: this starts MainActivity as Android starts a
 * launcher activity, then taps its real views as a user would:
 *   mvn -q test -Dtest=Launcher -Dactions="2,wait 3,play,next,prev,seek 60000,back"
 * Stand-in media: the server that the track URLs name can't be had, and Robolectric plays no audio, so
 * start() gives the player (ShadowMediaPlayer) a length for every track URL, made from the URL, and a
 * zero-length source for a new player, so that onCreate's getDuration() runs as on a device. The tests
 * start the app through start() too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/** The player that MainActivity made last. */
	static MediaPlayer player;

	/** A track's length, from the hash of its URL: between 0:30 and 4:59, so that tracks differ. */
	static int length(int urlHash) {
		// floorMod keeps negative hashes in range: a hash of 275 gives 5, so 35000 ms (0:35), and
		// a hash of -1 gives 269, so 299000 ms (4:59).
		return 30000 + Math.floorMod(urlHash, 270) * 1000;
	}

	static MainActivity start() {
		DataSource none = DataSource.toDataSource("no track yet");
		// A source of length 0, so that a player with no track yet still reports a duration.
		ShadowMediaPlayer.addMediaInfo(none, new MediaInfo(0, 0));
		// A DataSource gives no URL back, but its hash is the URL's.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(length(source.hashCode()), 0));
		// Every new player is recorded here, so player is always the last one made.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
			player = mediaPlayer;
			// Without a source, the new player would not have the state in which onCreate's
			// getDuration() runs as on a device.
			shadow.doSetDataSource(none);
		});
		// The same intent that Android gives a launcher activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Taps the row at this position (from 0), scrolling it into view first. */
	static void tapRow(MainActivity activity, int position) {
		ListView list = activity.findViewById(R.id.lv);
		list.setSelection(position);
		// The list lays out the scrolled rows only when the looper runs. Until then, getChildAt
		// can miss the row.
		shadowOf(Looper.getMainLooper()).idle();
		// Child views count from the first visible row: position 67 with row 60 at the top is
		// child 7.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	static void tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Drags the seek bar's thumb from where it stands to this many milliseconds. */
	static void drag(MainActivity activity, int millis) {
		SeekBar bar = activity.findViewById(R.id.seekBar);
		long now = SystemClock.uptimeMillis();
		// Touches go to the vertical middle so that they land inside the bar.
		float y = bar.getHeight() / 2f;
		// The drag starts on the thumb, so the bar takes it as a move of the thumb.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x(bar, bar.getProgress()), y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x(bar, millis), y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x(bar, millis), y, 0));
		shadowOf(Looper.getMainLooper()).idle(); // the player completes the seek
	}

	private static float x(SeekBar bar, int progress) {
		// Example: width 1000 with padding 20 on each side gives a track of 960, so progress 30000
		// of max 60000 is at x = 500.
		int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// This is float division, so a max of 0 gives Infinity or NaN, not an exception.
		return bar.getPaddingLeft() + track * (float) progress / bar.getMax();
	}

	/**
	 * Lets this much time pass on Robolectric's clock. The seek bar's thread sleeps 500 ms of real time
	 * between polls, so real time passes too: once before the last second, when the time label ticks with
	 * the position polled then, and once at the end.
	 */
	static void pass(long millis) throws InterruptedException {
		// For 3000 ms the steps are 2000 then 1000. For 500 ms they are 0 then 500.
		long lastSecond = Math.min(millis, 1000);
		for (long step : new long[] {millis - lastSecond, lastSecond}) {
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
			// This is 1000 ms of real time against the thread's 500 ms sleep, so it polls at least
			// once per step.
			Thread.sleep(1000);
		}
	}

	static void back(MainActivity activity) {
		// The back key acts on the up event, and only after a tracked down event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static boolean showsPause(MainActivity activity) {
		ImageButton play = activity.findViewById(R.id.imageButton_play);
		// getDrawable gives a new Drawable each time. Drawables from one resource share a constant
		// state.
		return play.getBackground().getConstantState()
				== activity.getDrawable(android.R.drawable.ic_media_pause).getConstantState();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String screen(MainActivity activity) {
		SeekBar bar = activity.findViewById(R.id.seekBar);
		return "title '" + text(activity, R.id.name) + "', time " + text(activity, R.id.textViewCurrentTime)
				+ " of " + text(activity, R.id.textViewDuration) + ", seek bar " + bar.getProgress() + " of "
				+ bar.getMax() + ", icon " + (showsPause(activity) ? "pause" : "play") + ", player "
				+ (player.isPlaying() ? "playing" : "not playing");
	}

	@Test
	public void run() throws InterruptedException {
		MainActivity activity = start();
		int rows = ((ListView) activity.findViewById(R.id.lv)).getCount();
		System.out.println(rows + " rows");
		System.out.println(screen(activity));
		// No actions gives one empty action, which is reported as unknown.
		for (String action : System.getProperty("actions", "").split(",")) {
			action = action.trim();
			String[] words = action.split(" +");
			// At most 9 digits, so parseInt can't overflow.
			String number = words.length == 2 && words[1].matches("\\d{1,9}") ? words[1] : null;
			// Rows count from 1. A number outside 1..rows falls through to unknown.
			int row = action.matches("\\d{1,9}") ? Integer.parseInt(action) : 0;
			if (row >= 1 && row <= rows) {
				tapRow(activity, row - 1);
			} else if (action.equals("play")) {
				tap(activity, R.id.imageButton_play);
			} else if (action.equals("next")) {
				tap(activity, R.id.imageButton_next);
			} else if (action.equals("prev")) {
				tap(activity, R.id.imageButton_prev);
			} else if (words[0].equals("seek") && number != null) {
				drag(activity, Integer.parseInt(number));
			} else if (words[0].equals("wait") && number != null) {
				// Wait counts seconds, and seek counts milliseconds.
				pass(Long.parseLong(number) * 1000);
			} else if (action.equals("back")) {
				back(activity);
			} else {
				System.out.println(action + ": unknown action, skipped");
				// An unknown action prints no screen.
				continue;
			}
			System.out.println(action + ": " + screen(activity));
		}
	}
}
