/*
 * A single-instance enum that holds a map from key to remote config value for the whole process;
 * rcMap stays null until setRcMap stores one.
 */
package com.example.resources;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;

public enum DataholderForRCMap {
    INSTANCE;

    public static final DataholderForRCMap[] getValues() {
        return new DataholderForRCMap[]{INSTANCE};
    }

    public HashMap<String, FirebaseRemoteConfigValue> rcMap;

    public final HashMap<String, FirebaseRemoteConfigValue> getRcMap() {
        return this.rcMap;
    }

    public final void setRcMap(HashMap<String, FirebaseRemoteConfigValue> rcMap) {
        this.rcMap = rcMap;
    }

}
