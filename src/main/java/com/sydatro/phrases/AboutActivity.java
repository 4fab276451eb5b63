/*
 * Shows the about screen: it registers itself as the app's current activity, fills in the
 * installed version name, and turns web addresses in the developer-site text into tappable links.
 * The back button closes the screen.
 */
package com.sydatro.phrases;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       MyApplication.currentActivity = this;
       super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_about);

      TextView ver = (TextView) findViewById(R.id.app_ver);
      // If the package lookup fails, v stays null and that null is passed to setText.
      String v = null;
      try {
        v = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      ver.setText(v);

      TextView site = (TextView) findViewById(R.id.dev_site);
      // The movement method lets taps reach the links that Linkify adds.
      site.setMovementMethod(LinkMovementMethod.getInstance());
      Linkify.addLinks(site, Linkify.WEB_URLS);
    }

    public void btnBackClick(View v) {
        finish();
    }

    @Override
    void dlg_ClickButton(int btn, View v) {
    }

}
