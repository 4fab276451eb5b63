/*
 * Drives DragListView drags with synthetic touch events and checks where a phrase or a whole group
 * lands and that the new order is saved. A dragged phrase goes where it is dropped. A dragged
 * group takes its phrases along and lands after the phrases of the group it is dropped into, or
 * after the ungrouped phrases when dropped above all groups. A group drop that crosses no other
 * group is refused with a toast and nothing changes.
 */
package com.sydatro.phrases;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// Tall enough that every row shows at once and no auto-scroll moves them during a drag.
@Config(qualifiers = "h1000dp")
public class DragTest extends AppTest {

    void touch(DragListView dlv, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event is made at x = 100 inside the list and dispatched to the DragListView itself
        // so its touch handling sees it; the 300 ms idle lets long-press and drag callbacks run
        // between events.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        dlv.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Drags row from onto the place of row to: a long press on its text, moves, then the drop. */
    void drag(int from, int to) {
        DragListView dlv = (DragListView) activity.findViewById(R.id.myList);
        RecyclerView rv = dlv.getRecyclerView();
        View src = rv.getChildAt(from);
        float y = (src.getTop() + src.getBottom()) / 2f;
        touch(dlv, MotionEvent.ACTION_DOWN, y);
        src.findViewById(R.id.tvText).performLongClick();
        idle();
        View dst = rv.getChildAt(to);
        float target = (dst.getTop() + dst.getBottom()) / 2f;
        // Twenty steps, so a move from y = 50 to y = 350 goes 15 px at a time and passes every row
        // in between.
        for (int i = 1; i <= 20; i++) touch(dlv, MotionEvent.ACTION_MOVE, y + (target - y) * i / 20);
        touch(dlv, MotionEvent.ACTION_UP, target);
        // The long idle lets the drop animation end and the drop handling reorder and save before
        // the test reads the rows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void phraseDragStaysAndIsSaved() {
        start(items("a", "[G1]", "b", "c", "[G2]", "d"));
        // Phrase a at row 0 dropped on row 3 (c) lands after c, still inside G1.
        drag(0, 3);
        assertEquals("[G1]|b|c|a|[G2]|d", shown());
        assertEquals(MyApplication.PackItemsToLine(false), saved());
    }

    @Test
    public void groupDraggedUpAboveAllGroupsLeavesLeadingPhrasesUngrouped() {
        start(items("x", "[G1]", "a", "[G2]", "b"));
        drag(3, 0);
        assertEquals("x|[G2]|b|[G1]|a", shown());
        assertEquals(MyApplication.PackItemsToLine(false), saved());
    }

    @Test
    public void groupDraggedUpIntoGroupLandsAfterItsPhrases() {
        start(items("[G1]", "a", "b", "[G2]", "c", "[G3]", "d"));
        // G3 at row 5 dropped on b, a phrase of G1, lands after G1's last phrase, ahead of G2.
        drag(5, 2);
        assertEquals("[G1]|a|b|[G3]|d|[G2]|c", shown());
    }

    @Test
    public void groupDraggedDownLandsAfterThatGroupsPhrases() {
        start(items("[G1]", "a", "b", "[G2]", "c", "d"));
        drag(0, 4);
        assertEquals("[G2]|c|d|[G1]|a|b", shown());
        assertEquals(MyApplication.PackItemsToLine(false), saved());
    }

    @Test
    public void groupDropWithoutCrossingIsUndone() {
        String list = items("[G1]", "a", "b", "[G2]", "c");
        start(list);
        // G2 dropped on b, the phrase right above it, would land where it already is.
        drag(3, 2);
        assertEquals(activity.getString(R.string.need_exchange_gr), ShadowToast.getTextOfLatestToast());
        assertEquals("[G1]|a|b|[G2]|c", shown());
        assertEquals(list, saved());
    }
}
