package net.renretix.tomato;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.RemoteViews;

import java.util.Map;
import java.util.Timer;

import net.clock.tomato.R;

/**
 * Foreground countdown service. It keeps an in-memory countdown in timeLeft and timeDuration.
 * TomatoStore holds the stored state, and syncState corrects the countdown from it. The service
 * stops itself once the stored status is 0 or less and no timer is running.
 */
public class ServiceTomato extends Service{
	Context context;//listener中用到所以不名为private
	long timeLeft;//listener中用到所以不名为private
	long timeDuration;//listener中用到所以不名为private
	/**
	 * Guards the timeLeft writes in syncState.
	 */
	private byte[] lock = new byte[0];

	Vibrator vibrator = null;//listener中用到所以不名为private
	MediaPlayer mediaPlayer = null;//listener中用到所以不名为private
	PowerManager.WakeLock wakeLock;//listener中用到所以不名为private

	boolean timerRunning = false;//listener中用到所以不名为private
	/**
	 * Time of the last sync or screen-off. A sync within 1000 ms of it is skipped.
	 */
	long lastScreenTime = 0;
	
	/**
	 * When true, TickHandler will not raise the finish alert. Only startTimer clears it, and
	 * cancelTimer sets it.
	 */
	boolean alerted = false;//listener中用到所以不名为private
	Notification notification;//listener中用到所以不名为private
	NotificationManager notificationManager;//listener中用到所以不名为private
	private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
    	// Started-only service; binding is not supported.
    	return null;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	context = this;
    	timeLeft = 0;
    	timeDuration = 0;
    	timerRunning = false;
    	lastScreenTime = 0;
    	alerted = false;
    	
    	// Screen-on triggers a resync, because the Timer may have fallen behind while the device
    	// slept. Registered here and unregistered in onDestroy.
    	IntentFilter screenFilter = new IntentFilter();
    	screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    	screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	this.registerReceiver(screenReceiver, screenFilter);
    }
    
    @Override
    public void onDestroy() {
    	cancelTimer();
    	// Releases the screen wake lock that TickHandler may take when the alert fires.
    	try{
	    	if (wakeLock != null && wakeLock.isHeld()){
	    		wakeLock.release();
	    	}
    	}catch(Exception e){
    	}
    	// Wrapped because unregistering a receiver that is not registered throws
    	// IllegalArgumentException.
    	try{
    		this.unregisterReceiver(screenReceiver);
    	}catch(Exception e){
    	}
    	super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// START_STICKY restarts deliver a null intent. That, or missing extras, is treated as a
    	// plain sync (action 4).
    	Bundle bundle = intent != null ? intent.getExtras() : null;
    	int timer_action = -1;
    	int timer_status = 0;
    	boolean hasAction = false;
    	if (bundle!=null){
    		if (bundle.containsKey("tomato_action")){
    			hasAction = true;
    			timer_action = bundle.getInt("tomato_action", -1);
    			timer_status = bundle.getInt("tomato_status", 0);
    		}
    	}
    	// Action codes handled here: 1 start, 3 cancel, 4 sync, 5 skip the alert, 7 stop if idle.
    	// Anything else is ignored.
    	if (!hasAction || timer_action==4){//根据实际时间和存储时间状态更新计时
    		syncState();
        }else if (timer_action==1){//开始计时
        	// Status 1 is work, 2 is a short rest, 3 is a long rest. Status 0 or less never starts
        	// a timer.
        	if(timer_status>0){
        		//重置屏幕点亮时间，防止短时间多次应用同步状态返回值被缓存
	    		lastScreenTime = System.currentTimeMillis();
    			// Stored durations are minutes. For example, 25 min gives 25 * 60 * 1000 =
    			// 1,500,000 ms.
    			long setDurationM = 0l;
    			if (timer_status==1){
    				setDurationM = TomatoStore.getInstance().getWorkDuration(context);
    			}else if (timer_status==2){
    				setDurationM = TomatoStore.getInstance().getShortRestDuration(context);
    			}else if (timer_status==3){
    				setDurationM = TomatoStore.getInstance().getLongRestDuration(context);
    			}
    			timeDuration = setDurationM*60l*1000l;
    			timeLeft = timeDuration;
    			//更新状态
    			TomatoStore.getInstance().saveStatus(context,timer_status,System.currentTimeMillis(),timeDuration);
    			// saveStatus must run first, because startTimer reads the status back from
    			// TomatoStore for the notification.
    			startTimer();
        	}
		}else if (timer_action==3){//取消计时结果
			cancelTimer();
			TomatoStore.getInstance().saveStatus(context,0,0,0);
        }else if (timer_action==5){//跳过闹铃，继续后续时间
			// The incoming status is kept before the stored state is cleared, so the finish state
			// still records which phase was skipped.
			int nextStatus = timer_status;
			cancelTimer();
			TomatoStore.getInstance().saveStatus(context,0,0,0);
			TomatoStore.getInstance().recordHistory(context, nextStatus, 1);
		}else if (timer_action==7){//如果没人结束计时，则自动结束计时
			// Only stops when no other start has happened since this request was sent.
			if (!timerRunning && TomatoStore.getInstance().getStatus(context)<=0){
				stopIfIdle();
			}
		}
        return START_STICKY; 
    }

    BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	/**
	 * Reconciles the in-memory countdown with the stored start time and duration. It is called on
	 * screen-on and on action 4.
	 */
	final void syncState(){
		// Repeated calls within a second return early. They still stop the service if nothing is
		// running.
		if (System.currentTimeMillis() - lastScreenTime < 1000l){//如果在最近一秒内多次同步，则直接返回
			if (!timerRunning 
					&& TomatoStore.getInstance().getStatus(context)==0){
				stopIfIdle();
			}
			return;
		}
		lastScreenTime = System.currentTimeMillis();
		
		// getTimerState must supply all three keys. A missing one throws NullPointerException on
		// unboxing.
		Map state = TomatoStore.getInstance().getTimerState(context);
		int status = (Integer) state.get("tomato_status");
		long startTime = (Long) state.get("tomato_start_time");
		long duration = (Long) state.get("tomato_duration");
		long now = System.currentTimeMillis();
		if (status>0){
			// More than 5 minutes (300,000 ms) past the planned end. The countdown is set to 1 s,
			// so the next ticks fire the alert once.
			if (startTime+duration+300000l<now){//过了很久才打开屏幕，没继续响铃可设置为结束
				timeDuration = duration;
				synchronized (lock) {
					timeLeft = 1000;//剩余1秒后闹铃
				}
				if (!timerRunning){
					startTimer();
				}
			}else{//才过了一小会，或者响铃没停止
				timeDuration = duration;
				synchronized (lock) {
					// realElapsed is the actual elapsed time, and countedElapsed is the time the
					// countdown has consumed. For example, duration 1,500,000 and timeLeft 1,200,000
					// give countedElapsed 300,000. With realElapsed 330,000, delta is 30,000, so
					// timeLeft becomes 1,170,000.
					long realElapsed = (now - startTime);
					long countedElapsed = (timeDuration - timeLeft);
					long delta = Math.abs(realElapsed-countedElapsed);
					// Drift up to 10 s is tolerated so the display does not jump on every
					// screen-on.
					if (delta>10000l){
						//计时剩余时间与实际剩余时间相差超过10秒，重设计时剩余时间
						timeLeft = timeDuration - realElapsed;
						// Clamped so an overrun shows 0, and the alert fires on the next tick.
						timeLeft = Math.max(0l, timeLeft);
					}
				}
				if (!timerRunning){
					startTimer();
				}
			}
		}else{//没有进行中的计时
			stopIfIdle();
		}
	}
	
	final Handler handler = new TickHandler(this);

	/**
	 * Stops the countdown, removes the ongoing notification and cancels the wake-up alarm. Setting
	 * alerted blocks any tick still queued from raising the alert; clearing timerRunning makes
	 * TickHandler drop it whole, so it cannot post the notification again.
	 */
	private void cancelTimer(){
		timerRunning = false;
		alerted = true;
		try{
			if(timer!=null){
				timer.purge();
				timer.cancel();
				timer = null;
			}
		} catch (Exception e){}
		try{
			// Notification id 101 is shared with startTimer and TickHandler.
			stopForeground(true);
			notificationManager.cancel(101);
		} catch (Exception e){}
		
		//取消定时通知
		Intent msgIntent = new Intent("net.renretix.tomato.tomatoservice");
		Bundle bundle = new Bundle();
		bundle.putInt("tomato_status", TomatoStore.getInstance().getStatus(context));
		bundle.putInt("tomato_action", 4);
		msgIntent.putExtras(bundle);
		// Same action and request code 0 as in startTimer, so this PendingIntent matches the
		// scheduled one. Extras do not affect matching.
		PendingIntent pIntent = PendingIntent.getService(ServiceTomato.this, 0, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    AlarmManager am = (AlarmManager)ServiceTomato.this.getSystemService(android.content.Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	/**
	 * Starts or restarts the 1 s countdown from the current timeLeft and goes foreground. The
	 * status shown comes from TomatoStore, not from a parameter.
	 */
	private void startTimer(){
		
		timerRunning = true;
		alerted = false;

		//开启定时通知
		long nexttime = System.currentTimeMillis() + timeLeft;
		// The alarm is set only when more than 2 s remain. It brings action 4 back through
		// onStartCommand, which resyncs if the Timer stalled while the device slept.
		if (nexttime > System.currentTimeMillis() + 2000){
			Intent msgIntent = new Intent("net.renretix.tomato.tomatoservice");
			Bundle bundle = new Bundle();
			bundle.putInt("tomato_status", TomatoStore.getInstance().getStatus(context));
			bundle.putInt("tomato_action", 4);
			msgIntent.putExtras(bundle);
			PendingIntent pIntent = PendingIntent.getService(ServiceTomato.this, 0, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    	AlarmManager am = (AlarmManager)ServiceTomato.this.getSystemService(android.content.Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, nexttime, pIntent);
		}
		
		//开始计时
		int status = TomatoStore.getInstance().getStatus(context);
		String ticker = "";
		String statusStr = "";
		int color = Color.TRANSPARENT;
		
		// Any other status leaves the ticker and label empty on a transparent background.
		if (status==1){
			ticker = getResources().getString(R.string.notif_tip_beginwork);
			statusStr = getResources().getString(R.string.notif_tip_working);
			color = 0xFFEA6060;
		}else if (status==2||status==3){
			ticker = getResources().getString(R.string.notif_tip_beginrest);
			statusStr = getResources().getString(R.string.notif_tip_resting);
			color = 0xFF00AF6C;
		}
		
		String sTaskName = TomatoStore.getInstance().getTaskName(context);
		
		//run MainActivity
		Intent foregroundIntent = new Intent(this, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("tomato_status", status);
		bundle.putInt("tomato_action", 4);
		foregroundIntent.putExtras(bundle);
		// Tapping the notification opens MainActivity with action 4.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, foregroundIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		//show notification
		if (notificationManager!=null){
			notificationManager.cancel(101);
		}else{
	    	notificationManager = (NotificationManager)ServiceTomato.this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
    	
    	notification = new Notification();
    	notification.icon = R.drawable.logo_notif_s;
    	notification.flags = Notification.FLAG_ONGOING_EVENT;
    	notification.tickerText = ticker;
    	notification.contentView = new RemoteViews(getPackageName(), R.layout.tomato_notification);
    	notification.contentIntent = contentIntent;
    	
    	RemoteViews nv = notification.contentView;
    	nv.setTextViewText(R.id.notification_tv_status, statusStr);
		nv.setTextViewText(R.id.notification_tv_task, sTaskName);
    	nv.setInt(R.id.notification_root, "setBackgroundColor", color);
		notificationManager.notify(101, notification);
		 
		// The same notification object is reused by TickHandler to update the time text each
		// second.
		this.startForeground(101, notification);
		//刷新界面时间
		if(timer!=null){
			// Any previous Timer is cancelled so only one CountdownTask decrements timeLeft.
			timer.purge();
			timer.cancel();
			timer = null;
		}
    	timer = new Timer();  
    	// No initial delay, then every 1000 ms.
    	timer.schedule(new CountdownTask(this), 0, 1000);
	}
	
	/**
	 * Stops only when the stored status is 0 or less and no timer is running. Failures are
	 * swallowed.
	 */
	private void stopIfIdle(){
		try{
			if (TomatoStore.getInstance().getStatus(context)<=0
					&& !timerRunning){
				stopSelf();
			}
		}catch (Exception e){}
	}
}
