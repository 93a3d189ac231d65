/*
 * Singleton that shows one draggable floating icon and, while it is dragged, a "drop here to hide"
 * area near the top of the screen. initialize must run first: it stores the Activity and
 * WindowManager and builds both BaseFloatView instances, and toggleFloatView(true) then puts the
 * icon on screen. After that the float view's callbacks drive everything. Moving cancels the idle
 * animation and shows the area. Stopping hides the area and then either removes the icon, when it
 * lies fully inside the area, or asks it to snap to an edge. Showing the icon or sticking it to an
 * edge schedules a fade-and-slide animation after five idle seconds.
 */
package com.garnelin.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelin.ui.utils.Logger;
import com.sdk.common.manager.ThreadPoolManager;
import com.sdk.common.utils.DimensionsUtils;
import com.sdk.common.utils.ResourceHelper;
import com.sdk.common.utils.ScreenUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 基于BaseFloatView的单例组件
 * <p>
 * 接口：通过开启/关闭BaseFloatView来进行控制
 * <p>
 * 当前暂支持单个BaseFloatView悬浮窗的显示
 */
public class TemplateFloatViewManager {

    private static TemplateFloatViewManager instance;

    private WindowManager mWindowManager;
    private Activity mActivity;

    //单个Float模块
    private BaseFloatView mFloatView;
    //拖动悬浮窗时显示的隐藏区域
    private BaseFloatView mAreaView;

    //动画集合
    private AnimationSet mAnimationSet;
    //静置延时任务
    private ScheduledFuture<?> mAnimFuture;

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TemplateFloatViewManager getInstance() {
        if (instance == null) {
            instance = new TemplateFloatViewManager();
        }
        return instance;
    }

    private TemplateFloatViewManager() {

    }

    /**
     * Every other public method uses mActivity or the views, so this has to run before them.
     */
    public void initialize(Activity activity) {
        mActivity = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initAreaView();
        initFloatView();
    }

    private void initFloatView() {
        mFloatView = new BaseFloatView("Float", mActivity, mWindowManager,
                new BaseFloatView.IFloatViewCallback() {
                    @Override
                    public void onClick() {
                        // The touch listener reports onStopMoving before onClick, so on a tap the
                        // area is already hidden and the drop test has already run by the time
                        // this removes the icon.
                        Logger.debug("悬浮窗[Float]点击");
                        toggleFloatView(false);
                        toggleAreaView(false);
                    }

                    @Override
                    public void onShow() {
                        Logger.debug("悬浮窗[Float]展示");
                        //主动开启左动画
                        startAnim(BaseFloatView.Edge.LEFT);
                    }

                    @Override
                    public void onRemove() {
                        Logger.debug("悬浮窗[Float]移除");
                        //停止动画
                        stopAnim();
                    }

                    @Override
                    public void onMove() {
                        //停止动画
                        stopAnim();
                        //显示Area View
                        toggleAreaView(true);
                    }

                    @Override
                    public void onStopMoving() {
                        Logger.debug("悬浮窗[Float]停止移动");
                        toggleAreaView(false);
                        // Must run before the area is gone from the screen? No: the area is
                        // detached just above, and the test below still reads its last laid-out
                        // bounds and size. An icon dropped wholly inside them is removed;
                        // otherwise it snaps to the nearest edge.
                        if (!isFloatInViewArea()) {
                            mFloatView.autoEdge();
                        } else {
                            Logger.debug("FloatView在AreaView的边界内");
                            toggleFloatView(false);
                        }
                    }

                    @Override
                    public void onEdgeStick(BaseFloatView.Edge edge) {
                        Logger.debug("悬浮窗[Float]贴边 " + edge);
                        //触发动画
                        startAnim(edge);
                    }
                });

        mFloatView.setMovable(true);
        mFloatView.setAutoEdge(false);
        mFloatView.setClickable(true);
        mFloatView.updateGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /**
     * Each show builds a new 50dp icon and passes it to addViewToLayout, whether or not the window
     * is already attached.
     */
    public void toggleFloatView(boolean showView) {
        Logger.debug("Toggle Float View Show : " + showView);
        if (showView) {
            //设置悬浮窗图标
            ConstraintLayout.LayoutParams glp = new ConstraintLayout.LayoutParams(
                    DimensionsUtils.dp2px(50),
                    DimensionsUtils.dp2px(50));
            AppCompatImageView icon = new AppCompatImageView(mActivity);
            icon.setLayoutParams(glp);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(ResourceHelper.getDrawableId(mActivity, "channel_float_view"));
            mFloatView.addViewToLayout(icon);
            if (mFloatView != null && !mFloatView.isAttachedToWindow()) {
                // The offset is reset only on a fresh attach, so a repeat show while the icon is
                // already attached keeps its current position.
                mFloatView.updatePosition(0, 0);
                mFloatView.attachToWindow();
            }
        } else {
            if (mFloatView != null && mFloatView.isAttachedToWindow()) {
                mFloatView.detachFromWindow();
            }
        }
    }

    private void initAreaView() {
        mAreaView = new BaseFloatView("Area", mActivity, mWindowManager);
        mAreaView.setMovable(false);
        mAreaView.setAutoEdge(false);
        mAreaView.setClickable(false);
        // The area's size is a fraction of the screen, cut down to an int. Landscape uses 30% of
        // the width and 20% of the height, portrait 70% and 10%. For example, a 2000×1000
        // landscape screen gives about 600×200 pixels.
        int screenWidth = DimensionsUtils.getPhoneWidthPixels(mActivity);
        int screenHeight = DimensionsUtils.getPhoneHeightPixels(mActivity);
        int width;
        int height;
        if (ScreenUtils.isScreenLandscape(mActivity)) {
            width = (int) (screenWidth * 0.3);
            height = (int) (screenHeight * 0.2);
        } else {
            width = (int) (screenWidth * 0.7);
            height = (int) (screenHeight * 0.1);
        }
        mAreaView.setSize(width, height);
        mAreaView.updateGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Showing builds the area content from scratch each time: a padded horizontal row with an eye
     * icon and a hint text.
     */
    private void toggleAreaView(boolean showView) {
        Logger.debug("Toggle Area View Show : " + showView);
        if (showView) {
            //添加隐藏区域的内容
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            LinearLayout areaRootView = new LinearLayout(mActivity);
            areaRootView.setBackgroundColor(Color.parseColor("#80000000"));
            areaRootView.setOrientation(LinearLayout.HORIZONTAL);
            areaRootView.setGravity(Gravity.CENTER_HORIZONTAL);
            areaRootView.setPadding(DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10));
            areaRootView.setLayoutParams(flp);
            mAreaView.addViewToLayout(areaRootView);

            //添加小眼睛图片
            int hiddenSize = DimensionsUtils.dp2px(20);
            LinearLayout.LayoutParams imgLlp = new LinearLayout.LayoutParams(hiddenSize, hiddenSize);
            imgLlp.gravity = Gravity.CENTER;
            AppCompatImageView hiddenImg = new AppCompatImageView(mActivity);
            hiddenImg.setScaleType(ImageView.ScaleType.FIT_XY);
            hiddenImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "spk_hide_floaty_eye"));
            areaRootView.addView(hiddenImg, imgLlp);

            //添加提示文字
            LinearLayout.LayoutParams tvLlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvLlp.gravity = Gravity.CENTER;
            tvLlp.setMarginStart(DimensionsUtils.dp2px(10));
            AppCompatTextView hiddenText = new AppCompatTextView(mActivity);
            hiddenText.setText("拖到此处隐藏");
            hiddenText.setTextColor(Color.WHITE);
            hiddenText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            hiddenText.setGravity(Gravity.CENTER);
            areaRootView.addView(hiddenText, tvLlp);

            if (mAreaView != null && !mAreaView.isAttachedToWindow()) {
                mAreaView.attachToWindow();
            }
        } else {
            if (mAreaView != null && mAreaView.isAttachedToWindow()) {
                mAreaView.detachFromWindow();
            }
        }
    }

    /**
     * Any earlier pending schedule is cancelled first, so only the latest request fires, five
     * seconds after the last show, edge stick or stop. The AnimationSet is built on the pool
     * thread but started through runOnUiThread. The icon is checked again there because it may
     * have been removed during the wait.
     */
    private void startAnim(BaseFloatView.Edge edge) {
        stopAnim();
        Logger.debug("开始动画");
        mAnimFuture = ThreadPoolManager
                .getInstance()
                .scheduleTask(() -> {
                    // AnimationSet(true) makes the parts share one interpolator. Every edge gets
                    // the fade to 50% alpha. Only LEFT and RIGHT add a one-second slide of half
                    // the icon's own width; for the 50dp icon that is 25dp off the side.
                    mAnimationSet = new AnimationSet(true);
                    //通用透明动画
                    AlphaAnimation animation = new AlphaAnimation(
                            1.0F,
                            0.5F);
                    animation.setDuration(1000L);
                    mAnimationSet.addAnimation(animation);
                    if (edge == BaseFloatView.Edge.LEFT) {
                        //往左边隐藏
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0.0F,
                                Animation.RELATIVE_TO_SELF,
                                -0.5F,
                                Animation.RELATIVE_TO_SELF,
                                0.0F,
                                Animation.RELATIVE_TO_SELF,
                                0.0F);
                        translateAnimation.setDuration(1000L);
                        mAnimationSet.addAnimation(translateAnimation);
                    }
                    if (edge == BaseFloatView.Edge.RIGHT) {
                        //往右边隐藏
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                        translateAnimation.setDuration(1000L);
                        mAnimationSet.addAnimation(translateAnimation);
                    }
                    Logger.debug("执行动画集合");
                    // setFillAfter keeps the faded, shifted state after the one-second run, until
                    // stopAnim clears it.
                    mAnimationSet.setFillAfter(true);
                    mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Logger.debug("动画开始 , " + animation);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Logger.debug("动画结束 , " + animation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            Logger.debug("动画循环 , " + animation);
                        }
                    });
                    mActivity.runOnUiThread(() -> {
                        if (mFloatView != null && mFloatView.isAttachedToWindow()) {
                            mFloatView.startAnimation(mAnimationSet);
                        }
                    });
                }, 5L, TimeUnit.SECONDS);
    }

    /**
     * Cancels a pending schedule and clears any animation already applied, which drops the
     * fill-after state and brings the icon back to full alpha and its real position. The clear is
     * posted to the UI thread because callers may be on any thread.
     */
    private void stopAnim() {
        Logger.debug("停止动画");
        if (mAnimFuture != null) {
            ThreadPoolManager.getInstance().cancelScheduledTask(mAnimFuture);
        }
        mActivity.runOnUiThread(() -> {
            if (mFloatView != null && mFloatView.isAttachedToWindow()) {
                mFloatView.clearAnimation();
            }
        });
    }

    /**
     * Detaches both windows; each toggle skips any view that is not attached, so calling this
     * twice is harmless.
     */
    public void recycle() {
        toggleFloatView(false);
        toggleAreaView(false);
    }

    /**
     * Containment test in screen coordinates: all four sides of the icon must lie within the area,
     * so overlapping alone returns false. For an area at (600,0) sized 600×200 and an icon at
     * (650,50) sized 150×150, the icon spans 650..800 by 50..200, inside 600..1200 by 0..200, so
     * the result is true. Before initialize, when either view is null, the result is false.
     */
    public boolean isFloatInViewArea() {
        if (mFloatView != null && mAreaView != null) {
            //先获取悬浮窗的边界
            int[] floatCoord = {0, 0};
            mFloatView.getLocationOnScreen(floatCoord);
            int floatX = floatCoord[0];
            int floatY = floatCoord[1];
            int floatXX = floatX + mFloatView.getWidth();
            int floatYY = floatY + mFloatView.getHeight();

            //再获取操作区域的边界
            int[] areaCoord = {0, 0};
            mAreaView.getLocationOnScreen(areaCoord);
            int areaX = areaCoord[0];
            int areaY = areaCoord[1];
            int areaXX = areaX + mAreaView.getWidth();
            int areaYY = areaY + mAreaView.getHeight();

            //对比判定
            return floatX >= areaX && floatY >= areaY && floatXX <= areaXX && floatYY <= areaYY;
        } else {
            return false;
        }
    }
}
