/* Stand-in for the JPush SDK (not served; its push server cannot be had): the device side only, state kept in the app's preferences. */
package cn.jpush.android.api;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The answer to an alias or tag operation, carried by JPushInterface's broadcast. */
public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;

    public JPushMessage(Intent intent) {
        sequence = intent.getIntExtra("sequence", 0);
        errorCode = intent.getIntExtra("errorCode", 0);
        alias = intent.getStringExtra("alias");
        ArrayList<String> list = intent.getStringArrayListExtra("tags");
        tags = list != null ? new HashSet<>(list) : null;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
