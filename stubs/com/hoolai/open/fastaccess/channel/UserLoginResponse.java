// Stand-in for the sign-in result of the SDK_HuLai adapter's channel SDK (not available here): the
// account the stand-in SDK signs in with.
package com.hoolai.open.fastaccess.channel;

public class UserLoginResponse {
    private final String accessToken;
    private final Long uid;
    private final String channel;
    private final String channelUid;

    UserLoginResponse(String accessToken, Long uid, String channel, String channelUid) {
        this.accessToken = accessToken;
        this.uid = uid;
        this.channel = channel;
        this.channelUid = channelUid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelUid() {
        return channelUid;
    }
}
