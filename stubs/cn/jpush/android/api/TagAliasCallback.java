package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client's TagAliasCallback (the push SDK is not served here): told the
 * result of setting the device's alias and tags (0 = set).
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
