/*
 * Timer task that runs every second on the Timer thread. Each run posts an empty message to the
 * service's handler, then takes 1000 ms off timeLeft, even after it has reached zero.
 */
package net.renretix.tomato;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask{
	final ServiceTomato service;
	@Override
	public final void run() {
		Message message = new Message();
		service.handler.sendMessage(message);
		service.timeLeft -= 1000;
	}
	CountdownTask(ServiceTomato service) {
		this.service = service;
	}
}
