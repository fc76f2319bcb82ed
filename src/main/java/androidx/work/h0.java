package androidx.work;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import android.view.View;
import android.view.ViewGroup;
import com.dratemex.mobile.client.android.player.ui.ControlsLayout;
import java.util.List;

/** The app's JSON helper that the shrinker placed in this package, and v() collects the player controls under a view. */
public final class h0 {
    private h0() {}

    /** The entries of a JSON object as a map, in the object's key order. */
    public static Map<String, Object> W(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** Adds each ControlsLayout in the view's tree, the view itself included, in depth-first order. */
    public static void v(View view, List<ControlsLayout> layouts) {
        if (view instanceof ControlsLayout) {
            layouts.add((ControlsLayout) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                v(group.getChildAt(i), layouts);
            }
        }
    }
}
