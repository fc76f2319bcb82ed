/*
 * Renders the flight detail panel under a route row: a tinted box whose top edge rises into a
 * small triangular pointer, holding the flight code, terminal, gate, confirmation and a drive-time
 * or layover line. Child rows are looked up once in onFinishInflate, so setStatus can only run
 * after inflation. setStatus picks one of three child arrangements by flight state: a cancelled
 * cell, a custom cell below the upper block for departed or landed flights, or the upper and lower
 * blocks with drive time. Children are swapped only when a view with that arrangement's marker id
 * is not already found, and the cancelled and custom cells are inflated lazily and kept for reuse
 * across calls.
 */
package com.yahoo.android.cards.cards.flight.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.AttrIds;
import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.flight.model.FlightData;
import com.yahoo.android.cards.cards.flight.model.FlightStatus;
import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.android.cards.util.UserSettings;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.util.Locale;

public class FlightStatusView extends LinearLayout {
    /**
     * Kept for the LayoutInflater lookups in setStatus.
     */
    final private Context context;
    /**
     * Captured in onFinishInflate so they can be re-added after removeAllViews clears the
     * children.
     */
    private View aboveView, belowView;
    private Paint fillPaint, strokePaint;
    private Path path;

    private TextView flightValue, terminalValue, gateValue, confirmationValue;
    private TextView confirmationLabel, driveTimeLabel, driveTimeValue;
    private View customView, cancelledView;
    /**
     * Pixel sizes from resources: arrowOffset is the x of the pointer's left base corner,
     * arrowWidth its base width, and arrowHeight how far below the view's top the box's top edge
     * sits.
     */
    int arrowOffset, arrowHeight, arrowWidth;
    
    // text color for a clickable drive time value
    private int footerTextColor;
    /**
     * Color for values that are not clickable; read from the style attributes only when attrs is
     * present.
     */
    private int contentTextColor;
    
    /**
     * Captured once so each arrangement can re-add it between the upper block and the lower cell.
     */
    private View divider;
    
    /**
     * Code-only constructor: init gets no attributes, so the fill keeps its built-in default
     * color.
     */
    public FlightStatusView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public FlightStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * Loads the pointer sizes, builds the fill and border paints, and reads colors from the style
     * attributes.
     */
    private void init(AttributeSet attrs) {
        arrowOffset = getContext().getResources().getDimensionPixelSize(CardDimens.flightCardStatusArrowOffset);
        arrowHeight = getContext().getResources().getDimensionPixelSize(CardDimens.flightCardStatusArrowHeight);
        arrowWidth = getContext().getResources().getDimensionPixelSize(CardDimens.flightCardStatusArrowWidth);

        path = new Path();

        fillPaint = new Paint();
        strokePaint = new Paint();

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(ColorIds.card_border_color));
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);

        int color = 0xaaf1f1f1;
        if (attrs != null) {
            // The order of these ids fixes the indexes 0, 1 and 2 read below; reordering one side
            // means updating the other.
            int[] attrIds = new int[]{AttrIds.cards_flight_status_info_bgcolor, AttrIds.cards_footer_text_color, AttrIds.cards_content_text_color};
            final TypedArray a = getContext().obtainStyledAttributes(attrs, attrIds);
            color = a.getColor(0, 0xaaf1f1f1);
            footerTextColor = a.getColor(1, Color.BLACK);
            contentTextColor = a.getColor(2, Color.BLACK);
            // Returns the TypedArray to the framework's pool; it must not be read after this.
            a.recycle();
        }

        fillPaint.setColor(color);

        // A LinearLayout skips onDraw by default, so without this the tinted shape and border
        // would never paint.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outlines the whole body plus the pointer. With arrowOffset 20, arrowWidth 16 and
        // arrowHeight 8, the base runs from (20,8) to (36,8) with the apex at (28,0), and the box
        // fills from y=8 to the bottom; arrowWidth / 2 is integer division.
        path.reset();
        path.moveTo(0, arrowHeight);
        path.lineTo(arrowOffset, arrowHeight);
        path.lineTo(arrowOffset + arrowWidth / 2, 0);
        path.lineTo((arrowOffset + arrowWidth), arrowHeight);
        path.lineTo(getWidth(), arrowHeight);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, fillPaint);

        // Strokes only the top edge, including both sides of the pointer; the sides and bottom of
        // the box get no border.
        canvas.drawLine(0, arrowHeight, arrowOffset, arrowHeight, strokePaint);
        canvas.drawLine(arrowOffset, arrowHeight, arrowOffset + arrowWidth / 2, 0, strokePaint);
        canvas.drawLine(arrowOffset + arrowWidth / 2, 0, arrowOffset + arrowWidth, arrowHeight, strokePaint);
        canvas.drawLine(arrowOffset + arrowWidth, arrowHeight, getWidth(), arrowHeight, strokePaint);
        // Children are drawn after onDraw, so the fill stays behind them.
        super.onDraw(canvas);
    }

    /**
     * Requires a non-null flight and a finished inflation. Each empty text field becomes the
     * shared not-applicable string, and the airline code is prefixed when present: airline "AB"
     * with number "123" gives "AB123", while an empty number with airline "AB" gives "AB" plus the
     * placeholder.
     */
    public void setStatus(final FlightData flight) {
        final String notApplicable = getContext().getString(StringIds.card_flight_route_detail_empty);
        final String flightNumber = EmptyChecks.isEmpty(flight.getFlightNumber()) ? notApplicable : flight.getFlightNumber();
        final String confirmation = EmptyChecks.isEmpty(flight.getConfirmationCode()) ? notApplicable : flight.getConfirmationCode();
        final String gate = EmptyChecks.isEmpty(flight.getGate()) ? notApplicable : flight.getGate();
        final String terminal = EmptyChecks.isEmpty(flight.getTerminal()) ? notApplicable : flight.getTerminal();
        String flightCode = flightNumber;
        if (!EmptyChecks.isEmpty(flight.getAirlineCode())) {
            flightCode = flight.getAirlineCode() + flightNumber;
        }

        flightValue.setText(flightCode);
        confirmationValue.setText(confirmation);
        terminalValue.setText(terminal);
        gateValue.setText(gate);

        // Cancelled is tested first, so a cancelled flight whose departure is past still gets the
        // cancelled cell; otherwise a departure before now or a landed status selects the custom
        // cell.
        if (flight.getStatus() == FlightStatus.CANCELLED) {
            /* display a simplified cell for a canceled flight */
            if (cancelledView == null) {
                // Inflated without a parent, so explicit layout params are supplied when it is
                // added below.
                cancelledView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.flight_card_status_cancelled, null);
            }
            ((TextView) cancelledView.findViewById(IdResources.flight_card_status_cancelled_flight_data)).setText(getContext().getString(StringIds.card_flight_status_cancelled_text, flightCode));
            ((TextView) cancelledView.findViewById(IdResources.flight_card_status_cancelled_confirm_data)).setText(confirmation);
            // Skips rebuilding the children when a view with the cancelled marker id is already
            // present, so repeated binds of a cancelled flight only refresh the texts.
            if (findViewById(IdResources.flight_card_status_cancelled) == null) {
                removeAllViews();
                addView(cancelledView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (flight.getDepartureTime() < System.currentTimeMillis() || flight.getStatus() == FlightStatus.LANDED) {
            /* departed or landed flight: display the custom cell */
            if (customView == null) {
                customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.flight_card_status_custom, null);
            }
            showCustomStatus(customView, confirmation);
        } else {
            // Upcoming layout: the upper and lower blocks get zero height with weight 1 each,
            // splitting the space evenly around the divider.
            if (findViewById(IdResources.flight_card_status_below) == null) {
                removeAllViews();
                addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                addView(divider);
                addView(belowView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }

            /* upcoming flight, drive time info */
            driveTimeLabel.setVisibility(View.VISIBLE);
            driveTimeValue.setVisibility(View.VISIBLE);
            // Clears any listener left by an earlier bind before this one decides whether the
            // value is clickable.
            driveTimeValue.setOnClickListener(null);

            int hrs, mins, duration;
            // A flight with drive time shows the location icon and its drive minutes; otherwise
            // the label names a layover and the icon is hidden.
            if (flight.hasDriveTime()) {
                driveTimeLabel.setText(getContext().getString(StringIds.card_flight_route_detail_drive_time, flight.getDepartureCity()));
                findViewById(IdResources.card_flight_location_image_view).setVisibility(View.VISIBLE);
                duration = (int) flight.getDriveTimeMinutes();
            } else {
                driveTimeLabel.setText(getContext().getString(StringIds.card_flight_layover, flight.getDepartureCity()));
                findViewById(IdResources.card_flight_location_image_view).setVisibility(View.GONE);
                // Milliseconds to whole minutes, truncating: 5,400,000 ms gives 90.
                duration = (int) (flight.getLayoverMillis() / 1000 / 60);
            }
            
            // Splits minutes into hours and remainder: 90 gives 1 and 30, then the formatted text
            // is lowercased in the default locale.
            hrs = duration / 60;
            mins = duration % 60;
            String time = DurationFormatter.formatDuration(getContext(), hrs, mins).toLowerCase(Locale.getDefault());
            final UserSettings userSettings = CardManager.getInstance().getUserSettings();

            // A zero duration, from either source, switches to the custom cell like a landed
            // flight and the value text becomes a dash placeholder.
            if (duration == 0) {
                // treat no drivetime the same as just landed
                findViewById(IdResources.card_flight_location_image_view).setVisibility(View.GONE);
                driveTimeValue.setTextColor(contentTextColor);
                if (customView == null) {
                    customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.flight_card_status_custom, null);
                }
                showCustomStatus(customView, confirmation);
                time = "\u2015 \u2015";
            } else {
                // With a known location, only a drive time becomes clickable. Without one, a drive
                // time is replaced by a "set location" prompt. A layover with no location keeps
                // its time in the content color.
                if (userSettings.hasLocation()) { // there is a set location
                    if (flight.hasDriveTime()) {
                        driveTimeValue.setTextColor(footerTextColor);
                        // The listener receives this view, the flight and the user settings.
                        driveTimeValue.setOnClickListener(new DriveTimeClickListener(this, flight, userSettings));
                    } else {
                        driveTimeValue.setTextColor(contentTextColor);
                    }
                } else {
                    if (flight.hasDriveTime()) {
                        time = getContext().getString(StringIds.card_set_location);
                        driveTimeValue.setOnClickListener(new SetLocationClickListener(this));
                        driveTimeValue.setTextColor(footerTextColor);
                    } else {
                        driveTimeValue.setTextColor(contentTextColor);
                    }
                }
            }
            // Written in every upcoming-flight case, after the branches above may have replaced
            // the formatted time.
            driveTimeValue.setText(time);

        }
    }

    /**
     * Writes the confirmation code into the given view, then, when no view with the landed marker
     * id is found, rebuilds the children as the upper block, the divider and the given view taking
     * the remaining height with weight 1.
     */
    private void showCustomStatus(View view, String confirmation) {
        ((TextView) view.findViewById(IdResources.flight_card_status_confirmation_code)).setText(confirmation);

        if (findViewById(IdResources.flight_card_status_landed) == null) {
            removeAllViews();
            addView(aboveView);
            addView(divider);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each of these lookups expects the id to exist in the inflated layout; a missing id would
        // fail at the first dereference.
        divider = findViewById(IdResources.flight_card_status_divider);
        
        aboveView = findViewById(IdResources.flight_card_status_above);
        belowView = findViewById(IdResources.flight_card_status_below);

        // The four detail rows share the same row1 and row2 child ids, so each lookup is scoped to
        // its row view: row1 gets a fixed label and row2 is kept as the value field.
        final View flightRow = findViewById(IdResources.flight_card_route_flight);
        ((TextView) flightRow.findViewById(IdResources.flight_card_status_item_row1)).setText(StringIds.card_flight_route_detail_flight);
        flightValue = (TextView) flightRow.findViewById(IdResources.flight_card_status_item_row2);

        final View terminalRow = findViewById(IdResources.flight_card_route_terminal);
        ((TextView) terminalRow.findViewById(IdResources.flight_card_status_item_row1)).setText(StringIds.card_flight_route_detail_terminal);
        terminalValue = (TextView) terminalRow.findViewById(IdResources.flight_card_status_item_row2);

        final View gateRow = findViewById(IdResources.flight_card_route_gate);
        ((TextView) gateRow.findViewById(IdResources.flight_card_status_item_row1)).setText(StringIds.card_flight_route_detail_gate);
        gateValue = (TextView) gateRow.findViewById(IdResources.flight_card_status_item_row2);

        final View confirmationRow = findViewById(IdResources.flight_card_route_confirmation);
        confirmationLabel = (TextView) confirmationRow.findViewById(IdResources.flight_card_status_item_row1);
        confirmationLabel.setText(StringIds.card_flight_route_detail_confirmation);
        confirmationValue = (TextView) confirmationRow.findViewById(IdResources.flight_card_status_item_row2);

        driveTimeLabel = (TextView) findViewById(IdResources.flight_card_status_drive_time_row1);
        driveTimeValue = (TextView) findViewById(IdResources.flight_card_status_drive_time_row2);

        driveTimeLabel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        driveTimeValue.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
