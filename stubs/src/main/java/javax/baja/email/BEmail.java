// Stand-in for Niagara's javax.baja.email.BEmail.
package javax.baja.email;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmail extends BComponent
{
  public BEmail() { }

  public BEmail(BEmailAddress to, String subject, String body)
  {
    this.to = to;
    this.subject = subject;
    this.body = body;
  }

  public void setCc(BEmailAddressList v) { cc = v; }

  public void setBcc(BEmailAddressList v) { bcc = v; }

  public void setAttachments(BEmailPartList v) { attachments = v; }

  BEmailAddress to = BEmailAddress.NULL;
  BEmailAddressList cc = BEmailAddressList.DEFAULT, bcc = BEmailAddressList.DEFAULT;
  String subject = "", body = "";
  BEmailPartList attachments = new BEmailPartList();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmail.class);
}
