// Stand-in for the social network's login SDK (not available here): the login answer.
package com.facebook.login;

public interface LoginListener {
    void onSuccess(String accessToken, String userName);
}
