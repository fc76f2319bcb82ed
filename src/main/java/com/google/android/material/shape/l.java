package com.google.android.material.shape;

import android.content.Context;

import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;

import com.valsatec.bravelio.Behavior;
import com.valsatec.bravelio.Extent;
import com.valsatec.bravelio.exception.BehaviorDependencyCycleDetectedException;
import com.valsatec.bravelio.exception.ExtentsCanOnlyBeAddedDuringAnEventException;
import com.valsatec.bravelio.exception.ExtentsCanOnlyBeRemovedDuringAnEventException;
import com.valsatec.bravelio.Resource;

import java.net.CookieStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * The remote config request's parameters, which the shrinker placed in this package: the context,
 * the registered SDKs, the response type, the change index, the filters, the device and
 * advertiser ids, the user's cookies, the request type and the reason sent with the request.
 * Kind 1 (the constructor with a kind) is a behaviour graph instead (GraphHolder's): actions run
 * one event at a time, b holds the current event, and the behaviours of the extents in the graph
 * that demand a resource updated in it run in dependency order, then the side effects.
 */
public final class l {
    /** The app's id and short name sent with every request; unset, they are left out of it. */
    public static String n;
    public static String m;

    public Object a_6;
    public Object b;
    public Object c_2;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h_2;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    /** A request for the whole config. */
    public l(Context context, List sdkInfos, ParameterProvider.ResponseType responseType, String sourceTag,
             String changeIndex, Hashtable filters, String deviceId, String advertiserId, String reason) {
        this.a_6 = context;
        this.b = sdkInfos;
        this.c_2 = responseType;
        this.g = changeIndex;
        this.h_2 = filters;
        this.d = deviceId;
        this.e = advertiserId;
        this.l = reason;
    }

    /** A request for the variants assigned to the user of the given cookies. */
    public l(Context context, List sdkInfos, String sourceTag, String changeIndex, Hashtable filters,
             String deviceId, String advertiserId, CookieStore cookieStore, NetworkRequestType requestType,
             String reason) {
        this(context, sdkInfos, ParameterProvider.ResponseType.ASSIGNED, sourceTag, changeIndex, filters,
                deviceId, advertiserId, reason);
        this.j = cookieStore;
        this.i = requestType;
    }

    /** A behaviour graph (kind 1). */
    public l(int kind) {
    }

    /** A behaviour graph (kind 1) for the given platform. */
    public l(bravelio.GraphPlatform platform) {
        this(1);
    }

    /** The current event with its time, null between events. */
    public com.valsatec.bravelio.Event a;

    private long eventSequence;
    private boolean running;
    private final ArrayDeque<Object[]> actions = new ArrayDeque<>();
    private final PriorityQueue<Behavior> scheduled = new PriorityQueue<>((x, y) -> Integer.compare(x.order, y.order));
    private final ArrayDeque<Function0<?>> sideEffects = new ArrayDeque<>();
    private final ArrayList<Extent> extents = new ArrayList<>();

    /** Runs block as an action in a new event; one started during an event runs after it. */
    public void a(String name, Function0<?> block) {
        actions.add(new Object[]{name, block});
        if (running) {
            return;
        }
        running = true;
        try {
            while (!actions.isEmpty()) {
                Function0<?> action = (Function0<?>) actions.poll()[1];
                b = ++eventSequence;
                a = new com.valsatec.bravelio.Event(eventSequence, System.currentTimeMillis());
                try {
                    action.invoke();
                    while (!scheduled.isEmpty()) {
                        Behavior behavior = scheduled.poll();
                        if (behavior.extent.d != null) {
                            behavior.block.invoke(behavior.extent);
                        }
                    }
                    while (!sideEffects.isEmpty()) {
                        sideEffects.poll().invoke();
                    }
                } finally {
                    b = null;
                    a = null;
                    scheduled.clear();
                    sideEffects.clear();
                }
            }
        } finally {
            running = false;
            actions.clear();
        }
    }

    /** Adds an extent and its behaviours to this graph, during an event. */
    public void d(Extent extent) {
        if (b == null) {
            throw new ExtentsCanOnlyBeAddedDuringAnEventException("Extents can only be added during an event.", extent);
        }
        extent.d = b;
        extents.add(extent);
        for (Behavior behavior : extent.behaviors) {
            if (behavior.links != null) {
                link(behavior);
            }
        }
        // A new extent may supply what the behaviours already in the graph demand.
        reorder();
        for (Behavior behavior : extent.behaviors) {
            for (Resource demand : behavior.demands) {
                if (demand.updatedIn == b) {
                    schedule(behavior);
                }
            }
            for (Resource demand : behavior.dynamicDemands) {
                if (demand.updatedIn == b) {
                    schedule(behavior);
                }
            }
        }
        extent.g_2.f();
    }

    private void reorder() {
        for (Extent added : extents) {
            for (Behavior behavior : added.behaviors) {
                behavior.order = -1;
            }
        }
        for (Extent added : extents) {
            for (Behavior behavior : added.behaviors) {
                order(behavior, new HashSet<>());
            }
        }
        List<Behavior> pending = new ArrayList<>(scheduled);
        scheduled.clear();
        scheduled.addAll(pending);
    }

    /** Points a behaviour's dynamic demands at the resources its links give now. */
    @SuppressWarnings("unchecked")
    private void link(Behavior behavior) {
        for (Resource demand : behavior.dynamicDemands) {
            demand.demandedBy.remove(behavior);
        }
        List<Resource> linked = new ArrayList<>();
        Object given = behavior.links.invoke(behavior.extent);
        if (given instanceof Iterable) {
            for (Object item : (Iterable<Object>) given) {
                if (item instanceof Resource) {
                    linked.add((Resource) item);
                    ((Resource) item).demandedBy.add(behavior);
                }
            }
        }
        behavior.dynamicDemands = linked;
    }

    /** Removes an extent from this graph, during an event; its behaviours no longer run. */
    public void i(Extent extent) {
        if (b == null) {
            throw new ExtentsCanOnlyBeRemovedDuringAnEventException("Extents can only be removed during an event.", extent);
        }
        extent.d = null;
        extents.remove(extent);
        scheduled.removeAll(extent.behaviors);
        for (Extent child : extent.children) {
            if (child.d != null) {
                i(child);
            }
        }
    }

    /** Schedules the behaviours in the graph that demand a resource updated in this event. */
    public void resourceUpdated(Resource resource) {
        if (!resource.switchOf.isEmpty()) {
            for (Behavior behavior : resource.switchOf) {
                if (behavior.extent.d != null) {
                    link(behavior);
                }
            }
            reorder();
            for (Behavior behavior : resource.switchOf) {
                for (Resource demand : behavior.dynamicDemands) {
                    if (demand.updatedIn == b && behavior.extent.d != null) {
                        schedule(behavior);
                    }
                }
            }
        }
        for (Behavior behavior : new ArrayList<>(resource.demandedBy)) {
            if (behavior.extent.d != null) {
                schedule(behavior);
            }
        }
    }

    public void addSideEffect(String name, Function0<?> block) {
        sideEffects.add(block);
    }

    private void schedule(Behavior behavior) {
        if (behavior.scheduledIn != b) {
            behavior.scheduledIn = b;
            scheduled.add(behavior);
        }
    }

    private int order(Behavior behavior, Set<Behavior> visiting) {
        if (behavior.order >= 0) {
            return behavior.order;
        }
        if (!visiting.add(behavior)) {
            throw new BehaviorDependencyCycleDetectedException("Behavior dependency cycle detected.", behavior, behavior.demands);
        }
        int order = 0;
        List<Resource> all = new ArrayList<>(behavior.demands);
        all.addAll(behavior.passiveDemands);
        all.addAll(behavior.dynamicDemands);
        for (Resource demand : all) {
            Behavior supplier = demand.suppliedBy;
            if (supplier != null && supplier.extent.d != null) {
                order = Math.max(order, order(supplier, visiting) + 1);
            }
        }
        visiting.remove(behavior);
        behavior.order = order;
        return order;
    }

    /** The time the app was first installed, or 0 when it is not known. */
    public long g() {
        Context context = (Context) a_6;
        if (context == null) {
            return 0L;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
