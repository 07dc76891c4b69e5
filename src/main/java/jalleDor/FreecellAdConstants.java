/*
 * Names an ad position that callers pass to FreecellRewardVideoCachePool.
 */
package jalleDor;

public class FreecellAdConstants {
    /** The position that uses the pass-game rewarded video slot. */
    public static final String RewardVideoAdPos_PassGame = "passGame";
}
