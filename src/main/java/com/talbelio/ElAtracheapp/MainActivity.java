/*
 * Streams a fixed list of remote audio tracks through one shared MediaPlayer, lists their names,
 * and offers play/pause, next and previous buttons, a seek bar, and elapsed and total time labels.
 * The counter field is shared by list clicks and the buttons, and it picks both the URL from
 * songs_urls and the shown title from titles, so those arrays must stay parallel. Starting a track
 * sets its source, prepares it synchronously and starts it; list clicks and the next and previous
 * buttons reset the player first. A background thread, started once on the first playback, moves
 * the seek bar, while a self-restarting CountDownTimer refreshes the elapsed label from the shared
 * currentPosition. A banner ad loads once, and an interstitial, when loaded, is shown after each
 * track change and then requested again.
 */
package com.talbelio.ElAtracheapp;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * Declares View.OnClickListener, but its own onClick is empty; each button and the list get their
 * own anonymous listeners in onCreate.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Reused for every interstitial: it is requested once in onCreate, again after each close, and
	 * again right after each show.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * The single player behind every track; it is switched between tracks by reset and
	 * setDataSource and released only in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	AudioManager audioManager;
	/**
	 * A Thread object can be started only once, so the up flag guards every call to start().
	 */
	Thread updateSeekBar;
	/**
	 * Assigned the timer that onCreate builds, so that onFinish can restart it and onBackPressed
	 * and onDestroy can cancel it.
	 */
	CountDownTimer timer; 
	/**
	 * Index of the current track into songs_urls and titles; the next and previous handlers wrap
	 * it so it stays between 0 and songs_urls.length - 1.
	 */
	private int counter = 0;
	private TextView txt_song_title;
	/**
	 * Duration in milliseconds of the most recently prepared track, as shown in the duration
	 * label.
	 */
	private int total;
	/**
	 * Written once, when the seek bar thread begins, from the track loaded at that moment; nothing
	 * shown here reads it afterwards.
	 */
	public long totalDuration;
	/**
	 * Playback position in milliseconds. The seek bar thread writes it; the timer and the end of a
	 * seek-bar drag read it to fill the elapsed label.
	 */
	public int currentPosition;
	SeekBar sb;
	/**
	 * 1 until the seek bar thread has been started, then 2, so a second Thread.start() call, which
	 * would throw IllegalThreadStateException, never happens.
	 */
	private int up=1;
	/**
	 * Display titles indexed like songs_urls; onCreate overwrites its entries before any handler
	 * reads them.
	 */
	public String [] titles ={"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};

	/**
	 * Stream addresses. Entry i is loaded when list row i is tapped or when counter reaches i, so
	 * its order must match songs_name.
	 */
	final String[] songs_urls={"http://media-host.example/public/s/h9M/8WDUlc1K6TRQCd2jkRGa1Ay0m.mp3",
	                           "http://media-host.example/public/s/OEJ/X4DPYZUYXTghuUsKpNsk7Vv5w.mp3",
	                           "http://media-host.example/public/s/-zz/Ep9SGpNF2U7KwaecUJixxpQUZ.mp3",
	                           "http://media-host.example/public/s/YAF/Yyq0SGRSQs0uBf-vCI1E14Pd2.mp3",
	                           "http://media-host.example/public/s/Nwe/ucprhz0m6fPdN2Bs0FiVaG38w.mp3",
	                           "http://media-host.example/public/s/xRq/q6WeLuRlX71g7k5Mooq7enCDd.mp3",
	                           "http://media-host.example/public/s/2Rp/SnsULhF5rWylOmFdwElR6eon1.mp3",
	                           "http://media-host.example/public/s/kl1/udSThoKQMNHHblIObUiYPZd5g.mp3",
	                           "http://media-host.example/public/s/b5k/sTUEEL7tHjqf98Pg3lgpsuDdB.mp3",
	                           "http://media-host.example/public/s/31F/SwYNUM-pWw0cATmT3zkKptP66.mp3",
	                           "http://media-host.example/public/s/ecp/6QnomBhv0iZZWLat6vI-h44ku.mp3",
	                           "http://media-host.example/public/s/DcY/BSpyk-8W0LpMhzU9ACmaLTKJ4.mp3",
	                           "http://media-host.example/public/s/AeY/tpnEVekHUo25Ccp0b2xKjjPxr.mp3",
	                           "http://media-host.example/public/s/E4J/EhM6XkaJuxrZOSmE6EwjaIbpQ.mp3",
	                           "http://media-host.example/public/s/CdN/AIu1xKhJzF5BHBF3VESaCa6vQ.mp3",
	                           "http://media-host.example/public/s/os3/G-geFwgGKDH7IV668TQde8Xdo.mp3",
	                           "http://media-host.example/public/s/OAj/zs40y8Jx1okOHwsVHTjB4gRgb.mp3",
	                           "http://media-host.example/public/s/Wtb/s3tezCoEQvmGjG7yKp2EQaUSf.mp3",
	                           "http://media-host.example/public/s/Cbh/RmtUsESRXEr0uuXwaa9B2ncqu.mp3",
	                           "http://media-host.example/public/s/TT9/8ZLmMA7vyuiIDAITSeVXdcEzq.mp3",                    
                               "http://media-host.example/public/s/VAo/H7WukTEodVGz2uQUzqGj3Pusl.mp3",
                               "http://media-host.example/public/s/ial/oYa0m14nj3bYWNMzS2DwKF1-s.mp3",
                               "http://media-host.example/public/s/kJK/asZp4qY457JTdbMw7lMDqusqT.mp3",
                               "http://media-host.example/public/s/lHD/B41oPLnkcxUXUUtnp-9ZuwVGr.mp3",
                               "http://media-host.example/public/s/exh/JXl6k6l1NB96-u2a0Q07XXF1K.mp3",
                               "http://media-host.example/public/s/tqf/5pPe42lkOi-kADZrqNq1DGt1K.mp3",
                               "http://media-host.example/public/s/1jC/SVkEY1hoRYs2JWMGGhIgjxw9k.mp3",
                               "http://media-host.example/public/s/ZTR/NZbDGbi8LcKAMPQDQE3u9UuTO.mp3",
                               "http://media-host.example/public/s/mXZ/gMdG1y48h8CrAAQYTone7vs8E.mp3",
                               "http://media-host.example/public/s/7yY/cwpxkfhF9nUnmuLJc8k4sovw8.mp3",
                               "http://media-host.example/public/s/TkS/pDwt1TjH8dlE5D1UMEk3de2uS.mp3",
                               "http://media-host.example/public/s/exx/jY2zYZxgN9HXtw21iZUdSygxJ.mp3",
                               "http://media-host.example/public/s/ten/Km1p7JnjxNFPFh0PHHAZjFcOS.mp3",
                               "http://media-host.example/public/s/EB1/KaXzi2UXwAVxn2GbswYP0QCZs.mp3",
                               "http://media-host.example/public/s/mQb/E7uhMuRrOoqv038Bpj4iFcvxB.mp3",
                               "http://media-host.example/public/s/jHS/bmiG7Qur3f4f-6eyy1JSkGVv9.mp3",
                               "http://media-host.example/public/s/9LQ/3RDYKZtayhLnw24LzjJ-6shU8.mp3",
                               "http://media-host.example/public/s/U4b/dzTFrrCCBn3SubB-9LLJRnj9P.mp3",
                               "http://media-host.example/public/s/21y/ZikJ3zVEWIESUbAVC73azkcBO.mp3",
                               "http://media-host.example/public/s/naJ/sAG4DHKqlxTM7XSLHfthbpuFC.mp3",
                               "http://media-host.example/public/s/aS9/ab3ZM-fBBxctlG2wjww-3v91G.mp3",
                               "http://media-host.example/public/s/VHb/4Q-fkSPdeIyAIOxBekrIhTg1C.mp3",
                               "http://media-host.example/public/s/Qy8/U3FTvJd3YOvhE9HdYG2YiQEZB.mp3",                           
                               "http://media-host.example/public/s/nfn/fQvnNjvvThXvTqL3Zc4nTZrjl.mp3",                                
                               "http://media-host.example/public/s/jnt/LAiJSxogFF4muhw1a1q9-hqIU.mp3",                                
                               "http://media-host.example/public/s/yeI/6sarcqzDkueKvgk01qyXRudkZ.mp3",
                               "http://media-host.example/public/s/e1L/3Ik6OzhdVDKiafBRhu3hgD0U9.mp3",
                               "http://media-host.example/public/s/q9i/sx3CZekana5Ti7Ab6ZJ2tww6X.mp3",
                               "http://media-host.example/public/s/5QU/loXC2MYpxDgCNYcZK1bupY6ui.mp3",
                               "http://media-host.example/public/s/4Ix/NCftCxMpXuwl5G57zAMNgT5u9.mp3",
                               "http://media-host.example/public/s/X11/K--z72sDusSYQuuGnMA8tcIqs.mp3",
                               "http://media-host.example/public/s/ugs/X7QIrFgkh8Bm3MOURavJSs4xL.mp3",
                               "http://media-host.example/public/s/G0X/BbHjZmybzk3qXONoO2QibnTLg.mp3",
                               "http://media-host.example/public/s/KNl/wXlagQJVhTfAmozkOpilgIP8G.mp3",
                               "http://media-host.example/public/s/Kvr/aYairv2LWFPp0UJQ7Au1FqHfC.mp3",
                               "http://media-host.example/public/s/dd4/Nkr0UY1EeIExYkimBxi5ujgrN.mp3",
                               "http://media-host.example/public/s/jYY/H9E4oMbqeWyCSRELNKLqfV7wT.mp3",
                               "http://media-host.example/public/s/SPm/ao-JxcE5b449UU2w4tdQe4n7Y.mp3",                           
                               "http://media-host.example/public/s/AdN/QvumrAmcfHtzGi2G7WklpjNdz.mp3",                                
                               "http://media-host.example/public/s/rij/cxPe5-14KgQvyiCZhHfniOoT0.mp3",                                
                               "http://media-host.example/public/s/W9I/2vxQgtKMnu1s7ZPovl9ghHMxZ.mp3",
                               "http://media-host.example/public/s/Haa/Zd0EfoC-BWZcK4yQ5IgCyYbdc.mp3",
                               "http://media-host.example/public/s/FPS/jozdzglKVLqFPivzS7tUS7a5h.mp3",
                               "http://media-host.example/public/s/OYL/kzrPZAvIqYfXRaCMkdu7kzyJW.mp3",
                               "http://media-host.example/public/s/L5U/xDC0sf3-PHEi4h9lhG4aM8y9I.mp3",
                               "http://media-host.example/public/s/voc/xWeeaGoiukEaIIedUrX7nnQmG.mp3",
                               "http://media-host.example/public/s/Qln/oL6jTrMy-Sh2CFbY1CvX9FHR5.mp3",
                               "http://media-host.example/public/s/qaj/C4mlE3MxxMiwgv29BJCVevCfp.mp3",
                               "http://media-host.example/public/s/WFx/sQIByTzZY6yS7ghZamf03Kowt.mp3"                               
	                           
	};
		/**
		 * Backs the list adapter directly, so a tapped row's position is also its index here and
		 * in songs_urls; it is also copied into titles.
		 */
		final String[] songs_name={"عش انت",
            "لكتب ع اوراق الشجر",
            "الربيع",
            "زمان يا حب",
            "علشان ماليش غيرك",
            "يا حبايبي يا غايبين",
            "اول همسة",
            "يا سلام على حبي و حبك",
            "تقاسيم عود",
            "دقوا المزاهر",
            "زينة",
            "يا بو ضحكة جنان", 
            "قلبي و مفتاحه",
            "اضنيتني بالهجر",
            "يا ويلي من حبه",
            "نورا نورا",
            "فوق غصنك يا ليمونة", 
            "حبينا حبينا",
            "مش كفاية",
            "الحياة حلوة",
            "نورة نورة يا نورة",
            "ارحمني وطمني",
            "عدت يا يوم مولدي",
            "بساط الريح", 
            "سنة و سنتين",
            "يا حبيبي طال غيابك",
            "يا قلبي يا مجروح", 
            "سألني الليل - حفلة",
            "اشتقت لك",
            "لا وعينيكي",
            "بقى عايز تنساني",
            "ساعة بقرب الحبيب",
            "قالت لي بكرة",
            "وحيات عينيك",
            "هلت ليالي حلوة", 
            "جرى ايه يا عزالنا",
            "تأمر على الراس",
            "اسمع لما اقولك",
            "عذاب ليه يا دنيا",
            "يا قلبي كفاية دق",
            "تقول لا", 
            "بحبك مهما قالوا عنك",
            "الليلة النور هل علينا",
            "اشتقت لك",
            "بقى عايز تنساني",
            "على بالي على بالي",
            "هوا بس هوا", 
            "انا و انت و الحب",
            "صالحني وسلم بيدك",
            "تعالى سلم",
            "اشتقتلك - حفلة",
            "تلاتين يا حبيبي",
            "حبينا حبينا",
            "عينيه مهما قالوا عنك",
            "حبيب العمر",
            "اديني ميعاد و قابلني",
            "يوم مولدي",
            "وردة من دمنا",
            "زهرة في خيالي",
            "بتأمر ع الراس و ع العين",
            "بقلا عايز تنساني",
            "انت اللي كنت بدّور عليا",
            "غني يا قلبي غني",
            "هلت ليالي",
            "بحبك انت",
            "لكتب ع اوراق الشجر",
            "لقاء الاحبة", 
            "يا ويلي منه",
            "قلبي و مفتاحة"};



		/**
		 * Label that shows the title of the current track after each successful change, and after
		 * each press of the play button.
		 */
		private TextView name;
		



			/**
			 * Wires every view, ad and listener. The play, next, previous and list handlers all
			 * share the player, counter and seek bar thread defined here.
			 */
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// The layout must be set before any findViewById call, or every lookup below would
				// return null.
				setContentView(R.layout.main);
				
				ImageButton  btn_prev = findViewById(R.id.imageButton_prev);
				ImageButton btn_next = findViewById(R.id.imageButton_next);
				ImageButton btn_play = findViewById(R.id.imageButton_play);
				
				name = findViewById(R.id.name);
				TextView textViewDuration = findViewById(R.id.textViewDuration);
				final TextView textViewCurrentTime = findViewById(R.id.textViewCurrentTime);
				
				AdView mAdView = findViewById(R.id.adView);
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	// The banner is requested only once, here; nothing reloads it later.
		    	mAdView.loadAd(adRequest);
		    	
		    	
		    	mInterstitialAd = new InterstitialAd(this);
		      mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
		         
		      // The first interstitial is requested here, so one may already be loaded by the time
		      // the first track starts.
		      requestNewInterstitial();
		 
		      // A closed interstitial cannot be shown again, so each close triggers a fresh
		      // request for the next track change.
		      mInterstitialAd.setAdListener(new AdListener() {
		          @Override
		          public void onAdClosed() {
		          	requestNewInterstitial();
		          }
		      });
				
				sb = findViewById(R.id.seekBar);
				// This thread polls the player every 500 ms and moves the seek bar. It follows
				// whichever track plays, for as long as the activity is neither finishing nor
				// destroyed.
				updateSeekBar = new Thread() {
					@Override
					public void run() {
						// The position is reset to 0 before the first poll, so the elapsed label
						// reads 0:00 until the first 500 ms sleep ends.
						totalDuration = mediaPlayer.getDuration();
						currentPosition = 0;
						while(!isFinishing() && !isDestroyed())
						{
							try{
								// Updating after every 500 milisec
								sleep(500);
								// Both the position and the seek bar maximum are in milliseconds,
								// so the progress matches the playback point directly; for
								// example, 60000 out of 185000 puts the thumb about a third of the
								// way along.
								currentPosition = mediaPlayer.getCurrentPosition();
								sb.setProgress(currentPosition);
							}
							catch (InterruptedException e) {
								// An interrupt from onDestroy lands here. The stack trace is
								// printed and the loop condition is tested again, and it fails
								// once the activity is destroyed.
								e.printStackTrace();
							}

						}
					}
				};
				// The player is created after the thread object, but the thread reads it only once
				// started, which happens after a track is prepared.
				mediaPlayer = new MediaPlayer();
				// Audio goes to the music stream rather than the default stream for this player.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				final ListView lv = findViewById(R.id.lv);
				
			
				for (int i =0; i < songs_urls.length; i++){
					 // Replacing a whole string with another leaves just the name, so titles[i]
					 // ends up equal to songs_name[i]. The loop is bounded by songs_urls, so
					 // songs_name and titles must each have at least as many entries as songs_urls.
					 titles[i] = songs_urls[i].replace(songs_urls[i],songs_name[i]);
				}
				
				// Each row inflates R.layout.text_style and writes its name into the view R.id.tx.
				ListAdapter ayoubList = new ArrayAdapter<String>(this,
				           R.layout.text_style, R.id.tx,songs_name);

				lv.setAdapter(ayoubList);
				// This maximum is temporary; every path that starts a track sets it again from
				// that track's duration.
				sb.setMax(mediaPlayer.getDuration());
				sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// The player jumps to the thumb's position as soon as a drag begins, and
						// again when it ends.
						mediaPlayer.seekTo(seekBar.getProgress());
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mediaPlayer.seekTo(seekBar.getProgress());
						// The label uses the thread's last poll, not the new seek point, so it may
						// show the old position until the timer's next tick.
						textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));

					}

				});

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					

				@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The tapped row becomes the current index, so next and previous continue
						// from it.
						counter = position;

						// Init Media Player
						try {
							// reset() returns the player to its idle state, which setDataSource
							// requires even while another track is playing.
							mediaPlayer.reset();	
							mediaPlayer.setDataSource(songs_urls[position]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						try {
							// prepare() blocks the main thread until the stream can play.
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							// A stream that cannot be prepared shows a message, restores the play
							// icon, and returns before start(), the seek bar update, the title and
							// the ad.
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
						mediaPlayer.start();

						// For a 185000 ms track the seek bar maximum becomes 185000 and the
						// duration label reads 3:05.
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));

						// The first track played, from the list or from the play button, starts
						// the seek bar thread; later tracks reuse it.
						if (up ==1) {
							updateSeekBar.start();
							up=2;
						}
						
						// titles is indexed with the same position as songs_urls, so the title
						// matches the track being loaded.
						name.setText(titles[position]);
						
						 // The interstitial is shown only after a track has started, and a
						 // replacement is requested right away.
						 if (mInterstitialAd.isLoaded()) {
				             mInterstitialAd.show();
				             requestNewInterstitial();
				         }

					}

				});
			
			btn_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with counter at the last index, songs_urls.length - 1, counter + 1
					// equals the length, so the else branch below wraps to 0.
					if((counter + 1)<songs_urls.length){
						counter++;
						try{
							// Any exception from reset() is swallowed, and loading the next track
							// goes ahead.
							mediaPlayer.reset();	
						}
						catch (Exception e) {
						}

						try { 
							mediaPlayer.setDataSource(songs_urls[counter]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						//play the song
						mediaPlayer.start();
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));
					}else{
						// past the last song, wrap around to the first one
						counter=0;
						try{
							mediaPlayer.reset();	
						}
						catch (Exception e) {
						}

						try { 
							mediaPlayer.setDataSource(songs_urls[counter]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						//play the first song
						mediaPlayer.start();
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));
					}
					// Runs after either branch; a failed prepare returns earlier, so the title and
					// ad stay as they were.
					name.setText(titles[counter]);
					 if (mInterstitialAd.isLoaded()) {
			             mInterstitialAd.show();
			             requestNewInterstitial();
			         }
				}
			});
			
			btn_prev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with counter at 0 the check fails, and the else branch jumps to the
					// last index, songs_urls.length - 1.
					if(counter>0){
						counter--;
						try{
							mediaPlayer.reset();	
						}
						catch (Exception e) {
						}

						try { 
							mediaPlayer.setDataSource(songs_urls[counter]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						//play the song
						mediaPlayer.start();
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));
					}else{
						// go to last ith count
						counter=songs_urls.length-1;
						try{
							mediaPlayer.reset();	
						}
						catch (Exception e) {
						}

						try { 
							mediaPlayer.setDataSource(songs_urls[counter]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						//play the last song
						mediaPlayer.start();
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));
					}
					// Like the next button, this title and ad step is skipped when prepare()
					// failed.
					name.setText(titles[counter]);
					 if (mInterstitialAd.isLoaded()) {
			             mInterstitialAd.show();
			             requestNewInterstitial();
			         }
				}
			});
			
			
			btn_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A playing track is paused and the icon turns back to play.
					if (mediaPlayer.isPlaying()) {
						btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
						mediaPlayer.pause();
					}					
					else{
						// Otherwise the track at counter is given to the player, prepared and
						// started without a reset. IllegalStateException from either step is
						// printed, and start() is still reached.
						btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
						try { 
							mediaPlayer.setDataSource(songs_urls[counter]);
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {			
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MainActivity.this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
							btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
							return;
						}
						mediaPlayer.start();
						sb.setMax(mediaPlayer.getDuration());
						total = mediaPlayer.getDuration();
						textViewDuration.setText(milliSecondsToTimer(total));
						// Playback can begin from this button before any list tap, so it also
						// starts the seek bar thread, at most once.
						if (up ==1) {
							updateSeekBar.start();
							up=2;
						}
						
					}
					// Runs on both pause and play, so pausing also refreshes the title and may
					// show an interstitial.
					name.setText(titles[counter]);
					 if (mInterstitialAd.isLoaded()) {
			             mInterstitialAd.show();
			             requestNewInterstitial();
			         }
				}
			});
			

			//Timer restarts itself every second to refresh
			//the current time display

			timer = new CountDownTimer(1000,1000) {

				// Until the seek bar thread has polled, currentPosition is still 0, so the label
				// reads 0:00.
				public void onTick(long millisUntilFinished) {
					textViewCurrentTime.setText(milliSecondsToTimer(currentPosition));
				}

				public void onFinish() {
					// The field timer is already assigned by the time onFinish first runs, one
					// second after start, so the countdown restarts and keeps ticking about once a
					// second until it is cancelled.
					timer.start(); 
				}
			}.start();
		}

		/**
		 * Splits milliseconds into hours, minutes and seconds. Only the seconds are padded, and
		 * hours appear only when non-zero: 185000 gives 3:05, and 3723000 gives 1:2:03.
		 */
		public String milliSecondsToTimer(long milliseconds) {
			String finalTimerString = "";
			String secondsString = "";
			// Convert total duration into time
			int hours = (int) (milliseconds / (1000*60*60));
			// The remainder after whole hours is divided by 60000; for 3723000 that leaves 123000,
			// which gives 2 minutes.
			int minutes = (int) (milliseconds % (1000*60*60)) / (1000*60);
			// The remainder after whole minutes is divided by 1000; for 3723000 that leaves 3000,
			// which gives 3 seconds.
			int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
			// Add hours if there
			if(hours > 0){
				finalTimerString = hours + ":";
			}
			// Prepending 0 to seconds if it is one digit
			if(seconds < 10){
				secondsString = "0" + seconds;
			}else{
				secondsString = "" + seconds;}
			finalTimerString = finalTimerString + minutes + ":" + secondsString;
			// return timer string
			return finalTimerString;
		}

		@Override
		public void onBackPressed() {
			// Playback stops and the timer is cancelled before super.onBackPressed() finishes the
			// activity.
			mediaPlayer.stop();
			timer.cancel();
			super.onBackPressed();
		}

		@Override
		protected void onDestroy() {
			// The seek bar's thread wakes, sees the activity destroyed and ends before the player
			// that it polls is released.
			timer.cancel();
			// If the thread was never started, the interrupt has no effect and join() returns at
			// once.
			updateSeekBar.interrupt();
			try {
				updateSeekBar.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The player is released only after join(), so the thread can no longer call
			// getCurrentPosition on it.
			mediaPlayer.release();
			super.onDestroy();
		}

		

		/**
		 * Required by the declared interface; the buttons and list use their own listeners
		 * instead.
		 */
		@Override
		public void onClick(View v) {
		}
		
		/**
		 * Builds a request that names a test device and loads it into the one shared
		 * InterstitialAd. It is called at creation, after each close and after each show.
		 */
		private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("YOUR_DEVICE_HASH")
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }

	}
