/*
 * Holds an immutable snapshot of what a session connection allows: an enabled flag, the session
 * and player command sets, a custom layout list, available commands and an extras bundle. The
 * static initializer builds two shared defaults once, when the class loads. The first is a session
 * command set with one v1 for each code in v1.d. The second is a player command set with each code
 * in androidx.media3.common.w0.b switched on.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.google.common.collect.ImmutableList;

import java.util.HashSet;
import java.util.List;

public final class ConnectionState {
    /**
     * Built in the static block from one v1 per Integer code listed in v1.d.
     */
    public static final w1 SESSION_COMMANDS_ALL;
    /**
     * Each code in w0.b is set to true in a SparseBooleanArray, which the s builder wraps before
     * the x0 is made.
     */
    public static final androidx.media3.common.x0 PLAYER_COMMANDS_ALL;
    public final boolean isEnabled;
    public final w1 sessionCommands;
    public final androidx.media3.common.x0 playerCommands;
    public final ImmutableList customLayout;
    public final ImmutableList availableCommands;
    public final Bundle extras;

    static {
        HashSet hashSet = new HashSet();
        List listSessionCodes = v1.d;
        // Unboxes each listed code and wraps it in a v1; a null entry in the list would throw a
        // NullPointerException while the class loads.
        for (int i = 0; i < listSessionCodes.size(); i++) {
            int intValue = ((Integer) listSessionCodes.get(i)).intValue();
            hashSet.add(new v1(intValue));
        }
        SESSION_COMMANDS_ALL = new w1(hashSet);
        HashSet hashSet2 = new HashSet();
        List listPlayerCodes = v1.e;
        for (int i2 = 0; i2 < listPlayerCodes.size(); i2++) {
            int intValue2 = ((Integer) listPlayerCodes.get(i2)).intValue();
            hashSet2.add(new v1(intValue2));
        }
        for (int i3 = 0; i3 < listSessionCodes.size(); i3++) {
            int intValue3 = ((Integer) listSessionCodes.get(i3)).intValue();
            hashSet2.add(new v1(intValue3));
        }
        new w1(hashSet2);
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        // SparseBooleanArray.append marks each command code as present with the value true.
        for (int i4 : androidx.media3.common.w0.b) {
            com.google.common.base.v.w(!false);
            sparseBooleanArray.append(i4, true);
        }
        Object defaultCommands = androidx.media3.common.x0.b;
        com.google.common.base.v.w(!false);
        androidx.media3.common.s builder = new androidx.media3.common.s(sparseBooleanArray);
        PLAYER_COMMANDS_ALL = new androidx.media3.common.x0(builder);
    }

    /**
     * Only assigns the given references, with no copying or null checks, so later changes to the
     * passed Bundle show through extras.
     */
    public ConnectionState(boolean isEnabled, w1 sessionCommands, androidx.media3.common.x0 playerCommands, ImmutableList customLayout, ImmutableList availableCommands, Bundle extras) {
        this.isEnabled = isEnabled;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.customLayout = customLayout;
        this.availableCommands = availableCommands;
        this.extras = extras;
    }
}
