/*
 * Starts a suggestion email on click to the address in g_emailaddress. The subject is tagged with
 * the app version, the device model and the OS. A toast replaces the email if no app accepts the
 * intent.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import net.clock.tomato.R;

/**
 * 
 * 我要建议的链接
 * 
 */
final class SuggestionEmailListener implements View.OnClickListener {

    final AboutUs aboutUs;

    SuggestionEmailListener(AboutUs aboutUs) {
        this.aboutUs = aboutUs;

    }

    @Override
    public final void onClick(View view) {
        try {

            String deviceInfo = Build.MODEL;// 设备信息
            // Build.VERSION.SDK is the API level as a string; with level 19 and release 4.4 this
            // gives Android-19-4.4.
            String os = "Android-" + Build.VERSION.SDK//
             + "-" + Build.VERSION.RELEASE;// OS版本

            String mailto = aboutUs.getResources().getString(R.string.g_emailaddress);

            Uri uri = Uri.parse(mailto);

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // Example subject: title T, version 2.1, model M and the OS above give
            // T(2.1-M-Android-19-4.4).
            intent.putExtra(Intent.EXTRA_SUBJECT,//
                this.aboutUs.context.getResources().getString(R.string.ac_about_sugessttile)//
                    + "(" + this.aboutUs.versionName + "-" + deviceInfo + "-" + os + ")");
            this.aboutUs.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(
                aboutUs.context,
                aboutUs.context.getString(R.string.g_tip_noemail_service),
                Toast.LENGTH_SHORT).show();
        }

    }
}
