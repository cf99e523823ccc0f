package com.example.resources;

import d.p.d.i0.q_2;

import java.util.HashMap;

/**
 * Single-instance holder for a map; the map is stored as passed and is null until setRcMap is
 * called.
 */
public enum DataholderForRCMap {
    INSTANCE;

    public static final DataholderForRCMap[] getValues() {
        return new DataholderForRCMap[]{INSTANCE};
    }

    public HashMap<String, q_2> rcMap;

    public final HashMap<String, q_2> getRcMap() {
        return this.rcMap;
    }

    public final void setRcMap(HashMap<String, q_2> rcMap) {
        this.rcMap = rcMap;
    }

}
