/*
 * Starts an email on click to the address in the contact string resource, with a subject taken
 * from a second resource and an empty body. When no app accepts the send intent, startActivity
 * throws and a short toast tells the user instead.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.clock.tomato.R;

final class JoinEmailListener implements View.OnClickListener {

    final AboutUs aboutUs;

    JoinEmailListener(AboutUs aboutUs) {
        this.aboutUs = aboutUs;

    }

    @Override
    public final void onClick(View view) {
        try {

            // This is the same address resource ContactEmailListener uses; only the subject
            // differs.
            String mailto = aboutUs.getResources().getString(R.string.g_emailaddress_contact);

            Uri uri = Uri.parse(mailto);

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, //
                this.aboutUs.context.getResources().getString(R.string.ac_about_jointile));

            intent.putExtra(Intent.EXTRA_TEXT, "");
            this.aboutUs.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(
                aboutUs.context,
                aboutUs.context.getString(R.string.g_tip_noemail_service),
                Toast.LENGTH_SHORT).show();
        }

    }
}
