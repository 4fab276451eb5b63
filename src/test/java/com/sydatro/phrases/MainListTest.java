/*
 * Exercises the main screen end to end: loading a saved list, copying a phrase, adding, editing
 * and deleting phrases and groups, the info label, and dialogs that come back after a process
 * restart. Most tests start from LIST and check both the rows shown and that the preferences hold
 * PackItemsToLine(false) of the new list.
 */
package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainListTest extends AppTest {
    /**
     * Ids run 1 to 5; phrase a sits above both groups, with no group of its own.
     */
    static final String LIST = items("a", "[G1]", "b", "[G2]", "c");

    @Test
    public void savedListLoadsWithoutNoticeEvenEmptyAndNotificationOpensMain() {
        start(LIST);
        assertEquals("a|[G1]|b|[G2]|c", shown());
        assertNull(fragment("MessageBox"));

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 491 must be ongoing and open MainActivity when tapped.
        Notification n = shadowOf(nm).getNotification(491);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // An empty saved string is still a saved list: no rows and no demo notice.
        start("");
        assertEquals(0, list().getChildCount());
        assertNull(fragment("MessageBox"));

        // A phrase with empty text keeps its row, shown empty.
        start(items("a", "", "[G1]"));
        assertEquals("a||[G1]", shown());
    }

    @Test
    public void copyShowsBoxThenToastOnceTicked() {
        start(LIST);
        // Tapping a group row copies nothing and opens no box.
        click(1, R.id.tvText);
        assertNull(fragment("MessageBox"));

        click(2, R.id.tvText);
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("b", cb.getPrimaryClip().getItemAt(0).getText().toString());
        ((CheckBox) form("MessageBox").findViewById(R.id.chkbox)).setChecked(true);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // start rewrites only the list, so the tick survives: the copy now shows a toast instead
        // of the box and still closes the screen.
        start(LIST);
        click(0, R.id.tvText);
        assertEquals("a", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(fragment("MessageBox"));
        assertEquals(activity.getString(R.string.copied_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    void openPhraseDialog(String text, int group) {
        activity.findViewById(R.id.btn_add_ph).performClick();
        idle();
        ((EditText) form("PhraseDialog").findViewById(R.id.edText)).setText(text);
        ((Spinner) form("PhraseDialog").findViewById(R.id.spinGr)).setSelection(group);
        // The spinner reports a new selection through posted work, so the looper is drained before
        // the dialog is used.
        idle();
    }

    @Test
    public void addPhraseToGroupOrAboveGroups() {
        start(LIST);
        openPhraseDialog("new", 1);
        press("PhraseDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("a|[G1]|b|new|[G2]|c", shown());
        // A new item's id is one past the largest id so far, here 5 + 1 = 6, and a phrase given a
        // group goes after that group's last phrase.
        assertEquals(6, MyApplication.L.get(3).id);

        // Spinner index 0 means no group: the phrase goes after the ungrouped phrases and before
        // the first group.
        openPhraseDialog("top", 0);
        press("PhraseDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("a|top|[G1]|b|new|[G2]|c", shown());
        assertEquals(MyApplication.PackItemsToLine(false), saved());

        // Empty text is refused with a MessageBox and nothing is added, so the size stays 7.
        openPhraseDialog("", 2);
        press("PhraseDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.not_input_ph),
                ((TextView) form("MessageBox").findViewById(R.id.message)).getText().toString());
        assertEquals(7, MyApplication.L.size());
    }

    String newGroupFromList(String name, int button) {
        Spinner spn = (Spinner) form("PhraseDialog").findViewById(R.id.spinGr);
        // The last spinner entry opens the InputBox1 name box instead of choosing a group.
        spn.setSelection(spn.getCount() - 1);
        idle();
        ((EditText) form("InputBox1").findViewById(R.id.txt)).setText(name);
        press("InputBox1", button);
        return spn.getSelectedItem().toString();
    }

    @Test
    public void newGroupFromPhraseDialogList() {
        start(LIST);
        openPhraseDialog("x", 0);
        assertEquals("New", newGroupFromList("New", AlertDialog.BUTTON_POSITIVE));
        // The new group goes to the end of the list, index 5.
        assertEquals("New", MyApplication.L.get(5).text);
        assertTrue(MyApplication.L.get(5).isGroup);
        assertEquals(MyApplication.PackItemsToLine(false), saved());

        // A name that matches an existing group regardless of case selects that group, G2, and
        // adds none.
        assertEquals("G2", newGroupFromList("g2", AlertDialog.BUTTON_POSITIVE));
        assertEquals(6, MyApplication.L.size());
        String notSet = activity.getString(R.string.notset);
        // An empty name, or Cancel, leaves the spinner on its not-set entry and adds no group.
        assertEquals(notSet, newGroupFromList("", AlertDialog.BUTTON_POSITIVE));
        assertEquals(notSet, newGroupFromList("Other", AlertDialog.BUTTON_NEGATIVE));
        assertEquals(6, MyApplication.L.size());
    }

    @Test
    public void addGroupAndEmptyNameAsksAgain() {
        start(LIST);
        activity.findViewById(R.id.btn_add_group).performClick();
        idle();
        ((EditText) form("GroupDialog").findViewById(R.id.edText)).setText("G3");
        press("GroupDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("a|[G1]|b|[G2]|c|[G3]", shown());
        // The group goes to the end of the list with id 6.
        assertEquals(6, MyApplication.L.get(5).id);
        assertEquals(MyApplication.PackItemsToLine(false), saved());

        activity.findViewById(R.id.btn_add_group).performClick();
        idle();
        press("GroupDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.not_input_gr),
                ((TextView) form("MessageBox").findViewById(R.id.message)).getText().toString());
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        // After the warning the group dialog is still open, so a name can be typed again.
        assertTrue(fragment("GroupDialog").getDialog().isShowing());
        assertEquals(6, MyApplication.L.size());
    }

    /** A process restart clears the dialogs' statics; the screen and its dialog come back from saved state. */
    void restartProcess() throws Exception {
        // The statics are put back to what a fresh process would hold; the callback fields are
        // reached by reflection.
        GroupDialog.index = 0;
        PhraseDialog.index = 0;
        for (Class<?> c : new Class<?>[] {GroupDialog.class, PhraseDialog.class, MessageBox.class}) {
            Field f = c.getDeclaredField(c == MessageBox.class ? "callBackFromDialog" : "returnFromDialog");
            f.setAccessible(true);
            f.set(null, null);
        }
        // recreate destroys the activity and builds a new one from its saved instance state, which
        // brings the open dialog fragments back.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    @Test
    public void newGroupAndPhraseDialogsAddAfterProcessRestart() throws Exception {
        start(LIST);
        activity.findViewById(R.id.btn_add_group).performClick();
        idle();
        restartProcess();
        ((EditText) form("GroupDialog").findViewById(R.id.edText)).setText("G3");
        press("GroupDialog", AlertDialog.BUTTON_POSITIVE);

        openPhraseDialog("new", 0);
        restartProcess();
        ((EditText) form("PhraseDialog").findViewById(R.id.edText)).setText("new");
        press("PhraseDialog", AlertDialog.BUTTON_POSITIVE);
        // Starting again from what was saved shows that both adds reached the preferences, not
        // only the in-memory list.
        start(saved());
        assertEquals("a|new|[G1]|b|[G2]|c|[G3]", shown());

        // A restored message box closes on its button too.
        activity.findViewById(R.id.btn_add_group).performClick();
        idle();
        press("GroupDialog", AlertDialog.BUTTON_POSITIVE);
        restartProcess();
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        // The restored box only closes: no group is added, so 7 items remain.
        assertEquals(7, MyApplication.L.size());
    }

    @Test
    public void editGroupRenamesAndEditPhraseMovesIt() {
        start(LIST);
        // The edit button on a group row opens GroupDialog filled with the group's current name.
        click(1, R.id.btnEdit);
        EditText ed = (EditText) form("GroupDialog").findViewById(R.id.edText);
        assertEquals("G1", ed.getText().toString());
        ed.setText("Work");
        press("GroupDialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("a|[Work]|b|[G2]|c", shown());

        // About was open in between: the phrase edit still redraws the main screen.
        controller.pause();
        Robolectric.buildActivity(AboutActivity.class).setup().get().finish();
        controller.resume();
        click(0, R.id.btnEdit);
        ((EditText) form("PhraseDialog").findViewById(R.id.edText)).setText("a2");
        ((Spinner) form("PhraseDialog").findViewById(R.id.spinGr)).setSelection(1);
        idle();
        press("PhraseDialog", AlertDialog.BUTTON_POSITIVE);
        activity = controller.get();
        assertEquals("[Work]|b|a2|[G2]|c", shown());
        assertEquals(MyApplication.PackItemsToLine(false), saved());
    }

    @Test
    public void deleteAsksThenRemovesPhraseOrGroupWithItsPhrases() {
        start(LIST);
        click(1, R.id.btnDel);
        // No keeps the row.
        press("MessageBox", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("a|[G1]|b|[G2]|c", shown());

        // Deleting a group also removes its phrases, here b.
        click(1, R.id.btnDel);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertEquals("a|[G2]|c", shown());

        click(0, R.id.btnDel);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertEquals("[G2]|c", shown());

        // The last group goes with its phrases to the end of the list.
        click(0, R.id.btnDel);
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertEquals("", shown());
        assertEquals("", saved());
    }

    @Test
    public void infoLabelHidesOnYesAndStaysHidden() {
        start(LIST);
        TextView label = (TextView) activity.findViewById(R.id.labelinfo);
        float size = label.getTextSize();
        label.performLongClick();
        idle();
        press("MessageBox", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, label.getVisibility());
        // No leaves the label as it was: shown, same text size, transparent background.
        assertEquals(size, label.getTextSize(), 0.01);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) label.getBackground()).getColor());

        label.performLongClick();
        idle();
        press("MessageBox", AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.horiz_separator).getVisibility());

        // The hidden state is kept in the preferences, so a new start keeps both views gone.
        start(saved());
        assertEquals(View.GONE, activity.findViewById(R.id.labelinfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.horiz_separator).getVisibility());
    }

    @Test
    public void shortTextCutsOnlyPastTheLimit() {
        // 170 characters of x: new char[170] holds only '\0', and each one is replaced by 'x'.
        String t170 = new String(new char[170]).replace('\0', 'x');
        // L is static and used here without start, so it is cleared first.
        MyApplication.L.clear();
        MyApplication.L.add(new ListItem(1, t170));
        MyApplication.L.add(new ListItem(2, t170 + "y"));
        assertEquals(t170, MyApplication.getShortText(0));
        // A 171-character text is cut to its first 169 characters plus "...", 172 in all; exactly
        // 170 is kept whole.
        assertEquals(t170.substring(0, 169) + "...", MyApplication.getShortText(1));
    }
}
