// Stand-in for the channel SDK's in-app billing error (billing service, not available here).
package com.r2games.sdk.google.iab.entity;

public class GoogleIabError {
}
