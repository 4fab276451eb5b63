/*
 * Base for activities that take dialog button callbacks through dlg_ClickButton.
 */
package com.sydatro.phrases;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BaseActivity extends AppCompatActivity {
    abstract void dlg_ClickButton(int btn, View v);
}
