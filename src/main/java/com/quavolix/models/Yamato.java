/*
 * Episode tagged with an int type compared against sPLAYLIST (0) and sEPISODE (1); when unset it
 * is 0, which equals sPLAYLIST.
 */
package com.quavolix.models;

public class Yamato extends Episode {

    public static final int sPLAYLIST = 0;
    public static final int sEPISODE = 1;

    private int type;

    public Yamato setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

}
