/*
 * On a playback error, releases the service's shared MediaPlayer and clears the field, ignoring
 * any exception. It returns false, which MediaPlayer treats as the error not being handled.
 */
package net.renretix.tomato;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener{
	final ServiceTomato service;
	@Override		        
	public final boolean onError(MediaPlayer player, int what, int extra) {
		try{
			service.mediaPlayer.release();
			service.mediaPlayer = null;
		}catch(Exception e){
		}
		return false;
	}
	PlaybackErrorListener(ServiceTomato service) {
		this.service = service;
	}
}
