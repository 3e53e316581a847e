/*
 * Checks auto billing profiles added under the service's autoBilling folder. The report test sets
 * the profile on a tenant directly, on an owner whose tenants inherit it, and on a tenant that
 * overrides it, and checks which contracts the report lists. The trigger test fires the profile's
 * schedule and polls the job service for the invoice job it submits, which the unlicensed station
 * then logs as not licensed. The last test gives the trigger schedule a monthly date and reads its
 * next trigger time.
 */
package com.belroro.niagaratenantbilling.autobilling;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.tenant.BTenant;

import java.io.File;

import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoBillingProfileTest
{
  @TempDir File home;
  TestStation st;
  BAutoBillingProfile profile;

  @BeforeEach
  void boot() throws Exception
  {
    st = new TestStation(home).tree();
    st.service.getAutoBilling().add("monthly", profile = new BAutoBillingProfile());
  }

  @Test
  void reportListsContractsOfTenantsUsingTheProfile()
  {
    // No tenant or owner refers to the profile yet, so the report finds nothing.
    assertTrue(profile.generateProfileReport().getString().contains("No contracts found"));
    // tenant1 takes the profile itself; owner2's tenants take it from their owner unless they set
    // their own.
    st.tenant.setAutoBillingProfile(profile.getHandleOrd());
    BOwner owner2 = new BOwner();
    st.service.getOwners().add("owner2", owner2);
    owner2.setAutoBillingProfile(profile.getHandleOrd());
    BTenant viaOwner = new BTenant(), ownProfile = new BTenant();
    owner2.add("viaOwner", viaOwner);
    owner2.add("ownProfile", ownProfile);
    viaOwner.add("c2", new BContract());
    ownProfile.add("c3", new BContract());
    // ownProfile points at a different ord, so its own setting wins over its owner's and c3 is
    // left out of the report.
    ownProfile.setAutoBillingProfile(BOrd.make("station:|h:0"));
    String report = profile.generateProfileReport().getString();
    assertTrue(report.contains("Found contract -> /Services/TenantBillingService/owners/owner1/tenant1/contract1"), report);
    assertTrue(report.contains("owner2/viaOwner/c2"), report);
    assertFalse(report.contains("c3"), report);
  }

  @Test
  void triggerRunsTheProfileAsAJob() throws Exception
  {
    // Removing and adding again restarts the profile; the later check of exactly one job would
    // fail if the restart doubled what the trigger fires.
    st.service.getAutoBilling().remove(profile);
    st.service.getAutoBilling().add("monthly", profile); // started again: still one link from its schedule
    st.tenant.setAutoBillingProfile(profile.getHandleOrd());
    // Firing the schedule's trigger slot by hand stands in for the time arriving; the job is
    // submitted later, hence the polling of up to about five seconds.
    profile.getSchedule().fire(BTriggerSchedule.trigger, null, null);
    BJobService jobs = (BJobService)Sys.getService(BJobService.TYPE);
    BInvoiceGeneratorJob[] submitted = new BInvoiceGeneratorJob[0];
    for (int i = 0; i < 50 && submitted.length == 0; i++)
    {
      Thread.sleep(100);
      submitted = jobs.getChildren(BInvoiceGeneratorJob.class);
    }
    assertEquals(1, submitted.length);
    // The job holds one step per contract, and the first step targets contract1.
    BInvoiceGeneratorJobStep[] steps = submitted[0].getChildren(BInvoiceGeneratorJobStep.class);
    assertEquals(st.contract.getHandleOrd(), steps[0].getContract());
    for (int i = 0; i < 50 && !submitted[0].getJobState().isComplete(); i++) Thread.sleep(100);
    // The station has no licence, so the completed job's log must say it is not licensed.
    assertTrue(submitted[0].readLog().getString().contains("not licensed"));
    assertEquals(1, jobs.getChildren(BInvoiceGeneratorJob.class).length, "one job per trigger");
  }

  @Test
  void monthlyTriggerKnowsItsNextTime()
  {
    BTriggerSchedule schedule = profile.getSchedule();
    // The calendar allows only day 1 of each month, and the time window starts at 00:01, so the
    // next trigger falls at 00:01 on the first of the next month.
    javax.baja.schedule.BCalendarSchedule dates = new javax.baja.schedule.BCalendarSchedule();
    BDateSchedule first = new BDateSchedule();
    first.setDay(1);
    dates.add("first", first);
    schedule.setDates(dates);
    schedule.getTimes().add(new BTimeSchedule(BTime.MIDNIGHT.add(BRelTime.makeMinutes(1)), BTime.MIDNIGHT.add(BRelTime.makeMinutes(5))));
    BAbsTime next = schedule.getNextTrigger();
    BAbsTime now = BAbsTime.now();
    assertEquals(1, next.getDay());
    assertEquals(1, next.getMinute());
    // The month is compared modulo 12, so a test run in December expects month index 0, January.
    assertEquals((now.getMonth() + 1) % 12, next.getMonth());
  }
}
