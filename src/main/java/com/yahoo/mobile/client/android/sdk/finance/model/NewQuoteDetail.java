/*
 * Extends a quote with detail fields, read from the same IntermediateQuote map, and turns the
 * price's data source id into that source's text through the SparseArray built by NewQuote.parse.
 * Its binary form is the full base record followed by a second marker and these fields. The stream
 * constructor and write both go through super first, so the base part always comes first.
 * Validation covers only the base fields.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import android.util.SparseArray;

import com.yahoo.mobile.client.android.sdk.finance.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents a Yahoo! Finance Quote Detail.
 * This class contains all __fields available from quotesprice plus additional ones
 */
public final class NewQuoteDetail extends NewQuote {
	/**
	 * A separate key gives the detail section its own marker; this static field hides NewQuote.KEY
	 * rather than replacing it.
	 */
	public static final String KEY = "QuoteD00";    // for serialization
	public static final String yqlAlias = "quotesdetail-v1";

    public final double ask_price;
    public final double ask_size;
    public final double bid_price;
    public final double bid_size;
    public final String currency;
    public final String price_data_source_text;
    public final double open;
    public final double day_high;
    public final double day_low;
    public final double prev_close;
    public final double year_high;
    public final double year_low;
    public final double avg_3m_volume;
    public final double market_cap;
    public final double pe_ratio;
    public final double eps;
    public final double nav;
    public final double one_year_target;
    public final double beta_coefficient;
    public final double dividend_yield;
    public final double dividend_rate;

    /**
     * NewQuote.parse calls this when is_detailed is true, passing every data source collected from
     * the response.
     */
    protected NewQuoteDetail(IntermediateQuote intermediate, SparseArray<DataSource> dataSources, long clientTimeMS) {
        super(intermediate, clientTimeMS);

        ask_price = asDouble(intermediate.get(Identifier.ask_price));
        ask_size = asDouble(intermediate.get(Identifier.ask_size));
        bid_price = asDouble(intermediate.get(Identifier.bid_price));
        bid_size = asDouble(intermediate.get(Identifier.bid_size));

        currency = asString(intermediate.get(Identifier.currency));
        // Null when the price object had no data_source member, in which case no lookup is made.
        Integer price_data_source_id = (Integer) intermediate.get(Identifier.data_source);
        // SparseArray.get returns null for an unknown id. For example, price data_source 3 with no
        // source of id 3 leaves price_data_source_text as "".
        DataSource price_data_source = price_data_source_id != null ? dataSources.get(price_data_source_id) : null;
        price_data_source_text = price_data_source != null ? price_data_source.text : "";

        open = asDouble(intermediate.get(Identifier.open));
        day_high = asDouble(intermediate.get(Identifier.day_high));
        day_low = asDouble(intermediate.get(Identifier.day_low));
        prev_close = asDouble(intermediate.get(Identifier.prev_close));
        year_high = asDouble(intermediate.get(Identifier.year_high));
        year_low = asDouble(intermediate.get(Identifier.year_low));
        avg_3m_volume = asDouble(intermediate.get(Identifier.avg_3m_volume));
        market_cap = asDouble(intermediate.get(Identifier.market_cap));
        pe_ratio = asDouble(intermediate.get(Identifier.pe_ratio));
        eps = asDouble(intermediate.get(Identifier.eps));
        nav = asDouble(intermediate.get(Identifier.nav));
        one_year_target = asDouble(intermediate.get(Identifier.one_year_target));
        beta_coefficient = asDouble(intermediate.get(Identifier.beta_coefficient));
        dividend_yield = asDouble(intermediate.get(Identifier.dividend_yield));
        dividend_rate = asDouble(intermediate.get(Identifier.dividend_rate));
    }

	@Override
    public final void validate() throws InvalidItemException {
        // Adds no checks, so any detail field may remain NaN or "" on a quote that passes; being
        // final, subclasses cannot change this.
        super.validate();
    }

	public NewQuoteDetail(DataInputStream in, long clientTimeMS)
			throws BinaryFormatException, IOException {
		// super consumes the base marker and all base fields, leaving the stream at this class's
		// marker.
		super(in, clientTimeMS);

		// Reads the detail fields in the same order write emits them after the base record.
		StringUtils.checkMagic(in, FORMAT_MARKER);
		ask_price = in.readDouble();
		ask_size = in.readDouble();
		bid_price = in.readDouble();
		bid_size = in.readDouble();
		currency = StringUtils.read(in);
		price_data_source_text = StringUtils.read(in);
		open = in.readDouble();
		day_high = in.readDouble();
		day_low = in.readDouble();
		prev_close = in.readDouble();
		year_high = in.readDouble();
		year_low = in.readDouble();
		avg_3m_volume = in.readDouble();
		market_cap = in.readDouble();
		pe_ratio = in.readDouble();
		eps = in.readDouble();
		nav = in.readDouble();
		one_year_target = in.readDouble();
		beta_coefficient = in.readDouble();
		dividend_yield = in.readDouble();
		dividend_rate = in.readDouble();
	}

	/**
	 * Distinct from NewQuote's marker, so a base-only record read through this constructor fails
	 * at the second marker check.
	 */
	private static final byte[] FORMAT_MARKER = StringUtils.magic(KEY);

	@Override
	public final void write(DataOutputStream out) throws IOException {
		// Must come first to match the stream constructor, which reads the base record before the
		// detail marker.
		super.write(out);

		out.write(FORMAT_MARKER);
		out.writeDouble(ask_price);
		out.writeDouble(ask_size);
		out.writeDouble(bid_price);
		out.writeDouble(bid_size);
		StringUtils.write(out, currency);
		StringUtils.write(out, price_data_source_text);
		out.writeDouble(open);
		out.writeDouble(day_high);
		out.writeDouble(day_low);
		out.writeDouble(prev_close);
		out.writeDouble(year_high);
		out.writeDouble(year_low);
		out.writeDouble(avg_3m_volume);
		out.writeDouble(market_cap);
		out.writeDouble(pe_ratio);
		out.writeDouble(eps);
		out.writeDouble(nav);
		out.writeDouble(one_year_target);
		out.writeDouble(beta_coefficient);
		out.writeDouble(dividend_yield);
		out.writeDouble(dividend_rate);
	}

}
