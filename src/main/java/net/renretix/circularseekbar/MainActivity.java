/*
 * Demo screen that inflates a layout holding a CircularSeekBar, sets it to 40 of 60 and gives its
 * wedge a two-color gradient.
 */
package net.renretix.circularseekbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class MainActivity extends Activity {
	CircularSeekBar circularSeekBar;
	private TextView statusText;

	private CircularSeekBar.OnSeekChangeListener seekChangeListener = new CircularSeekBar.OnSeekChangeListener() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainLayout);

		findViewById(R.id.root);
		circularSeekBar = (CircularSeekBar) findViewById(R.id.cirp);
		// This must come before setProgress, which divides by the current maximum: 40 of 60 draws
		// 240 degrees, where the default 100 would give 144.
		circularSeekBar.setMax(60);
		circularSeekBar.resetLimit();
		circularSeekBar.setOnSeekChangeListener(seekChangeListener);
		circularSeekBar.setProgress(40);
		circularSeekBar.setGradientColors(new int[]{0xffff0000,0xff00ff00});
		this.statusText=(TextView)findViewById(R.id.tx);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainMenu, menu);
		return true;
	}

}
