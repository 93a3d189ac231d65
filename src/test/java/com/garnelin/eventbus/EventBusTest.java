/*
 * Checks that an event posted from a background thread reaches a subscriber on the main thread
 * only when the main looper runs. It must arrive exactly once even though both a method and its
 * override carry @Subscribe, and nothing may arrive after unregistering.
 */
package com.garnelin.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * A subclass of BaseMessageEvent, so delivery has to match the subscriber's BaseMessageEvent
     * parameter through the type hierarchy.
     */
    static class ChildEvent extends BaseMessageEvent {
        ChildEvent(Object code) {
            super(code);
        }
    }

    public static class Parent {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(BaseMessageEvent event) {
            received.add(event.getCode());
            threads.add(Thread.currentThread());
        }
    }

    /**
     * Overrides an annotated method and annotates it again, which is the case where one subscriber
     * method could be found twice.
     */
    public static class Child extends Parent {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onMessageEvent(BaseMessageEvent event) {
            super.onMessageEvent(event);
        }
    }

    @Test
    public void subclassEventFromBackgroundThreadReachesOverriddenSubscriberOnceOnMain() throws Exception {
        Child child = new Child();
        MessageManager.getInstance().register(child);
        Thread poster = new Thread(() -> MessageManager.getInstance().postMessage(new ChildEvent("code")));
        poster.start();
        poster.join();
        // Delivery is queued for the main looper, which Robolectric holds until it is idled, so
        // nothing has arrived yet.
        assertEquals(0, child.received.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, child.received.size());
        assertEquals("code", child.received.get(0));
        // The handler ran on the main looper's thread, not on the poster thread.
        assertSame(Looper.getMainLooper().getThread(), child.threads.get(0));

        MessageManager.getInstance().unregister(child);
        MessageManager.getInstance().postMessage(new ChildEvent("late"));
        shadowOf(Looper.getMainLooper()).idle();
        // The post made after unregister adds nothing.
        assertEquals(1, child.received.size());
    }
}
