/*
 * Stores ords and doubles as two parallel arrays matched by index, as a Niagara simple value.
 * encode and decode wrap encodeToString and decodeFromString in one UTF string, so the binary and
 * text forms share one format. make keeps the caller's arrays, while the getters hand out clones.
 */
package com.belroro.niagaratenantbilling.meter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BMeterList is a list of ords, each paired with a double value.
 *
 */
public final class BMeterList
        extends BSimple {
    private BMeterList() {
    }
    /**
     *  Make a BMeterList value object from specified values.
     */
    public static BMeterList make(BOrd[] ords, BDouble[] doubles) {
        // The arrays are stored without copying, so later changes the caller makes to them show up
        // in this value.
        BMeterList r = new BMeterList();
        // shallow copy!
        r.ords = ords;
        r.dbls = doubles;
        return r;
    }
//  Decode
    public BObject decode(DataInput in) throws IOException {
        return decodeFromString(in.readUTF());
    }
    //  Encode
    public void encode(DataOutput out) throws IOException {
        out.writeUTF(encodeToString());
    }

    /**
     * Splits on ';' into pairs, then splits each pair on a newline into ord text and double text.
     * A pair without a newline has no second item and fails at items[1]. Two pairs give two ords
     * and two doubles in the same order.
     */
    public BObject decodeFromString(String s) throws IOException {
        BMeterList result = new BMeterList();
        String[] pairs = TextUtil.splitAndTrim(s, ';');
        BOrd[] newOrds = new BOrd[pairs.length];
        BDouble[] newDbls = new BDouble[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            String[] items = TextUtil.splitAndTrim(pairs[i], '\n');
            newOrds[i] = (BOrd) BOrd.DEFAULT.decodeFromString(items[0]);
            newDbls[i] = (BDouble) BDouble.DEFAULT.decodeFromString(items[1]);
        }
        result.ords = newOrds;
        result.dbls = newDbls;
        return result;
    }

    /**
     * Writes the ord's encoding, a newline and the double's encoding for each pair, with ';' only
     * between pairs; an empty list gives an empty string. The loop runs over the length of ords,
     * so dbls must be at least as long.
     */
    public String encodeToString() throws IOException {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < ords.length; i++) {
            if (i > 0) {
                buff.append(";");
            }
            buff.append(ords[i].encodeToString());
            buff.append("\n");
            buff.append(dbls[i].encodeToString());
        }
        return buff.toString();
    }

    /**
     * Ords are compared before doubles, and order matters, so the same pairs in a different order
     * are not equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof BMeterList)) {
            return false;
        }
        BMeterList other = (BMeterList) obj;

        BOrd[] newOrds = other.ords;
        if (newOrds.length != this.ords.length) {
            return false;
        }
        for (int i = 0; i < newOrds.length; i++) {
            if (!newOrds[i].equals(this.ords[i])) {
                return false;
            }
        }
        BDouble[] newDbls = other.dbls;
        if (newDbls.length != this.dbls.length) {
            return false;
        }
        for (int i = 0; i < newDbls.length; i++) {
            if (!newDbls[i].equals(this.dbls[i])) {
                return false;
            }
        }
        return true;
    }

    public BOrd[] getOrds() {
        return ords.clone();
    }

    public BOrdList getOrdList() {
        return BOrdList.make(getOrds());
    }

    public BDouble[] getDoubles() {
        return dbls.clone();
    }

    public Type getType() {
        return TYPE;
    }

    //  Class fields
    public static final BMeterList NULL =
            new BMeterList();
    /**
     * DEFAULT is the same instance as NULL, an empty list.
     */
    public static final BMeterList DEFAULT = NULL;

    private BOrd[] ords = new BOrd[0];
    private BDouble[] dbls = new BDouble[0];
    //  Type management
    public static final Type TYPE = Sys.loadType(BMeterList.class);
}
