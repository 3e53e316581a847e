/*
 * Collects one invoice record and the meter records that belong to it, so an invoice can be built
 * up one meter at a time and then read back as an array.
 */
package com.belroro.niagaratenantbilling.invoice;

import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;

import javax.baja.nre.util.Array;

/**
 * Holds an invoice record together with its meter records.
 */
public final class InvoiceHistoryData {

    /**
     * Package-private, so only code in the invoice package can create an instance.
     */
    InvoiceHistoryData () {
    }

    public BInvoiceHistoryRecord getInvoiceRecord () {
        return invoiceRecord;
    }

    public void setInvoiceRecord (BInvoiceHistoryRecord invoiceRecord) {
        this.invoiceRecord = invoiceRecord;
    }

    public void addMeterRecord (BMeterHistoryRecord meterRecord) {
        meters.add(meterRecord);
    }

    /**
     * The cast holds because the list was created with BMeterHistoryRecord.class as its element
     * type.
     */
    public BMeterHistoryRecord[] getMeterRecords () {
        return (BMeterHistoryRecord[]) meters.trim();
    }

    private BInvoiceHistoryRecord invoiceRecord = null;
    private Array meters = new Array(BMeterHistoryRecord.class);

}
