/*
 * Draggable overlay view shown directly through a WindowManager rather than inside a layout. The
 * constructor builds one WindowManager.LayoutParams that every setter edits. A setter pushes it
 * with updateViewLayout only when the view already has a parent; otherwise the values take effect
 * at attachToWindow. customX and customY hold the resting position a drag starts from. The touch
 * listener moves the window relative to them, tells taps from drags with touchSlop and may snap to
 * the nearer side edge, and window events go out through IFloatViewCallback.
 */
package com.garnelin.ui.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.garnelin.ui.AppLogger;
import com.sdk.common.utils.DimensionsUtils;

public class BaseFloatView extends FrameLayout {

    public final String viewName;
    protected Context mContext;
    public final IFloatViewCallback callback;
    public final WindowManager windowManager;

    /**
     * 视图宽
     */
    public int viewWidth = DimensionsUtils.dp2px(50);
    /**
     * 视图高
     */
    public int viewHeight = DimensionsUtils.dp2px(50);
    /**
     * 单独视图动态设置后 , 自动贴边位置还原选项
     */
    public boolean autoEdgeEnabled = false;
    /**
     * 自动定位到左右边缘 / 窗口展示的震动敏感范围
     */
    public final int touchSlop;
    /**
     * 动态添加子视图的限制
     */
    public int childViewLimit;
    /**
     * 触点首次落下的坐标
     */
    public float touchDownRawX;
    public float touchDownRawY;
    /**
     * 自定义设置悬浮窗位置X Y
     */
    public float customX;
    public float customY;

    /**
     * Single set of window parameters shared by every setter and the drag listener; it is what
     * attachToWindow passes to addView.
     */
    public WindowManager.LayoutParams layoutParams;


    public BaseFloatView(String viewName,
                         Context context,
                         WindowManager windowManager) {
        this(viewName, context, windowManager, new LoggingFloatViewCallback(viewName));
    }

    public BaseFloatView(String viewName,
                         Context context,
                         WindowManager windowManager,
                         IFloatViewCallback callback) {
        super(context);

        this.viewName = viewName;
        this.mContext = context;
        this.callback = callback;
        this.windowManager = windowManager;

        // Must come before setClickable and setCustomPosition, which write into layoutParams.
        initLayoutParams();

        setClickable(true);

        // Raw touch coordinates are in pixels, so a tap may wander up to 5 px before it counts as
        // a drag.
        this.touchSlop = 5;
        this.childViewLimit = 1;

        // 自定义位置归 0
        setCustomPosition(0, 0);
    }

    public final void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = this.viewWidth;
        layoutParams.height = this.viewHeight;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public void addViewToLayout(View v) {
        // With the default limit of 1, a second child is refused and only logged. The child gets
        // the window size current at the time it is added.
        if (getChildCount() >= this.childViewLimit) {
            AppLogger.getLogger().warn("悬浮窗[" + viewName + "]添加子视图失败 , 数量限制为" + this.childViewLimit);
            return;
        }

        AppLogger.getLogger().debug("悬浮窗[" + viewName + "]添加子视图 : " + v);
        this.addView(v, new LayoutParams(layoutParams.width, layoutParams.height));
    }

    public void setChildViewNumber(int num) {
        AppLogger.getLogger().debug("悬浮窗[" + viewName + "]设置子视图数量 , " + num);
        this.childViewLimit = num;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setMovable(boolean enable) {

        if (enable)
            this.setOnTouchListener(new FloatingTouchListener());
        else
            this.setOnTouchListener(null);
    }

    /**
     * 悬浮窗是否可以接收触点事件,
     * 不可点击时 , 点击事件可穿透到下层
     *
     * @param clickable 是否可点击
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);

        // The null check covers calls made before initLayoutParams has run.
        if (layoutParams != null) {
            if (clickable) {
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                // 不能被触摸
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            if (this.getParent() != null)
                windowManager.updateViewLayout(BaseFloatView.this, layoutParams);
        }
    }

    public void setSize(int width, int height) {
        AppLogger.getLogger().debug("设置悬浮窗[" + this.viewName + "]的宽度和高度 Parent : " + this.getParent() + ", width : " + width + " , height : " + height);

        this.viewWidth = width;
        this.viewHeight = height;
        // Only the size changes; position, gravity and flags stay.
        layoutParams.width = width;
        layoutParams.height = height;

        if (this.getParent() != null)
            windowManager.updateViewLayout(BaseFloatView.this, layoutParams);
    }

    /**
     * 设置悬浮窗重力对齐方式
     * @see android.view.Gravity
     *
     * @param gravity
     */
    public void updateGravity(int gravity) {
        layoutParams.gravity = gravity;
        if (this.getParent() != null)
            windowManager.updateViewLayout(BaseFloatView.this, layoutParams);
    }

    /**
     * 设置开启自动贴边功能
     * 只在拖动中生效
     *
     * @param enable
     */
    public void setAutoEdge(boolean enable) {
        AppLogger.getLogger().debug("悬浮窗[" + this.viewName + "]设置自动贴边功能 , " + enable);
        autoEdgeEnabled = enable;
    }

    /**
     * Unlike setCustomPosition, this also pushes the new position to the window when attached.
     * Both keep customX and customY in step, so the next drag starts from here.
     */
    public void updatePosition(int x, int y) {
        AppLogger.getLogger().debug("更新悬浮窗[" + this.viewName + "]的位置 Parent : " + this.getParent() + ", X : " + x + " , Y : " + y);
        layoutParams.x = x;
        layoutParams.y = y;
        customX = x;
        customY = y;

        if (this.getParent() != null)
            windowManager.updateViewLayout(BaseFloatView.this, layoutParams);
    }

    public boolean isViewAtEdge() {
        int phoneWidth = DimensionsUtils.getPhoneWidthPixels(mContext);
        int x = layoutParams.x;

        // Exact match against the two x values autoEdge writes, so a view dragged one pixel off
        // either edge counts as not at an edge.
        return x == 0 || x == (phoneWidth - getWidth());
    }

    public void autoEdge() {
        AppLogger.getLogger().debug("悬浮窗[" + this.viewName + "]自动贴边");

        int phoneWidth = DimensionsUtils.getPhoneWidthPixels(mContext);
        // 向窗口左边缘靠近
        if (layoutParams.x < phoneWidth / 2) {
            layoutParams.x = 0;
            if (callback != null)
                callback.onEdgeStick(Edge.LEFT);
        } else {
            // 向窗口右边缘靠近
            layoutParams.x = phoneWidth - getWidth();
            if (callback != null)
                callback.onEdgeStick(Edge.RIGHT);
        }
        // Y轴 无处理

        updatePosition(layoutParams.x, layoutParams.y);
    }

    /**
     * 设置悬浮窗位置的自定义坐标值
     *
     * @param x
     * @param y
     */
    public void setCustomPosition(int x, int y) {
        // Only stores the values; an attached window keeps its old position until another setter
        // calls updateViewLayout.
        layoutParams.x = x;
        layoutParams.y = y;

        customX = x;
        customY = y;
    }

    @Override
    public void startAnimation(Animation animation) {
        AppLogger.getLogger().debug("悬浮窗[" + this.viewName + "]执行动画效果");
        super.startAnimation(animation);
        // 子视图启动动画
        if (getChildCount() != 0)
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        AppLogger.getLogger().debug("悬浮窗[" + this.viewName + "]清除动画效果");
        super.clearAnimation();
        // 子视图清除动画
        if (getChildCount() != 0)
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).clearAnimation();
    }

    /**
     * 添加到windowManager上展示
     */
    public void attachToWindow() {
        AppLogger.getLogger().debug("悬浮窗[" + this.viewName + "]添加到窗口 , " + this.getParent());
        if (this.getParent() == null) {
            // The parent check makes repeated calls add the window once and fire onShow once.
            windowManager.addView(BaseFloatView.this, layoutParams);
            if (this.callback != null)
                callback.onShow();
        }
    }

    /**
     * 从windowManager上移除
     */
    public void detachFromWindow() {
        AppLogger.getLogger().debug("窗口移除悬浮窗[" + this.viewName + "] , " + this.getParent());
        // WindowManager.removeView throws if this view was never added, so call this only after
        // attachToWindow. Children are cleared first and onRemove fires afterwards.
        this.removeAllViews();
        windowManager.removeView(BaseFloatView.this);
        if (this.callback != null)
            this.callback.onRemove();
    }

    /**
     * Drag handler installed by setMovable(true). It returns true for every event, so the view's
     * own click handling never sees these touches; taps reach the callback's onClick instead.
     */
    private class FloatingTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // 记录触点落下的坐标
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    float screenTapNowX = event.getRawX();
                    float screenTapNowY = event.getRawY();
                    float deltaX = screenTapNowX - touchDownRawX;
                    float deltaY = screenTapNowY - touchDownRawY;

                    // Position is the resting point plus the finger's offset from its down point:
                    // customX 100, down at raw x 300, now at 340 gives x 140.
                    layoutParams.x = (int) (customX + deltaX);
                    layoutParams.y = (int) (customY + deltaY);
                    windowManager.updateViewLayout(BaseFloatView.this, layoutParams);

                    // 触点 滑动数据判定
                    float moveDistance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Compares the total offset from the down point, so onMove fires on every move
                    // event once the finger is more than 5 px away.
                    if (moveDistance > touchSlop) {
                        if (callback != null)
                            callback.onMove();
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // 自定义位置更新
                    customX = layoutParams.x;
                    customY = layoutParams.y;

                    if (callback != null)
                        callback.onStopMoving();

                    // 触点 滑动数据判定
                    float distance = (float) Math.sqrt((event.getRawX() - touchDownRawX) * (event.getRawX() - touchDownRawX) +
                            (event.getRawY() - touchDownRawY) * (event.getRawY() - touchDownRawY));
                    // A tap under the slop skips auto-edge; with a null callback even a tap falls
                    // through to autoEdge.
                    if (distance < touchSlop && callback != null) {
                        callback.onClick();
                        break;
                    }

                    if (autoEdgeEnabled)
                        autoEdge();
                    break;
            }
            return true;
        }
    }

    public interface IFloatViewCallback {
        void onShow();

        void onClick();

        void onMove();

        void onRemove();

        void onStopMoving();

        void onEdgeStick(Edge edge);
    }

    /**
     * 悬浮窗 边缘
     */
    public enum Edge {
        /**
         * autoEdge only ever reports LEFT or RIGHT.
         */
        LEFT, RIGHT, TOP, BOTTOM;
    }

}
