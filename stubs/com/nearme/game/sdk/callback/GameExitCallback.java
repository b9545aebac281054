/*
 * Stand-in for the channel's game-centre SDK (com.nearme.game.sdk): told when the player leaves.
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
