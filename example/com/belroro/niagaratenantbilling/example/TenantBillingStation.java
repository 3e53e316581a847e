package com.belroro.niagaratenantbilling.example;

import com.belroro.niagaratenantbilling.BTenantBillingService;

import java.io.File;

import javax.baja.alarm.BAlarmService;
import javax.baja.email.BEmailService;
import javax.baja.history.BHistoryService;
import javax.baja.job.BJobService;
import javax.baja.sys.BStation;

/**
 * The host's part, as a Niagara station does it: boots the stand-in station in a folder (its station home)
 * with the history, job, email and alarm services, adds the TenantBillingService under Services and starts
 * it all. Runs until standard input closes.
 */
public final class TenantBillingStation
{
  public static BStation start(File home)
  {
    home.mkdirs();
    BStation station = new BStation();
    station.setHome(home);
    station.getServices().add("HistoryService", new BHistoryService());
    station.getServices().add("JobService", new BJobService());
    station.getServices().add("EmailService", new BEmailService());
    station.getServices().add("AlarmService", new BAlarmService());
    station.getServices().add("TenantBillingService", new BTenantBillingService());
    station.startStation();
    return station;
  }

  public static void main(String[] args) throws Exception
  {
    File home = new File(args.length > 0 ? args[0] : "station").getAbsoluteFile();
    BStation station = start(home);
    BTenantBillingService service = (BTenantBillingService)station.getServices().get("TenantBillingService");
    System.out.println("Tenant billing station running in " + home + " (" + (service.isLicensed() ? "licensed" : "not licensed")
      + "); close standard input to stop.");
    while (System.in.read() >= 0) { }
    station.stopStation();
  }
}
