/*
 * Shows the shared list MyApplication.L of phrases and group headers in a draggable list, where a
 * header owns the phrases that follow it up to the next header. Tapping a phrase copies it to the
 * clipboard and closes the screen. Add, edit, delete and menu actions open dialogs whose listeners
 * read static result fields such as isCanceled_out, button_out and tmp_arg3_bool, then post
 * numbered messages to mHandler. mHandler changes L, saves it through SaveListToPreferences and
 * refreshes the adapter. The drag callbacks rebuild the group order so a moved header carries its
 * phrases along.
 */
package com.sydatro.phrases;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import org.acra.ACRA;

public class MainActivity extends BaseActivity {


    /**
     * Holds L itself, so changes made here to L reach the rows once RefreshList notifies it.
     */
    ItemAdapter listAdapter;
    DragListView myList;



    /**
     * Runs each action on the thread that created it, after the dialog callback that posted the
     * message has returned; msg.what picks the action. Code 2 has no argument and reads its index
     * from MyApplication.tmp_arg1_int, which btnDel_Click sets before the dialog opens.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    finish();
                    break;
                case 2:
                {
                    // Deleting a header also deletes its phrases: once the header is removed, the
                    // next entry shifts to ind, so removing at ind repeatedly strips phrases until
                    // the next header or the end. E.g. [G1,a,b,G2] with index 0 leaves [G2];
                    // deleting a phrase removes only that phrase.
                    int ind = MyApplication.tmp_arg1_int;
                    boolean with_phrases = MyApplication.L.get(ind).isGroup;
                    MyApplication.L.remove(ind);
                    if (with_phrases)
                    {
                        while (ind <= MyApplication.L.size()-1
                                && !MyApplication.L.get(ind).isGroup) {
                            MyApplication.L.remove(ind);
                        }
                    }

                    MyApplication.SaveListToPreferences(true);
                    RefreshList();
                    break;
                }
                case 3:
                    // Empties the whole list for the menu's clear action and saves the empty
                    // state.
                    MyApplication.L.clear();
                    MyApplication.SaveListToPreferences(true);
                    RefreshList();
                    break;
                case 4:
                    // Posted at start when the hide_labelinfo setting exists, and right after the
                    // user agrees to hide the label.
                    findViewById(R.id.labelinfo).setVisibility(View.GONE);
                    findViewById(R.id.horiz_separator).setVisibility(View.GONE);
                    break;
                case 5:
                    RefreshList();
                    break;
                case 6:
                    //send email to Developer
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.dev_email))));
                    break;
            }
        }

    };



    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Shared statics read by other classes; currentActivity is also what the phrase-edit
        // listener recreates.
        MyApplication.appContext = getApplicationContext();
        MyApplication.currentActivity = this;

        super.onCreate(savedInstanceState);

        // Only on a fresh start, not on a restore, is the screen diagonal attached to crash
        // reports, formatted to one decimal.
        if (null == savedInstanceState)
        {
            //Screen size
            ACRA.getErrorReporter().putCustomData("SCREEN SIZE in inches",
                    String.format("%.1f", MyUtils.getScreenSizeInInches(this)));
        }

        MyUtils.setNotification(this);


        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.activity_main, null);
        setContentView(v);


        myList = (DragListView) findViewById(R.id.myList);
        myList.setDragListListener(new DragListView.DragListListenerAdapter() {
            // Snapshot of L taken when a header drag starts, used to undo a rejected move;
            // onItemDragEnded later reuses it as scratch space for the entries it moves.
            ArrayList<ListItem> saveArray = new ArrayList<>();

            @Override
            public void onItemDragStarted(int position) {
                // Only header drags are snapshotted, because phrase moves are never undone; each
                // entry is stored as a new ListItem built from the one in L.
                if (MyApplication.L.get(position).isGroup)
                {
                    saveArray.clear();
                    for (int i=0;i<MyApplication.L.size();i++)
                    {
                        saveArray.add(new ListItem(MyApplication.L.get(i)));
                    }
                }
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {

                // Nothing happens when an item is dropped where it started. The code reads
                // L.get(toPosition) as the dragged item, so it relies on L already reflecting the
                // move when this runs. Phrase moves skip the group logic and are only saved.
                if (fromPosition != toPosition) {

                    //ONLY for Groups!!!!!!!!!!!
                    if (MyApplication.L.get(toPosition).isGroup) {

                        //must be intersect Groups
                        boolean flag_intersect = false;
                        // A header move is accepted only if it passes over another header. The
                        // scan covers the entries between the old and new place and skips the
                        // dragged header by its id. Moving from 4 to 1 scans 2..4; moving from 0
                        // to 3 scans 0..2.
                        if (toPosition < fromPosition) {
                            for (int i = toPosition + 1; i < fromPosition + 1; i++) {
                                if (MyApplication.L.get(i).isGroup
                                &&
                                MyApplication.L.get(i).id != MyApplication.L.get(toPosition).id) {
                                    flag_intersect = true;
                                    break;
                                }
                            }
                        } else {
                            for (int i = fromPosition; i < toPosition; i++) {
                                if (MyApplication.L.get(i).isGroup
                                        &&
                                        MyApplication.L.get(i).id != MyApplication.L.get(toPosition).id) {
                                    flag_intersect = true;
                                    break;
                                }
                            }
                        }


                        // A header dropped inside its own block is rejected: L is rebuilt from the
                        // snapshot and the method returns before saving, so the stored data keeps
                        // the old order.
                        if (!flag_intersect) {
                            Toast.makeText(getApplicationContext(), R.string.need_exchange_gr, Toast.LENGTH_LONG).show();
                            //restore
                            MyApplication.L.clear();
                            for (int i = 0; i < saveArray.size(); i++) {
                                MyApplication.L.add(new ListItem(saveArray.get(i)));
                            }
                            return;
                        }

                        //############################

                        if (toPosition < fromPosition)
                        {
                            //need to drag Up

                            boolean flag = false;
                            // If no header sits above the new place, the header landed among the
                            // leading ungrouped phrases. It is moved to just before the first
                            // other header so those phrases stay at the top. E.g. [G2,p,p,G1] with
                            // toPosition 0: ind is 3, the copy is inserted at 3, and removing
                            // index 0 leaves it at 2, so toPosition becomes ind-1 = 2.
                            for (int i = toPosition - 1; i >= 0; i--) {
                                if (MyApplication.L.get(i).isGroup) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                int ind = -1;
                                for (int i = 0; i < MyApplication.L.size(); i++) {
                                    if (MyApplication.L.get(i).isGroup && i != toPosition) {
                                        ind = i;
                                        break;
                                    }
                                }
                                if (ind != -1) {
                                    //swap
                                    MyApplication.L.add(ind, new ListItem(MyApplication.L.get(toPosition)));
                                    MyApplication.L.remove(toPosition);
                                    toPosition = ind - 1;
                                }
                            }

                            // Collects the dragged header's own phrases. A move up shifts nothing
                            // below the old place, so they still start at fromPosition+1; they are
                            // cut out up to the next header or the end.
                            saveArray.clear();

                            while (fromPosition + 1 <= MyApplication.L.size() - 1
                                    &&
                                    !MyApplication.L.get(fromPosition + 1).isGroup) {
                                saveArray.add(new ListItem(MyApplication.L.get(fromPosition + 1)));
                                MyApplication.L.remove(fromPosition + 1);
                            }

                            // The header now sits above the phrases of the group it was dropped
                            // into, so it is swapped down one step at a time until the next
                            // header. That header exists because the intersect check found one in
                            // the scanned range. The loop reads L after each swapItems call, so it
                            // relies on that call swapping the entries in L.
                            int ind = toPosition + 1;
                            while (!MyApplication.L.get(ind).isGroup) {
                                listAdapter.swapItems(ind - 1, ind);
                                ind++;
                            }

                            //now insert
                            for (int i = 0; i < saveArray.size(); i++) {
                                MyApplication.L.add(ind + i, new ListItem(saveArray.get(i)));
                            }
                        } else {

                            // For a move down, the header is taken out first. Its phrases, which
                            // the move shifted back to fromPosition, are then cut out and counted
                            // in saved_offset.
                            saveArray.clear();
                            saveArray.add(new ListItem(MyApplication.L.get(toPosition)));
                            MyApplication.L.remove(toPosition);

                            int saved_offset = 0;

                            while (fromPosition <= MyApplication.L.size() - 1
                                    &&
                                    !MyApplication.L.get(fromPosition).isGroup) {
                                saveArray.add(new ListItem(MyApplication.L.get(fromPosition)));
                                MyApplication.L.remove(fromPosition);
                                saved_offset++;
                            }

                            // Cutting saved_offset phrases from above toPosition moves the drop
                            // point up by that many. From there the loop skips the phrases of the
                            // group dropped into, so the block lands before the next header or at
                            // the end. Trace: [a,G2,b,G1,G3,c] after dragging G1 from 0 to 3; G1
                            // and a are cut out, leaving [G2,b,G3,c]; ind = 3-1 = 2 is G3, giving
                            // [G2,b,G1,a,G3,c].
                            int ind = toPosition - saved_offset;
                            while (ind <= MyApplication.L.size() - 1
                                    && !MyApplication.L.get(ind).isGroup) {
                                ind++;
                            }

                            //insert
                            for (int i = 0; i < saveArray.size(); i++) {
                                MyApplication.L.add(ind + i, new ListItem(saveArray.get(i)));
                            }

                        }

                    }

                    // Every finished move that was not rejected, phrase or header, is saved and
                    // redrawn.
                    MyApplication.SaveListToPreferences(true);
                    RefreshList();

                }
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
            }
        });

        myList.setLayoutManager(new LinearLayoutManager(this));
        //Adapter
        listAdapter = new ItemAdapter(MyApplication.L, R.layout.list_item, R.id.tvText, true);
        myList.setAdapter(listAdapter, true);
        myList.setCanDragHorizontally(false);
        // The floating view while dragging is filled by MyDragItem from the pressed row's index.
        myList.setCustomDragItem(new MyDragItem(this, R.layout.list_item));

        // L is loaded before the items are attached to crash reports, so the reports carry the
        // loaded or demo list.
        ReLoadMainList();

        ACRA.getErrorReporter().putCustomData("items", MyApplication.PackItemsToLine(true));

        if (MyUtils.ExistsSetting("hide_labelinfo"))
        {
            mHandler.sendEmptyMessage(4);
        }
        else
        {
            findViewById(R.id.labelinfo).setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Highlights the label and keeps its current size in the tag. getTextSize
                    // returns pixels, so the cancel listener restores the size with
                    // COMPLEX_UNIT_PX before it acts on the answer.
                    v.setBackgroundColor(Color.parseColor("#FFFF00"));
                    v.setTag(((TextView) v).getTextSize());
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    MessageBox.newInstance(getString(R.string.need_hide), getString(R.string.hide_label), 0,
                            getString(R.string.yes), getString(R.string.no), null,
                            null, false, new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            View v = findViewById(R.id.labelinfo);
                            v.setBackgroundColor(Color.TRANSPARENT);
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(v.getTag().toString()));
                            // Only a positive, uncanceled answer saves hide_labelinfo, which later
                            // starts check before adding this listener.
                            if (!MessageBox.isCanceled_out)
                            {
                                if (MessageBox.button_out == DialogInterface.BUTTON_POSITIVE)
                                {
                                    MyUtils.SaveSetting("hide_labelinfo", "1");
                                    mHandler.sendEmptyMessage(4);
                                }
                            }

                        }
                    }).show(getSupportFragmentManager(), "MessageBox");
                    return false; // true if the callback consumed the long click
                }
            });
        }

    }


    /**
     * Ends the whole process, not just this activity.
     */
    public void btnClose_Click(View v){
        System.exit(0);
    }

    public void btn_add_ph_Click(View v){
            // -1 asks for a new phrase rather than an edit; the list is refreshed only when the
            // dialog was not canceled.
            PhraseDialog.newInstance(-1, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!PhraseDialog.isCanceled_out) {
                        RefreshList();
                    }
                }
            }).show(getSupportFragmentManager(), "PhraseDialog");
    }

    public void btn_add_group_Click(View v){

            // When the dialog closes without cancel and tmp_arg3_bool is false, the same add
            // dialog opens again; when it is true, the list is refreshed. Canceling stops the
            // repeat.
            GroupDialog.newInstance(-1, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!GroupDialog.isCanceled_out) {
                        if (!MyApplication.tmp_arg3_bool){
                            btn_add_group_Click(null);
                        }else{
                            RefreshList();
                        }
                    }
                }
            }).show(getSupportFragmentManager(), "GroupDialog");
        }


    /**
     * Overridden with no action on this screen.
     */
    @Override
    public void dlg_ClickButton(int btn, View passedView) {
    }

    public void item_Click(View v) {
        // Headers ignore taps; only phrases are copied, with the text used as both clip label and
        // content.
        int ind = myGetIndex(v);
        //copy to clipboard
        if (!MyApplication.L.get(ind).isGroup) {
            String text = MyApplication.L.get(ind).text;
            // If the clipboard call throws, the method returns with no message and the screen
            // stays open.
            try {
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
            } catch (Exception ignored) {
                return;
            }

            // Unless the user ticked the "no more" box earlier, a dialog explains the copy. When
            // it ends without cancel, the checkbox choice is saved and the screen closes; a
            // canceled dialog leaves the screen open.
            if (!MyUtils.ExistsSetting("copied_dont_show"))
            {
                MessageBox.newInstance(getString(R.string.copied), getString(R.string.copied_toast) + " " + getString(R.string.copied_comment), 0,
                        getResources().getString(R.string.ok),
                        null,
                        null, getString(R.string.nomore), false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!MessageBox.isCanceled_out) {
                            if (MessageBox.button_out == DialogInterface.BUTTON_POSITIVE) {
                            }
                            if (MessageBox.button_out == DialogInterface.BUTTON_NEGATIVE) {
                            }
                            if (MessageBox.button_out == DialogInterface.BUTTON_NEUTRAL) {
                            }
                            if (MessageBox.chkbox_out) {
                                MyUtils.SaveSetting("copied_dont_show", "1");
                            }
                            mHandler.sendEmptyMessage(1);

                        }
                    }
                }).show(getSupportFragmentManager(), "MessageBox");
            }
            else
            {
                // With the dialog turned off, a toast confirms the copy and message 1 closes the
                // screen at once.
                Toast.makeText(getApplicationContext(), R.string.copied_toast, Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessage(1);
            }

        }
    }

    @SuppressWarnings("unchecked")
    public void btnEdit_Click(View v) {
        // Headers and phrases use different dialogs, and each is given the row index to edit.
        final int ind = myGetIndex(v);

        if (MyApplication.L.get(ind).isGroup) {

                GroupDialog.newInstance(ind, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!GroupDialog.isCanceled_out) {
                            // A group edit refreshes the list only when tmp_arg3_bool is set.
                            if (MyApplication.tmp_arg3_bool) {
                                mHandler.sendEmptyMessage(5);
                            }
                        }
                    }
                }).show(getSupportFragmentManager(), "GroupDialog");
        } else {

                PhraseDialog.newInstance(ind, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!PhraseDialog.isCanceled_out) {
                            // A saved phrase edit recreates the activity held in currentActivity,
                            // so onCreate runs again and rebuilds L through ReLoadMainList.
                            MyApplication.currentActivity.recreate();
                        }
                    }
                }).show(getSupportFragmentManager(), "PhraseDialog");


        }

    }


    @SuppressWarnings("unchecked")
    public void btnDel_Click(View v) {
        final int del_ind = myGetIndex(v);
        // Kept in the shared field for handler message 2. A header's prompt includes its name,
        // since deleting a header also deletes its phrases.
        MyApplication.tmp_arg1_int = del_ind;
        String text;
        if (MyApplication.L.get(del_ind).isGroup) {
            text = String.format(getString(R.string.del_confirm3), MyApplication.L.get(del_ind).text);
        } else text = getString(R.string.del_confirm1);

        MessageBox.newInstance(getString(R.string.need_del), text, 0,
                getString(R.string.yes),
                getString(R.string.no),
                null, null,false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!MessageBox.isCanceled_out) {
                    if (MessageBox.button_out== DialogInterface.BUTTON_POSITIVE) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "MessageBox");

    }

    /**
     * Reads the position from the tag of the row's top view, which must be decimal text; a null
     * tag throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    private int myGetIndex(View v)
    {
        View parent_view = MyApplication.GetTopParentViewOfItem(v);
        return Integer.parseInt(parent_view.getTag().toString());
    }

    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                Context context = getApplicationContext();
                int id = item.getItemId();

                switch (id) {
                    case R.id.mnu_about:
                        Intent activityIntent = new Intent(context, AboutActivity.class);
                        // NEW_TASK is needed because the start goes through the application
                        // context, not this activity.
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                        break;
                    case R.id.mnu_support:
                        //Open url in browser
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_URL)));
                        startActivity(browserIntent);
                        break;
                    case R.id.mnu_stars:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store entry for this app's own package through the market:
                        // scheme.
                        intent.setData(Uri.parse("market://details?id=" + MyApplication.appContext.getPackageName()));
                        startActivity(intent);
                        break;
                    // Both confirmations post a message only on a positive answer: 6 opens the
                    // mail app and 3 clears the list.
                    case R.id.mnu_writeemail:
                        //confirm
                        MessageBox.newInstance(getString(R.string.msg), getString(R.string.suggest), 0,
                                getString(R.string.ok),
                                getString(R.string.cancel),
                                null, null,false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (!MessageBox.isCanceled_out) {
                                    if (MessageBox.button_out== DialogInterface.BUTTON_POSITIVE) {
                                        mHandler.sendEmptyMessage(6);
                                    }
                                }
                            }
                        }).show(getSupportFragmentManager(), "MessageBox");

                        break;
                    case R.id.mnu_clear:
                        //confirm
                        MessageBox.newInstance(getString(R.string.need_del), getString(R.string.del_confirm2), 0,
                                getString(R.string.yes),
                                getString(R.string.no),
                                null, null,false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (!MessageBox.isCanceled_out) {
                                    if (MessageBox.button_out== DialogInterface.BUTTON_POSITIVE) {
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }
                            }
                        }).show(getSupportFragmentManager(), "MessageBox");

                        break;
                }
                // Every menu id counts as handled, including ids not matched above.
                return true;
            }
        });

        popup.show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Back from About or Settings: the phrase edit listener recreates currentActivity.
        MyApplication.currentActivity = this;
        //no restart
    }


    /**
     * Rebuilds L from the "items" setting. Entries are separated by the two characters ~# and each
     * one is decoded by ListItem.parseString. A stored "---" leaves L empty, and a missing setting
     * creates demo data instead. The returned empty string is ignored by the caller.
     */
    private   String ReLoadMainList()
    {
        int i;

        //load L from SharedPreferences
        MyApplication.L.clear();

        if (MyUtils.ExistsSetting("items")) {
            String all_items = MyUtils.LoadSetting("items", "---");
            if (!all_items.equals("---")) {
                String[] lines = new String[0];

                // An empty stored string means an empty list; splitting "" would give one empty
                // element and so one blank item.
                if (all_items.length() > 0) {
                    lines = all_items.split("\\~\\#");
                }
                ListItem k;
                for (i = 0; i <= lines.length - 1; i++) {
                    k = new ListItem();
                    k.parseString(lines[i]);
                    MyApplication.L.add(k);
                }
            }
        }else{
            GenerateDefaultData();
        }

        return "";
    }

    /**
     * Creates fifteen demo entries with ids 1 to 15: two ungrouped phrases first, then headers
     * with ids 3, 6, 9 and 12, each followed by phrases. The entries are saved at once, and a type
     * 2 notice shows the demodata text; its cancel listener does nothing.
     */
    private void GenerateDefaultData(){
        MyApplication.L.clear();
        ListItem k;
        k= new ListItem(); k.id=1; k.isGroup=false; k.text=getString(R.string.demo_item01); MyApplication.L.add(k);
        k= new ListItem(); k.id=2; k.isGroup=false; k.text=getString(R.string.demo_item02); MyApplication.L.add(k);
        k= new ListItem(); k.id=3; k.isGroup=true;  k.text=getString(R.string.demo_item03); MyApplication.L.add(k);
        k= new ListItem(); k.id=4; k.isGroup=false; k.text=getString(R.string.demo_item04); MyApplication.L.add(k);
        k= new ListItem(); k.id=5; k.isGroup=false; k.text=getString(R.string.demo_item05); MyApplication.L.add(k);
        k= new ListItem(); k.id=6; k.isGroup=true;  k.text=getString(R.string.demo_item06); MyApplication.L.add(k);
        k= new ListItem(); k.id=7; k.isGroup=false; k.text=getString(R.string.demo_item07); MyApplication.L.add(k);
        k= new ListItem(); k.id=8; k.isGroup=false; k.text=getString(R.string.demo_item08); MyApplication.L.add(k);
        k= new ListItem(); k.id=9; k.isGroup=true;  k.text=getString(R.string.demo_item09); MyApplication.L.add(k);
        k= new ListItem(); k.id=10;k.isGroup=false; k.text=getString(R.string.demo_item10); MyApplication.L.add(k);
        k= new ListItem(); k.id=11;k.isGroup=false; k.text=getString(R.string.demo_item11); MyApplication.L.add(k);
        k= new ListItem(); k.id=12;k.isGroup=true;  k.text=getString(R.string.demo_item12); MyApplication.L.add(k);
        k= new ListItem(); k.id=13;k.isGroup=false; k.text=getString(R.string.demo_item13); MyApplication.L.add(k);
        k= new ListItem(); k.id=14;k.isGroup=false; k.text=getString(R.string.demo_item14); MyApplication.L.add(k);
        k= new ListItem(); k.id=15;k.isGroup=false; k.text=getString(R.string.demo_item15); MyApplication.L.add(k);

        MyApplication.SaveListToPreferences(true);
        MessageBox.newInstance(getString(R.string.attention)+"!",getString(R.string.demodata), 2,
                getResources().getString(R.string.ok), null, null, null,false, new DialogInterface.OnCancelListener()
        { @Override
            public void onCancel(DialogInterface dialog)
            { }   } ).show(getSupportFragmentManager(), "MessageBox");
    }






    /**
     * Redraws the rows from L as it is now; it does not reload from settings.
     */
    private void RefreshList(){
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class MyDragItem extends DragItem {

        public MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // The pressed row's tag gives the index; the drag view then shows that item's short
            // text and gets the same adjustment as a normal row.
            int ind = Integer.parseInt(clickedView.getTag().toString());
            String text = MyApplication.getShortText(ind);
            ((TextView) dragView.findViewById(R.id.tvText)).setText(text);
            MyApplication.AdjustListItem(dragView,ind,true);
        }
    }

}
