/*
 * Robolectric tests of the JPush plugin against the JPushInterface under stubs/sdk, which keeps
 * alias, tags, the stopped flag and the badge in the "jpush" preferences and answers alias and tag
 * operations by broadcast. call invokes a plugin method by name with the plugin's three-argument
 * signature, then idles the main looper so broadcast answers arrive before the next call.
 * fromServer sends the intents a server push would cause, and JService and the plugin's callbacks
 * map turn those results into answers recorded by Answers in order.
 */
package com.lt.plugin.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.TestSupport.Answers;

import cn.jpush.android.api.JPushMessage;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {
    private final ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    private final JPush push = new JPush();
    private final Answers answers = new Answers();

    /**
     * Reflection lets each test name the plugin method as a string. The looper is idled because
     * the answers come back through posted broadcasts, not from within the call.
     */
    private void call(String method, String args) throws Exception {
        JPush.class.getMethod(method, JSONObject.class, ActivityBase.class, callback.ResultCallback.class)
                .invoke(push, new JSONObject(args), activity, answers);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the SDK broadcasts when the server pushes. */
    private void fromServer(String action, String id, String text, String extra) {
        activity.sendBroadcast(new Intent(action).putExtra("cn.jpush.android.MSG_ID", id)
                .putExtra("cn.jpush.android.MESSAGE", text).putExtra("cn.jpush.android.ALERT", text)
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAtStartAndAnswersTheId() throws Exception {
        // Registration runs only if collection consent is in the preferences, so this passes only
        // when the plugin's start sets that consent before calling init.
        push.initApplication(activity.getApplication());
        call("getRegistrationID", "{}");
        // No answer yet: the registration broadcast is posted 1500 ms after init.
        assertTrue(answers.all.isEmpty());
        // Three seconds pass the 1500 ms delay. The id is a random 64-bit number in lowercase hex,
        // hence the pattern.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(answers.last(), answers.last().matches("0 [0-9a-f]+"));
    }

    @Test
    public void messagesAndNotificationsReachTheListener() throws Exception {
        call("setListener", "{}");
        fromServer("cn.jpush.android.intent.MESSAGE_RECEIVED", "m1", "hello", "{}");
        fromServer("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "n2", "alert", "");
        // Each extra is passed through as a string, so an empty extra stays "" rather than
        // becoming null.
        assertEquals(List.of("0 {\"messageId\":\"m1\",\"payload\":\"hello\",\"extra\":\"{}\"}",
                "0 {\"messageId\":\"n2\",\"payload\":\"alert\",\"extra\":\"\"}"), answers.all);
    }

    @Test
    public void tappedNotificationOpensItsUrl() {
        // No listener is set: opening a notification whose extra holds a url starts an ACTION_VIEW
        // activity for it on its own.
        fromServer("cn.jpush.android.intent.NOTIFICATION_OPENED", "n3", "alert", "{\"url\":\"https://example.org/a\"}");
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_VIEW, "https://example.org/a"), List.of(opened.getAction(), opened.getDataString()));
    }

    @Test
    public void aliasIsSetReadAndDeleted() throws Exception {
        call("setAlias", "{\"alias\":\"bob\"}");
        call("getAlias", "{}");
        call("setAlias", "{\"alias\":\"\"}");
        call("deleteAlias", "{}");
        call("getAlias", "{}");
        // In order: set "bob", read "bob", set "" answers "0 " with an empty string, delete
        // answers "0 null", and a read after delete answers "0 null".
        assertEquals(List.of("0 bob", "0 bob", "0 ", "0 null", "0 null"), answers.all);
    }

    @Test
    public void tagsAreKept() throws Exception {
        call("addTags", "{\"tags\":[\"a\",\"b\",\"a\"]}");
        call("deleteTags", "{\"tags\":[\"a\"]}");
        call("setTags", "{\"tags\":[\"c\"]}");
        call("addTags", "{\"tags\":[]}");
        call("setTags", "{}");
        call("getAllTags", "{}");
        call("addTags", "{\"tags\":[\"\"]}");
        call("cleanTags", "{}");
        call("getAllTags", "{}");
        // Tags are kept as a set, so adding [a, b, a] answers ["a","b"], deleting a leaves ["b"],
        // and setting [c] gives ["c"]. The nine calls give seven answers, and the state ends empty
        // after cleanTags.
        assertEquals(List.of("0 [\"a\",\"b\"]", "0 [\"b\"]", "0 [\"c\"]", "0 [\"c\"]", "0 []", "0 []", "0 []"), answers.all);
    }

    @Test
    public void pushIsStoppedAndResumed() throws Exception {
        call("stopPush", "{}");
        call("isPushStopped", "{}");
        call("resumePush", "{}");
        call("isPushStopped", "{}");
        // stopPush and resumePush answer nothing; only the two isPushStopped calls answer, first
        // true and then false.
        assertEquals(List.of("0 true", "0 false"), answers.all);
    }

    @Test
    public void badgeIsSetUnlessNegative() throws Exception {
        call("setBadge", "{\"b\":3}");
        call("setBadge", "{\"b\":-1}");
        // The negative badge is not passed on, so the stored badge stays at 3 instead of becoming
        // -1.
        assertEquals(3, activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getInt("badge", -1));
    }

    @Test
    public void answersGoOnlyToAPendingSequence() {
        // Puts a callback in the pending map under sequence 900, as a plugin operation would, so
        // results can be sent straight to JService.
        JPush.instance.callbacks.put(900, answers);
        JService service = new JService();
        // Sequence 901 has no pending callback, so the result is dropped.
        service.onAliasOperatorResult(activity, message(901, 0));
        assertTrue(answers.all.isEmpty());
        service.onTagOperatorResult(activity, message(900, 6001));
        service.onAliasOperatorResult(activity, message(900, 0));
        // Only the third result, for 900 with error code 0, produces an answer. After it, the
        // entry for 900 is gone, so later results for that sequence reach no one.
        assertEquals(List.of("0 []"), answers.all);
        assertNull(JPush.instance.callbacks.get(900));
    }

    /**
     * Builds the message from the same extras JPushInterface.answer puts on its broadcast:
     * sequence, errorCode, alias and tags.
     */
    private static JPushMessage message(int sequence, int errorCode) {
        return new JPushMessage(new Intent().putExtra("sequence", sequence).putExtra("errorCode", errorCode)
                .putExtra("alias", "x").putStringArrayListExtra("tags", new java.util.ArrayList<>(List.of("t"))));
    }
}
