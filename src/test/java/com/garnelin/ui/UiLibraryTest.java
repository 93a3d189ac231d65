/*
 * Exercises the UI library's loading dialog, floating window views, recycler list, and base
 * activity and frame layout under Robolectric. Most tests build a fresh activity, act on the
 * component, idle the main looper where work may be posted, and check both the visible result and
 * whether the object is listed in MessageManager's registeredObjects. Registration follows the
 * component's lifetime: the dialog while shown, the activity until destroyed and the frame until
 * dismissed.
 */
package com.garnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnelin.ui.floatview.BaseFloatView;
import com.garnelin.ui.floatview.TemplateFloatViewManager;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.MessageManager;
import com.garnelin.ui.recyclerView.BaseRecyclerView;
import com.garnelin.ui.recyclerView.BaseViewAdapter;
import com.garnelin.ui.recyclerView.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiLibraryTest {

    /**
     * A new activity taken through setup on every call.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsMessageAndAnimationThenHides() {
        Activity activity = activity();
        LoadingDialog dialog = new LoadingDialog(activity, "加载中");
        dialog.show();
        // The looper is idled before any check so that work posted by show has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // The message view is looked up by its resource name, ui_loading_tv.
        TextView message = dialog.findViewById(activity.getResources().getIdentifier("ui_loading_tv", "id", activity.getPackageName()));
        assertEquals("加载中", message.getText().toString());
        AnimationDrawable animation = dialog.animation;
        assertNotNull(animation);
        // The animation drawable has 8 frames and runs while the dialog is showing.
        assertEquals(8, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());
        assertTrue(MessageManager.getInstance().registeredObjects.containsKey(dialog));

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(animation.isRunning());
        // Dismissing stops the animation and takes the dialog out of MessageManager.
        assertFalse(MessageManager.getInstance().registeredObjects.containsKey(dialog));
    }

    /**
     * The views the shadow window manager holds for the activity, in the order they were added.
     */
    private static List<View> windowViews(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    @Test
    public void floatViewShowsAndHides() {
        Activity activity = activity();
        TemplateFloatViewManager manager = TemplateFloatViewManager.getInstance();
        manager.initialize(activity);
        // Counted first, because the activity already has window views of its own.
        int before = windowViews(activity).size();

        manager.toggleFloatView(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = windowViews(activity);
        assertEquals(before + 1, views.size());
        // The newest view is the float view just added.
        View floatView = views.get(views.size() - 1);
        assertTrue(floatView.isAttachedToWindow());

        manager.toggleFloatView(false);
        // Checked without idling the looper, so hiding must take effect at once.
        assertEquals(before, windowViews(activity).size());
    }

    @Test
    public void floatViewResizeKeepsItsPositionAndFlags() {
        BaseFloatView view = new BaseFloatView("Area", activity(), null);
        // Making the view non-clickable is what sets FLAG_NOT_TOUCHABLE, which is checked last.
        view.setClickable(false);
        view.updateGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        view.updatePosition(30, 40);
        // setSize comes last, so the assertions show that it changes only width and height and
        // keeps the position, gravity and flags set before it.
        view.setSize(200, 100);

        assertEquals(200, view.layoutParams.width);
        assertEquals(100, view.layoutParams.height);
        assertEquals(30, view.layoutParams.x);
        assertEquals(40, view.layoutParams.y);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, view.layoutParams.gravity);
        assertTrue((view.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    /**
     * Reuses the loading dialog layout for each row; bind writes position:data into its text view,
     * so item 2 holding c reads 2:c.
     */
    static class TextAdapter extends BaseViewAdapter<String> {
        TextAdapter(Activity activity, List<String> data) {
            super(activity, data);
        }

        @Override
        public int initContentViewLayoutView() {
            return loadLayout("ui_dialog_loading");
        }

        @Override
        public BaseViewHolder<String> createContentViewHolder(ViewGroup parent, View view) {
            return new BaseViewHolder<String>(view) {
                @Override
                public void bind(int position, String data) {
                    ((TextView) itemView.findViewById(loadId("ui_loading_tv"))).setText(position + ":" + data);
                }
            };
        }
    }

    @Test
    public void listBindsItsItems() {
        Activity activity = activity();
        BaseRecyclerView<String, TextAdapter> list = new BaseRecyclerView<>(activity);
        FrameLayout root = new FrameLayout(activity);
        // The list is 480 wide and wraps its content in height inside a plain frame.
        root.addView(list, new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TextAdapter(activity, Arrays.asList("a", "b", "c")));
        // Idling lets the list lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();

        // All three rows are laid out as children.
        assertEquals(3, list.getChildCount());
        int tv = activity.getResources().getIdentifier("ui_loading_tv", "id", activity.getPackageName());
        assertEquals("2:c", ((TextView) list.getChildAt(2).findViewById(tv)).getText().toString());
        // the fixed height holds the dividers too, so the last item is not cut off
        assertEquals(list.getHeight(), list.getChildAt(2).getBottom());
    }

    /**
     * The smallest BaseActivity: a layout, empty setup steps and a null presenter, which is enough
     * to observe its MessageManager registration.
     */
    public static class MessageActivity extends BaseActivity<IBasePresenter> {
        @Override
        public int initLayoutId() {
            return loadLayout("ui_dialog_loading");
        }

        @Override
        public void initView() {
        }

        @Override
        public IBasePresenter initPresenter() {
            return null;
        }

        @Override
        public void initData() {
        }
    }

    @Test
    public void activityLeavesTheMessageManagerWhenDestroyed() {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        // Registered by the end of setup.
        assertTrue(MessageManager.getInstance().registeredObjects.containsKey(controller.get()));
        controller.pause().stop().destroy();
        // Destroying the activity removes it.
        assertFalse(MessageManager.getInstance().registeredObjects.containsKey(controller.get()));
    }

    /**
     * Counts initData calls to show how often the frame runs it.
     */
    static class MessageFrame extends BaseFrameLayout<IBasePresenter> {
        int initDataCalls;

        MessageFrame(Activity activity) {
            super(activity, null);
        }

        @Override
        public void initData() {
            initDataCalls++;
        }

        @Override
        public int initLayoutId() {
            return loadLayout("ui_dialog_loading");
        }

        @Override
        public void initView() {
        }
    }

    @Test
    public void frameLayoutInflatesItsLayout() {
        Activity activity = activity();
        MessageFrame frame = new MessageFrame(activity);
        // The constructor has already inflated the layout and registered the frame.
        assertNotNull(frame.findViewById(frame.loadId("ui_loading_img")));
        assertTrue(MessageManager.getInstance().registeredObjects.containsKey(frame));

        activity.setContentView(frame);
        // By the time the frame is the content view, initData has run exactly once.
        assertEquals(1, frame.initDataCalls);
        frame.dismiss();
        // dismiss removes the frame from MessageManager.
        assertFalse(MessageManager.getInstance().registeredObjects.containsKey(frame));
    }
}
