/*
 * Handles the next and share buttons. Next asks MainActivity for the launch screen. Share
 * snapshots the whole condition view into a private JPEG file, then opens a system chooser with
 * that picture and the finished message.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import net.clock.tomato.R;

final class NextShareClickListener implements View.OnClickListener {
	final ConditionFragment owner;
	
	NextShareClickListener(ConditionFragment owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		int vid = v.getId();

		if (vid == R.id.fg_condition_bt_next) {
			if (owner.getActivity() != null) {
				if (owner.getActivity() instanceof MainActivity) {
					((MainActivity) owner.getActivity()).showLaunchFragment(3);
				}
			}
		} else if (vid == R.id.fg_condition_bt_share) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);

				// Enabling and building the drawing cache makes getDrawingCache return the view as
				// currently drawn. The cache is destroyed after writing to release the bitmap.
				owner.conditionView.setDrawingCacheEnabled(true);
				owner.conditionView.buildDrawingCache();
				Bitmap picBitmap = owner.conditionView.getDrawingCache();
				if (picBitmap != null) {
					String picFileName = "sharepic";
					// Every share overwrites the same private "sharepic" file. The path rebuilt below
					// from getFilesDir, and SharePicProvider, must use the same name.
					FileOutputStream fos = owner.getActivity().openFileOutput(picFileName, Context.MODE_PRIVATE);
					picBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					fos.flush();
					fos.close();
				}
				owner.conditionView.destroyDrawingCache();

				File filesDir = owner.getActivity().getFilesDir();
				File file = new File(filesDir.getAbsolutePath() + "/" + "sharepic");

				// The picture is attached only when the file exists on disk; otherwise the chooser
				// receives the text alone.
				if(file.exists()&&file.isFile()){
					sendIntent.setType("image/*");
					sendIntent.putExtra(Intent.EXTRA_STREAM, SharePicProvider.URI);
					// Grants the chosen receiver read access to the stream URI; without it the
					// receiver could not open the picture.
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, owner.finishedQuote + " #番茄时钟# — http://www.tomato-app.example/getApp.php?app=tomato.apk");
				sendIntent.putExtra(Intent.EXTRA_TEXT, owner.finishedQuote + " #番茄时钟# — http://www.tomato-app.example/getApp.php?app=tomato.apk");

				// Any exception during capture, writing or launch shows the share error toast.
				owner.startActivity(Intent.createChooser(sendIntent, owner.getActivity().getResources().getString(R.string.fg_condition_sharetip)));
			} catch (Exception e) {
				Toast.makeText(owner.getActivity(), R.string.fg_condition_tip_error_share, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
