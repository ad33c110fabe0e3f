/*
 * Plays one exercise: a randomly chosen looping background track, with an action sound over it. A
 * handler tick once per second adds elapsed wall-clock time to a play counter and shows it as
 * mm:ss. The action sound starts once more than 5 seconds have been counted, and past 5 minutes
 * the screen finishes itself, which always opens the finish screen with the played time. The
 * playing flag is shared by the buttons, the lifecycle callbacks and the call-state listener.
 * Ticks skip counting while the background player exists but is not playing. A bright-screen wake
 * lock and the call listener are held from onCreate to onDestroy.
 */
package com.calvero.kidney;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.common.network.FavoritesSyncTask;
import com.calvero.kidney.data.Action;

public class PlayActivity extends BaseActivity  implements View.OnClickListener, 
		android.widget.CompoundButton.OnCheckedChangeListener, 
		SeekBar.OnSeekBarChangeListener, 
		Runnable {
	
	MediaPlayer actionPlayer;
	private MediaPlayer backgroundPlayer;
	Action action;
	private TextView timeView;
	private Handler handler;
	/**
	 * Time of the last counted tick; every resume and replay resets it so paused intervals are not
	 * added to playedMillis.
	 */
	private long lastTickTime;
	/**
	 * Milliseconds counted since start or the last replay; it drives the clock, the action sound
	 * start and the 5 minute limit.
	 */
	private long playedMillis;
	/**
	 * Whether playback should run; resumePlayback does nothing while it is false, and onPause
	 * leaves it unchanged so onResume can restart.
	 */
	private boolean playing;
	
	private PowerManager.WakeLock wakeLock;
	private static final int[] backgroundTracks = new int[]{
		R.raw.background_1,
		R.raw.background_2,
		R.raw.background_3,
		R.raw.background_4,
		R.raw.background_5
	};
	
	private class PlayPhoneStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Playing follows the call state alone: any non-idle state pauses, and a return to
			// idle resumes playback and shows the pause button, whatever the flag was before the
			// call.
			PlayActivity.this.playing = state == TelephonyManager.CALL_STATE_IDLE;
			if(playing){
				PlayActivity.this.resumePlayback();
			} else{
				PlayActivity.this.pausePlayback();
			}
			PlayActivity.this.findViewById(R.id.ib_play_play).setVisibility(playing ? View.GONE : View.VISIBLE);
			PlayActivity.this.findViewById(R.id.ib_play_pause).setVisibility(!playing ? View.GONE : View.VISIBLE);
		}
	}
	
	private PlayPhoneStateListener phoneStateListener = new PlayPhoneStateListener();
	
	/**
	 * Does nothing on completion, so after the action sound ends the next counted tick finds it
	 * not playing and starts it again.
	 */
	private MediaPlayer.OnCompletionListener actionCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
	};
	
	MediaPlayer.OnCompletionListener actionReleaseListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
			actionPlayer = null;
		}
	};
	
	MediaPlayer.OnCompletionListener rewindListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.seekTo(0);
		}
	};
	
	void resumePlayback(){
		if(!playing)
			return;
		// A position of 0 means the action sound has not started yet; it is left for the tick to
		// start after 5 seconds.
		if(actionPlayer != null && actionPlayer.getCurrentPosition() != 0)
			actionPlayer.start();
		if(backgroundPlayer != null)
			backgroundPlayer.start();
		
		// Resetting the tick time here keeps the time spent paused out of the counter.
		lastTickTime = System.currentTimeMillis();
	}
	
	void pausePlayback(){
		if(actionPlayer != null && actionPlayer.isPlaying())
			actionPlayer.pause();
		if(backgroundPlayer != null && backgroundPlayer.isPlaying())
			backgroundPlayer.pause();
	}
	
	void preparePlayers(){
		// Any previous players are stopped and released before new ones are created, so replay
		// starts from fresh players.
		if(actionPlayer != null){
			actionPlayer.stop();
			actionPlayer.release();
		}
		if(backgroundPlayer != null){
			backgroundPlayer.stop();
			backgroundPlayer.release();
		}
		
		// Math.random gives 0 to 99 here, reduced modulo the 5 tracks; for example 73 % 5 = 3
		// picks background_4.
		int index = ((int)(Math.random() * 100)) % backgroundTracks.length;
		// MediaPlayer.create returns null when the resource cannot be prepared, hence the null
		// checks on both players.
		backgroundPlayer = MediaPlayer.create(this, backgroundTracks[index]);
		if(backgroundPlayer != null){
			backgroundPlayer.setLooping(true);
			backgroundPlayer.start();
		}
		
		actionPlayer = MediaPlayer.create(this, action.getSoundRes());
		if(actionPlayer != null){
			actionPlayer.setOnCompletionListener(actionCompletionListener);
		}
	}
	
	@Override
	protected void onTitleBack() {
		super.onTitleBack();
		finish();
	}
	
	@Override
	protected void onTitleRightClick() {
		super.onTitleRightClick();
		
		Intent intent = new Intent(this, PlayDescActivity.class);
		
		intent.putExtra("action", action);
		
		startActivity(intent);
	}
	
	@Override
	public void finish() {
		// Every finish, whether from the back button or the 5 minute limit, opens the finish
		// screen with the counted time and the action.
		Intent intent = new Intent(this, ActionFinishActivity.class);
		
		intent.putExtra("action_play_time", this.playedMillis);
		intent.putExtra("action", action);
		
		startActivity(intent);
		
		this.overridePendingTransition(R.anim.right_back_enter, R.anim.right_back_exit);
		
		super.finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// When addFavorite returns false the box is turned back off; the listener is detached
			// meanwhile so setChecked does not re-enter this method and remove the favorite.
			if(Action.addFavorite(this, action)){
				Toast.makeText(this, R.string.favorites_success, Toast.LENGTH_LONG).show();
			}else{
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(false);
				buttonView.setOnCheckedChangeListener(this);
				Toast.makeText(this, R.string.favorites_full, Toast.LENGTH_LONG).show();
			}
		} else{
			Toast.makeText(this, R.string.favorites_cancel, Toast.LENGTH_LONG).show();
			Action.removeFavorite(this, action);
		}
		
		// The sync runs after every change, including a rejected add.
		new FavoritesSyncTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_play_replay:
			playing = true;
			preparePlayers();
			findViewById(R.id.ib_play_pause).setVisibility(View.VISIBLE);
			findViewById(R.id.ib_play_play).setVisibility(View.GONE);
			this.lastTickTime = System.currentTimeMillis();
			
			// Replay restarts the counter and the tick time together, so the clock below shows
			// 00:00.
			this.playedMillis = 0;
			
			int minute = (int) (this.playedMillis / (1000 * 60));
	
	    	int second = (int) ((this.playedMillis - minute * 60 * 1000) / 1000);
	    	
	    	timeView.setText(String.format("%02d:%02d", minute, second));
			break;
		case R.id.ib_play_pause:
			playing = false;
			this.pausePlayback();
			findViewById(R.id.ib_play_play).setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			break;
		case R.id.ib_play_play:
			playing = true;
			this.resumePlayback();
			findViewById(R.id.ib_play_pause).setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        this.playedMillis = 0;
        this.setTitleLeftIcon(R.drawable.title_button_back_icon, R.drawable.title_button_icon);
        this.setTitleRightIcon(R.drawable.title_button_word, R.drawable.title_button_icon);
        // The action extra must be present; the title, image and sound are all read from it.
        this.action = (Action) this.getIntent().getSerializableExtra("action");
        this.setTitle(this.action.getTitle());
        findViewById(R.id.ib_play_replay).setOnClickListener(this);
        findViewById(R.id.ib_play_play).setOnClickListener(this);
        findViewById(R.id.ib_play_pause).setOnClickListener(this);
        this.timeView = (TextView)findViewById(R.id.tv_play_time);
        CheckBox favoritesBox = (CheckBox)findViewById(R.id.cb_play_favorites);
        favoritesBox.setChecked(Action.isFavorite(this, action));
        favoritesBox.setOnCheckedChangeListener(this);
        SeekBar volumeBar = (SeekBar)findViewById(R.id.sb_play_volume);
        volumeBar.setOnSeekBarChangeListener(this);
        ImageView actionView = (ImageView) findViewById(R.id.iv_play_action);
        actionView.setImageResource(action.getImageRes());
        playing = true;
        this.preparePlayers();
        // Stored volume runs from 0 to 1 with a default of 0.8, shown on the bar as a percent (0.8
        // gives 80); setProgress here does not save, since onProgressChanged only writes when
        // fromUser.
        float volume = this.getSharedPreferences("setting", MODE_PRIVATE).getFloat("player_volume", 0.8f);
    	volumeBar.setProgress(Math.round(volume * 100));
        backgroundPlayer.setVolume(volume, volume);
        this.handler = new Handler();
        lastTickTime = System.currentTimeMillis();
        // The first tick comes one second after start; run then reschedules itself.
        this.handler.postDelayed(this, 1000);
        TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright for the whole session; released in onDestroy.
        wakeLock =pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.example.kidney");
        wakeLock.acquire();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		playing = false;
		// Removing pending ticks keeps run from touching the players after they are released
		// below.
		handler.removeCallbacks(this);
		wakeLock.release();
		TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops call updates, so the listener no longer drives this activity.
        phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if(backgroundPlayer != null){
			backgroundPlayer.stop();
			backgroundPlayer.release();
		}
		if(actionPlayer != null){
			actionPlayer.stop();
			actionPlayer.release();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.pausePlayback();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser){
			// Fraction of the bar, for example progress 60 of max 100 gives 0.6; only the
			// background track volume changes.
			float volume = (float) progress / seekBar.getMax();
			this.getSharedPreferences("setting", MODE_PRIVATE).edit().putFloat("player_volume", volume).commit();
			this.backgroundPlayer.setVolume(volume, volume);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.resumePlayback();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void run() {
		if(this.isFinishing())
			return;
		// While the background player is paused the tick reschedules without counting;
		// lastTickTime stays old, but resumePlayback resets it before the next counted tick.
		if(this.backgroundPlayer != null && !this.backgroundPlayer.isPlaying()){
			handler.postDelayed(this, 1000);
			return;
		}
		long now = System.currentTimeMillis();
		this.playedMillis += now - lastTickTime;
		lastTickTime = now;
		
		// After 5 seconds of counted time the action sound starts, and it is started again on any
		// later tick when it has stopped.
		if(5000 < this.playedMillis && actionPlayer != null && !actionPlayer.isPlaying()){
			actionPlayer.start();
		}
		
		// Over 300000 ms ends the session and no further tick is posted.
		if(1000 * 60 * 5 < this.playedMillis){
			finish();
		}else{
			
			int minute = (int) (this.playedMillis / (1000 * 60));
	
	    	// Example: 125400 ms gives minute 2 and second (125400 - 120000) / 1000 = 5, shown as
	    	// 02:05.
	    	int second = (int) ((this.playedMillis - minute * 60 * 1000) / 1000);
	    	
	    	timeView.setText(String.format("%02d:%02d", minute, second));
			
			handler.postDelayed(this, 1000);
		}
	}
}
