/*
 * Uses IdeaFeedBackActivity to test the session check that runs when an activity opens. A
 * logged-in user's id is sent to /sign/for-my-sign; a user whose status is "0" gets a toast and
 * has the stored did cleared, an active user keeps it, and a guest sends no request.
 */
package com.sz.beautyforever_doctor.base;

import com.sz.beautyforever_doctor.ui.activity.IdeaFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    @Test
    public void kickedSessionIsCleared() {
        StubServer s = start("1");
        // Editing the record that user returns changes what the server replies, so this must come
        // before open.
        user(s, "1").addProperty("status", "0");
        open(IdeaFeedBackActivity.class, intent(IdeaFeedBackActivity.class));
        assertEquals("1", s.last("/sign/for-my-sign").params.get("user_id"));
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", did());
    }

    @Test
    public void validSessionStays() {
        StubServer s = start("1");
        open(IdeaFeedBackActivity.class, intent(IdeaFeedBackActivity.class));
        assertEquals("1", s.last("/sign/for-my-sign").params.get("user_id"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("1", did());

        // a guest is not checked
        s = start(null);
        open(IdeaFeedBackActivity.class, intent(IdeaFeedBackActivity.class));
        assertNull(s.last("/sign/for-my-sign"));
    }
}
