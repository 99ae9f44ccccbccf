/*
 * Runs TomatoStore's reset for the fragment's activity on a separate thread, started from
 * onCreateView.
 */
package net.renretix.tomato;

final class InitThread extends Thread {
	
	final LaunchFragment fragment;
	
	public InitThread(LaunchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		TomatoStore.getInstance().reset(fragment.getActivity());
	}
	
}
