// Stand-in for the channel description of the SDK_HuLai adapter's channel SDK (not available here):
// the product id and channel name the stand-in SDK reports.
package com.hoolai.open.fastaccess.channel;

public class ChannelInfo {
    private final Integer productId;
    private final String channel;

    ChannelInfo(Integer productId, String channel) {
        this.productId = productId;
        this.channel = channel;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getChannel() {
        return channel;
    }
}
