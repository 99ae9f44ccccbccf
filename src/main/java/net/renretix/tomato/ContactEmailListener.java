/*
 * Starts a contact email on click. The address comes from a string resource, and the subject joins
 * a title resource with AboutUs.versionName. If no app can take the send intent, startActivity
 * throws and a short toast is shown instead.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.clock.tomato.R;

final class ContactEmailListener implements View.OnClickListener {

    final AboutUs aboutUs;

    ContactEmailListener(AboutUs aboutUs) {
        this.aboutUs = aboutUs;

    }

    @Override
    public final void onClick(View view) {
        try {

            String mailto =
                this.aboutUs.context.getResources().//
                getString(R.string.g_emailaddress_contact);

            Uri uri = Uri.parse(mailto);

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // Subject example: a title T with versionName 2.1 gives T(2.1), with no space before
            // the parenthesis.
            intent.putExtra(Intent.EXTRA_SUBJECT,//
                this.aboutUs.getString(R.string.ac_about_cotitle)//
                    + "(" + this.aboutUs.versionName + ")");

            intent.putExtra(Intent.EXTRA_TEXT, "");

            this.aboutUs.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(
                this.aboutUs.context,
                this.aboutUs.context.getString(R.string.g_tip_noemail_service),
                Toast.LENGTH_SHORT).show();
        }

    }
}
