/*
 * Emails one generated invoice as a PDF attachment during an invoice generation job.
 * processInvoice gets invoice info for the record from the tenant billing service and formats the
 * subject, body and attachment name from it. It then renders the invoice view to PDF bytes in
 * memory. Next it builds the To, Cc and Bcc addresses, where processEmailAddress swaps tenant and
 * owner placeholders for real contact addresses, and sends the email through the station email
 * service. Each stage writes a success or failure line to the job log, and any failure is thrown
 * back to the job.
 */
package com.belroro.niagaratenantbilling.invoice;

import com.tridium.pdf.BPxViewToPdf;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.template.BTemplate;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.logging.Level;

import javax.baja.email.BBlobPart;
import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddress;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailPartList;
import javax.baja.email.BEmailService;
import javax.baja.file.ExportOp;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * An Extension to automatically email an invoice to a destination from the invoice generation job
 */
public final class BSendEmailExtension extends BInvoiceGeneratorExtension {

    /**
     * The default is the tenant placeholder, so a new extension mails the contract's tenant unless
     * this is edited; the placeholder is substituted in processEmailAddress when the email is
     * sent.
     */
    public static final Property emailAddress = newProperty(0, getTenantDefaultEmailStr(), null);

    public String getEmailAddress() {
        return getString(emailAddress);
    }

    public void setEmailAddress(String v) {
        setString(emailAddress, v, null);
    }

    /**
     * A Cc address list that may mix literal addresses with the tenant and owner placeholders; the
     * empty default is still passed through processEmailAddress and BEmailAddressList.make.
     */
    public static final Property ccEmailAddressList = newProperty(0, "", null);

    public String getCcEmailAddressList() {
        return getString(ccEmailAddressList);
    }

    public void setCcEmailAddressList(String v) {
        setString(ccEmailAddressList, v, null);
    }

    public static final Property bccEmailAddressList = newProperty(0, "", null);

    public String getBccEmailAddressList() {
        return getString(bccEmailAddressList);
    }

    public void setBccEmailAddressList(String v) {
        setString(bccEmailAddressList, v, null);
    }

    /**
     * Format fields are resolved against the BInvoiceInfo returned by the billing service, so the
     * record and tenant paths must exist on that object.
     */
    public static final Property subject = newProperty(0,
            BFormat.make("invoice %record.invoiceReference% for %tenant.displayName%"), null);

    public BFormat getSubject() {
        return (BFormat) get(subject);
    }

    public void setSubject(BFormat v) {
        set(subject, v, null);
    }

    public static final Property body = newProperty(0, BFormat.make("Please find your Invoice attached."),
            BFacets.make("multiLine", BBoolean.make(true)));

    public BFormat getBody() {
        return (BFormat) get(body);
    }

    public void setBody(BFormat v) {
        set(body, v, null);
    }

    /**
     * Gives only the base of the file name, because processInvoice appends ".pdf".
     */
    public static final Property attachmentName = newProperty(0,
            BFormat.make("%record.invoiceReference%_%tenant.displayName%"), null);

    public BFormat getAttachmentName() {
        return (BFormat) get(attachmentName);
    }

    public void setAttachmentName(BFormat v) {
        set(attachmentName, v, null);
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSendEmailExtension.class);

    public BIcon getIcon() {
        return icon;
    }

	/**
	 * Supplies the static default for the emailAddress property.
	 */
	private static String getTenantDefaultEmailStr (){
		return TENANT_EMAIL_ADDRESS;
	}

	@Override
	public void processInvoice(BInvoiceHistoryRecord record, BInvoiceGeneratorJob job, Lexicon lex) throws Exception {

        // get the template for this contract and log
        BContract contract = (BContract) record.getContractOrd().get(this);
        // The template is resolved here only to put its display name in the job log.
        BTemplate theTemplate = (BTemplate) contract.getTemplate().get(this);
        job.log().success(lex.getText ("invoicejob.sendingEmailUsingTemplate") + ": " + theTemplate.getDisplayName(null));


        // get the invoice info as an object to pass into the formatters for the email subject/body text generation
        BTenantBillingService srv = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
        // All three formats below are evaluated before the PDF export, because the finally block
        // removes this info object from its parent afterwards.
        BInvoiceInfo info = srv.addInvoiceInfo(record);
        String bodyStr =  getBody().format(info);
        String subjStr =  getSubject().format(info);
        String attStr =  getAttachmentName().format(info);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The PDF is written into the in-memory stream, and its bytes later become the
            // attachment blob.
            BPxViewToPdf exporter = new BPxViewToPdf (info.getInvoiceView());
            ExportOp op = ExportOp.make (info.getNavOrd().resolve(this), out);
            exporter.export (op);
            out.flush();
        }
        catch (Exception e) {
            job.log().failed(lex.getText ("invoicejob.errorCreatingPdfForEmail"));
            // The error is rethrown so the job records a failure and no email is sent without its
            // invoice.
            throw e;
        }
        finally {
            // Runs whether or not the export succeeds, so the invoice info that addInvoiceInfo
            // added is always detached again.
            info.removeFromParent();
        }
        job.log().success(lex.getText ("invoicejob.createdPdf"));

        // first get the email address from the email address property
        BEmailAddress addr = BEmailAddress.make(processEmailAddress(getEmailAddress(), record));
        // Placeholders are replaced before parsing, so the list parser only sees real addresses.
        BEmailAddressList ccAddressList = BEmailAddressList.make(processEmailAddress(getCcEmailAddressList(), record));
        BEmailAddressList bccAddressList = BEmailAddressList.make(processEmailAddress(getBccEmailAddressList(), record));

        // now create the email and set additional properties
        BEmail invoiceEmail = new BEmail(addr, subjStr, bodyStr);
        invoiceEmail.setCc(ccAddressList);
        invoiceEmail.setBcc(bccAddressList);
        job.log().success(lex.getText ("invoicejob.sendingToEmail") + ": " + addr);

        BEmailPartList list = new BEmailPartList();
        // For example, an attachment name formatting to "INV1_Acme" yields the file
        // "INV1_Acme.pdf".
        BBlobPart part = new BBlobPart (attStr + ".pdf", BBlob.make(out.toByteArray()));

        // set the mime type reflectively, as the method is not available in every version
        try {
            // If setMimeType cannot be found or invoked, the exception is only logged and the
            // email is still sent, without an explicit MIME type.
            Method m = BBlobPart.class.getMethod("setMimeType", new Class[]{String.class});
            m.invoke(part, "application/pdf");
        }
        catch (Exception e) {
            TenantBillingToolkit.log.log (Level.SEVERE, "Email sending of Pdf is only available in " +
                    "AX version 3.1 or later!", e);
        }

        // add the attachment
        list.add("invoice", part);
        invoiceEmail.setAttachments(list);

        // send out the email
        try {
            // Only a missing email service is turned into a localized message; errors raised by
            // send itself propagate unchanged.
            BEmailService emailService = (BEmailService)Sys.getService(BEmailService.TYPE);
            emailService.send(invoiceEmail);
        } catch (ServiceNotFoundException e) {
            throw new Exception(lex.getText ("invoicejob.couldNotFindEmailService"));
        }
        job.log().success(lex.getText ("invoicejob.emailSentWithPdf"));
	}


    /**
     * Replaces every occurrence of each placeholder, resolving the contract only when that
     * placeholder is present. The tenant is the contract's parent and the owner is the contract's
     * grandparent, so the casts depend on that tree layout. For example, "<OWNER_EMAIL_ADDRESS>"
     * returns the owner's contact address, and a string with no placeholder comes back unchanged.
     */
    @SuppressWarnings("ConstantConditions")
    private String processEmailAddress(String emailAddressStr, BInvoiceHistoryRecord record) {
        if (emailAddressStr.indexOf(TENANT_EMAIL_ADDRESS) > -1) {
            BContract contract = (BContract) record.getContractOrd().resolve(this).get();
            BTenant tenant = (BTenant)contract.getParent();
            emailAddressStr = TextUtil.replace(emailAddressStr, TENANT_EMAIL_ADDRESS, tenant.getContactEmail().getAddress());
        }
        if (emailAddressStr.indexOf(OWNER_EMAIL_ADDRESS) > -1){
            BContract contract = (BContract) record.getContractOrd().resolve(this).get();
            BOwner owner = (BOwner) contract.getParent().getParent();
            emailAddressStr = TextUtil.replace(emailAddressStr, OWNER_EMAIL_ADDRESS, owner.getContactEmail().getAddress());
        }
        return emailAddressStr;
    }

    private static final BIcon icon = BIcon.std("email.png");
    /**
     * These literal tokens are what users type into the address properties to be replaced at send
     * time.
     */
    private static final String TENANT_EMAIL_ADDRESS = "<TENANT_EMAIL_ADDRESS>";
    private static final String OWNER_EMAIL_ADDRESS = "<OWNER_EMAIL_ADDRESS>";
}
