/*
 * When the alert sound finishes, releases the service's shared MediaPlayer and clears the field,
 * so TickHandler creates a fresh player next time. Any exception is ignored.
 */
package net.renretix.tomato;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	final ServiceTomato service;
	@Override		        
	public final void onCompletion(MediaPlayer player) {
		try{
			service.mediaPlayer.release();
			service.mediaPlayer = null;
		}catch(Exception e){
		}
	}
	PlaybackCompletionListener(ServiceTomato service) {
		this.service = service;
	}
}
