/*
 * Sends the begin-work and begin-rest buttons to MainActivity.showStatusFragment. The first
 * argument depends on the button and, for rest, on the fragment's history lists.
 */
package net.renretix.tomato;

import android.view.View;

import net.clock.tomato.R;

/**
 * Routes the two mode buttons to MainActivity. It does nothing when owner.getActivity() is null or not a
 * MainActivity.
 */
final class ModeClickListener implements View.OnClickListener {
	final ConditionFragment owner;
	
	ModeClickListener(ConditionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		int vid = v.getId();

		if (vid == R.id.fg_condition_bt_beginwork) {
			if (owner.getActivity() != null) {
				if (owner.getActivity() instanceof MainActivity) {
					((MainActivity) owner.getActivity()).showStatusFragment(1, 1, 3);
				}
			}
		} else if (vid == R.id.fg_condition_bt_beginrest) {
			if (owner.getActivity() != null) {
				if (owner.getActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) owner.getActivity();
					
					int workCount = 0;

					if (owner.statusList != null) {
						for (int i = 0; i < owner.statusList.size(); i ++) {
							if (owner.statusList.get(i) == 1 && owner.typeList.get(i) == 2) {
								workCount = workCount + 1;
							}
						}
					}

					// Only entries with status 1 and type 2 are counted, and a positive multiple
					// of four picks 3, anything else 2. For example, 4 entries give 3, 5 give 2,
					// and none gives 2.
					if (workCount > 0 && (workCount % 4) == 0) {
						activity.showStatusFragment(3, 1, 3);
					} else {
						activity.showStatusFragment(2, 1, 3);
					}
				}
			}
		}
	}
}
