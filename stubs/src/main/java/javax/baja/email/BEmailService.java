// Stand-in for Niagara's javax.baja.email.BEmailService.
package javax.baja.email;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmailService extends BAbstractService
{
  /** Writes the mail as outbox/mail-N.txt under the station home, each attachment beside it as mail-N-<fileName>. */
  public synchronized void send(BEmail mail) throws IOException
  {
    // Niagara's email service sends mail through its outgoing SMTP account, but this stub never
    // contacts a mail server and only writes files.
    File dir = new File(Sys.getStationHome(), "outbox");
    dir.mkdirs();
    String base = "mail-" + System.currentTimeMillis();
    for (int i = 1; new File(dir, base + ".txt").exists(); i++) base = "mail-" + System.currentTimeMillis() + "-" + i;
    StringBuilder sb = new StringBuilder();
    sb.append("To: ").append(mail.to).append("\nCc: ").append(mail.cc).append("\nBcc: ").append(mail.bcc)
      .append("\nSubject: ").append(mail.subject).append('\n');
    for (BBlobPart p : mail.attachments.getChildren(BBlobPart.class))
    {
      String name = base + "-" + new File(p.getString(BBlobPart.fileName)).getName();
      Files.write(new File(dir, name).toPath(), ((BBlob)p.get(BBlobPart.blob)).copyBytes());
      sb.append("Attachment: ").append(name).append(" (").append(p.getString(BBlobPart.mimeType)).append(")\n");
    }
    sb.append('\n').append(mail.body).append('\n');
    Files.write(new File(dir, base + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    Logger.getLogger("email").info("mail to " + mail.to + " written to outbox/" + base + ".txt");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailService.class);
}
