package androidx.media3.extractor.mkv;

import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.EventBase;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.DeviceInfo;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.NetworkData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The tracker's event as the memory buffer takes it (the app's own class, placed in this package
 * by the shrinker): a = location (or null), b = link views, c and d = seconds and milliseconds of
 * its time, e_2 = the space id, f = its parameters, g = its type. The parameters are the device,
 * network and app values, the tracker's batch metadata, the caller's parameters, then the event
 * name as "_E" and, for a page view, the page name as "_sn".
 */
public final class BufferedEvent {
    public final LocationData a;
    public final LinkViews b;
    public final int c;
    public final int d;
    public final long e_2;
    public final CleanEvent f;
    public final Event.EventType g;

    public BufferedEvent(Event.EventType type, long spaceId, String pageName, String eventName, CleanEvent params,
             LinkViews linkViews, EventBase clickObj, JSONObject metadata, int seconds, int millis,
             LocationData location, NetworkData network, DeviceInfo device, AppData app, Properties config,
             long sequence) {
        this.g = type;
        this.e_2 = spaceId;
        this.b = linkViews;
        this.c = seconds;
        this.d = millis;
        this.a = location;
        CleanEvent all = new CleanEvent(15);
        Utils.addDefaultParams(all, network, device, app, config, sequence);
        if (metadata != null) {
            Iterator<String> keys = metadata.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                all.k2(metadata.opt(key), key);
            }
        }
        if (params != null) {
            Utils.copyEntries(all, params);
        }
        if (!Utils.isNullOrEmpty(eventName)) {
            all.k2(eventName, "_E");
        }
        if (type == Event.EventType.PAGEVIEW && !Utils.isNullOrEmpty(pageName)) {
            all.k2(pageName, "_sn");
        }
        this.f = all;
    }
}
