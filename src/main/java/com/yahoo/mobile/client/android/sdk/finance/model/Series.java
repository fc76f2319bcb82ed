/*
 * Builds one numeric time series, either by streaming a JSON object through a JsonReader or by
 * reading the binary layout that write produces. The JSON has four sections. The reference section
 * gives the ref type, the min/max bounds and the trading ranges. The values section lists field
 * ids in column order. The series section carries points, each with a ref and a value array. The
 * meta section holds name/content pairs such as ticker and unit. Values sit in one flat array of
 * recordSize doubles per ref, and field maps each field to its column. Neither constructor checks
 * consistency, so callers run validate before using a series.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import com.yahoo.mobile.client.android.sdk.finance.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class Series implements Validatable {

	public static final String KEY = "Series00";
	/**
	 * Written first by write and checked first by the binary constructor, so both must keep using
	 * this same marker.
	 */
	private static final byte[] FORMAT_MARKER = StringUtils.magic(KEY);

	/**
	 * Sentinel for a time that is missing or could not be parsed; validate rejects any ref or
	 * trading-period bound equal to it.
	 */
	private static final long InvalidRef = Long.MIN_VALUE;

	/**
	 * Maps each field to its column offset, so the value of field f in record k is data[k *
	 * recordSize + field.get(f)].
	 */
	public final Map<Identifier, Integer> field = new HashMap<Identifier, Integer>();
	/**
	 * One time per record; the JSON constructor converts Date refs to UTC epoch seconds and leaves
	 * Timestamp refs as given.
	 */
	public final long[] ref;
	public final double[] data;

	public final int recordSize;
	/**
	 * Computed from ref by MedianDifference.compute when parsing JSON, and carried through the
	 * binary form unchanged.
	 */
	public final long detectedResolution;

	public final String ticker;
	public final String companyName;
	public final String exchangeName;

	public final Identifier unit;
	public final TimeSpan[] tradingPeriods;

	public Series(JsonReader reader) throws IOException {
		// Each pass of optional.each() is followed by reading one element's name/value pairs with
		// hasNext, so element and array boundaries are left to OptionalArray.
		OptionalArray optional = new OptionalArray(reader);

		Identifier refType = Identifier.UNKNOWN;
		// Growable buffers: n counts refs, i counts values and j counts field descriptors; arrays
		// double when full and are trimmed after parsing.
		long[] ref = new long[100];
		int n = 0;
		double[] data = new double[100];
		int i = 0;
		int j = 0;
		TimeSpan[] ranges = new TimeSpan[10];
		int nRanges = 0;
		Map<Identifier, String> meta = new HashMap<Identifier, String>();
		// Only used as a fallback trading period when no ranges are given and the unit is MIN.
		long minTime = InvalidRef;
		long maxTime = InvalidRef;

		reader.beginObject();
		while (reader.hasNext()) {
			final String name = reader.nextName();
			switch (Identifier.identify(name)) {
			case reference__meta:
				reader.beginObject();
				while (reader.hasNext()) {
					final String name2 = reader.nextName();
					switch (Identifier.identify(name2)) {
					case min:
						minTime = reader.nextLong();
						break;
					case max:
						maxTime = reader.nextLong();
						break;
					case type:
						refType = Identifier.identify(reader.nextString());
						break;
					case ranges:
						reader.beginObject();
						while (reader.hasNext()) {
							final String name3 = reader.nextName();
							switch (Identifier.identify(name3)) {
							case range:
								while (optional.each()) {
									long start = InvalidRef;
									long end = InvalidRef;
									while (reader.hasNext()) {
										final String name4 = reader.nextName();
										switch (Identifier.identify(name4)) {
										case min:
											start = reader.nextLong();
											break;
										case max:
											end = reader.nextLong();
											break;
										default:
											DebugLog.w("Unknown field '" + name4 + "'");
											reader.skipValue();
											break;
										}
									}
									// Doubling keeps appends cheap: the eleventh range grows the
									// array from 10 to 20 slots.
									if (nRanges >= ranges.length) {
										ranges = Arrays.copyOf(ranges, ranges.length * 2);
									}
									// A range missing min or max keeps InvalidRef there, which
									// validate later rejects.
									ranges[nRanges++] = new TimeSpan(start, end);
								}
								break;
							default:
								DebugLog.w("Unknown field '" + name3 + "'");
								reader.skipValue();
								break;
							}
						}
						reader.endObject();
						break;
					default:
						DebugLog.w("Unknown field '" + name2 + "'");
						reader.skipValue();
						break;
					}
				}
				reader.endObject();
				break;
			case values__meta:
				reader.beginObject();
				while (reader.hasNext()) {
					final String name2 = reader.nextName();
					switch (Identifier.identify(name2)) {
					case value:
						// Resetting j and field means a repeated value list replaces the earlier
						// one instead of adding columns to it.
						j = 0;
						field.clear();
						while (optional.each()) {
							Identifier fieldName = Identifier.UNKNOWN;
							while (reader.hasNext()) {
								final String name3 = reader.nextName();
								switch (Identifier.identify(name3)) {
								case id:
									fieldName = Identifier.identify(reader.nextString());
									break;
								default:
									DebugLog.w("Unknown field '" + name3 + "'");
									reader.skipValue();
									break;
								}
							}
							// An unrecognised id is not mapped but still takes a column, so later
							// fields keep their positions. With ids open, unknown, close, open
							// maps to 0 and close to 2, recordSize becomes 3 and field has 2
							// entries, which validate rejects.
							if (fieldName != Identifier.UNKNOWN)
								field.put(fieldName, j);
							++j;
						}
						break;
					default:
						DebugLog.w("Unknown field '" + name2 + "'");
						reader.skipValue();
						break;
					}
				}
				reader.endObject();
				break;
			case series:
				reader.beginObject();
				while (reader.hasNext()) {
					final String name2 = reader.nextName();
					switch (Identifier.identify(name2)) {
					case p:
						while (optional.each()) {
							while (reader.hasNext()) {
								final String name3 = reader.nextName();
								switch (Identifier.identify(name3)) {
								case ref:
									if (n >= ref.length)
										ref = Arrays.copyOf(ref, ref.length * 2);
									// Refs and values are appended independently of each other;
									// pairing them up is only checked later, by validate comparing
									// data.length / recordSize with ref.length.
									ref[n++] = reader.nextLong();
									break;
								case v:
									reader.beginArray();
									while (reader.hasNext()) {
										if (i >= data.length)
											data = Arrays.copyOf(data, data.length * 2);
										data[i++] = reader.nextDouble();
									}
									reader.endArray();
									break;
								default:
									DebugLog.w("Unknown field '" + name3 + "'");
									reader.skipValue();
									break;
								}
							}
						}
						break;
					default:
						DebugLog.w("Unknown field '" + name2 + "'");
						reader.skipValue();
						break;
					}
				}
				reader.endObject();
				break;
			case meta:
				reader.beginObject();
				while (reader.hasNext()) {
					final String name2 = reader.nextName();
					switch (Identifier.identify(name2)) {
					case feature:
						while (optional.each()) {
							String metaName = "";
							String content = "";
							while (reader.hasNext()) {
								final String name3 = reader.nextName();
								switch (Identifier.identify(name3)) {
								case name:
									metaName = reader.nextString();
									break;
								case content:
									content = reader.nextString();
									break;
								default:
									DebugLog.w("Unknown field '" + name3 + "'");
									reader.skipValue();
									break;
								}
							}
							meta.put(Identifier.identify(metaName), content);
						}
						break;
					default:
						DebugLog.w("Unknown field '" + name2 + "'");
						reader.skipValue();
						break;
					}
				}
				reader.endObject();
				break;
			default:
				DebugLog.w("Unknown field '" + name + "'");
				reader.skipValue();
				break;
			}
		}
		reader.endObject();

		// Trim the buffers to the counts actually filled.
		this.data = Arrays.copyOf(data, i);
		this.ref = Arrays.copyOf(ref, n);
		// recordSize counts every value descriptor read, recognised or not.
		this.recordSize = j;
		this.ticker = StringUtils.nonNull(meta.get(Identifier.ticker));
		this.companyName = StringUtils.nonNull(meta.get(Identifier.Company__Name));
		this.exchangeName = StringUtils.nonNull(meta.get(Identifier.Exchange__Name));
		this.unit = Identifier.identify(meta.get(Identifier.unit));

		switch (refType) {
		case Date:
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.clear();
			for (int k = 0; k < this.ref.length; ++k) {
				long yyyymmdd = this.ref[k];
				try {
					// YYYYMMDD is split into parts: 20150306 gives year 2015, month index 2
					// (March, since Calendar months start at 0) and day 6. cal.clear() keeps the
					// unset milliseconds at zero, so the result is UTC midnight.
					cal.set((int) (yyyymmdd / 10000), (int) ((yyyymmdd / 100) % 100 - 1), (int) (yyyymmdd % 100), 0, 0, 0);
					this.ref[k] = cal.getTimeInMillis() / 1000;
				} catch (IllegalArgumentException e) {
					DebugLog.w("Invalid YYYYMMDD time: " + yyyymmdd);
					this.ref[k] = InvalidRef;
				}
			}
			break;
		case Timestamp:
			break;
		default:
			DebugLog.w("Unspecified whether 'ref' is date or timestamp");
			// Poisoning ref[0] when the type is unknown makes no ref usable without it; validate
			// rejects a series whose first ref is invalid.
			if (this.ref.length > 0)
				this.ref[0] = InvalidRef;
			break;
		}
		// Computed after the Date conversion, so for Date refs it is in seconds.
		this.detectedResolution = MedianDifference.compute(this.ref);

		// An intraday (MIN) series with no explicit ranges falls back to one trading period
		// spanning the reference min and max.
		if (nRanges == 0 && this.unit == Identifier.MIN && minTime != InvalidRef && maxTime != InvalidRef)
			this.tradingPeriods = new TimeSpan[] { new TimeSpan(minTime, maxTime) };
		else
			this.tradingPeriods = Arrays.copyOf(ranges, nRanges);
	}

	/**
	 * Reads fields in exactly the order write emits them; any change to one must be mirrored in
	 * the other.
	 */
	public Series(DataInputStream in) throws BinaryFormatException, IOException {
		StringUtils.checkMagic(in, FORMAT_MARKER);

		final int n = in.readInt();
		this.recordSize = in.readInt();
		// Bounds the data size: n must not exceed Integer.MAX_VALUE / 8 / recordSize, so
		// recordSize * n doubles of 8 bytes stays within int range. For recordSize 5, n can be at
		// most 53687091.
		if (n < 1 || this.recordSize < 1 || n > Integer.MAX_VALUE / 8 / this.recordSize)
			throw new BinaryFormatException("Invalid n/recordSize");

		this.data = new double[this.recordSize * n];
		this.ref = new long[n];

		for (int i = 0; i < this.data.length; ++i)
			this.data[i] = in.readDouble();

		for (int i = 0; i < this.ref.length; ++i)
			this.ref[i] = in.readLong();

		this.detectedResolution = in.readLong();

		// Names arrive in column order, so position i becomes that field's offset; unknown names
		// fail here, not in validate.
		for (int i = 0; i < this.recordSize; ++i) {
			final String name = StringUtils.read(in);
			final Identifier id = Identifier.identify(name);
			if (id == Identifier.UNKNOWN)
				throw new BinaryFormatException("Unknown field name: " + name);
			this.field.put(id, i);
		}

		final int nRanges = in.readInt();
		// Each period takes two longs (16 bytes), so this bound keeps the count within int-sized
		// storage.
		if (nRanges < 0 || nRanges > Integer.MAX_VALUE / 16)
			throw new BinaryFormatException("Invalid nPeriods");

		this.tradingPeriods = new TimeSpan[nRanges];
		for (int i = 0; i < tradingPeriods.length; ++i) {
			long start = in.readLong();
			long end = in.readLong();
			tradingPeriods[i] = new TimeSpan(start, end);
		}

		this.ticker = StringUtils.read(in);
		this.companyName = StringUtils.read(in);
		this.exchangeName = StringUtils.read(in);
		this.unit = Identifier.identify(StringUtils.read(in));
	}

	/**
	 * Inverts field into an array indexed by column offset, leaving null for unused columns.
	 * validate checks every offset is in range before calling this, because an out-of-range offset
	 * would index past the array.
	 */
	private Identifier[] fieldsInOrder() {
		Identifier[] sorted = new Identifier[recordSize];
		for (Map.Entry<Identifier, Integer> f : field.entrySet())
			sorted[f.getValue()] = f.getKey();
		return sorted;
	}

	@Override
	public final void validate() throws InvalidItemException {
		// The flat data must divide evenly into records, one per ref: recordSize 4 with 3 refs
		// needs exactly 12 values.
		if (data.length < 1 || ref.length < 1 || recordSize < 1 || (data.length % recordSize) != 0 || (data.length / recordSize) != ref.length)
			throw new InvalidItemException("Invalid data/ref sizes");

		// d != d holds only for NaN.
		for (double d : data)
			if (d != d || Double.isInfinite(d))
				throw new InvalidItemException("Non-finite data point");

		// Equal size, offsets in range, and no null slot in fieldsInOrder together mean every
		// column is used by exactly one field.
		if (field.size() < 1 || field.size() != recordSize)
			throw new InvalidItemException("Missing or malformed fields");

		for (int o : field.values())
			if (o < 0 || o >= recordSize)
				throw new InvalidItemException("Malformed fields");

		for (Identifier id : fieldsInOrder())
			if (id == null || id == Identifier.UNKNOWN)
				throw new InvalidItemException("Malformed fields");

		if (fieldsInOrder().length != recordSize)
			throw new InvalidItemException("Malformed fields");

		// All refs must be valid and strictly increasing.
		if (ref[0] == InvalidRef)
			throw new InvalidItemException("Invalid 'ref'");
		for (int i = 1; i < ref.length; ++i) {
			if (ref[i] == InvalidRef)
				throw new InvalidItemException("Invalid 'ref'");
			if (ref[i] <= ref[i-1])
				throw new InvalidItemException("'ref' values are not increasing");
		}

		if (this.unit == Identifier.MIN && this.tradingPeriods.length < 1)
			throw new InvalidItemException("Trading periods must be present if unit is MIN");
		if (this.unit != Identifier.MIN && this.tradingPeriods.length > 0)
			throw new InvalidItemException("Trading periods may only be present if unit is MIN");
		// Each period must be non-empty and strictly after the previous one; touching periods
		// (start equal to the previous end) are rejected.
		for (int i = 0; i < this.tradingPeriods.length; ++i) {
			if (this.tradingPeriods[i].start == InvalidRef
					|| this.tradingPeriods[i].end == InvalidRef
					|| this.tradingPeriods[i].end <= this.tradingPeriods[i].start
					|| (i > 0 && this.tradingPeriods[i].start <= this.tradingPeriods[i - 1].end))
				throw new InvalidItemException("Malformed trading periods (ranges)");
		}
		// Walks refs and periods together, both in ascending order, so every ref must lie inside
		// some period. With periods [0,10] and [20,30] and refs 5, 10, 25, the first period
		// consumes 5 and 10 and the second consumes 25. A ref of 15 would fail the start check at
		// the second period.
		if (this.tradingPeriods.length > 0 && this.ref.length > 0) {
			int j = 0;
			for (TimeSpan ts : this.tradingPeriods) {
				if (j < ref.length && ref[j] < ts.start)
					throw new InvalidItemException("ref=" + ref[j] + " is outside of trading periods");
				while (j < ref.length && ref[j] <= ts.end)
					++j;
			}
			if (j < ref.length)
				throw new InvalidItemException("ref=" + ref[j] + " is outside of trading periods");
		}

		if (this.unit == Identifier.UNKNOWN)
			throw new InvalidItemException("Unknown unit");

		if (this.ticker.isEmpty())
			throw new InvalidItemException("Empty ticker");
	}

	/**
	 * JSON input holds one series, so the result always has exactly one element.
	 */
	public static Iterable<Series> parse(JsonReader in) throws IOException {
		final Collection<Series> r = new ArrayList<Series>();
		r.add(new Series(in));
		return r;
	}

	/**
	 * Binary layout: marker, ref count, recordSize, values, refs, resolution, field names, period
	 * count and bounds, then ticker, company name, exchange name and unit. The reader rejects zero
	 * refs or zero recordSize.
	 */
	public final void write(DataOutputStream out) throws IOException {
		out.write(FORMAT_MARKER);

		out.writeInt(this.ref.length);
		out.writeInt(this.recordSize);

		for (double d : this.data)
			out.writeDouble(d);

		for (long t : this.ref)
			out.writeLong(t);

		out.writeLong(this.detectedResolution);

		// Field names go out in column order using Identifier.name(), which the reader maps back
		// with identify. Every slot must be filled, since name() is called on each one.
		for (Identifier id : fieldsInOrder())
			StringUtils.write(out, id.name());

		out.writeInt(tradingPeriods.length);
		for (TimeSpan ts : tradingPeriods) {
			out.writeLong(ts.start);
			out.writeLong(ts.end);
		}

		StringUtils.write(out, this.ticker);
		StringUtils.write(out, this.companyName);
		StringUtils.write(out, this.exchangeName);
		StringUtils.write(out, this.unit.name());
	}
}
