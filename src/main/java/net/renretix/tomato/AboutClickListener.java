/*
 * Opens the AboutUs screen on click: an explicit intent is built with the Setting's context as its
 * origin and started through that same Setting.
 */
package net.renretix.tomato;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

    final Setting setting;

    AboutClickListener(Setting setting) {
        this.setting = setting;

    }

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent();
        intent.setClass(this.setting.context, AboutUs.class);
        this.setting.startActivity(intent);
    }

}
