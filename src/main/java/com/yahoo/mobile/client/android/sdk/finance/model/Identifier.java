/*
 * Maps JSON field names met in a stream to enum constants, so parsers can switch on them and
 * NestedObjectFinder can compare names along a path. A hyphen in a JSON name becomes a double
 * underscore in the constant name, for example data__series for data-series, because a hyphen is
 * not allowed in a Java identifier.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import java.util.HashMap;

public enum Identifier {

	/**
	 * UNKNOWN is what identify returns for any name that is not in the table.
	 */
	UNKNOWN(""),
	query("query"),
	created("created"),
	lang("lang"),
	results("results"),
	item("item"),
	response("response"),
	data__series("data-series"),
	finance("finance"),
	quote_service("quote_service"),
	quotes("quotes"),
	quote("quote"),
	raw("raw"),
	change("change"),
	data_type("data_type"),
	exchange("exchange"),
	name("name"),
	percent_change("percent_change"),
	price("price"),
	symbol("symbol"),
	old_symbol("old_symbol"),
	symbol_requested("symbol_requested"),
	ts("ts"),
	volume("volume"),
	ask_price("ask_price"),
	ask_size("ask_size"),
	bid_price("bid_price"),
	bid_size("bid_size"),
	open("open"),
	day_high("day_high"),
	day_low("day_low"),
	prev_close("prev_close"),
	pre_mkt_price("pre_mkt_price"),
	pre_mkt_change("pre_mkt_change"),
	pre_mkt_chg_percent("pre_mkt_chg_percent"),
	after_mkt_price("after_mkt_price"),
	after_mkt_change("after_mkt_change"),
	after_mkt_chg_percent("after_mkt_chg_percent"),
	after_mkt_time("after_mkt_time"),
	year_high("year_high"),
	year_low("year_low"),
	avg_3m_volume("avg_3m_volume"),
	market_cap("market_cap"),
	pe_ratio("pe_ratio"),
	eps("eps"),
	nav("nav"),
	one_year_target("one_year_target"),
	beta_coefficient("beta_coefficient"),
	dividend_yield("dividend_yield"),
	dividend_rate("dividend_rate"),
	data_sources("data_sources"),
	data_source("data_source"),
	id("id"),
	text("text"),
	reference__meta("reference-meta"),
	min("min"),
	max("max"),
	type("type"),
	Timestamp("Timestamp"),
	Date("Date"),
	ranges("ranges"),
	range("range"),
	values__meta("values-meta"),
	value("value"),
	close("close"),
	high("high"),
	low("low"),
	series("series"),
	p("p"),
	ref("ref"),
	v("v"),
	meta("meta"),
	feature("feature"),
	content("content"),
	unit("unit"),
	MIN("MIN"),
	DAY("DAY"),
	WEEK("WEEK"),
	MONTH("MONTH"),
	ticker("ticker"),
	Company__Name("Company-Name"),
	Exchange__Name("Exchange-Name"),
	first__trade("first-trade"),
	last__trade("last-trade"),
	previous_close_price("previous_close_price"),
	currency("currency"),
	;

	/**
	 * Lookup table from JSON name to constant, filled once when the enum class initializes.
	 */
	private static final HashMap<String, Identifier> identifier;

	final public String identifierName;

	Identifier(String name) {
		identifierName = name;
	}

	static {
		identifier = new HashMap<String, Identifier>();
		// JSON names must stay unique, because put keeps only the later constant for a repeated
		// name. Matching is case-sensitive, so MIN and min are separate entries.
		for (Identifier id: Identifier.values()) {
			identifier.put(id.identifierName, id);
		}
	}

	/**
	 * Example: identify("data-series") returns data__series. identify("foo"), or a null argument,
	 * returns UNKNOWN, so callers never receive null.
	 */
	public static Identifier identify(String identifierName) {
		Identifier ret = identifier.get(identifierName);
		if (ret == null) {
			ret = Identifier.UNKNOWN;
		}
		return ret;
	}
}
