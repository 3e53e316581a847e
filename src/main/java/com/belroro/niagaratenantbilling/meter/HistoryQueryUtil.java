/*
 * Loads one history's numeric trend records once, at construction, and keeps them in memory so
 * that consumption can then be summed for any sub-window. The query starts one day before the
 * requested start. Records pass through FilterCursor, which drops non-finite values and filtered
 * statuses, and then through DeltaCursor when the history's config asks for deltas. Each record is
 * copied and checked for interval gaps, ordering and negative values before it is stored.
 * getConsumptionValue only reads the stored array, so the constructor must have succeeded first.
 */
package com.belroro.niagaratenantbilling.meter;

import com.tridium.history.DeltaCursor;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.nre.util.Array;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

@SuppressWarnings("rawtypes")
final class HistoryQueryUtil
{
	/**
	 * Skips numeric trend records that should not count toward usage; nulls and objects that are
	 * not numeric trend records pass through unchanged.
	 */
	private class FilterCursor implements Cursor
	{
		private Cursor delegate;

		private FilterCursor(Cursor delegate)
		{
			this.delegate = delegate;
		}

		@Override
		@SuppressWarnings({"rawtypes", "unchecked"})
		public BObject get()
		{
			return (BObject)(delegate.get());
		}

		@Override
		public Context getContext()
		{
			return delegate.getContext();
		}

		@Override
		public boolean next()
		{
			while (delegate.next())
			{
				BObject obj = get();
				if ((obj == null) || !(obj instanceof BNumericTrendRecord) || isValid((BNumericTrendRecord)obj))
				{
					return true;
				}
			}
			return false;
		}

		private boolean isValid(BNumericTrendRecord rec)
		{
			boolean valid = true;
			if (Double.isNaN(rec.getValue()) || Double.isInfinite(rec.getValue()))
			{
				valid = false;
			}
			else
			{
				// An ok filter has no flags set, so it rejects nothing by status; otherwise a
				// record is dropped when it shares any flag with the filter, e.g. a fault-only
				// filter drops a faulted record but keeps an alarmed one.
				if (!statusFilter.isOk() && 
						(rec.getStatus().isDisabled() && statusFilter.isDisabled() ||
							rec.getStatus().isFault() && statusFilter.isFault() ||
							rec.getStatus().isDown() && statusFilter.isDown() ||
							rec.getStatus().isAlarm() && statusFilter.isAlarm() ||
							rec.getStatus().isStale() && statusFilter.isStale() ||
							rec.getStatus().isOverridden() && statusFilter.isOverridden() ||
							rec.getStatus().isNull() && statusFilter.isNull() ||
							rec.getStatus().isUnackedAlarm() && statusFilter.isUnackedAlarm()))
				{
					valid = false;
				}
			}
			return valid;
		}

		/**
		 * Only plain next() traversal is supported; close() leaves the wrapped cursor alone.
		 */
		public boolean next(@SuppressWarnings("unused") Class cls)
		{
			throw new UnsupportedOperationException();
		}

		public boolean nextComponent()
		{
			throw new UnsupportedOperationException();
		}

		public void close()
		{
		}
	}
	

	/**
	 * Runs the query here, so any failure (a gap, out-of-order or negative record, too few
	 * records) propagates and no instance is created.
	 */
	HistoryQueryUtil(BAbsTime orgStartDateTime, BAbsTime orgEndDateTime, BHistoryId id, boolean checkData, BRelTime checkDataIntervalDeadband, BStatus statusFilter, boolean ignoreHiddenRecs, boolean allowNegativeUsage, Lexicon lex) throws Exception
	{
		this.orgStartDateTime = orgStartDateTime;
		this.orgEndDateTime = orgEndDateTime;
		this.id = id;
		this.checkData = checkData;
		this.checkDataIntervalDeadband = checkDataIntervalDeadband;
		this.statusFilter = statusFilter;
		this.ignoreHiddenRecs = ignoreHiddenRecs;
		this.allowNegativeUsage = allowNegativeUsage;
		this.lex = lex;
		queryHistory();
	}


	@SuppressWarnings("unchecked")
	private void queryHistory() throws Exception
	{
		BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
		BHistoryDatabase db = service.getDatabase();

		try (HistoryDatabaseConnection conn = db.getDbConnection(null);)
		{
			BIHistory history = conn.getHistory(id);

			// Starting a day early gives a record before the requested start that can serve as the
			// baseline of the first interval in getConsumptionValue.
			BAbsTime backwardStartTime = orgStartDateTime.subtract(BRelTime.DAY);

			if (TenantBillingToolkit.log.isLoggable(Level.FINE))
			{
				TenantBillingToolkit.log.fine("History query start: "+backwardStartTime+" end: "+orgEndDateTime);
			}

			// Defaults to delta mode when the config has no BBoolean "useDelta" slot.
			boolean useDelta = true;

			BValue val = history.getConfig().loadSlots().get("useDelta");
			if (val != null && (val instanceof BBoolean))
			{
				useDelta = ((BBoolean)val).getBoolean();
			}

			Cursor<BObject> recordCursor;

			if (useDelta)
			{
				BITable collection = conn.timeQuery(history, backwardStartTime, orgEndDateTime);

				// Both rollover bounds are optional and stay null when the config lacks the
				// property.
				BRolloverValue minValue = null;
				Property minProp = history.getConfig().loadSlots().getProperty("minRolloverValue");
				if (minProp != null)
				{
					minValue = (BRolloverValue)history.getConfig().get(minProp);
				}

				BRolloverValue maxValue = null;
				Property maxProp = history.getConfig().loadSlots().getProperty("maxRolloverValue");
				if (maxProp != null)
				{
					maxValue = (BRolloverValue)history.getConfig().get(maxProp);
				}

				// Last record strictly before the query start, taken through the same filter; may
				// be null.
				BNumericTrendRecord referenceRecord = getReferenceRecord(conn, history, backwardStartTime);

				// Filtering happens before the delta step, so dropped records never reach
				// DeltaCursor.
				recordCursor = new DeltaCursor(new FilterCursor(collection.cursor()), minValue, maxValue, referenceRecord);
			}
			else
			{
				BITable collection = conn.timeQuery(history, backwardStartTime, orgEndDateTime);
				recordCursor = new FilterCursor(collection.cursor());
			}

			BRelTime checkMinInterval = null;
			BRelTime checkMaxInterval = null;
			// Checks apply only to regular intervals, with the deadband split evenly on each side,
			// e.g. a 15 min interval and a 2 min deadband allow 14 to 16 min between kept records.
			if (checkData && !history.getConfig().getInterval().isIrregular())
			{
				checkMinInterval = BRelTime.make(history.getConfig().getInterval().getInterval().getMillis() - checkDataIntervalDeadband.getMillis() / 2);
				checkMaxInterval = BRelTime.make(history.getConfig().getInterval().getInterval().getMillis() + checkDataIntervalDeadband.getMillis() / 2);
			}

			BNumericTrendRecord record = null;

			boolean skipCheckInterval = false;

			while (recordCursor.next())
			{
				// The stored object is a copy, separate from the object the cursor returned.
				BNumericTrendRecord rec = (BNumericTrendRecord)((BValue)recordCursor.get()).newCopy();

				// Check records current record against previous
				if (!skipCheckInterval && checkMinInterval != null && checkMaxInterval != null && record != null)
				{
					BRelTime relTime = record.getTimestamp().delta(rec.getTimestamp());

					// A negative delta means this record is earlier than the previous one.
					if (relTime.getMillis() < 0)
					{
						throw new Exception(id + " | " + lex.getText("meter.consumption.error.meterHistoryOutOfOrder"));
					}
					else if (relTime.compareTo(checkMinInterval) < 0 || relTime.compareTo(checkMaxInterval) > 0)
					{
						throw new Exception(lex.getText("meter.consumption.error.missingMeterHistory") + ": " + id + " | " + record.getTimestamp() + " -> " + rec.getTimestamp());
					}
				}

				// A hidden record never becomes the previous record and is not stored.
				if (ignoreHiddenRecs && rec.getTrendFlags().getBit("hidden"))
				{
					if (TenantBillingToolkit.log.isLoggable(Level.FINE))
					{
						TenantBillingToolkit.log.fine("Skipping hidden record at time : " + id + " | " + rec.getTimestamp());
					}
					skipCheckInterval = true;
				}
				else
				{
					// Validate that records have not gone backwards (rolled over) unless explicitly allowed
					if (!allowNegativeUsage && rec.getValue() < 0)
					{
						throw new Exception(lex.getText("meter.consumption.error.negativeDelta") + ": " + id + " | " + rec.getTimestamp() + " -> " + rec.getValue());
					}

					recordArray.add(rec);
					record = rec;
					skipCheckInterval = false;
				}
			}

			// At least two kept records are needed to span any interval.
			if (recordArray.size() <= 1)
			{
				throw new Exception(id + " | " + lex.getText("meter.consumption.error.couldNotFindEnoughMeterHistory"));
			}

			// A missing or unreadable valueFacets slot is logged, and BFacets.NULL is used instead
			// of failing the query.
			try
			{
				valueFacets = (BFacets)history.getConfig().get("valueFacets");
			}
			catch (Exception e) { TenantBillingToolkit.log.log(Level.SEVERE, "Could not access valueFacets from history config to create Meter History", e); }

			if (valueFacets == null)
			{
				valueFacets = BFacets.NULL;
			}

			if (TenantBillingToolkit.log.isLoggable(Level.FINE))
			{
				TenantBillingToolkit.log.fine("Successfully queried history");
			}
		}
	}

	/**
	 * Walks the stored records in order. The first record after startDateTime makes the previous
	 * record's time the first date, and from then on values are summed up to and including
	 * endDateTime. For example, records at 00:00, 00:15, 00:30 and 00:45 with values 1, 2, 3 and
	 * 4, queried from 00:00 to 00:30, give first 00:00, last 00:30 and value 2+3=5. If the
	 * earliest stored record is already after the start, it becomes the baseline and its own value
	 * is not summed.
	 */
	ConsumptionData getConsumptionValue(BAbsTime startDateTime, BAbsTime endDateTime, Lexicon lex) throws Exception
	{
		ConsumptionData data = new ConsumptionData();

		BNumericTrendRecord record = null;
		boolean firstFound = false;
		double val = 0;

		// Windows of one minute or less, and reversed windows (negative delta), return an empty
		// ConsumptionData.
		if (startDateTime.delta(endDateTime).compareTo(MIN_TIME) <= 0)
		{
			if (TenantBillingToolkit.log.isLoggable(Level.FINE))
			{
				TenantBillingToolkit.log.fine("Found small time diff -> start: "+startDateTime.encodeToString()+" end: "+endDateTime.encodeToString());
			}
			return data;
		}

		for (int i = 0; i < recordArray.size(); i++)
		{
			record = (BNumericTrendRecord)recordArray.get(i);

			if (record.getTimestamp().isAfter(endDateTime))
			{
				break;
			}

			// If this is the first time its outside the window set the last to the previous value (which will be inside the window)
			if (record.getTimestamp().isAfter(startDateTime) && data.getFirstDateTime().isNull() && !data.getLastDateTime().isNull())
			{
				data.setFirstDateTime(data.getLastDateTime());
				firstFound = true;
			}

			data.setLastDateTime(record.getTimestamp());

			if (firstFound)
			{
				val += record.getValue();
			}
		}

		// When no record falls after the start within the window, both dates are cleared and no
		// value is set.
		if (!firstFound)
		{
			data.setFirstDateTime(BAbsTime.NULL);
			data.setLastDateTime(BAbsTime.NULL);
		}
		else
		{
			data.setCalcValue(val);
		}

		if (TenantBillingToolkit.log.isLoggable(Level.FINE))
		{
			TenantBillingToolkit.log.fine("Consumption input dates: "+startDateTime+" end: "+endDateTime);
			TenantBillingToolkit.log.fine("Consumption: "+data);
		}

		return data;
	}

	BFacets getValueFacets() {return valueFacets;}


	/**
	 * Scans every filtered record up to start and keeps the last one strictly before it. It
	 * returns null when start is null or no such record exists, and as soon as any object that is
	 * not a numeric trend record appears.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected final BNumericTrendRecord getReferenceRecord(HistoryDatabaseConnection conn, BIHistory history, BAbsTime start)
	{
		if (start == null) 
		{
			return null;
		}

		BITable collection = conn.timeQuery(history, null, start);
		BNumericTrendRecord result = null;
		if (collection != null)
		{
			Cursor<BObject> cursor = new FilterCursor(collection.cursor());
			while (cursor.next())
			{
				BObject obj = cursor.get();
				if (!(obj instanceof BNumericTrendRecord))
				{
					// everything before start is not a numeric trend record,
					// so we can't do appropriate rollover processing
					return null;
				}
				BNumericTrendRecord rec = (BNumericTrendRecord)obj;
				if (rec.getTimestamp().isBefore(start))
				{ 
					result = (BNumericTrendRecord)obj;
				}
			}
		}
		return result;
	}

	/**
	 * Kept records in cursor order; that order is verified only while interval checks are active.
	 */
	private Array recordArray = new Array(BNumericTrendRecord.class);

	private BAbsTime orgStartDateTime = BAbsTime.NULL;

	private BAbsTime orgEndDateTime = BAbsTime.NULL;

	private BHistoryId id = BHistoryId.NULL;

	private BFacets valueFacets = BFacets.NULL;

	private BStatus statusFilter = BStatus.nullStatus;

	private Lexicon lex;

	private boolean checkData = false;

	private BRelTime checkDataIntervalDeadband = BRelTime.DEFAULT;

	/**
	 * Threshold for getConsumptionValue's short-window early return.
	 */
	private BRelTime MIN_TIME = BRelTime.makeMinutes(1);

	private boolean ignoreHiddenRecs = false;

	private boolean allowNegativeUsage = false;

}
