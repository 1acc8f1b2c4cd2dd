/*
 * Ad kinds, sent by name as the adv parameter of statistics.
 */
package com.raldarex.fruit.adv;

public enum AdvType {
    SPLASH, BANNER, INTERSTITIAL, REWARD_VIDEO
}
