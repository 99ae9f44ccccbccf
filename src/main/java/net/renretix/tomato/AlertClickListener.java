/*
 * Handles a tap on the timer alert. It picks the next status from the stored history and asks
 * MainActivity to show it, with the fixed arguments 1 and 3. It does nothing when the fragment is
 * not attached to a MainActivity.
 */
package net.renretix.tomato;

import android.view.View;

import java.util.ArrayList;

final class AlertClickListener implements View.OnClickListener {
	final TomatoTimerFragment fragment;

	AlertClickListener(TomatoTimerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (this.fragment.getActivity() != null
				&& (this.fragment.getActivity() instanceof MainActivity)) {
			MainActivity activity = (MainActivity) this.fragment.getActivity();
			ArrayList<Integer> statuses = TomatoStore.getInstance()
					.getHistoryStatuses(this.fragment.getActivity());
			ArrayList<Integer> integrities = TomatoStore.getInstance()
					.getHistoryIntegrities(this.fragment.getActivity());
			// The history must hold at least one entry, since its last status is read. A last
			// status of 2 or 3 leads back to 1.
			int nextStatus = statuses.get(statuses.size() - 1);
			if ((nextStatus == 3) || (nextStatus == 2))
				nextStatus = 1;
			else {
				int workCount = 0;
				for (int i = 0; i < statuses.size(); ++i)
					if ((statuses.get(i) == 1)
							&& (integrities.get(i) == 2))
						workCount++;
				// Counts entries with status 1 and integrity 2. Zero or a non-multiple of four
				// gives 2. For example, four such entries give 3 and five give 2.
				if ((workCount <= 0) || (workCount % 4 != 0))
					nextStatus = 2;
				else
					nextStatus = 3;
			}
			activity.showStatusFragment(nextStatus, 1, 3);
		}
	}
}
