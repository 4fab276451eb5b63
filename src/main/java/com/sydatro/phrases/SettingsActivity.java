/*
 * Settings screen that shows stored display preferences in two checkboxes, four color swatches and
 * three spinners, and writes them back whenever the screen pauses. onCreate fills the spinner
 * lists, then LoadSettingsToControls reads each key through MyUtils with a fallback default. Each
 * swatch keeps its current color string in its view tag. A tap opens a SpectrumDialog whose
 * accepted color travels through static MyApplication fields and message 2 on mHandler to repaint
 * that swatch. Reset, after confirmation, posts message 3, which deletes the stored keys and
 * reloads the defaults; OK posts message 1 to finish, and onPause saves every control.
 */
package com.sydatro.phrases;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Stored statically because MyShowColorDialog later uses MyApplication.currentActivity as
        // the context for the SpectrumDialog builder.
        MyApplication.currentActivity = this;

        List<String> list_size = new ArrayList<String>();
        // Font sizes 12 through 30 inclusive, 19 entries, so the defaults 20 and 17 used when
        // loading are both present.
        for (int i=12; i<=30; i++) {
            list_size.add(Integer.toString(i));
        }

        Spinner spn = (Spinner) findViewById(R.id.spnSizeGr);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_size);
        spn.setAdapter(adp);

        // Both size spinners share list_size as data but each gets its own adapter.
        Spinner spn1 = (Spinner) findViewById(R.id.spnSizePh);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_size);
        spn1.setAdapter(adp1);

        List<String> list_chars = new ArrayList<String>();
        // Gives 30, 40, ... 300 in steps of 10. The default maxLengthPhraseForShow (170) is 17*10, so it is in the list.
        for (int i=3; i<=30; i++) {
            list_chars.add(Integer.toString(i*10));
        }
        Spinner spn2 = (Spinner) findViewById(R.id.spnMaxCharsShow);
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_chars);
        spn2.setAdapter(adp2);

        // Must run after the adapters are set, because loading finds spinner positions through
        // spn.getAdapter().
        LoadSettingsToControls();

    } //onCreate


    private void LoadSettingsToControls() {

        CheckBox chk;

        chk = (CheckBox) findViewById(R.id.chkShowNotify);
        // Checkbox settings are stored as "1" or "0"; the default "1" makes the box checked when
        // the key has never been saved.
        chk.setChecked(MyUtils.LoadSetting("show_in_notify","1").equals("1"));

        chk = (CheckBox) findViewById(R.id.chkShowInfoLabel);
        chk.setChecked(MyUtils.LoadSetting("show_info_label","1").equals("1"));

        View tv;
        String c;
        GradientDrawable bgShapeLayout;

        tv = findViewById(R.id.settColor1);
        c = MyUtils.LoadSetting("bg_color","#d1f0b3");
        bgShapeLayout = (GradientDrawable) tv.getBackground();
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so "#88FFFFFF" below is white with
        // alpha 0x88. The same string goes into the tag so SaveSettingsFromControls can read it
        // back unchanged.
        bgShapeLayout.setColor(Color.parseColor(c));
        tv.setTag(c);

        tv = findViewById(R.id.settColor2);
        c = MyUtils.LoadSetting("ph_bg_color","#88FFFFFF");
        bgShapeLayout = (GradientDrawable) tv.getBackground();
        bgShapeLayout.setColor(Color.parseColor(c));
        tv.setTag(c);

        tv = findViewById(R.id.settColor3);
        c = MyUtils.LoadSetting("ph_text_color","#444444");
        bgShapeLayout = (GradientDrawable) tv.getBackground();
        bgShapeLayout.setColor(Color.parseColor(c));
        tv.setTag(c);

        tv = findViewById(R.id.settColor4);
        c = MyUtils.LoadSetting("gr_text_color","#444444");
        bgShapeLayout = (GradientDrawable) tv.getBackground();
        bgShapeLayout.setColor(Color.parseColor(c));
        tv.setTag(c);

        Spinner spn;
        String valueSt;
        ArrayAdapter<String> myAdap;
        int spnPosition;

        spn = (Spinner) findViewById(R.id.spnSizeGr);
        valueSt = MyUtils.LoadSetting("gr_fontsize",Integer.toString(20));
        myAdap = (ArrayAdapter) spn.getAdapter();
        // The position is found by matching the stored string against the list entries, so a
        // stored value is found only if it equals an entry exactly. For example, the default "17"
        // is at index 17-12 = 5.
        spnPosition = myAdap.getPosition(valueSt);
        spn.setSelection(spnPosition);

        spn = (Spinner) findViewById(R.id.spnSizePh);
        valueSt = MyUtils.LoadSetting("ph_fontsize",Integer.toString(17));
        myAdap = (ArrayAdapter) spn.getAdapter();
        spnPosition = myAdap.getPosition(valueSt);
        spn.setSelection(spnPosition);

        spn = (Spinner) findViewById(R.id.spnMaxCharsShow);
        // The default 170 maps to index 17-3 = 14 in list_chars.
        valueSt = MyUtils.LoadSetting("max_chars_show",Integer.toString(MyApplication.maxLengthPhraseForShow));
        myAdap = (ArrayAdapter) spn.getAdapter();
        spnPosition = myAdap.getPosition(valueSt);
        spn.setSelection(spnPosition);
    }


    /**
     * -1 means no color dialog is in progress; 1 to 4 identify the swatch being edited.
     * settColor_Click ignores taps while it is not -1, so only one dialog opens at a time.
     */
    int cur_num_color_option = -1; // 1,2,3,4


    /**
     * Finds which swatch was tapped by comparing the view with each swatch, and passes its tag,
     * the current color string, as the dialog's preselected color.
     */
    public void settColor_Click(View v) {
        if (cur_num_color_option==-1) {
            String cur_color = (String) v.getTag();
            int num_opt = -1;
            if (v == findViewById(R.id.settColor1)) {
                num_opt = 1;
            }
            if (v == findViewById(R.id.settColor2)) {
                num_opt = 2;
            }
            if (v == findViewById(R.id.settColor3)) {
                num_opt = 3;
            }
            if (v == findViewById(R.id.settColor4)) {
                num_opt = 4;
            }
            MyShowColorDialog(num_opt, cur_color);
        }
    }

    private void MyShowColorDialog(int num_color, String def_color) {
        // Set before the dialog shows so the handler knows which swatch to repaint; it returns to
        // -1 on a negative result or after the repaint.
        this.cur_num_color_option = num_color;
        final SpectrumDialog.Builder bldr_sp = new SpectrumDialog.Builder(MyApplication.currentActivity);
        bldr_sp
                .setColors(R.array.demo_colors)
                .setSelectedColor(Color.parseColor(def_color))
                .setDismissOnColorSelected(false)
                .setOutlineWidth(1)
                .setTitle(R.string.select_color)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            MyApplication.tmp_arg3_bool = true;
                            // Integer.toHexString of an opaque ARGB int gives eight hex digits,
                            // e.g. 0xFF88CC00 becomes "#FF88CC00", which Color.parseColor reads
                            // back in the handler.
                            MyApplication.tmp_arg2_string = "#" + Integer.toHexString(color).toUpperCase();
                            // The chosen color is not applied here; it is handed over through the
                            // static fields and message 2.
                            mHandler.sendEmptyMessage(2);
                        } else {
                            cur_num_color_option = -1;
                        }
                    }
                });
        // SpectrumDialog
        final SpectrumDialog dialog = bldr_sp.build();
        dialog.show(getSupportFragmentManager(), "dialog_color");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // finish activity
                    finish();
                    break;
                case 2: // Get color from Color dialog
                    // tmp_arg3_bool is the flag set by the color listener before posting this
                    // message.
                    if (MyApplication.tmp_arg3_bool) {
                        int color_int = Color.parseColor(MyApplication.tmp_arg2_string);
                        View tv = null;
                        switch (cur_num_color_option) {
                            case 1:
                                tv = findViewById(R.id.settColor1);
                                break;
                            case 2:
                                tv = findViewById(R.id.settColor2);
                                break;
                            case 3:
                                tv = findViewById(R.id.settColor3);
                                break;
                            case 4:
                                tv = findViewById(R.id.settColor4);
                                break;
                        }
                        GradientDrawable bgShapeLayout;
                        // Relies on cur_num_color_option being 1 to 4 here, as set by
                        // MyShowColorDialog.
                        bgShapeLayout = (GradientDrawable) tv.getBackground();
                        bgShapeLayout.setColor(Color.parseColor(MyApplication.tmp_arg2_string));

                        // Updating the tag is what makes the new color persist, since saving reads
                        // tags, not drawables.
                        tv.setTag(MyApplication.tmp_arg2_string);

                        // Clearing the option lets settColor_Click open a dialog again.
                        cur_num_color_option = -1;
                    }
                    break;
                case 3:
                    // Delete all settings & reload to controls
                    MyUtils.DeleteSetting("show_info_label");
                    MyUtils.DeleteSetting("show_in_notify");
                    MyUtils.DeleteSetting("bg_color");
                    MyUtils.DeleteSetting("ph_bg_color");
                    MyUtils.DeleteSetting("ph_text_color");
                    MyUtils.DeleteSetting("gr_text_color");
                    MyUtils.DeleteSetting("gr_fontsize");
                    MyUtils.DeleteSetting("ph_fontsize");
                    MyUtils.DeleteSetting("max_chars_show");
                    LoadSettingsToControls();
                    break;
            } //switch
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause persists the controls on every exit, including OK via finish().
        SaveSettingsFromControls();
    }

    private void SaveSettingsFromControls() {
        String tmp_st;
        CheckBox chk;

        // Save settings
        chk = (CheckBox) findViewById(R.id.chkShowInfoLabel);
        // Written as "1" or "0" to match the equals("1") test used when loading.
        tmp_st = chk.isChecked()?"1":"0";
        MyUtils.SaveSetting("show_info_label",tmp_st);

        chk = (CheckBox) findViewById(R.id.chkShowNotify);
        tmp_st = chk.isChecked()?"1":"0";
        MyUtils.SaveSetting("show_in_notify",tmp_st);


        tmp_st = (String)findViewById(R.id.settColor1).getTag();
        MyUtils.SaveSetting("bg_color", tmp_st);

        tmp_st = (String)findViewById(R.id.settColor2).getTag();
        MyUtils.SaveSetting("ph_bg_color", tmp_st);

        tmp_st = (String)findViewById(R.id.settColor3).getTag();
        MyUtils.SaveSetting("ph_text_color", tmp_st);

        tmp_st = (String)findViewById(R.id.settColor4).getTag();
        MyUtils.SaveSetting("gr_text_color", tmp_st);

        Spinner spn;
        String valueSt;

        spn = (Spinner) findViewById(R.id.spnSizeGr);
        // The selected item is one of the list strings, so the saved value can be found again by
        // getPosition on the next load.
        valueSt = spn.getSelectedItem().toString();
        MyUtils.SaveSetting("gr_fontsize", valueSt);

        spn = (Spinner) findViewById(R.id.spnSizePh);
        valueSt = spn.getSelectedItem().toString();
        MyUtils.SaveSetting("ph_fontsize", valueSt);

        spn = (Spinner) findViewById(R.id.spnMaxCharsShow);
        valueSt = spn.getSelectedItem().toString();
        MyUtils.SaveSetting("max_chars_show", valueSt);

    }


    public void btnResetSettings(View v) {
        // The dialog's answer is not passed to the callback; the listener reads it from the static
        // MessageBox.isCanceled_out and button_out fields.
        MessageBox.newInstance(getString(R.string.reset_settings),
                getString(R.string.reset_settings_text),
                0,
                getString(R.string.yes),
                getString(R.string.no),
                null,
                null,
                false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only the "yes" button resets. A plain dismiss or "no" does nothing.
                        if (!MessageBox.isCanceled_out && MessageBox.button_out == DialogInterface.BUTTON_POSITIVE) {
                            // Message 3 deletes the stored settings and reloads the controls with
                            // defaults.
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }).show(getSupportFragmentManager(), "MessageBox");
    }

    public void btnOKClick(View v) {
        // Message 1 calls finish(); onPause then saves the controls on the way out.
        mHandler.sendEmptyMessage(1);
    }
}
