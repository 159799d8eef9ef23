/*
 * Describes a sync request: a full-sync flag, a KeyExchange, indexes, a device-key flag and cipher
 * suite ids.
 */
package com.valmeza.etas.model.json;

public class SyncRequest{

    private boolean fullSync;
    private KeyExchange keyExchange;//密钥交换
    /**
     * indexes stays null unless it is set; an int[] is written as a JSON array of numbers.
     */
    private int[] indexes;

    public int[] getIndexes() {
        return indexes;
    }

    public KeyExchange getKeyExchange() {
        return keyExchange;
    }

    public boolean isFullSync() {
        return fullSync;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public void setKeyExchange(KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }

    public void setFullSync(boolean fullSync) {
        this.fullSync = fullSync;
    }

    /**
     * syncDeviceKey and cipherSuites have setters only, so they are written out but cannot be read
     * through this class.
     */
    private boolean syncDeviceKey;
    private int[] cipherSuites;

    public void setSyncDeviceKey(boolean syncDeviceKey) {
        this.syncDeviceKey = syncDeviceKey;
    }

    public void setCipherSuites(int[] cipherSuites) {
        this.cipherSuites = cipherSuites;
    }
}
