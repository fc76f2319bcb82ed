/*
 * Serializes quotes to bytes and stores them in a Cache under keys built from the symbol, with
 * separate keys for plain and detailed quotes. read fetches and parses on the caller's thread.
 * writeBehind serializes and stores on one background thread, so a read issued right after
 * writeBehind may still miss the new value.
 */
package com.yahoo.mobile.client.android.sdk.finance.cache;

import com.yahoo.mobile.client.android.sdk.finance.model.BinaryFormatException;
import com.yahoo.mobile.client.android.sdk.finance.model.NewQuote;
import com.yahoo.mobile.client.android.sdk.finance.model.NewQuoteDetail;
import com.yahoo.mobile.client.android.sdk.finance.model.Symbol;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuoteCache
{
	/**
	 * A single thread runs writes in submission order, so the later writeBehind for a key is the
	 * one left stored.
	 */
	private final ExecutorService writeService = Executors.newSingleThreadExecutor();
	final Cache cache;

	public QuoteCache(Cache cache)
	{
		this.cache = cache;
	}

	private static String key(Symbol symbol)
	{
		// The text after the prefix comes from the symbol's string form. The different prefixes
		// keep a quote and its detail from overwriting each other.
		return "Quote$00:" + symbol;
	}

    private static String keyDetail(Symbol symbol)
    {
        return "QuoteD00:" + symbol;
    }

	private static String key(NewQuote quote)
	{
        // The key is chosen by runtime type: a NewQuoteDetail is stored under the detail key even
        // when typed as NewQuote, matching read with readDetails true.
        return quote instanceof NewQuoteDetail
            ? keyDetail(quote.symbol)
            : key(quote.symbol);
	}

    public final NewQuote read(Symbol symbol, long currentTime, boolean readDetails)
	{
        Cache.Data cacheData = cache.get(
            readDetails ? keyDetail(symbol) : key(symbol),
            currentTime);
		if (null != cacheData)
		{
			try
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(cacheData.data));
                NewQuote quote = readDetails
                    ? new NewQuoteDetail(in, cacheData.time)
                    : new NewQuote(in, cacheData.time);

				// Any byte left after parsing means the data does not fit the expected layout, so
				// the entry is rejected instead of returned half-read.
				if (in.read(new byte[1]) >= 1) {
					throw new BinaryFormatException("Binary data is too large; wrong format?");
				}

				return quote;
			} catch(Exception e)
			{
				// A parse failure is logged and reported as null, the same as a miss; the entry
				// stays in the Cache.
				DebugLog.e(e.toString());
			}
		}
		return null;
	}

	public final void writeBehind(final NewQuote quote)
	{
		writeService.execute(new Runnable() {
			@Override
			public final void run() {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				try {
					quote.write(out);
					out.flush();
					bytes.flush();
				} catch(IOException e) { }

				// clientTimeMS becomes the stored time, which Cache uses for its age limit and
				// pruning. read later passes it back into the quote constructor.
				cache.put(key(quote), new Cache.Data(bytes.toByteArray(), quote.clientTimeMS));
			}
		});
	}
}
