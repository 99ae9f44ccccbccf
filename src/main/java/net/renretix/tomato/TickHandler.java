/*
 * Handler that runs each countdown tick posted by CountdownTask, on the thread that created the
 * handler. While the service's timer runs, each tick broadcasts the remaining and total time and
 * rewrites the mm:ss text in the ongoing notification. The first time timeLeft reaches 0 with a
 * positive stored status, it records history, wakes the screen and plays the chosen sound,
 * vibrates, or both, as the saved preferences say. It then opens MainActivity with action 6. The
 * alerted flag is cleared by startTimer and set here or by cancelTimer, which keeps the alert to
 * once per countdown.
 */
package net.renretix.tomato;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.RemoteViews;

import java.io.IOException;
import java.text.DecimalFormat;

import net.clock.tomato.R;

final class TickHandler extends Handler{
	final ServiceTomato service;
	@Override
    public final void handleMessage(Message msg) {
		// The Timer thread may send a tick while cancelTimer runs; it arrives after the cancel.
		if (!service.timerRunning){
			return;
		}
    	//发送时钟更新广播给程入口页
		{
			// TimeUpdateReceiver reads these two extras. time_left can be negative here, because
			// CountdownTask keeps subtracting after zero.
			Intent intent = new Intent();
			intent.setAction("action_update_time"); 
			intent.putExtra("time_left", service.timeLeft);
			intent.putExtra("time_duration", service.timeDuration);
			service.sendBroadcast(intent);
		}
    	//更新通知栏剩余时间
		{
			RemoteViews nv = service.notification.contentView;
			// Negative values are clamped, so the text stops at 00:00. For example, timeLeft
			// 125,999 gives 125 whole seconds, which is 2 minutes and 5 seconds, shown as 02:05.
			int minutes = (int) (Math.max(service.timeLeft, 0) / 1000 / 60);
			int seconds = (int) (Math.max(service.timeLeft, 0) / 1000 % 60);
			DecimalFormat formatter = new DecimalFormat("00"); 
			String sTime = new StringBuilder(formatter.format(minutes)).append(":").append(formatter.format(seconds)).toString();
			nv.setTextViewText(R.id.notification_tv_time, sTime);
			// Posting again under id 101 updates the foreground notification in place instead of
			// adding another.
			service.notificationManager.notify(101, service.notification);	
		}
		
		//计时完成，提醒
		if (!service.alerted && service.timeLeft <= 0 && TomatoStore.getInstance().getStatus(service.context)>0){
			int status = TomatoStore.getInstance().getStatus(service.context);
			// This is set before the slow work below, so later ticks, which keep arriving every
			// second, skip this block.
			service.alerted = true;
			// ServiceTomato's skip action records the same kind of entry with 1 instead of 2.
			TomatoStore.getInstance().recordHistory(service.context,status,2);
			
			//屏幕关闭时点亮屏幕
			try{
				PowerManager pm = (PowerManager) service.context.getSystemService(Context.POWER_SERVICE);
				boolean isScreenOn = pm.isScreenOn();
				if (!isScreenOn){
					// The wake lock is built once and is not reference-counted. Repeated acquires
					// do not stack, and the single release in the service's onDestroy frees it.
					if (service.wakeLock == null){
						service.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "net.renretix.tomato");
						service.wakeLock.setReferenceCounted(false);
					}
			    	service.wakeLock.acquire();
				}
			}catch(Exception e){
			}
			
			SharedPreferences settings = service.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE);
			// When never saved, ring defaults to on and vibration to off. AlertToggleListener
			// writes the ring key.
			boolean alertRingEnabled = settings.getBoolean("tomato_alertring", true);
			boolean alertVibrateEnabled = settings.getBoolean("tomato_alertvibrate", false);
			if (alertRingEnabled){
				String ringtypeUrl = settings.getString("tomato_ringtype", "");
				if (ringtypeUrl.equals("")){
					ringtypeUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
				}
				Uri ringUri = Uri.parse(ringtypeUrl);
				try {
			    	AudioManager aum = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
			        int ringVolume = aum.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			        // A player left over from an earlier alert is stopped and released before a
			        // new one is created.
			        if (service.mediaPlayer!=null){
		        		service.mediaPlayer.stop();
		        		service.mediaPlayer.release();
			        }
			        service.mediaPlayer = new MediaPlayer();
			    	aum.setStreamVolume(AudioManager.STREAM_NOTIFICATION, ringVolume, 0);
	        		service.mediaPlayer.setDataSource(service,ringUri);
	        		service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			        service.mediaPlayer.setLooping(false);
			        // prepare is synchronous, so this thread waits while the sound source is
			        // loaded.
			        service.mediaPlayer.prepare();
			        service.mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The listeners are attached even when one of the caught exceptions left the
				// player unprepared. They release the player and clear the field when playback
				// ends or fails.
				service.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(service));
		        service.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(service));	
			}
			if (alertVibrateEnabled){
				try{
					service.vibrator = (Vibrator)service.getSystemService(Service.VIBRATOR_SERVICE); 
					// An initial wait of 500 ms, then 300 ms on, 500 ms off, 300 ms on. A repeat
					// index of -1 plays the pattern once.
					long[] pattern = {500,300,500,300};
					service.vibrator.vibrate(pattern, -1);
				}catch(Exception e){
				}
			}
			
			// NO_HISTORY keeps the alert screen off the back stack. NEW_TASK is required to start
			// an activity from a service. EXCLUDE_FROM_RECENTS keeps it out of the recents list.
			Intent launchIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("tomato_status", status);
			bundle.putInt("tomato_action", 6);
			launchIntent.putExtras(bundle);
			launchIntent.setClass(service, MainActivity.class);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					|Intent.FLAG_ACTIVITY_NEW_TASK 
					|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			service.startActivity(launchIntent);
		}
		super.handleMessage(msg);
    }
	TickHandler(ServiceTomato service) {
		this.service = service;
	}
}
