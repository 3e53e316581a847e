/*
 * Workbench manager base that lists components of one type in a table with path and name columns
 * plus columns added by subclasses. It adds CSV import and export commands, which are on by
 * default, and an invoice generation command, which is off by default. The Controller reads the
 * include flags both when it is built and when it builds its command list. The invoice command
 * uses defaultJob as a template, and SimpleMgrState copies that field out on save and back in on
 * restore.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.tridium.workbench.file.BExportDialog;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.ui.importcsv.ImportCSVMgrCommand;
import com.belroro.niagaratenantbilling.ui.wizard.InvoiceGenerationProgressWorker;
import com.belroro.niagaratenantbilling.ui.wizard.InvoiceGenerationWizardModel;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.wizard.BWizard;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

public abstract class BSimpleAbstractManager extends BAbstractManager
{
	@Override
	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BSimpleAbstractManager.class);

	/**
	 * The name column is a CustomName, which turns read-only when a selected row's slot is frozen
	 * in its parent.
	 */
	protected MgrColumn colPath = new MgrColumn.Path(2);
	protected MgrColumn colName = new CustomName();

	/**
	 * Make the default manager model.
	 */
	protected MgrModel makeModel()
	{
		return new Model(this);
	}

	/**
	 * Make the default controller.
	 */
	protected MgrController makeController()
	{
		return new Controller(this);
	}

	/**
	 * Make the default manager state.
	 */
	protected MgrState makeState()
	{
		return new SimpleMgrState();
	}

	/**
	 * Subclasses override this to pick the listed type, which also serves as the include type, the
	 * only New type and the source of the table title.
	 */
	protected Type getComponentNewType()
	{
		return BComponent.TYPE;
	}

	/**
	 * These columns follow path and name, and the default adds none.
	 */
	protected MgrColumn[] getComponentColumns()
	{
		return new MgrColumn[0];
	}

	protected class Model extends MgrModel
	{
		protected Model(BSimpleAbstractManager manager)
		{
			super(manager);
		}

		/**
		 * Final, so subclasses add columns only through getComponentColumns; if that returns two,
		 * the table has four columns: path, name, then those two.
		 */
		protected final MgrColumn[] makeColumns()
		{
			MgrColumn[] columns = new MgrColumn[] { colPath, colName }; 
			return appendColumns(columns, getComponentColumns());
		}

		public Type[] getIncludeTypes()
		{
			return new Type[] { getComponentNewType() };
		}

		@Override
		public MgrTypeInfo[] getNewTypes()
		{
			return MgrTypeInfo.makeArray(getComponentNewType());
		}

		protected String makeTableTitle()
		{
			return TextUtil.toFriendly(getComponentNewType().getTypeName());
		}
	} // end class Model
	class Controller extends MgrController
	{
	    Controller(BSimpleAbstractManager manager)
	    {
	      super(manager);
	      // The CSV import command takes the manager's current value at controller construction as
	      // its target.
	      if (includeImportExportCommands)
	      {
	        importFromCsvCmd = new ImportCSVMgrCommand(manager, (BComponent) getCurrentValue());
	        importFromCsvCmd.setFlags(15);
  
	        exportCmd = new ExportMgrCommand();
	        exportCmd.setFlags(15);   
	      }
	      
	      if (includeGenerateInvoiceCommand)
	      {
	        generateInvoiceCmd = new InvoiceGenerationCommand();
	        generateInvoiceCmd.setFlags(15);
	      }
	      else
	      {
	    	  // A null command lets updateCommands skip the enabling logic.
	    	  generateInvoiceCmd = null;
	      }
	      
	    }
	    
	    @Override
        protected IMgrCommand[] makeCommands()
	    {
	      IMgrCommand[] cmds = super.makeCommands();
	      if (includeImportExportCommands)
	      {
	        // Appending after the inherited commands gives the order base commands, import,
	        // export, then invoice.
	        cmds = append(cmds, new IMgrCommand[] {importFromCsvCmd, exportCmd});
	      }
	      
	      if (includeGenerateInvoiceCommand)
	      {
	        cmds = append(cmds, new IMgrCommand[] {generateInvoiceCmd});
	      }      
	      return cmds;
	    }
	    
	    private ImportCSVMgrCommand importFromCsvCmd;
	    private ExportMgrCommand exportCmd;
	    private InvoiceGenerationCommand generateInvoiceCmd;

        /**
         * Navigates to the row's component, and does nothing when the row has no component or
         * there is no shell.
         */
        public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
	    {
	      BComponent comp = table.getComponentAt(row);
	      BWbShell shell = getWbShell();
	      
	      if (comp != null && shell != null)
	      {
	        shell.hyperlink(comp.getNavOrd());      
	      }
	    }
	    
	    @Override
        public void updateCommands()
	    {
	      super.updateCommands();
	      
	      // The command is enabled only while at least one row is selected, because the wizard
	      // receives the selected components.
	      if(generateInvoiceCmd != null && includeGenerateInvoiceCommand)
	      {
	    	  BMgrTable table = this.getManager().getModel().getTable();
	    	  boolean hasSelection = (table != null && !table.getSelection().isEmpty());
	    	  generateInvoiceCmd.setEnabled(hasSelection);
	      }
	    }
	} 
	
	public class ExportMgrCommand extends MgrController.MgrCommand
	  {
	    public ExportMgrCommand()
	    {
	      super(BSimpleAbstractManager.this, lex, "commands.export");
	    }
	
	    public CommandArtifact doInvoke()
	      throws Exception
	    {
	      BITable<BIObject> table = getExportTable().getModel().export();
	      BExportDialog.invoke(BSimpleAbstractManager.this, table, false);
	      return null;
	    }
	  }
	
  public class InvoiceGenerationCommand
  extends MgrController.MgrCommand
{
	    public InvoiceGenerationCommand()
	    {
	      super(BSimpleAbstractManager.this, lex, "commands.invoicegeneration");
	    }
	    
	    public CommandArtifact doInvoke()
	      throws Exception
	    {
	    	// job stays null unless both submission and lookup succeed, and that null check
	    	// decides whether progress tracking starts.
	    	BInvoiceGeneratorJob job = null;
	    	
	    	// Step children copied from the previous run are removed before defaultJob seeds the
	    	// wizard.
	    	BInvoiceGeneratorJobStep[] kids = defaultJob.getChildren(BInvoiceGeneratorJobStep.class);
	    	for (int i = 0; i< kids.length; i++)
	    	{
	    		defaultJob.remove(kids[i]);
	    	}
	    
	    	 InvoiceGenerationWizardModel model = new InvoiceGenerationWizardModel(BSimpleAbstractManager.this, (BComponent)getCurrentValue(), getModel().getTable().getSelectedComponents(), defaultJob);
	         
	    	 BWizard.open(BSimpleAbstractManager.this, model);
	    	 
		      // The finished state is checked right after open returns, and an unfinished wizard
		      // submits nothing.
		      if (!model.isFinished())
		    	   return null;
		    	 
		    	 
		    	 try
		    	 {
		    	  // exitBusy in the finally block clears the busy state even when the lookup or
		    	  // submission throws.
		    	  enterBusy();
		    	  
		    	  // The service is resolved by ord relative to the current value, and a failed
		    	  // resolution or cast goes to the catch block.
		    	  BTenantBillingService service = (BTenantBillingService) BOrd.make("service:niagaraTenantBilling:TenantBillingService").get(getCurrentValue());
		    	   
		    	  // The wizard settings go into a fresh job, so the submitted job is separate from
		    	  // defaultJob, and its copy becomes the next template.
		    	  BInvoiceGeneratorJob tempJob = new BInvoiceGeneratorJob();
		    	  model.updateJob(tempJob);
		    	  
		    	  BOrd jobOrd = service.submitInvoiceGeneration(tempJob);
		    	  
		    	  // keep track of the job that we submitted. 
		    	  defaultJob = (BInvoiceGeneratorJob)tempJob.newCopy();
		    	  // jobOrd is resolved against the service only after its component space has been
		    	  // synced.
		    	  service.getComponentSpace().sync();
		    	 
		    	  job = (BInvoiceGeneratorJob)jobOrd.get(service);
		    	 }
		    	 catch(Exception ex)
		    	 {
		    	      TenantBillingToolkit.log.log(Level.SEVERE, "Attempting to keep track of Job", ex);		    	 
		    	      // The error is logged with its stack and shown in a dialog, and job stays
		    	      // null so no progress worker starts.
		    	      BDialog.error(BSimpleAbstractManager.this, ex.getMessage());
		    	 }
		    	 finally
		    	 {
		    	  exitBusy();
		    	 }
		    	 
		    	 if (model.isFinished() && job != null)
		    	 {
		    	  InvoiceGenerationProgressWorker.start(BSimpleAbstractManager.this, job);
		    	 }
	      return null;
	    }
}
	  

	  /**
	   * Carries defaultJob between manager instances through saveForType and restoreForType,
	   * starting from an empty job.
	   */
	  private static class SimpleMgrState extends MgrState {
			@Override
		    protected void restoreForType(BAbstractManager m)
		    {
		      super.restoreForType(m);
		      ((BSimpleAbstractManager) m).defaultJob = defaultJob;

		    }
			
			@Override
			protected void saveForType(BAbstractManager m)
			{
		      super.saveForType(m);
		      defaultJob = ((BSimpleAbstractManager) m).defaultJob;
			}
			
			
			private BInvoiceGeneratorJob defaultJob = new BInvoiceGeneratorJob();
	  }
	
	/**
	 * Concatenates in order, so for example two path and name columns plus two subclass columns
	 * give four; trim returns an array sized to the content.
	 */
	protected final MgrColumn[] appendColumns(MgrColumn[] col1, MgrColumn[] col2)
	{
		Array<MgrColumn> array = new Array<>(MgrColumn.class, col1.length + col2.length);
		array.addAll(col1);
		array.addAll(col2);
		return array.trim();
	}

	/**
	 * Read when the Controller is constructed and when it builds commands, so a later change does
	 * not alter an existing controller's command set.
	 */
	protected void setIncludeImportExportCommands(boolean b)
	{
		includeImportExportCommands = b;
	}

	protected void setIncludeGenerateInvoiceCommand(boolean b)
	{
		includeGenerateInvoiceCommand = b;
	}
	private boolean includeImportExportCommands = true;

	private boolean includeGenerateInvoiceCommand = false;

	private static class CustomName extends MgrColumn.Name
	{
		public CustomName()
		{
			super();
		}
		public CustomName(int displayFlags)
		{
			super(displayFlags);
		}
		
		/**
		 * Read-only when any row's target has a frozen property in its parent; rows without a
		 * target or parent are ignored, and the first frozen one stops the scan.
		 */
		@Override
        public BWbEditor toEditor(MgrEditRow[] rows, int colIndex, BWbEditor currentEditor)
		{
			BWbEditor edit = super.toEditor(rows, colIndex, currentEditor);
			// The flag is reset on every call and kept on the column, so isReadonly reports the
			// last editor's result.
			this.frozen = false;
			
			for(int i = 0; i < rows.length; i++)
			{
				if (rows[i].getTarget()!= null)
				{	
					BComponent parent = (BComponent) rows[i].getTarget().getParent();
					if (parent != null)
					{
						if(rows[i].getTarget().getPropertyInParent().isFrozen())	
						{
							this.frozen = true;
							break;
						}
					}	
				}
			}

			edit.setReadonly(frozen);
			return edit;
		}
		
		@Override
        public boolean isReadonly()
		{
			if (! frozen)
			{
				return super.isReadonly();
			}
			else return true;
		}
		
		private boolean frozen = false;

	}


/**
 * Per-instance template handed to the wizard and replaced by a copy of each submitted job.
 */
private BInvoiceGeneratorJob defaultJob = new BInvoiceGeneratorJob();
    /**
     * The lexicon supplies the command texts for the keys commands.export and
     * commands.invoicegeneration.
     */
    protected static final Lexicon lex = Lexicon.make(BSimpleAbstractManager.class);
}
