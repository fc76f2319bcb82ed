/*
 * Displays one stock quote as a row: symbol, name, price and change text, plus a colored bar on
 * the left and a separator line at the top drawn in onDraw. onSizeChanged sizes both rectangles
 * and setQuote picks the color from the sign of the change. setQuote(null) makes every child
 * invisible and stops the drawing, which lets FinancePageView keep blank rows for reuse. A click
 * opens the quote page built from the card's URL patterns, so setCard must have run before any
 * click on a row with a quote.
 */
package com.yahoo.android.cards.cards.finance.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.text.MessageFormat;

/**
 * <p>Finance stock view.
 */
public class FinanceStockView extends LinearLayout implements View.OnClickListener {
    /**
     * Left-hand bar: its width comes from a dimension resource and its height follows the view's
     * height.
     */
    private RectF indicatorRect;
    private Paint indicatorPaint;
    private RectF separatorRect;
    private Paint separatorPaint;
    private TextView symbolView, nameView, priceView, variationView;
    private FinanceCard card;
    private Quote quote;

    /**
     * see {@link android.widget.LinearLayout#LinearLayout(android.content.Context)}
     */
    public FinanceStockView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet)
     */
    public FinanceStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet, int)
     */
    @TargetApi(11)
    public FinanceStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * The separator color is fixed here, while the indicator color is set for each quote in
     * setQuote.
     */
    private void initPaints() {
        // enable onDraw
        setWillNotDraw(false);

        indicatorRect = new RectF();
        separatorRect = new RectF();

        separatorPaint = new Paint();
        separatorPaint.setColor(getResources().getColor(ColorIds.card_finance_separator));

        indicatorPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both rectangles are rebuilt on every size change. The bar spans the full height h, and
        // the separator spans the full width w with a height taken from a dimension resource.
        indicatorRect.top = 0;
        indicatorRect.left = 0;
        indicatorRect.right = getResources().getDimension(CardDimens.financeCardStockIndicatorWidth);
        indicatorRect.bottom = h;

        separatorRect.top = 0;
        separatorRect.left = 0;
        separatorRect.right = w;
        separatorRect.bottom = getResources().getDimension(CardDimens.financeCardStockSeparatorHeight);

        // set click listener
        setOnClickListener(this);
    }

    /**
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        symbolView = (TextView) findViewById(IdResources.stockSymbol);
        nameView = (TextView) findViewById(IdResources.stockName);
        priceView = (TextView) findViewById(IdResources.stockSpotCurrent);
        variationView = (TextView) findViewById(IdResources.stockVariation);
    }

    /**
     * <p>Sets a stock quote into the current view. Set to null in order to hide the views. This allows the
     * possibility of reusing views
     *
     * @param quote The Quote to set
     */
    @TargetApi(16)
    public void setQuote(Quote quote) {
        this.quote = quote;
        if (this.quote != null) {

            symbolView.setText(quote.symbol);
            nameView.setText(quote.name);

            // The symbol carries a combined "symbol name" description. On API 16 and above the
            // name is excluded from accessibility, so a screen reader reads the pair only once.
            symbolView.setContentDescription(quote.symbol + " " + quote.name);
            nameView.setContentDescription(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nameView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            priceView.setText(quote.price.getAsFormattedPrice(getResources()));

            String variation = getResources().getString(StringIds.card_finance_variation_format,
                    quote.change.getAsFormattedPriceChange(getResources()),
                    quote.percent_change.getAsFormattedPriceChangePercentage(getResources()));
            variationView.setText(variation);

            int colorId;
            // The raw value is multiplied by 100 and rounded. For example, 0.004 gives 0.4, which
            // rounds to 0 (blue), and -0.006 gives -0.6, which rounds to -1 (red). The same color
            // goes to the change text and the bar.
            long pc = Math.round(quote.percent_change.raw * 100);
            if (pc < 0) {
                colorId = ColorIds.card_finance_red;
            } else if (pc > 0) {
                colorId = ColorIds.card_finance_green;
            } else {
                colorId = ColorIds.card_finance_blue;
            }
            variationView.setTextColor(getResources().getColor(colorId));
            indicatorPaint.setColor(getResources().getColor(colorId));

            // Children are made visible for a quote and invisible, not gone, without one, so a
            // blank row keeps its height and the page layout stays stable.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }

        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

        // Redraws so onDraw picks up the new color or the missing quote.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows without a quote draw neither the bar nor the separator.
        if (quote != null) {
            canvas.drawRect(indicatorRect, indicatorPaint);
            canvas.drawRect(separatorRect, separatorPaint);
        }
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Blank rows ignore clicks.
        if (quote == null) {
            return;
        }

        Uri primaryUri = null;
        Uri secondaryUri = null;

        // The card URLs are MessageFormat patterns with the symbol as argument {0}; for example,
        // "q?s={0}" with symbol "XYZ" becomes "q?s=XYZ". A null pattern leaves that Uri null.
        if (card.getQuoteUrl() != null) {
            primaryUri = Uri.parse(MessageFormat.format(card.getQuoteUrl(), quote.symbol));
        }

        if (card.getQuoteFallbackUrl() != null) {
            secondaryUri = Uri.parse(MessageFormat.format(card.getQuoteFallbackUrl(), quote.symbol));
        }

        CardManager.getInstance().onCardClick(getContext(), getCard(), primaryUri, secondaryUri, true);
    }

    public FinanceCard getCard() {
        return card;
    }

    public void setCard(FinanceCard card) {
        this.card = card;
    }
}
