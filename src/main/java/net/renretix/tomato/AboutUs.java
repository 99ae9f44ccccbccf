/*
 * Shows an about screen without a title bar, with the installed app's version name and four
 * tappable areas: a back button and three rows, each with its own listener object built with this
 * activity. The version name is looked up in the package manager under the app's own package; if
 * the lookup fails, the stack trace is printed and the label stays empty. The back key finishes
 * the activity directly.
 */
package net.renretix.tomato;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.clock.tomato.R;

public class AboutUs extends Activity {
	Context context;
	String versionName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ac_about);
		
		this.context=this;
		
		ImageButton backBt=(ImageButton)findViewById(R.id.about_ibt_back);
		backBt.setOnClickListener(this.backListener);
       
		RelativeLayout contactMail=(RelativeLayout)findViewById(R.id.ac_about_rlbt_contact);
		contactMail.setOnClickListener(this.contactListener);
		findViewById(R.id.ac_about_rlbt_cooperate).setOnClickListener(this.cooperateListener);
		findViewById(R.id.ac_about_rlbt_join).setOnClickListener(this.joinListener);
		
		   TextView versionTv=(TextView)findViewById(R.id.about_tv_versioncode);
			   PackageManager pm ;
		       PackageInfo info;
		       versionName="";

		       pm = this.getPackageManager(); 
		       try {
				info = pm.getPackageInfo(getPackageName(), 0);
				   versionName = info.versionName;   
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		
		versionTv.setText(versionName);

	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when onCreate attaches them.
	 */
	private View.OnClickListener backListener = new AboutUsCloseListener(this);
private View.OnClickListener cooperateListener = new ContactEmailListener(this);
private View.OnClickListener contactListener = new SuggestionEmailListener(this);
private View.OnClickListener joinListener = new JoinEmailListener(this); 



@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode==KeyEvent.KEYCODE_BACK)
	{
		finish();
		return true;
	}
	
	return super.onKeyDown(keyCode, event);
}

}
