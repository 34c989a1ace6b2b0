/*
 * Result codes reported to Unity, each carrying the integer that getValue() returns; Success is 1
 * and every failure code is negative.
 */
package com.galratix.games.unity.savedgame.internal.status;

public enum StatusCode {

    Success(1),
    TimeoutError(-1),
    InternalError(-2),
    AuthenticationError(-3),
    BadInputError(-4);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
