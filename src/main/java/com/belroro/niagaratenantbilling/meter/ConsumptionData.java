/*
 * Plain holder for a computed consumption value and the first and last timestamps it covers, read
 * and written through package-private accessors.
 */
package com.belroro.niagaratenantbilling.meter;

import javax.baja.sys.BAbsTime;

final class ConsumptionData
{
    double getCalcValue()
    {
        return calcValue;
    }

    void setCalcValue(double calcValue)
    {
        this.calcValue = calcValue;
    }

    private double calcValue = 0.0D;

    BAbsTime getFirstDateTime()
    {
        return firstDateTime;
    }

    void setFirstDateTime(BAbsTime firstDateTime)
    {
        this.firstDateTime = firstDateTime;
    }

    BAbsTime getLastDateTime()
    {
        return lastDateTime;
    }

    void setLastDateTime(BAbsTime lastDateTime)
    {
        this.lastDateTime = lastDateTime;
    }

    public String toString()
    {
        return getCalcValue() + " first: " + firstDateTime +
               " last: " + lastDateTime;
    }

    /**
     * Both times start as BAbsTime.NULL and the value as 0.0, so an unset record prints as zero
     * with null times.
     */
    private BAbsTime firstDateTime = BAbsTime.NULL;
    private BAbsTime lastDateTime = BAbsTime.NULL;
}
