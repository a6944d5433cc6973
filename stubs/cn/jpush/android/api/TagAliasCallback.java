/*
 * Stand-in for JPush's TagAliasCallback (no registry serves the JPush SDK). Written from its caller,
 * wyn/util/utils.setTag: the answer to JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
