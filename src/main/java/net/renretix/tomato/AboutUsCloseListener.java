/*
 * Click handler that closes the AboutUs activity it was built with, on any click.
 */
package net.renretix.tomato;

import android.view.View;

final class AboutUsCloseListener implements View.OnClickListener{
	final AboutUs aboutUs;
	AboutUsCloseListener(AboutUs v){
		aboutUs = v;
	}
	@Override
	public final void onClick(View v) {
		aboutUs.finish();
	}
}
