/*
 * Robolectric tests of the floating ball's window behaviour: showing, dragging, settling at a
 * side, the hide target that appears while dragging, the tap that opens the control center and the
 * timed return after a hide. Positions are read from the ball's WindowManager.LayoutParams, and
 * the hide target is looked up among the window views.
 */
package com.weltania.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.weltania.android.core.CoreController;
import com.weltania.android.platform.ChudianChannel;
import com.weltania.android.utils.TaskScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The ball is one instance for every test in the JVM: each test shows it on a new activity and takes
 * it away after, and reads its side and position from what the ball holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BRUIFloatingTest {

    private BRUIFloating ball;
    private int screenWidth;
    private int screenHeight;

    @Before
    public void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // attach makes this activity FloatingManager's current context, so the ball is added to
        // this activity's window.
        new ChudianChannel().attach(activity, "", "", null);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        CoreController.getInstance().setFloatingVisible(true);
        // Runs a second of main-looper work so the ball is laid out and settled before the test
        // reads it.
        idle(Duration.ofSeconds(1));
        ball = BRUIFloating.getInstance();
    }

    @After
    public void takeAway() {
        // ControlCenterHolder.instance outlives the test, so a control center a test opened is
        // dismissed here.
        if (ControlCenterHolder.instance != null) {
            ControlCenterHolder.instance.dismiss();
        }
        CoreController.getInstance().setFloatingVisible(false);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    private static FrameLayout hideTarget() {
        // The first window view whose class is exactly FrameLayout, or null when none is attached.
        return (FrameLayout) WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(view -> view.getClass() == FrameLayout.class).findFirst().orElse(null);
    }

    private void touch(int action, float x, float y) {
        // The coordinates are passed as given; each test offsets them from the window's x and y so
        // they land on the ball.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Presses the ball 5px inside its corner and moves the finger so that its window goes to x, y. */
    private void dragTo(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, params().x + 5, params().y + 5);
        touch(MotionEvent.ACTION_MOVE, x + 5, y + 5);
    }

    private void assertSettled() {
        int size = ball.getWidth();
        View circle = ball.getChildAt(0);
        // side is 1 on the left and -1 on the right, so a left ball expects x 0, rotation 45 and
        // translation -size/2, and a right ball x screenWidth - size, rotation -45 and translation
        // size/2, with alpha 0.6 either way.
        int side = ball.isLeftSide() ? 1 : -1;
        assertEquals(ball.isLeftSide() ? 0 : screenWidth - size, params().x);
        assertEquals(side * 45f, circle.getRotation(), 0f);
        assertEquals(0.6f, circle.getAlpha(), 0f);
        assertEquals(-side * size / 2f, circle.getTranslationX(), 0f);
    }

    @Test
    public void showAddsTheBallSettledAndTheHideTargetHidden() {
        // A press leaves the ball upright and opaque away from the edge; showing it again settles it.
        dragTo(screenWidth / 3, 100);
        CoreController.getInstance().setFloatingVisible(false);
        CoreController.getInstance().setFloatingVisible(true);
        idle(Duration.ofSeconds(1));
        assertNotNull(ball.getParent());
        assertEquals(View.GONE, hideTarget().getVisibility());
        assertSettled();
    }

    @Test
    public void dragMovesTheBallAndSettlesAtTheNearerSide() {
        int size = ball.getWidth();
        int x = params().x;
        int y = params().y;
        touch(MotionEvent.ACTION_DOWN, x + 5, y + 5);
        // A 10px move leaves the window where it was and keeps the hide target gone.
        touch(MotionEvent.ACTION_MOVE, x + 15, y + 15);
        assertEquals(x, params().x);
        assertEquals(View.GONE, hideTarget().getVisibility());

        // The hide target's centre is at the bottom centre, 48 + 48 above the edge; the ball is over
        // it while the centres are at most (48 + 96) / 2 apart.
        int overX = screenWidth / 2 - size / 2;
        int overY = screenHeight - 96 - size / 2;
        // At overY the ball's centre sits at screenHeight - 96, the target's centre; moving up 72
        // leaves the centres exactly 72 apart, the limit, and 73 goes one pixel past it.
        touch(MotionEvent.ACTION_MOVE, overX + 5, overY - 72 + 5);
        assertEquals(overX, params().x);
        assertEquals(View.VISIBLE, hideTarget().getVisibility());
        assertTrue(hideTarget().isSelected());
        touch(MotionEvent.ACTION_MOVE, overX + 5, overY - 73 + 5);
        assertFalse(hideTarget().isSelected());

        // The ball's centre is one pixel right of the screen centre, so the release settles it on
        // the right with y kept at 105 - 5 = 100.
        touch(MotionEvent.ACTION_MOVE, screenWidth / 2 - size / 2 + 1 + 5, 105);
        touch(MotionEvent.ACTION_UP, screenWidth / 2 - size / 2 + 1 + 5, 105);
        idle(Duration.ofSeconds(1));
        assertFalse(ball.isLeftSide());
        assertEquals(100, params().y);
        assertSettled();

        // One pixel left of the centre settles the ball on the left instead.
        dragTo(screenWidth / 2 - size / 2 - 1, 100);
        touch(MotionEvent.ACTION_UP, screenWidth / 2 - size / 2 - 1 + 5, 105);
        idle(Duration.ofSeconds(1));
        assertTrue(ball.isLeftSide());
        assertSettled();
    }

    @Test
    public void tapOpensTheControlCenterWhichKeepsTheBallAway() {
        touch(MotionEvent.ACTION_DOWN, params().x + 5, params().y + 5);
        touch(MotionEvent.ACTION_UP, params().x + 5, params().y + 5);
        assertTrue(ControlCenterHolder.instance instanceof ControlCenterPanel);
        assertTrue(ControlCenterHolder.instance.isShowing());
        // While the control center is open, asking to show the ball again leaves it detached.
        CoreController.getInstance().setFloatingVisible(true);
        assertNull(ball.getParent());
    }

    @Test
    public void dropOnTheHideTargetHidesTheBallUntilTheSchedulerShowsIt() {
        int size = ball.getWidth();
        // Drops the ball with its centre right on the hide target's centre.
        dragTo(screenWidth / 2 - size / 2, screenHeight - 96 - size / 2);
        touch(MotionEvent.ACTION_UP, params().x + 5, params().y + 5);
        assertNull(ball.getParent());
        assertNull(hideTarget());
        assertEquals("悬浮球已隐藏，稍后将重新显示", ShadowToast.getTextOfLatestToast());
        // One millisecond before the delay ends the ball is still away; the further second lets
        // the scheduler show it again.
        idle(Duration.ofMillis(TaskScheduler.DELAY_MILLIS - 1));
        assertNull(ball.getParent());
        idle(Duration.ofSeconds(1));
        assertNotNull(ball.getParent());
        assertEquals("悬浮球已显示", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setFloatingVisibleFalseTakesAwayBallAndHideTarget() {
        CoreController.getInstance().setFloatingVisible(false);
        assertNull(ball.getParent());
        assertNull(hideTarget());
    }
}
