// Stand-in for the channel SDK's tracking event (it reports to an outside server, not available here).
package com.r2games.sdk.track;

public class TrackEvent {
    public TrackEvent() {
    }
}
