/*
 * Callback that receives the three durations confirmed in SetDurationDialog.
 */
package net.renretix.widget;

public interface DurationListener {

	void onDurationsSet(int work, int sRest, int lrest);
}
