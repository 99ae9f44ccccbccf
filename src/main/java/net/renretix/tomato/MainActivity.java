/*
 * Hosts the timer app's screens in one container and swaps among a launch fragment, a timer
 * fragment for a given status and action, and a condition fragment. Each swap uses enter and exit
 * animations chosen by a flag. On a plain launch it reads the saved timer state from TomatoStore
 * and either resumes the timer screen or shows the launch screen; with extras, it routes by the
 * status and action they carry. Stopping sends action 7 to the timer service, and pause and resume
 * are reported to the analytics agent.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.clock.tomato.R;

public class MainActivity  extends FragmentActivity  {
	  
			private Fragment currentFragment;

		public final void showLaunchFragment(int animFlag)
		{FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
		
		// Flag 1 scales in, and 2 and 3 slide in opposite directions; any other value replaces the
		// fragment with no custom animation.
		if(animFlag==1)
			transaction.setCustomAnimations(R.anim.ani_scale_in, R.anim.ani_scale_stay);
		 
		else if(animFlag==2)
		transaction.setCustomAnimations(R.anim.ani_left_in, R.anim.ani_right_out);
		else if(animFlag==3)
			transaction.setCustomAnimations(R.anim.ani_right_in   , R.anim.ani_left_out);
		currentFragment=new LaunchFragment();
		
		transaction.replace(R.id.main_fl_container, currentFragment);
		
		transaction.commit();
		}
		public final void showStatusFragment(int status,int action,int animFlag)
		{
			currentFragment=TomatoTimerFragment.newInstance(status,action);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			
			if(animFlag==1)
				transaction.setCustomAnimations(R.anim.ani_scale_in, R.anim.ani_scale_stay);
			 
			else if(animFlag==2)
			transaction.setCustomAnimations(R.anim.ani_left_in, R.anim.ani_right_out);
			else if(animFlag==3)
				transaction.setCustomAnimations(R.anim.ani_right_in   , R.anim.ani_left_out);
				
			transaction.replace(R.id.main_fl_container, currentFragment);

			transaction.commit();
		}

		
		
		public final void showConditionFragment()
		{
			currentFragment=ConditionFragment.newInstance();

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

				transaction.setCustomAnimations(R.anim.ani_right_in   , R.anim.ani_left_out);
				
			transaction.replace(R.id.main_fl_container, currentFragment);

			transaction.commit();
		}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// These flags let the window show over the lock screen, dismiss the keyguard and turn the
		// screen on.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(
				 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) ;
		this.getWindow().addFlags(
				 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);
		
		Bundle bundle = getIntent().getExtras();

		if (bundle == null) {

			// The casts unbox the stored values, so a missing key throws a NullPointerException.
			Map state = TomatoStore.getInstance().getTimerState(this);
			final int status = (Integer) state.get("tomato_status");
			final long startTime = (Long) state.get("tomato_start_time");
			final long duration = (Long) state.get("tomato_duration");
			long now = System.currentTimeMillis();
			// Only a positive status can be resumed; zero or below goes straight to the launch
			// screen.
			if (status > 0) {

				// A timer started within its duration plus five minutes is resumed.
				if (startTime + duration + 1000 * 60* 5 > now) {
					// Action 4 is passed whenever a saved timer is resumed this way.
					showStatusFragment(status,4,1);
				 
				} else {

					showLaunchFragment(1);
				}

			} 
			else {
				showLaunchFragment(1);

			}
			
		}
		else
		{
				// A missing status defaults to 0 and a missing action to -1, and either one leads
				// to the launch screen.
				int from=bundle.getInt("tomato_status", 0);
				int action=bundle.getInt("tomato_action", -1);

				switch (action) {
				 
				default: {
					if(action==-1 || from==0)
					{
						showLaunchFragment( 1);
					}
					else
					{
					
					if(currentFragment!=null)
					{
						if(!(currentFragment instanceof TomatoTimerFragment))
							showStatusFragment( from, action,1);
						else
						{
							showStatusFragment( from, action,3);
						}
						
					}
					else
					{
						showStatusFragment( from, action,1);
					}
				
						
					}
					break;
				}

				}

		}
	
	}
	
	
	
	
	@Override
	protected void onPause() {
	    super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	     super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		

		// The action goes under the same "tomato_action" key that onCreate reads from incoming
		// extras.
		Intent intent = new Intent("net.renretix.tomato.tomatoservice");

		Bundle bun = new Bundle();
		bun.putInt("tomato_action", 7);

		intent.putExtras(bun);
		startService(intent);
		
		super.onStop();
	}

}
