/*
 * Dialog for naming a new group or renaming an existing entry in the shared list MyApplication.L.
 * newInstance records the target index and a cancel callback in static fields. onCreateDialog
 * builds the form and resets the static results. onClick checks the name and saves it, then
 * cancels the dialog, so onCancel hands control to the callback, which reads isCanceled_out and
 * button_out. Because the results and the callback are static, each new dialog overwrites those of
 * the one before.
 */
package com.sydatro.phrases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class GroupDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * -1 means a new group; any other value is a position in MyApplication.L.
     */
    public static int index;
    private View form = null;
    private AlertDialog.Builder builder = null;
    private Dialog DlgReady = null;

    /**
     * Starts true and is cleared after a save, or when the empty-name message is dismissed.
     */
    public static boolean isCanceled_out;
    /**
     * 0 until a button sets it; BUTTON_POSITIVE after a save.
     */
    public static int button_out;
    private static DialogInterface.OnCancelListener returnFromDialog;

    public GroupDialog() {
        super();
    }

    /**
     * The static index is read later by onClick. onCreateDialog sets it again from the argument
     * copy, which a restored dialog still has.
     */
    public static GroupDialog newInstance(int index_group, DialogInterface.OnCancelListener returnFromDialog1) {
        GroupDialog f = new GroupDialog();
        Bundle args = new Bundle();
        index = index_group;
        args.putInt("index", index);
        f.setArguments(args);
        returnFromDialog = returnFromDialog1;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset for each dialog so results left by an earlier dialog do not reach this one's
        // callback.
        isCanceled_out = true;
        button_out = 0;
        form = getActivity().getLayoutInflater().inflate(R.layout.dialog_group, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(form);
        builder.setPositiveButton(getResources().getString(R.string.ok), this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), this);

        index = getArguments().getInt("index", -1);
        final TextView tvText = (TextView) form.findViewById(R.id.tvText);
        final EditText edText = (EditText) form.findViewById(R.id.edText);
        final Spinner spinGr =  (Spinner) form.findViewById(R.id.spinGr);

        // Example: index 3 loads the text of L.get(3) for renaming, while -1 opens with an empty
        // field and the new-group caption.
        if (index >= 0) {
            tvText.setText(this.getString(R.string.group));

            edText.setText(MyApplication.L.get(index).text);
        } else {
            tvText.setText(this.getString(R.string.newgr));
            edText.setText("");
        }

        DlgReady = builder.create();
        return DlgReady;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (returnFromDialog != null) returnFromDialog.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        isCanceled_out = true;
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel reports BUTTON_NEUTRAL to the callback, not BUTTON_NEGATIVE.
            button_out = DialogInterface.BUTTON_NEUTRAL;
        }
        if(which == DialogInterface.BUTTON_POSITIVE) {
            EditText ed = (EditText) this.form.findViewById(R.id.edText);
            final String text = ed.getText().toString();

            MyApplication.tmp_arg3_bool = true;
            // An empty name shows a message box and returns without cancelling here. When that box
            // is cancelled, its listener clears the flags and posts message 2, so the handler
            // cancels this dialog and onCancel then runs.
            if (text.length() == 0) {
                MessageBox.newInstance(getResources().getString(R.string.msg),
                        getResources().getString(R.string.not_input_gr), 0,
                        getResources().getString(R.string.ok), null, null, null, false,
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {

                                isCanceled_out = false;
                                MyApplication.tmp_arg3_bool = false;
                                mHandler.sendEmptyMessage(2); /* cancel dialog via handler */
                            }
                        }).show(getActivity().getSupportFragmentManager(), "MessageBox");
                return;
            } else {
                ListItem m = new ListItem();
                // A new group gets an id one above the current maximum and goes at the end of L;
                // for example, a maximum of 7 gives 8.
                if (index == -1) {
                    m.isGroup = true;
                    m.id = MyApplication.getMaxId() + 1; 
                    m.text = text;
                    MyApplication.L.add(m);
                } else {
                    // Editing changes the stored item in place, and the fresh ListItem made above
                    // is dropped.
                    m = MyApplication.L.get(index);
                    m.text = text;
                }

                // The list is saved and both results are set before dialog.cancel, so the callback
                // sees the updated list and the final flags.
                MyApplication.SaveListToPreferences(true);
                button_out = DialogInterface.BUTTON_POSITIVE;
                isCanceled_out = false;
            }
        }

        // Cancelling routes each button press through onCancel and so on to the callback.
        dialog.cancel();
    }



    private int getIndexOfEndOfGroup(int gr_id) {
        int i;
        int ind = -1;
        int gr_id_ind = -1;
        if (gr_id == -1) {
            gr_id_ind = 0;
        }
        for(i=0; i<MyApplication.L.size(); i++) {
            if (gr_id_ind == -1) {
                if (MyApplication.L.get(i).isGroup && MyApplication.L.get(i).id == gr_id) {
                    gr_id_ind = i;
                }
            } else {
                if (MyApplication.L.get(i).isGroup) {
                    return i;
                }
            }
        }
        return gr_id_ind != -1 && ind == -1 ? -1 : 0;
    }

/* ======== handler ============ */

    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that constructed the fragment; onClick sends message 2
        // here.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0: 
                getActivity().finish(); /* close host activity */
                break;
            case 1: 
                DlgReady.show(); /* show dialog */
                break;
            case 2: 
                DlgReady.cancel(); /* cancel dialog */
                break;
            }
        };
    };
}
