package com.belroro.niagaratenantbilling.importcsv;

import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.io.BIEncodable;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 *  BImportCSVJob is responsible for reading CSV files in the
 *  target format and creating objects based on the CSV rows.
 *  
 */
public final class BImportCSVJob extends BSimpleJob {

 /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "parentCompOrd"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>parentCompOrd</code> property.
   * @see #getParentCompOrd
   * @see #setParentCompOrd
   */
  public static final Property parentCompOrd = newProperty(0, BOrd.NULL, null);
  
  /**
   * Get the <code>parentCompOrd</code> property.
   * @see #parentCompOrd
   */
  public BOrd getParentCompOrd() { return (BOrd)get(parentCompOrd); }
  
  /**
   * Set the <code>parentCompOrd</code> property.
   * @see #parentCompOrd
   */
  public void setParentCompOrd(BOrd v) { set(parentCompOrd, v, null); }

////////////////////////////////////////////////////////////////
// Property "fileText"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>fileText</code> property.
   * @see #getFileText
   * @see #setFileText
   */
  public static final Property fileText = newProperty(0, "", null);

  
  /**
   * Get the <code>fileText</code> property.
   * @see #fileText
   */
  public String getFileText() { return getString(fileText); }
  
  /**
   * Set the <code>fileText</code> property.
   * @see #fileText
   */
  public void setFileText(String v) { setString(fileText, v, null); }

////////////////////////////////////////////////////////////////
// Property "newType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>newType</code> property.
   * @see #getNewType
   * @see #setNewType
   */
  public static final Property newType = newProperty(0, BTypeSpec.NULL, null);

  
  /**
   * Get the <code>newType</code> property.
   * @see #newType
   */
  public BTypeSpec getNewType() { return (BTypeSpec)get(newType); }
  
  /**
   * Set the <code>newType</code> property.
   * @see #newType
   */
  public void setNewType(BTypeSpec v) { set(newType, v, null); }
  
 //
 //TYPE
 //
  
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BImportCSVJob.class);

 /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
 
 private static final String NAME = "name";
 

  /**
   * Default constructor
   */
  public BImportCSVJob() {}
   
  /**
   * Creates a new instance of a BImportCSVJob
   */
  public BImportCSVJob(BOrd parentCompOrd, String fileText, BTypeSpec newType) {
  	this.setParentCompOrd(parentCompOrd);
  	this.setFileText(fileText);  	
  	this.setNewType(newType);
  }
  
  /**
  * Imports the CSV rows as new components under the parent component
  */
  public void run(Context cx) throws Exception {  
  	
  	// Resolves the parent against this job and casts it, so the ord must point at a BComponent or
  	// the job fails before any row is read.
  	BComponent parentComp = (BComponent)this.getParentCompOrd().resolve(this).get();    	  
  	
  	// Carriage returns are stripped first so CRLF and LF files split the same way: "a\r\nb"
  	// becomes rows "a" and "b".
  	String[] rows = TextUtil.split(TextUtil.replace(this.getFileText(), "\r", ""), '\n');  	
  	
  	Lexicon lex = Lexicon.make(getType().getModule(), cx);
  	  	
  	// The first row is always the header, so at least one more row is needed before anything can
  	// be created.
  	if(rows.length > 1) {
  		
  		log().success(lex.getText("importCSVJob.foundRows"));
  		
  		// Keys come from processStr, so a header "Unit Area" matches a property named "unitArea"
  		// (both give "unitarea"). If two properties reduce to the same key, the later one wins.
  		Map dispNamePropertyMap = new HashMap();
  		
  		// This instance is only read for its property list and type and is never added to the
  		// parent.
  		BComponent tempComp = (BComponent)this.getNewType().getInstance();
  				
  		Property[] props = tempComp.getPropertiesArray();
  		
  		// Store under the lower case name without spaces
  		for(int i = 0; i < props.length; i++) {  
  			
  			if(TenantBillingToolkit.log.isLoggable(Level.FINE))
  				TenantBillingToolkit.log.fine("Adding property: " + processStr(props[i].getName()));
  			
  			dispNamePropertyMap.put( processStr(props[i].getName()), props[i]);
  		}		
  		
  		log().success(lex.getText("importCSVJob.targetType") + ": " + tempComp.getType().getTypeName());
  		
  		// The header is split on every comma and quotes do not group text, so each data row must
  		// split into columns in the same positions.
  		String[] cols = TextUtil.split(rows[0], ',');
  		 		  		
  		// Maps column index to header key. Columns with no entry are skipped in every data row.
  		Map nameMap = new HashMap();
  		
  		String proStr = ""; 
  		  		
  		for(int i = 0; i < cols.length; i++) {	 
  			
  			proStr = processStr(cols[i]);
  			
  			Property prop = (Property)dispNamePropertyMap.get(proStr);
  			  			  			
  			// The name column is checked before the property lookup, so it sets the component name
  			// even if the target type also has a matching property.
  			if(TextUtil.fromFriendly(cols[i]).equals(NAME)) {
  				
  				log().success(lex.getText("importCSVJob.foundName") + ": " + cols[i]);
  				
  				// Store by name
  				nameMap.put( new Integer(i), proStr );  				
  			}
  			else if(prop != null) {
  				
  				// Make sure we are allowed to set the property
  				if(prop.getDefaultValue() instanceof BIEncodable) {  
  					
  					// Only properties whose default value is BIEncodable can be decoded from text.
  					// Other matched columns are logged as failures and left unmapped.
  					log().success(lex.getText("importCSVJob.foundProperty") + ": " + cols[i]);
  					
  					// Store under the column index
  					nameMap.put( new Integer(i), proStr );
  					
  				}
  				else
  					log().failed(
  						lex.getText("importCSVJob.foundPropertyNoType"));
  			}   		
  			else
  				log().message(
  					lex.getText("importCSVJob.couldNotFindProperty") + ": " + cols[i]);
  		}
  		
  		String propName = "";
  		
  		String newCompName = null;
  		  		
  		// Process the rows
  		if(nameMap.isEmpty())
  			log().failed(lex.getText("importCSVJob.couldNotFindPropertyMapToo"));
  		else {
  			// Starts at 1 to skip the header row.
  			for(int i = 1; i < rows.length; i++) {
  				
  				// A short row leaves the missing properties at their defaults. Values past the
  				// last header column have no mapping and are ignored.
  				String[] records = TextUtil.split(rows[i], ',');
  				
  				if(records.length > 0) {
  					
  					log().message(
  						lex.getText("importCSVJob.processingRow") + ": " + String.valueOf(i) );
  					
  					// A new instance is made for each row, with the same type as tempComp.
  					BComponent newComp = (BComponent)tempComp.getType().getInstance();
  					// Reset for each row so a name from the previous row is not reused.
  					newCompName = null;
  					
  					for(int x = 0; x < records.length; x++) {
  						
  						propName = (String)nameMap.get( new Integer(x) );
  						  						
  						if(propName != null) {
  							
  							if(propName.equals(NAME))
  								newCompName = TextUtil.replace(records[x], "\"", "");
  							else {
  								
  								Property prop = (Property)dispNamePropertyMap.get(propName);
  								
  								// Don't allow overriding status values
  								if(prop != null && ! prop.getType().is(BStatus.TYPE)) {
  									
  									if(TenantBillingToolkit.log.isLoggable(Level.FINE))
  										TenantBillingToolkit.log.fine("Importing property: " + propName + 
  											" at index: " + x);
  									
  									// A fresh instance of the property's type acts as the decoder.
  									// The decoded value is what gets set.
  									BIEncodable obj = (BIEncodable)prop.getType().getInstance();  								
  																	
  									try {
												// Every quote in the field is removed, not just the
												// ones at the ends. A decode IOException only skips
												// this value and leaves its default. Any other
												// exception ends the whole import.
												newComp.set(prop, (BValue)obj.decodeFromString(TextUtil.replace(records[x], "\"", "")));
											} 
  									catch (IOException e) {
  										
  										if(TenantBillingToolkit.log.isLoggable(Level.FINE))
  											TenantBillingToolkit.log.log(Level.FINE, "Error decoding string on import csv", e);
  										
  										log().failed(lex.getText("importCSVJob.errorMappingType") + ": " +
  											obj.getType() + " " + lex.getText("importCSVJob.withData") + ": " + records[x]);
  									}
  								}  								
  							}
  						}
  					}  					
  					
  					// Override name if set
  					if(newCompName != null) {  						
  						// Escaping makes the text a legal slot name. The trailing "?" has the
  						// parent generate a unique name, so repeated names in the file do not
  						// collide.
  						newCompName = SlotPath.escape(newCompName);
							newCompName = newCompName + "?"; // make auto name
						}
  					
  					// When no name column is set, newCompName is null here.
  					parentComp.add(newCompName, newComp, Flags.OPERATOR);
  					
  					// The name is read back after add() because the parent may have changed it.
  					log().success(lex.getText("importCSVJob.addingNewComponent") + ": " + newComp.getName());
  				}
  			}
  		}
  	}
  	else
  		log().failed(lex.getText("importCSVJob.couldNotFindData"));  	
  }
  
  /**
   * Only lower-cases and removes spaces. Tabs and other characters are kept.
   */
  private String processStr(String str) {
  	return TextUtil.replace(str.toLowerCase(), " ", ""); 
  }
}
