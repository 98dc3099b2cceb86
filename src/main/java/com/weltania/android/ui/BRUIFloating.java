/*
 * Draws a draggable floating ball in its own WindowManager window, kept as a single instance.
 * refreshFloating removes and re-adds that window and keeps its position in savedParams across the
 * swap. Touch handling tells a drag from a tap through canSettle. Dragging moves the window and
 * shows a hide target at the bottom centre. Releasing either snaps the ball to the nearest side,
 * where it rotates, fades and slides half out, or, for a tap, opens the control center. Dropping
 * the ball on the target hides it and starts a scheduler whose callback onShowRequest brings it
 * back. Shared fields such as onLeftSide, yRatio and reattaching keep the ball's position
 * consistent between these paths.
 */
package com.weltania.android.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.android.R;
import com.weltania.android.core.AppContextHolder;
import com.weltania.android.core.CoreController;
import com.weltania.android.core.FloatingManager;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.weltania.android.utils.TaskScheduler;
import com.weltania.android.widget.BRFloating;

/**
 * Floating view controller
 */
public class BRUIFloating extends FrameLayout implements View.OnTouchListener {

    /**
     * Rotation of the resting ball in degrees, tilted positive on the left side and negative on
     * the right.
     */
    private final static int rotationAngle = 45;

    /**
     * Built when the class loads, through the private constructor using AppContextHolder's
     * context, so that context must already exist at that point.
     */
    private static BRUIFloating INSTANCE = new BRUIFloating();

    public static BRUIFloating getInstance() {
        return INSTANCE;
    }

    /**
     * Holds 4 dp at first; initView overwrites it with the pixel value, so after construction it
     * is in pixels.
     */
    private int marginDp = 4;
    private BRFloating floatingView;
    private ControlCenterPanel controlCenter;

    // True while the view is being re-attached; touches are ignored meanwhile
    private boolean reattaching;

    /**
     * Re-read on each refreshFloating call; settling, clamping and side detection all use these
     * cached values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * touchOffset is the finger's distance from the window origin at touch-down, which keeps the
     * ball from jumping under the finger; downRaw is the start point for the 10-pixel drag
     * threshold.
     */
    private float touchOffsetX, touchOffsetY, downRawX, downRawY;
    /**
     * Set in onLayout as the smaller of width and height; it is zero until the first layout, which
     * affects edge targets and clamping.
     */
    private int size;
    /**
     * Vertical position stored as a share of screen height, so it survives size changes. For
     * example, 1/3 of a 2000-pixel screen puts the ball at y 666.
     */
    private float yRatio = 0.33333334f;
    /**
     * moveTo sets this to true and settleToEdge sets it to false. On release, true means the ball
     * was dragged and should settle; false means no move passed the threshold since the last
     * settle, which counts as a tap.
     */
    private boolean canSettle = true;

    private boolean onLeftSide = true;
    private int ballSize = BRUtils.dpToPx(48.0f);


    private WindowManager windowManager;
    private ValueAnimator moveAnimator;
    /**
     * Window params kept while the view is detached, so re-adding restores the same spot.
     * updateLayout also fills it when a layout update throws.
     */
    private WindowManager.LayoutParams savedParams = null;

    // Moves the ball to the nearest edge
    private final Runnable settleTask = new BRUtils.Worker() {
        @Override
        protected void onRunning() throws Throwable {
            settleToEdge();
        }
    };

    private FrameLayout hideView = null;
    /**
     * Diameter of the hide target, twice the ball size, for example 288 pixels for a 144-pixel
     * ball.
     */
    private int hideSize = ballSize * 2;
    private int hideOffsetY = BRUtils.dpToPx(48.0f);
    private boolean hidden = false;

    /**
     * Runs onShowRequest; setHidden starts it on hide and stops it on show.
     */
    private TaskScheduler scheduler = new TaskScheduler(this::onShowRequest);

    private BRUIFloating() {
        this(AppContextHolder.getContext());
    }

    public BRUIFloating(Context context) {
        this(context, null);
    }

    public BRUIFloating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BRUIFloating(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Wraps a single BRFloating of ballSize pixels and makes this view its own touch listener.
     */
    private void initView(Context context, AttributeSet attrs) {

        marginDp = BRUtils.dpToPx(marginDp);
        setOnTouchListener(this);

        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        floatingView = new BRFloating(context);

        LayoutParams params = new LayoutParams(ballSize, ballSize);
        this.addView(floatingView, params);
    }

    /**
     * The target is added as its own window, centred horizontally hideOffsetY above the bottom
     * edge. It starts GONE and only becomes visible during a drag.
     */
    private void createHideView(Context context) {

        hideView = new FrameLayout(context);

        // Outer layout
        hideView.setBackground(getHideBackground());
        hideView.setVisibility(GONE);

        // Prompt text view
        TextView tipView = new TextView(context);
        hideView.addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tipView.setText(getContext().getString(R.string.weltania_hide_floating));
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(8);

        WindowManager.LayoutParams params = getWindowParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = params.height = hideSize;
        params.y = hideOffsetY;
        this.getWindowManager().addView(hideView, params);
    }

    /**
     * The grey state is used normally, and the theme colour is used when the target is selected
     * because the ball is over it.
     */
    private Drawable getHideBackground() {

        GradientDrawable normalBack = new GradientDrawable();
        normalBack.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        normalBack.setColor(Color.GRAY);
        normalBack.setStroke(BRUtils.dpToPx(24.0f), BRUtils.withAlpha(0.25f, Color.GRAY));
        normalBack.setCornerRadius(hideSize / 2f);
        normalBack.setGradientRadius(hideSize);

        int selectedColor = getResources().getColor(R.color.weltania_theme);

        GradientDrawable selectedBack = new GradientDrawable();
        selectedBack.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        selectedBack.setColor(selectedColor);
        selectedBack.setStroke(BRUtils.dpToPx(24.0f), BRUtils.withAlpha(0.25f, selectedColor));
        selectedBack.setCornerRadius(hideSize / 2f);
        selectedBack.setGradientRadius(hideSize);

        StateListDrawable drawable = new StateListDrawable();
        drawable.setBounds(0, 0, hideSize, hideSize);
        drawable.addState(new int[]{-android.R.attr.state_selected}, normalBack);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedBack);

        return drawable;
    }

    /**
     * These flags let the window stay unfocused, let touches outside it pass to the app window
     * below, and allow placement beyond the screen bounds.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = 0
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    /**
     * Resolved on each call from FloatingManager's current context, so new windows attach to
     * whatever context it returns at that moment.
     */
    private WindowManager getWindowManager() {
        return (WindowManager) FloatingManager.getCurrentContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void onStateChanged(int status) {
    }


    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * force true shows the ball silently; false also shows a toast.
     */
    private void onShowRequest(Boolean force) {
        setHidden(false);
        if (!force) {
            BRUtils.shortToast(getContext().getString(R.string.weltania_floating_showing));
        }
    }

    /**
     * Hiding shows a toast and starts the scheduler; showing stops it. Either way the window is
     * refreshed to match.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            BRUtils.shortToast(getContext().getString(R.string.weltania_floating_removed));
            scheduler.start();
        } else {
            scheduler.stop();
        }
        refreshFloating(!hidden);
    }

    /**
     * When showing while either control center is open, the method only marks the floating as
     * invisible and returns. Otherwise it detaches any attached window, keeping its params unless
     * some are already saved, and always discards the hide target. It re-adds both only when show
     * is true and hidden is false. The windowManager field is set only on a show, so removals
     * depend on an earlier show having set it. Errors are caught and logged.
     */
    public synchronized void refreshFloating(boolean show) {
        try {
            ControlCenterHolder center = ControlCenterHolder.instance;
            if (show) {
                boolean showing = (BRUtils.isNotEmpty(controlCenter) && controlCenter.isShowing())
                        || (BRUtils.isNotEmpty(center) && center.isShowing());
                if (showing) {
                    CoreController.getInstance().setFloatingVisible(false);
                    BRLogger.d("Control center in reality");
                    return;
                }
            }

            BRLogger.d("Floating showing...");

            screenWidth = BRUtils.getScreenWidth();
            screenHeight = BRUtils.getScreenHeight();
            reattaching = BRUtils.isNotEmpty(this.getParent());
            if (reattaching && BRUtils.isEmpty(savedParams)) {
                removeCallbacks(settleTask);
                savedParams = (WindowManager.LayoutParams) getLayoutParams();
                windowManager.removeViewImmediate(this);
            }

            if (BRUtils.isNotEmpty(hideView) && BRUtils.isNotEmpty(hideView.getParent())) {
                windowManager.removeViewImmediate(hideView);
                hideView = null;
            }

            if (show && !hidden) {
                if (BRUtils.isEmpty(hideView)) {
                    createHideView(AppContextHolder.getContext());
                }

                WindowManager.LayoutParams params = getWindowParams();
                params.gravity = Gravity.TOP | Gravity.LEFT;
                if (BRUtils.isNotEmpty(savedParams)) {
                    params.x = savedParams.x;
                    params.y = savedParams.y;
                } else {
                    params.x = (int) getX();
                    // Default spot with no saved params: one fifth of the height in portrait or
                    // half in landscape, for example y 400 on a 2000-pixel portrait screen.
                    params.y = screenHeight / (BRUtils.isPortrait() ? 5 : 2);
                }
                windowManager = this.getWindowManager();
                windowManager.addView(this, params);

                // yRatio wins over the default. On a 2000-pixel screen with ratio 1/3, y 400
                // becomes 666, clamped by setY.
                if (screenHeight * yRatio != params.y) {
                    setY(screenHeight * yRatio);
                }

                post(settleTask);
                savedParams = null;
            }
            BRLogger.d("Hover ball operation success");
            reattaching = false;

        } catch (Throwable e) {
            BRLogger.e(e, "Hover ball operation failed");
        }
    }

    /**
     * Recording size here keeps the edge targets in step with the measured view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        size = Math.min(this.getWidth(), this.getHeight());
    }

    /**
     * Touches are ignored while the window is detached or being swapped, because the layout params
     * may not be window params then.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (BRUtils.isEmpty(getParent()) || reattaching) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);

            case MotionEvent.ACTION_MOVE:
                return onTouchMove(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onTouchUp(event);

            default:
                return false;
        }
    }

    /**
     * Stores the offsets, sets the upright opaque touch state, and returns the half-hidden ball to
     * x 0 inside its window.
     */
    private boolean onTouchDown(MotionEvent event) {
        // Take as handled
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        touchOffsetX = (downRawX = event.getRawX()) - params.x;
        touchOffsetY = (downRawY = event.getRawY()) - params.y;
        setDefaultFloatingState(true);
        floatingView.setX(0);
        return true;
    }

    /**
     * Moves smaller than 10 pixels on both axes are ignored, so a finger going from 100 to 108
     * does not drag, while 112 moves the window to 112 minus the offset.
     */
    private boolean onTouchMove(MotionEvent event) {
        float newX = event.getRawX(), newY = event.getRawY();
        if (Math.abs(newX - downRawX) > 10 || Math.abs(newY - downRawY) > 10) {
            int px = (int) (newX - touchOffsetX);
            int py = (int) (newY - touchOffsetY);
            moveTo(px, py);
            updateHideArea(px, py);
        }
        return canSettle;
    }

    /**
     * The side is chosen by the ball's centre. With a 1080-pixel width, x 400 and size 144, the
     * centre 472 is below 540, so the ball goes left. The hide check runs before settling or
     * opening the panel.
     */
    private boolean onTouchUp(MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        onLeftSide = (params.x + size / 2f) < (screenWidth / 2f);
        yRatio = (float) params.y / screenHeight;
        hideIfOverTarget();
        if (canSettle) {
            settleToEdge();
        } else {
            controlCenter = new ControlCenterPanel();
            controlCenter.open();
        }
        return canSettle;
    }

    /**
     * Marking canSettle here is what turns the coming release into a settle instead of a tap.
     */
    protected void moveTo(float x, float y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.x = (int) x;
        params.y = (int) y;
        updateLayout(params);
        canSettle = true;
    }

    /**
     * With no drag and the window already at the right edge, only the resting state and the half
     * slide are applied. In every other case x animates over 200 ms to 0 or screenWidth minus
     * size, then the ball rests and slides out. Both paths re-clamp y and clear canSettle.
     */
    private void settleToEdge() {

        if (!canSettle && !isAwayFromRightEdge()) {
            if (floatingView.getRotation() != rotationAngle) {
                setDefaultFloatingState(false);
                slideHalfOut();
            } else {
                slideHalfOut();
            }
        }

        // Left / right move
        else {
            if (BRUtils.isNotEmpty(moveAnimator)) {
                moveAnimator.cancel();
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            moveAnimator = ValueAnimator.ofFloat(params.x, onLeftSide ? (0) : screenWidth - size)
                    .setDuration(200);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.x = (int) ((float) animation.getAnimatedValue());
                    updateLayout(params);
                }
            });
            moveAnimator.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.cancel();
                    setDefaultFloatingState(false);
                    slideHalfOut();
                }
            });
            try {
                moveAnimator.start();
            } catch (Throwable e) {
                BRLogger.w(e);
            }
        }
        setY(screenHeight * yRatio);
        canSettle = false;
    }

    /**
     * Shifts the inner ball by half its size toward its side, for example -72 on the left or 72 on
     * the right for size 144.
     */
    private void slideHalfOut() {
        int toValue = (onLeftSide ? -size : size) / 2;
        floatingView.animate().translationX(toValue)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animation.cancel();
                    }
                }).start();
    }

    /**
     * On failure the params are kept in savedParams, so the next refreshFloating reuses this
     * position.
     */
    private void updateLayout(WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(this, params);
        } catch (Throwable e) {
            savedParams = params;
            BRLogger.w(e);
        }
    }

    /**
     * Moves the window instead of translating the view, clamped to 0 through screenHeight minus
     * size. For example, -30 becomes 0, and 1950 becomes 1856 for height 2000 and size 144.
     */
    @Override
    public void setY(float y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (y < 0) {
            params.y = (int) Math.max(y, 0);
        } else {
            params.y = (int) Math.min(y, screenHeight - size);
        }
        updateLayout(params);
    }

    /**
     * The touch state is 0 degrees at full opacity; the resting state is ±45 degrees at 0.6 alpha.
     */
    private void setDefaultFloatingState(boolean forTouchDown) {
        floatingView.setRotation(
                forTouchDown ? 0 : (onLeftSide ? 1 : -1) * rotationAngle);
        floatingView.setAlpha(forTouchDown ? 1f : 0.6f);
    }

    /**
     * Exact comparison, so any pixel of difference counts as away from the right edge.
     */
    private boolean isAwayFromRightEdge() {
        return ((WindowManager.LayoutParams) getLayoutParams()).x != screenWidth - size;
    }

    public boolean isLeftSide() {
        return onLeftSide;
    }

    /**
     * Depends on createHideView having run during refreshFloating; it reveals the target and
     * highlights it while the ball overlaps it.
     */
    private void updateHideArea(int x, int y) {
        hideView.setSelected(isInHideArea(x, y));
        hideView.setVisibility(VISIBLE);
    }

    /**
     * The target is always hidden on release; the ball hides only if its final window position
     * overlaps the target.
     */
    private void hideIfOverTarget() {
        hideView.setVisibility(GONE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        if (isInHideArea(params.x, params.y)) {
            hideView.setSelected(false);
            setHidden(true);
        }
    }

    /**
     * Treats both as circles and reports overlap when the centre distance is at most the sum of
     * their radii. With ball 144, target 288, offset 144 and a 1080×2000 screen, the target centre
     * is (540, 1712) and the limit is 216. A ball at (468, 1496) has its centre at (540, 1568),
     * 144 away, so it counts as inside.
     */
    private boolean isInHideArea(int x, int y) {
        int targetX = BRUtils.getScreenWidth() / 2;
        int targetY = BRUtils.getScreenHeight() - hideOffsetY - hideSize / 2;

        int ballX = x + ballSize / 2;
        int ballY = y + ballSize / 2;

        final float distance = (float) Math.sqrt(
                Math.pow(Math.abs(targetX - ballX), 2.0)
                        + Math.pow(targetY - ballY, 2.0)
        );
        return ((ballSize + hideSize) / 2) >= distance;
    }

    /**
     * No-op base, so each anonymous listener overrides only the callback it needs.
     */
    private static class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
