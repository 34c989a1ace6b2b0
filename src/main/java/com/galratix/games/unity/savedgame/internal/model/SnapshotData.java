/*
 * Holds the raw save bytes handed to Unity along with an opened snapshot's metadata.
 */
package com.galratix.games.unity.savedgame.internal.model;

public class SnapshotData {

    private byte data[];

    public SnapshotData(byte data[]) {
        this.data = data;
    }
}
