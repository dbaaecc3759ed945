// Stand-in for the social network's share SDK (not available here): the share answer.
package com.facebook.share;

public interface ShareListener {
    void onSuccess(String postId);
}
