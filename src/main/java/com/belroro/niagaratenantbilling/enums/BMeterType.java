package com.belroro.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BMeterType
    extends BFrozenEnum
{


    /** Constant for electric meter type **/
    public static final int ELECTRIC = 0;
    /** Constant for gas meter type **/
    public static final int GAS = 1;
    /** Constant for outside air temp meter type **/
    public static final int OUTSIDE_AIR_TEMP = 2;
    /** Constant for sewer meter type **/
    public static final int SEWER = 3;
    /** Constant for water meter type **/
    public static final int WATER = 4;
    /** Constant for other meter type **/
    public static final int OTHER = 5;

    /** Constant value
     * @see BMeterType#ELECTRIC
     **/
    public static final BMeterType electric =
        new BMeterType(ELECTRIC);

    /** Constant value
     * @see BMeterType#GAS
     **/
    public static final BMeterType gas =
        new BMeterType(GAS);

    /** Constant value
     * @see BMeterType#OUTSIDE_AIR_TEMP
     **/
    public static final BMeterType outsideAirTemp =
        new BMeterType(OUTSIDE_AIR_TEMP);

    /** Constant value
     * @see BMeterType#SEWER
     **/
    public static final BMeterType sewer =
        new BMeterType(SEWER);

    /** Constant value
     * @see BMeterType#WATER
     **/
    public static final BMeterType water =
        new BMeterType(WATER);

    /** Constant value
     * @see BMeterType#OTHER
     **/
    public static final BMeterType other =
        new BMeterType(OTHER);


    /** Return Sys static Type instance. */
    public javax.baja.sys.Type getType() { return TYPE; }

    /** Static type for this class. */
    public static final Type TYPE = Sys.loadType(BMeterType.class);

    /** Factory method with ordinal. */
    public static BMeterType make(int ordinal)
    {
        return (BMeterType)electric.getRange().get(ordinal, false);
    }

    /** Factory method with tag. */
    public static BMeterType make(String tag)
    {
        return (BMeterType)electric.getRange().get(tag);
    }

    /**
     * Private constructor.
     */
    private BMeterType(int ordinal)
    {
        super(ordinal);
    }
}
