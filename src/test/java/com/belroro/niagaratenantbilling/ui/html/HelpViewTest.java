/*
 * Opens two views in a Workbench shell on a fresh TestStation. The first is the tenant's HTML help
 * view, whose text editor must contain the Tenant heading. The second is the default timed meter
 * schedule's view, whose BSchedulerEx must show the schedule's ratePerHourSchedule with every
 * button in its content hidden.
 */
package com.belroro.niagaratenantbilling.ui.html;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.meter.BTimedMeterSchedule;
import com.belroro.niagaratenantbilling.ui.scheduler.BSchedulerEx;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.naming.BOrd;
import javax.baja.ui.BButton;
import javax.baja.ui.text.BTextEditor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpViewTest
{
  @TempDir File home;

  @Test
  void helpPageAndTimedMeterScheduleViewOpen() throws Exception
  {
    TestStation st = new TestStation(home).tree();
    BNiagaraWbShell shell = new BNiagaraWbShell();
    // The "|view:" suffix selects the help view instead of the tenant's default view.
    shell.hyperlink(BOrd.make(st.tenant.getNavOrd() + "|view:niagaraTenantBilling:WbHtmlHelpView"));
    String page = ((BTextEditor)shell.getActiveView().getContent()).getText();
    assertTrue(page.contains("<h1>Tenant</h1>"), page);

    BTimedMeterSchedule schedule = st.service.getUtilities().getTimedMeterSchedules().getDefaultTimedMeterSchedule();
    shell.hyperlink(schedule.getNavOrd());
    BSchedulerEx scheduler = (BSchedulerEx)shell.getActiveView().getContent();
    // assertSame requires the scheduler to hold the schedule's own instance, not an equal copy.
    assertSame(schedule.getRatePerHourSchedule(), scheduler.getCurrentValue());
    for (BButton b : scheduler.getContent().getChildren(BButton.class))
      assertFalse(b.isVisible(), b.getName() + " is hidden");
  }
}
