/*
 * Edits or adds one phrase in MyApplication.L and places it under a group chosen from a spinner.
 * onCreateDialog loads the phrase at index, or an empty text for -1. It finds the current group by
 * walking back to the nearest group row and lists the groups between a "not set" entry and a
 * "create group" entry. Picking the last entry opens an InputBox, whose callback drives the
 * spinner through mHandler messages fed by MyApplication's tmp fields. On OK, onClick updates or
 * inserts the phrase, saves the list, sets the static results and cancels, which calls the
 * listener from newInstance.
 */
package com.sydatro.phrases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class PhraseDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private View form = null;
    private AlertDialog.Builder builder = null;
    private Dialog DlgReady = null;
    /**
     * Static and replaced on each newInstance call; onCancel forwards to it.
     */
    private static DialogInterface.OnCancelListener returnFromDialog;
    public static boolean isCanceled_out;
    public static int button_out = 0;
    /**
     * onClick reads this static index, which onCreateDialog sets from the copy kept in the
     * arguments.
     */
    public static int index;

    /**
     * gr_index is the list position of the group above the edited phrase and prev_gr_id is its id.
     * prev_gr_id stays -1 when there is none, which matches the "not set" entry, so an unchanged
     * choice does not move the phrase.
     */
    int gr_index = -1;
    int prev_gr_id = -1;

    /**
     * Runs on the main thread after the InputBox callback returns. Message 1 goes back to "not
     * set", 2 selects the entry whose name matches tmp_arg2_string ignoring case, and 3 adds a new
     * entry and then sends 2.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // finish activity & exit
                case 0:
                    getActivity().finish();
                    break;

                case 1:
                    Spinner spn = (Spinner) form.findViewById(R.id.spinGr);
                    // Moves off the "create group" entry so it does not stay selected.
                    spn.setSelection(0);
                    spn.requestFocus();
                    break;

                case 2:
                    spn = (Spinner) form.findViewById(R.id.spinGr);
                    ArrayAdapter<ListItem> adapter = (ArrayAdapter<ListItem>) spn.getAdapter();
                    for (int i=0; i<adapter.getCount(); i++) {
                        ListItem m = adapter.getItem(i);
                        if (m.text.compareToIgnoreCase(MyApplication.tmp_arg2_string) == 0) {
                            spn.setSelection(i);
                            spn.requestFocus();
                            // Stops at the first case-insensitive match; with no match the
                            // selection is left as it was.
                            break;
                        }
                    }
                    break;

                case 3:
                    spn  = (Spinner) form.findViewById(R.id.spinGr);
                    adapter = (ArrayAdapter<ListItem>) spn.getAdapter();
                    // Inserted before the last entry so "create group" stays at the end, where
                    // onItemSelected looks for it.
                    adapter.insert (new ListItem(MyApplication.tmp_arg1_int, MyApplication.tmp_arg2_string ), adapter.getCount()-1 );
                    mHandler.sendEmptyMessage(2);
                    break;
            }
        }
    };


    public static PhraseDialog newInstance(int index_phrase, DialogInterface.OnCancelListener returnFunc) {
        PhraseDialog f = new PhraseDialog();

        Bundle args = new Bundle();
        // The static is set here as well, while the bundle copy is the one onCreateDialog reads
        // back.
        index = index_phrase;
        args.putInt("index", index);

        f.setArguments(args);
        returnFromDialog = returnFunc;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isCanceled_out = true;
        button_out = 0;

        form = getActivity().getLayoutInflater().inflate(R.layout.dialog_phrase, null);
        builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(form);
        builder.setPositiveButton(getResources().getString(R.string.ok), this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), this);

        // -1 when the bundle holds no index, which is handled as a new phrase.
        index = getArguments().getInt("index", -1);
        TextView tvText = (TextView) form.findViewById(R.id.tvText);
        EditText edText = (EditText) form.findViewById(R.id.edText);
        Spinner  spinner = (Spinner) form.findViewById(R.id.spinGr);

        if (index >= 0) {
            tvText.setText(getString(R.string.phrase));
            edText.setText(MyApplication.L.get(index).text);

            String prev_gr_name = getResources().getString(R.string.notset);

            this.gr_index = -1;
            // Starts at index itself, so an edited group row counts as its own group; with no
            // group above, "not set" and -1 remain.
            for (int i=index; i>=0; i--) {
                if (MyApplication.L.get(i).isGroup) {
                    prev_gr_name = MyApplication.L.get(i).text;
                    this.gr_index = i;
                    prev_gr_id = MyApplication.L.get(i).id;
                    break;
                }
            }
        } else {
            tvText.setText(getString(R.string.newphrase));
            edText.setText("");
        }

        // get list of groups:
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        // Ids -1 and -2 mark the two special entries; onClick and getIndexOfEndOfGroup treat -1 as
        // no group.
        items.add ( new ListItem(-1, getString(R.string.notset) ) );
        for (int i=0; i<MyApplication.L.size(); i++) {
            if (MyApplication.L.get(i).isGroup) {      // add only groups
                items.add( new ListItem(MyApplication.L.get(i).id, MyApplication.L.get(i).text) );
            }
        }

        items.add ( new ListItem(-2, getString(R.string.create_gr)+" ..." ) );

        ArrayAdapter<ListItem> adapter = new ArrayAdapter<ListItem>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spn = (Spinner) form.findViewById(R.id.spinGr);
        spn.setAdapter(adapter);
        int cur_gr_ind=0;
        if (index>=0 && this.gr_index!=-1) {
            for (int i=0; i<items.size(); i++) {
                // Maps the group's item id to its spinner position; position 0, "not set", is kept
                // when there is no group.
                if (items.get(i).id == MyApplication.L.get(this.gr_index).id) { cur_gr_ind=i; break; }
            }
        }
        spn.setSelection(cur_gr_ind);

        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Only the last entry, "create group", reacts here; other choices are read later
                // in onClick.
                if (pos == parent.getCount()-1) {
                    InputBox.newInstance(getString(R.string.newgr), getString(R.string.enter_newrg), getString(R.string.ok), getString(R.string.cancel), "", true, InputType.TYPE_CLASS_TEXT, 30, 1,
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    if (!InputBox.isCanceled_out) {
                                        // An empty name is handled like a cancel, going back to
                                        // "not set".
                                        if (InputBox.entered_text_out.length() == 0) { mHandler.sendEmptyMessage(1); return; }

                                        //------- SEARCH FOR ITEM WITH THE SAME TEXT ----
                                        for (int i=0; i<MyApplication.L.size(); i++) {
                                            ListItem m = MyApplication.L.get(i);
                                            // An existing group with the same name, ignoring case,
                                            // is selected instead of being added twice.
                                            if ( m.isGroup && m.text.compareToIgnoreCase(InputBox.entered_text_out) == 0 ) {
                                                MyApplication.tmp_arg2_string = InputBox.entered_text_out;
                                                mHandler.sendEmptyMessage(2);
                                                //-- SEARCH FOR ITEM WITH THE SAME TEXT - END
                                                return;
                                            }
                                        }

                                        ListItem m = new ListItem();
                                        // The new group takes the highest id plus one, is appended
                                        // to L and saved at once, even if this dialog is cancelled
                                        // later.
                                        m.id = MyApplication.getMaxId()+1;
                                        m.isGroup = true;
                                        m.text = InputBox.entered_text_out;

                                        MyApplication.L.add(m);

                                        MyApplication.SaveListToPreferences(true);

                                        MyApplication.tmp_arg1_int = m.id;
                                        MyApplication.tmp_arg2_string = m.text;
                                        // Message 3 adds the spinner entry and then selects it.
                                        mHandler.sendEmptyMessage(3);

                                    } else mHandler.sendEmptyMessage(1);
                                }
                            }
                    ).show(getActivity().getSupportFragmentManager(), "InputBox1");
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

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
        if (which==DialogInterface.BUTTON_NEGATIVE) { button_out = DialogInterface.BUTTON_NEUTRAL; }

        if (which == DialogInterface.BUTTON_POSITIVE) {

            // CHECK INPUT
            EditText ed = (EditText) form.findViewById(R.id.edText);
            String text = ed.getText().toString();
            // An empty phrase shows a message and returns before L is changed or saved and before
            // dialog.cancel(), so isCanceled_out stays true.
            if (text.length()==0) {
                MessageBox.newInstance(getResources().getString(R.string.msg), getResources().getString(R.string.not_input_ph), 0, getResources().getString(R.string.ok), null, null, null, false, new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show(getActivity().getSupportFragmentManager(), "MessageBox");
                return;
            }

            Spinner spinGr = (Spinner) form.findViewById(R.id.spinGr);
            ListItem selected_gr = (ListItem) spinGr.getSelectedItem();
            // -1 for "not set", otherwise the chosen group's item id.
            int selected_gr_id = selected_gr.id;

            ListItem m = new ListItem();
            boolean NeedInsert = false;

            // index -1 marks a new phrase, which always needs an insert.
            if (index == -1) {    // INSERT new phrase
                m.isGroup = false;
                m.id = MyApplication.getMaxId()+1;
                m.text = text;
                NeedInsert = true;
            }
            else {    // UPDATE existing phrase
                // The text changes in place; the row is moved only when the chosen group differs
                // from prev_gr_id.
                MyApplication.L.get(index).text = text;
                if (selected_gr_id != prev_gr_id) {    ////////////////// RE-INSERT to selected group
                    m.id =  MyApplication.L.get(index).id;
                    m.text = MyApplication.L.get(index).text;
                    m.isGroup =  false;

                    // Removed before the target position is computed, so getIndexOfEndOfGroup sees
                    // the list without this row.
                    MyApplication.L.remove(index);
                    NeedInsert = true;
                }
            }


            if (NeedInsert) {  ///// insert new phrase or RE-insert phrase to another group
                // -1 means append at the end of L.
                int ind = getIndexOfEndOfGroup(selected_gr_id);
                if (ind==-1) MyApplication.L.add( m );
                else MyApplication.L.add( ind, m );
            }

            // Also saved for updates that did not move the phrase.
            MyApplication.SaveListToPreferences(true);
            button_out = DialogInterface.BUTTON_POSITIVE;
            isCanceled_out = false;
        }

        // cancel leads to onCancel and the caller's listener; for OK the outputs are already set
        // by then.
        dialog.cancel();
    }

    /**
     * Returns where a phrase goes at the end of a group: the index of the next group row after it,
     * or -1 to append when it is the last group. With L = [G id5, P, G id7, P], id 5 gives 2 and
     * id 7 gives -1. For id -1 the first group row's index is returned, so ungrouped phrases go
     * before all groups, or -1 when there are none. An id not found gives 0.
     */
    private int getIndexOfEndOfGroup(int gr_id) {
        int ind=0;
        boolean gr_was = (gr_id==-1);
        for (int i=0;i<MyApplication.L.size();i++) {
            if (!gr_was) {
                if (MyApplication.L.get(i).isGroup && MyApplication.L.get(i).id==gr_id) gr_was=true;
            }
            else {
                if (MyApplication.L.get(i).isGroup) return i; // end of group
            }
        }
        // Reached only when no later group row was found; if the group was found, -1 tells the
        // caller to append.
        if (gr_was && ind==0) ind=-1; // then add to end
        return ind;
    }
}
