/*
 * Builds the first wizard step for an autobilling profile: a name field, three schedule radio
 * choices (none, monthly, custom), monthly sub-options (a chosen day of the month or a last
 * weekday), and an end-at-midnight checkbox, all preloaded from the profile passed to the
 * constructor. build() must run before updateProfile(), because the checkbox is only created
 * there. updateProfile() reads the selections back by matching radio labels against the enum
 * display tags, rewrites the profile's trigger schedule through updateSchedule(), copies the
 * options onto the profile and then hands its job to the inherited updateJob(). The monthly
 * options pane is enabled only while the monthly choice is active.
 */
package com.belroro.niagaratenantbilling.ui.wizard;

import com.belroro.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.belroro.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.belroro.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.naming.SlotPath;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

/**
 * An autobilling profile wizard model
 */
public final class AutoBillingProfileWizardModel  extends InvoiceWizardModel
{
    /**
     * The constructor for AutoBillingProfileWizardModel
     * @param view The view
     * @param base The base
     * @param comps Components
     * @param profile Autobilling profile
     */
    public AutoBillingProfileWizardModel(final BWbComponentView view,
                                         final BComponent base,
                                         final BComponent[] comps,
                                         final BAutoBillingProfile profile)
    {
        // The superclass is given the profile's own job, so job settings edited in later steps
        // land on the profile when updateProfile() calls updateJob().
        super(view, base, comps, profile.getJob());
        this.profile = profile;
        // Sets the inherited showNextStartDate flag on, which the plain invoice wizard does not do
        // in its constructor.
        this.showNextStartDate = true;
    }

    @Override
    protected void buildStep1()
    {
       // Step 1 is assembled only once the wizard asks for it, so the widgets below are filled
       // from the profile at that point.
       setStep1(build());
    }

    private BWidget build()
    {
        // Content Pane
        BGridPane contentPane = new BGridPane(1);

        // Only a mounted profile has a slot name; an unmounted one keeps the text field's initial
        // text "profile".
        BGridPane profileNamePane = new BGridPane();
        if (profile.isMounted())
        {
            // Slot names are stored escaped, so they are unescaped before being shown for editing.
            profileTextEditor.setText(SlotPath.unescape(profile.getName()));
            // A frozen slot cannot be renamed, so the name field is disabled for it.
            profileTextEditor.setEnabled(!profile.getPropertyInParent().isFrozen());
        }
        
        BLabel label = new BLabel(getText("autobillingprofilewizard.profileName")+": ");
        profileNamePane.add(null, label);
        profileNamePane.add(null, profileTextEditor);
        
        contentPane.add(null, new BBorderPane(profileNamePane));

       contentPane.add(null, new BBorderPane(noButton));
       
       BGridPane monthlyPane = new BGridPane(2);

       // Replaces the field editor's initial Sunday value with the weekday stored on the profile.
       lastweekFe.loadValue(profile.getScheduleMonthlyLastWeekdayDay());

       // Days 1 to 28 exist in every month; a 29th entry holding 32 follows them, and DayItem
       // shows it as "lastDay".
       dayList.getList().addItem(new DayItem(1));
       dayList.getList().addItem(new DayItem(2));
       dayList.getList().addItem(new DayItem(3));
       dayList.getList().addItem(new DayItem(4));
       dayList.getList().addItem(new DayItem(5));
       dayList.getList().addItem(new DayItem(6));
       dayList.getList().addItem(new DayItem(7));
       dayList.getList().addItem(new DayItem(8));
       dayList.getList().addItem(new DayItem(9));
       dayList.getList().addItem(new DayItem(10));
       dayList.getList().addItem(new DayItem(11));
       dayList.getList().addItem(new DayItem(12));
       dayList.getList().addItem(new DayItem(13));
       dayList.getList().addItem(new DayItem(14));
       dayList.getList().addItem(new DayItem(15));
       dayList.getList().addItem(new DayItem(16));
       dayList.getList().addItem(new DayItem(17));
       dayList.getList().addItem(new DayItem(18));
       dayList.getList().addItem(new DayItem(19));
       dayList.getList().addItem(new DayItem(20));
       dayList.getList().addItem(new DayItem(21));
       dayList.getList().addItem(new DayItem(22));
       dayList.getList().addItem(new DayItem(23));
       dayList.getList().addItem(new DayItem(24));
       dayList.getList().addItem(new DayItem(25));
       dayList.getList().addItem(new DayItem(26));
       dayList.getList().addItem(new DayItem(27));
       dayList.getList().addItem(new DayItem(28));
       dayList.getList().addItem(new DayItem(32));

       // Stored day numbers are 1-based and list indexes 0-based, so day 5 selects index 4, which
       // holds DayItem(5).
       dayList.getList().setSelectedIndex(profile.getScheduleMonthlyDayNumber()-1);

       // The four widgets fill the two-column grid row by row: the last-weekday radio with its
       // weekday editor, then the day radio with the day drop-down.
       monthlyOptionsPane.add(null, new BBorderPane(lastweekDayButton, 0, 0, 20, 0));
       monthlyOptionsPane.add(null, new BBorderPane(lastweekFe, 0, 0, 20, 10));
       monthlyOptionsPane.add(null, dayButton);
       monthlyOptionsPane.add(null, new BBorderPane(dayList, 0, 0, 0, 10));

       monthlyPane.add(null, monthlyButton);
       monthlyPane.add(null, new BBorderPane(monthlyOptionsPane, 0, 0, 0, 25));
 
       contentPane.add(null, new BBorderPane(monthlyPane));

       // Sets the initial enabled state of the monthly options from the stored schedule option,
       // before any radio button has been selected.
       updateMonthlyPane(profile.getScheduleOption().
                       equals(BAutoBillingScheduleOption.autoBillingScheduleMonthly));

       contentPane.add(null, new BBorderPane(customButton));

       noButton.setSelected(profile.getScheduleOption().
                       equals(BAutoBillingScheduleOption.autoBillingScheduleNone));
       monthlyButton.setSelected(profile.getScheduleOption().
                       equals(BAutoBillingScheduleOption.autoBillingScheduleMonthly));
       customButton.setSelected(profile.getScheduleOption().
                       equals(BAutoBillingScheduleOption.autoBillingScheduleCustom));

       lastweekDayButton.setSelected(profile.getScheduleMonthlyOption().
                       equals(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday));
       dayButton.setSelected(profile.getScheduleMonthlyOption().
                       equals(BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay));

       // The checkbox is created here rather than at its field declaration, so endCheckBox stays
       // null until build() has run.
       endCheckBox = new BCheckBox(lexicon.getText("autobillingprofilewizard.endAtMidnight"),
                                   profile.getEndAtMidnight());
       contentPane.add(null, new BBorderPane(endCheckBox));

       BEdgePane pane = new BEdgePane();
       pane.setTop(new BWizardHeader(
           banner, getText("autobillingprofilewizard.schedule"), getText("autobillingprofilewizard.scheduleDes")));
       pane.setCenter(new BBorderPane(contentPane));
       return pane;
    }

    @Override
    protected boolean checkStep1()
    {
        // Only an empty name is rejected; a name of spaces passes this check.
        String text = profileTextEditor.getText();
        if (text.length() == 0)
        {
            BDialog.error(view, getText("autobillingprofilewizard.errorProfileName"));
            return false;
        }

        return true;
    }

/// ScheduleRadioGroup //////////////////////////////////////////////////////

    /**
     * Schedule radio button group
     */
    class ScheduleRadioGroup
       extends ToggleCommandGroup
    {
       /**
        * Called when a schedule radio button is chosen; the monthly options are enabled only when
        * the chosen button's label equals the monthly text.
        */
       protected void selected(final ToggleCommand command)
       {
           updateMonthlyPane(command.getLabel().equals(MONTHLY_RADIO_TEXT));
       }
    }

    private void updateMonthlyPane(final boolean enabled)
    {
       // Applies the flag to the options pane and, through recursion, to every widget inside it.
       setWidgetReadonly(monthlyOptionsPane, enabled);
    }

    /**
     * Walks the widget tree depth first; a null widget ends that branch.
     */
    private void setWidgetReadonly(final BWidget w, final boolean enabled)
    {
       if (w == null)
       {
           return;
       }

       // Workbench editors are also made read-only whenever they are disabled, and editable again
       // when they are enabled.
       if (w instanceof BWbEditor)
       {
           ((BWbEditor)w).setReadonly(!enabled);
       }

       w.setEnabled(enabled);

       BWidget[] children = w.getChildren(BWidget.class);
       for (int i=0; i<children.length; i++)
       {
           setWidgetReadonly(children[i], enabled);
       }
    }

///////////////////////////////////////////////////////////////////////////////

/// ScheduleMonthlyRadioGroup ///////////////////////////////////////////////

    /**
     * Monthly radio button group
     */
    class ScheduleMonthlyRadioGroup
    extends ToggleCommandGroup
    {
       protected void selected(final ToggleCommand command)
       {
            updateMonthlyPane(command.getLabel().equals(MONTHLY_RADIO_TEXT));
       }
    }

///////////////////////////////////////////////////////////////////////////////

    /**
     * The wizard title
     */
    public String getTitle()
    {
        // Reads the title from the lexicon used by getText(), not from the public lexicon field
        // below.
        return getText("autobillingprofilewizard.title");
    }

    /**
     * Update profile using data entered into wizard
     * @param updateProf Profile to update
     */
    public void updateProfile(final BAutoBillingProfile updateProf)
    {
        BAutoBillingScheduleOption schOpt = null;
        // The selected radio button is identified by its label, which is the display tag of its
        // enum value, so the label is mapped back to that value.
        String schStr = scheduleGroup.getSelected().getLabel();

        if (schStr.equals(NONE_RADIO_TEXT))
        {
            schOpt = BAutoBillingScheduleOption.autoBillingScheduleNone;
        }
        else if (schStr.equals(MONTHLY_RADIO_TEXT))
        {
            schOpt = BAutoBillingScheduleOption.autoBillingScheduleMonthly;
        }
        else if (schStr.equals(CUSTOM_RADIO_TEXT))
        {
            schOpt = BAutoBillingScheduleOption.autoBillingScheduleCustom;
        }

        // The schedule is rewritten before the option is stored; the custom choice leaves the
        // schedule's dates and times untouched.
        updateSchedule(schOpt, updateProf.getSchedule());

        updateProf.setScheduleOption(schOpt);

        BAutoBillingScheduleMonthlyOption schMonthlyOpt = null;
        // The monthly sub-option is read and stored even when the schedule is not monthly.
        String schMonthlyStr = monthGroup.getSelected().getLabel();

        if (schMonthlyStr.equals(LAST_WEEKDAY_RADIO_TEXT))
        {
            schMonthlyOpt = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday;
        }
        else if (schMonthlyStr.equals(DAY_RADIO_TEXT))
        {
            schMonthlyOpt = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay;
        }

        updateProf.setScheduleMonthlyOption(schMonthlyOpt);
        // Stores the selected index plus one; for example, index 4 stores day 5.
        updateProf.setScheduleMonthlyDayNumber(dayList.getList().getSelectedIndex()+1);

        try
        {
            // If the weekday editor fails to save, the failure is logged and the profile keeps its
            // previous weekday.
            updateProf.setScheduleMonthlyLastWeekdayDay((BWeekday)lastweekFe.saveValue());
        }
        catch (Exception e)
        {
            TenantBillingToolkit.log.log(Level.SEVERE, "Saving last week field editor", e);
        }

        updateProf.setEndAtMidnight(endCheckBox.isSelected());

        // Passes the profile's job to the inherited updateJob(), so the other wizard steps are
        // written into the profile as well.
        updateJob(updateProf.getJob());
    }

    /**
     * Get profile name
     * @return Profile name
     */
    public String getProfileName()
    {
        return this.profileTextEditor.getText();
    }

    private void updateSchedule(final BAutoBillingScheduleOption schOpt,
                                final BTriggerSchedule sch)
    {
        // Only the monthly and none choices change the schedule here.
        if (schOpt == BAutoBillingScheduleOption.autoBillingScheduleMonthly)
        {
            // Existing trigger times are removed first, so the single time range added below is
            // the only one left.
            sch.getTimes().removeAll();
            String s = monthGroup.getSelected().getLabel();

            if (s.equals(DAY_RADIO_TEXT))
            {
                BCalendarSchedule cal = new BCalendarSchedule();
                BDateSchedule date = new BDateSchedule();
                // Year and month are set to -1 so the date matches in every year and every month.
                date.setYear(-1);
                date.setMonth(-1);
                DayItem item = (DayItem)dayList.getSelectedItem();
                // The day comes from the selected DayItem, so the last entry puts 32 into the
                // date.
                date.setDay(item.getDayNumber());
                // The date schedule is added to a new calendar, which replaces the trigger's
                // existing dates.
                cal.add("lastWeekdayOfMonth", date);
                sch.setDates(cal);
            }
            else if (s.equals(LAST_WEEKDAY_RADIO_TEXT))
            {
               BCalendarSchedule cal = new BCalendarSchedule();
               BDateSchedule date = new BDateSchedule();
               date.setYear(-1);
               date.setMonth(-1);
               // The day is set to -1 here as well, so this date is matched by weekday rather than
               // by day number.
               date.setDay(-1);

               try
               {
                   // Stores the weekday's ordinal; if the editor fails to save, the failure is
                   // logged and the date is stored without a weekday.
                   date.setWeekday(((BWeekday)lastweekFe.saveValue()).getOrdinal());
               }
               catch (Exception e)
               {
                   TenantBillingToolkit.log.log(Level.SEVERE, "Could not save last week info", e);
               }

               cal.add("dayOfMonth", date);
               // After either branch the trigger is given a time range from 00:01 to 00:05.
               sch.setDates(cal);
            }

            // Trigger time range shortly after midnight
            sch.getTimes().add(new BTimeSchedule(BTime.MIDNIGHT.add(BRelTime.makeMinutes(1)),
                                                 BTime.MIDNIGHT.add(BRelTime.makeMinutes(5))));
        }
        else if (schOpt == BAutoBillingScheduleOption.autoBillingScheduleNone)
        {
            // Clear the dates
            sch.setDates(new BCalendarSchedule());
        }
    }

    /**
     * This class is for holding a day number
     */
    private static class DayItem
    {

        // ------------------------------------------------------------
        // Construction
        // ------------------------------------------------------------

        private DayItem(final int dayNumber)
        {
            // Holds the day number that the schedule date receives; the drop-down shows the value
            // returned by toString().
            this.dayNumber = dayNumber;
        }

        // ------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------

        /**
         * Get the day number
         * @return The day number
         */
        private int getDayNumber()
        {
            return dayNumber;
        }

        /**
         * To string
         * @return The day number, "lastDay" or "unknown"
         */
        @Override
        public String toString()
        {
            // Numbers 1 to 28 show as themselves, 32 shows as "lastDay", and any other value shows
            // as "unknown".
            if (dayNumber <= 28)
            {
                return String.valueOf(dayNumber);
            }
            else if (dayNumber == 32) // Set to 32 to indicate last day
            {
                return "lastDay";
            }
            else
            {
                return "unknown";
            }
        }

        // ------------------------------------------------------------
        // Attributes
        // ------------------------------------------------------------

        private int dayNumber;
    }

    /**
     * The lexicon
     */
    public static final UiLexicon lexicon = new UiLexicon(BAutoBillingProfile.class);

    /**
     * These display tags are both the radio button labels and the keys that the label comparisons
     * above use to tell which button is selected.
     */
    private static final String NONE_RADIO_TEXT = BAutoBillingScheduleOption.autoBillingScheduleNone.getDisplayTag(null);
    private static final String MONTHLY_RADIO_TEXT = BAutoBillingScheduleOption.autoBillingScheduleMonthly.getDisplayTag(null);
    private static final String CUSTOM_RADIO_TEXT = BAutoBillingScheduleOption.autoBillingScheduleCustom.getDisplayTag(null);
    private static final String LAST_WEEKDAY_RADIO_TEXT = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday.getDisplayTag(null);
    private static final String DAY_RADIO_TEXT = BAutoBillingScheduleMonthlyOption.autoBillingMonthlyDay.getDisplayTag(null);

    /**
     * Holds the profile name that getProfileName() returns.
     */
    BTextField profileTextEditor = new BTextField("profile");

    /**
     * Selecting a button in this group enables or disables the monthly options pane through
     * ScheduleRadioGroup.selected().
     */
    private ScheduleRadioGroup scheduleGroup = new ScheduleRadioGroup();

    /**
     * Two columns, so each monthly radio button sits beside its own editor.
     */
    private BGridPane monthlyOptionsPane = new BGridPane(2);

    private BRadioButton noButton =
        new BRadioButton(scheduleGroup, NONE_RADIO_TEXT);
    private BRadioButton monthlyButton =
        new BRadioButton(scheduleGroup, MONTHLY_RADIO_TEXT);
    private BRadioButton customButton =
        new BRadioButton(scheduleGroup, CUSTOM_RADIO_TEXT);
    /**
     * A plain group, so switching between the day and last-weekday choices does not change which
     * widgets are enabled.
     */
    private ToggleCommandGroup monthGroup = new ToggleCommandGroup();
    private BRadioButton lastweekDayButton =
        new BRadioButton(monthGroup, LAST_WEEKDAY_RADIO_TEXT);
    private BRadioButton dayButton =
        new BRadioButton(monthGroup, DAY_RADIO_TEXT);
    /**
     * Starts on Sunday until build() loads the profile's weekday.
     */
    private BWbFieldEditor lastweekFe = BWbFieldEditor.makeFor(BWeekday.sunday);
    /**
     * Filled with DayItem entries in build(); updateSchedule() reads the selected entry's day
     * number.
     */
    private BListDropDown dayList = new BListDropDown();

    /**
     * The profile that build() reads from; updateProfile() writes to whichever profile it is
     * given.
     */
    private BAutoBillingProfile profile;
    private BCheckBox endCheckBox; 
}
