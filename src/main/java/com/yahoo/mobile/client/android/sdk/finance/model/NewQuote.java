/*
 * Builds quote objects with final fields from a JSON quote response, and writes them to or reads
 * them from a binary stream. parse walks the JSON with a JsonReader, gathering each quote's fields
 * into an IntermediateQuote map keyed by Identifier and each data source into a SparseArray keyed
 * by id. Only after the whole response is read does it turn each map into a NewQuote or, for
 * detailed requests, a NewQuoteDetail. The map-based constructor replaces absent entries with
 * defaults ("", NaN or InvalidTimestamp) that validate then rejects for the required fields. write
 * and the DataInputStream constructor must handle the same fields in the same order, after the
 * same format marker.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import android.util.SparseArray;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import com.yahoo.mobile.client.android.sdk.finance.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a Yahoo! Finance Quote.
 * 
 * Houses the basic __fields available when looking up a Quote by symbol
 * See NewQuoteDetail for additional __fields available through more detailed query
 */
public class NewQuote implements Validatable {
	
	/**
	 * Sentinel for an absent ts: asTime returns it and validate throws when ts still equals it.
	 */
	protected static final long InvalidTimestamp = Long.MIN_VALUE;
	public static final java.lang.String yqlAlias = "quotesprice-v2";
	/**
	 * StringUtils.magic turns this key into FORMAT_MARKER, so changing it makes streams written
	 * with the old key fail the marker check when read back.
	 */
	public static final String KEY = "Quote$00";       // for serialization

    public final Symbol symbol;
    public final long ts;
    public final double price;
    public final Symbol old_symbol;
    public final Symbol symbol_requested;
    public final String name;
    public final String data_type;
    public final double change;
    public final double percent_change;
    public final String exchange;
    public final double volume;
    public final double pre_mkt_price;
    public final double pre_mkt_change;
    public final double pre_mkt_chg_percent;
    public final double after_mkt_price;
    public final double after_mkt_change;
    public final double after_mkt_chg_percent;
    public final double after_mkt_time;

    /**
     * Supplied by the caller of either constructor rather than read from JSON or the stream, and
     * write does not output it.
     */
    final public long clientTimeMS; 

    /**
     * An absent entry becomes ""; any value stored here must be a String or the cast throws
     * ClassCastException, which IntermediateQuote ensures for the string identifiers.
     */
    protected static String asString(Object s) {
        return (s != null) ? (String)s : "";
    }

    /**
     * The cast works because IntermediateQuote stores ts from nextLong(), boxed as a Long.
     */
    protected static long asTime(Object t) {
        return (t != null) ? (Long) t : InvalidTimestamp;
    }

    /**
     * NaN marks an absent number, so later arithmetic yields NaN rather than a misleading zero;
     * validate(double, ...) rejects it for price.
     */
    protected static double asDouble(Object d) {
        return (d != null) ? (Double) d : Double.NaN;
    }

    /**
     * Create Quote instances from parsed JSON
     * @param intermediate     quote fields parsed from JSON
     */
    protected NewQuote(IntermediateQuote intermediate, long clientTimeMS) {
    	this.clientTimeMS = clientTimeMS;

        // Symbols are built even from "" when the entry is absent, so these fields are never null.
        symbol = new Symbol(asString(intermediate.get(Identifier.symbol)));
        old_symbol = new Symbol(asString(intermediate.get(Identifier.old_symbol)));
        symbol_requested = new Symbol(asString(intermediate.get(Identifier.symbol_requested)));

        name = asString(intermediate.get(Identifier.name));
        ts = asTime(intermediate.get(Identifier.ts));

        price = asDouble(intermediate.get(Identifier.price));
        data_type = asString(intermediate.get(Identifier.data_type));
        change = asDouble(intermediate.get(Identifier.change));
        percent_change = asDouble(intermediate.get(Identifier.percent_change));

        exchange = asString(intermediate.get(Identifier.exchange));
        volume = asDouble(intermediate.get(Identifier.volume));

        pre_mkt_price = asDouble(intermediate.get(Identifier.pre_mkt_price));
        pre_mkt_change = asDouble(intermediate.get(Identifier.pre_mkt_change));
        pre_mkt_chg_percent = asDouble(intermediate.get(Identifier.pre_mkt_chg_percent));

        after_mkt_price = asDouble(intermediate.get(Identifier.after_mkt_price));
        after_mkt_change = asDouble(intermediate.get(Identifier.after_mkt_change));
        after_mkt_chg_percent = asDouble(intermediate.get(Identifier.after_mkt_chg_percent));
        after_mkt_time = asDouble(intermediate.get(Identifier.after_mkt_time));
    }


    @Override
    public void validate() throws InvalidItemException {
    	// Checks run in this order and the first failing field's exception is the one thrown; the
    	// remaining fields may stay at their defaults.
    	validate(symbol.toString(), Identifier.symbol);
    	validate(name, Identifier.name);
    	if (ts == InvalidTimestamp)
    		throw new InvalidItemException("Missing or invalid ts");
        validate(price, Identifier.price);
    }

    protected static void validate(String v, Identifier field) throws InvalidItemException {
    	// Because asString maps an absent entry to "", a field that was missing from the JSON
    	// fails here.
    	if (v.isEmpty()) {
    		throw new InvalidItemException("Missing or invalid " + field.identifierName);
    	}
    }

    protected static void validate(double v, Identifier field) throws InvalidItemException {
    	// Catches both an absent value (NaN from asDouble) and an infinite one.
    	if (Double.isInfinite(v) || Double.isNaN(v)) {
    		throw new InvalidItemException("Missing or invalid " + field.identifierName);
    	}
    }
    

    /**
     * Expects an object whose "quotes" member holds "quote" and "data_source" entries; other names
     * at either level are skipped. The IntermediateQuote and DataSource constructors only read
     * name/value pairs until hasNext() is false and never call beginObject or endObject
     * themselves.
     */
    public static Iterable<NewQuote> parse(JsonReader reader, boolean is_detailed, long clientTimeMS) throws IOException {
        List<IntermediateQuote> intermediates = new ArrayList<IntermediateQuote>();
        SparseArray<DataSource> dataSources = new SparseArray<DataSource>();
        
        OptionalArray opt = new OptionalArray(reader);

        reader.beginObject();
        while (reader.hasNext()) {
        	Identifier i = Identifier.identify(reader.nextName());
        	switch (i) {
        	case quotes:
                reader.beginObject();
        		while (reader.hasNext()) {
        			Identifier i2 = Identifier.identify(reader.nextName());
        			switch (i2) {
        			case quote:
        				while (opt.each()) {
            				IntermediateQuote intermediate = new IntermediateQuote(reader);
            				intermediates.add(intermediate);
        				}
        				break;
        			case data_source:
        				while (opt.each()) {
            				DataSource dataSource = new DataSource(reader);
            				// A later data source with the same id replaces the earlier one; one
            				// without an id is stored under 0.
            				dataSources.put(dataSource.id, dataSource);
        				}
        				break;
        			default:
        				reader.skipValue();
                	}
        		}
                reader.endObject();
        		break;
        	default:
        		reader.skipValue();
        	}
        }
        reader.endObject();

        // unpackage and return our newly assembled quotes
        List<NewQuote> quotes = new ArrayList<NewQuote>();
        // Conversion waits until the JSON is fully read, so a quote can still resolve a data
        // source that appears after it. Output keeps the input order.
        for (IntermediateQuote q : intermediates) {
            // Callers receive NewQuote references either way and must downcast to reach the detail
            // fields.
            NewQuote quote = is_detailed ? new NewQuoteDetail(q, dataSources, clientTimeMS)
                                         : new NewQuote(q, clientTimeMS);
            quotes.add(quote);
        }
        
        return quotes;
    }


	/**
	 * The marker is checked before any field is read, and the fields then come in exactly the
	 * order write emits them; a missing value round-trips as "", NaN or InvalidTimestamp.
	 */
	public NewQuote(DataInputStream in, long clientTimeMS)
			throws BinaryFormatException, IOException {
		this.clientTimeMS = clientTimeMS;

		StringUtils.checkMagic(in, FORMAT_MARKER);
		symbol = new Symbol(StringUtils.read(in));
        old_symbol = new Symbol(StringUtils.read(in));
        symbol_requested = new Symbol(StringUtils.read(in));
        name = StringUtils.read(in);
        ts = in.readLong();
        price = in.readDouble();
        data_type = StringUtils.read(in);
        change = in.readDouble();
        percent_change = in.readDouble();
        exchange = StringUtils.read(in);
        volume = in.readDouble();
        pre_mkt_price = in.readDouble();
        pre_mkt_change = in.readDouble();
        pre_mkt_chg_percent = in.readDouble();
        after_mkt_price = in.readDouble();
        after_mkt_change = in.readDouble();
        after_mkt_chg_percent = in.readDouble();
        after_mkt_time = in.readDouble();
	}

	/**
	 * Declared after the constructor that uses it, but static initialization runs at class load,
	 * so it is set before any instance is built.
	 */
	private static final byte[] FORMAT_MARKER = StringUtils.magic(KEY);

	/**
	 * Any change to the field order or types here must be made identically in the DataInputStream
	 * constructor, or reading will misalign every following value.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.write(FORMAT_MARKER);

		StringUtils.write(out, symbol.toString());
		StringUtils.write(out, old_symbol.toString());
		StringUtils.write(out, symbol_requested.toString());
		StringUtils.write(out, name);
		out.writeLong(ts);
		out.writeDouble(price);
		StringUtils.write(out, data_type);
		out.writeDouble(change);
		out.writeDouble(percent_change);
		StringUtils.write(out, exchange);
		out.writeDouble(volume);
		out.writeDouble(pre_mkt_price);
		out.writeDouble(pre_mkt_change);
		out.writeDouble(pre_mkt_chg_percent);
		out.writeDouble(after_mkt_price);
		out.writeDouble(after_mkt_change);
		out.writeDouble(after_mkt_chg_percent);
		out.writeDouble(after_mkt_time);
	}

	/**
	 * Data source information referenced by quote fields.
	 */
	public static final class DataSource {
	    public final String name;
	    public final int id;
	    public final String text;

	    /**
	     * Absent members keep these defaults, so a source without an id gets 0 and one without
	     * text gets "".
	     */
	    public DataSource(JsonReader reader) throws IOException {
	        String name = "";
	        int id = 0;
	        String text = "";

	        while (reader.hasNext())
	            switch (Identifier.identify(reader.nextName())) {
	            case id:
	                id = reader.nextInt();
	                break;
	            case name:
	                name = reader.nextString();
	                break;
	            case text:
	                text = reader.nextString();
	                break;
	            default:
	            	reader.skipValue();
	            	break;
	        }

	        this.name = name;
	        this.id = id;
	        this.text = text;
	    }
	}

	/**
	 * Holds quote data parsed from JSON.
	 */
	@SuppressWarnings("serial")
	public static final class IntermediateQuote extends HashMap<Identifier, Object> {

	    /**
	     * String-valued identifiers are stored as String and ts as Long. Each numeric identifier
	     * is a nested object whose raw member becomes a Double; for example "price": {"raw": 12.5,
	     * "data_source": 3} stores price=12.5 and data_source=3.
	     */
	    public IntermediateQuote(JsonReader reader) throws IOException {
	        while (reader.hasNext()) {
	        	String name = reader.nextName();
	        	Identifier i = Identifier.identify(name);
	        	switch (i) {
	        	case symbol:
	        	case old_symbol:
	        	case symbol_requested:
	        	case name:
	        	case currency:
	        	case exchange:
	        	case data_type:
	        		put(i, reader.nextString());
	        		break;
	        	case ts:
	        		put(i, reader.nextLong());
	        		break;
	        	case price:
	        	case change:
	        	case percent_change:
	        	case volume:
	        	case ask_price:
	        	case ask_size:
	        	case bid_price:
	        	case bid_size:
	        	case open:
	        	case day_high:
	        	case day_low:
	        	case prev_close:
	        	case pre_mkt_price:
	        	case pre_mkt_change:
	        	case pre_mkt_chg_percent:
	        	case after_mkt_price:
	        	case after_mkt_change:
	        	case after_mkt_chg_percent:
	        	case after_mkt_time:
	        	case year_high:
	        	case year_low:
	        	case avg_3m_volume:
	        	case market_cap:
	        	case pe_ratio:
	        	case eps:
	        	case nav:
	        	case one_year_target:
	        	case beta_coefficient:
	        	case dividend_yield:
	        	case dividend_rate:
		            reader.beginObject();
		            while (reader.hasNext()) {
		            	Identifier j = Identifier.identify(reader.nextName());
		            	switch (j) {
		            	case raw:
		            		// If a nested object has no raw member, the identifier gets no entry
		            		// and the quote constructors later read it as NaN.
		            		put(i, reader.nextDouble());
		            		break;
		            	case data_source:
		            		// only the price field's data source is kept
		            		int data_source_id = reader.nextInt();
		            		if (i == Identifier.price)
		            			put(Identifier.data_source, data_source_id);
		            		break;
		            	default:
		            		reader.skipValue();
		            	}
		            }
		            reader.endObject();
		            break;

	        	default:
	        		// Unknown names are logged and skipped, so extra fields in the response do not
	        		// break parsing.
	        		DebugLog.w("Unknown field: '" + name + "'");
	        		reader.skipValue();
	        	}
	        }
	    }

	}

}
