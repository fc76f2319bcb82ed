/*
 * Implements Kotlin's Function0 as one class whose classId, fixed in the constructor, selects one
 * of 29 numbered cases or a default each time invoke() runs. Cases 0 to 13 fetch
 * kotlinx.serialization serializers or build list, hash map and linked hash map serializers around
 * element serializers, several of which the accessor classes alongside also return. Later cases
 * yield a React Native view manager map, fixed values, Unit after a side effect, new single-thread
 * executors, a main-thread Handler or a new FiamDisplayComponent. Unmatched ids yield a
 * millisecond timestamp.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.PlainThreadFactory;

import com.appsflyer.AppsFlyerLib;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.e;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.DidomiHelper;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.Eid;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.Uid;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.UssListItemSerializer;
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.exitPipReparentSettleCallback;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;
import com.dratemex.mobile.client.android.player.PlayerSettings;
import com.dratemex.mobile.client.android.player.ui.CircleRippleEffectView;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView;
import com.dratemex.mobile.client.android.player.ui.ListenerHolder;
import com.dratemex.mobile.client.android.player.ui.SecondsView;
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBar;
import com.valsatec.mobile.client.android.behaveg.GraphHolder;
import com.yahoo.mobile.client.android.yahoo.MainApplication;
import com.yahoo.ynews.nativeapplifecycle.WebViewWarmUpModule;
import com.yahoo.ynews.nativeinappmessaging.FiamDisplayComponent;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.HashMapSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

// Shared lazy initializer; classId selects which value invoke() produces.
public final class LazySerializerProvider implements Function0 {
    /**
     * Set once by the constructor and never changed, so an instance always takes the same branch
     * of invoke(). Values 0 to 28 have their own case, and every other value, negative ones
     * included, falls to the default.
     */
    public final int classId;

    public LazySerializerProvider(int i) {
        this.classId = i;
    }

    /**
     * Keeps no cache: every call reruns the chosen case. Branches that construct objects, such as
     * the list and map serializers, the executors or the Handler, hand back a new instance each
     * time, and any caching is up to the caller.
     */
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The string serializer is fetched here and passed as the element serializer of
                // the list serializer built next.
                StringSerializer keySerializer = StringSerializer.INSTANCE;
                return new ArrayListSerializer(keySerializer);
            case 1:
                // Cases 1 and 2 return the same serializer, the one
                // SelmeMexIdSetResponseTypeCompanion also returns.
                return SelmeMexIdSet.ResponseType.Companion.serializer();
            case 2:
                return SelmeMexIdSet.ResponseType.Companion.serializer();
            case 3:
                StringSerializer keySerializer1 = StringSerializer.INSTANCE;
                // A hash map from strings to id sets (SelmeMexIdSetCollection.idSets).
                KSerializer<SelmeMexIdSet> valueSerializer1 = SelmeMexIdSet.Companion.serializer();
                return new HashMapSerializer(keySerializer1, valueSerializer1);
            case 4:
                // A list serializer around a single element serializer, the same shape used by
                // cases 0 and 6 to 11.
                KSerializer<Uid> uidSerializer = Uid.Companion.serializer();
                return new ArrayListSerializer(uidSerializer);
            case 5:
                StringSerializer e1Var = StringSerializer.INSTANCE;
                // The same string serializer is passed twice, once per type argument.
                return new LinkedHashMapSerializer(e1Var, e1Var);
            case 6:
                KSerializer<Eid> eidSerializer = Eid.Companion.serializer();
                return new ArrayListSerializer(eidSerializer);
            case 7:
                UssListItemSerializer listItemSerializer = UssListItemSerializer.instance;
                return new ArrayListSerializer(listItemSerializer);
            case 8:
                exitPipReparentSettleCallback exitpipreparentsettlecallback = exitPipReparentSettleCallback.instance;
                return new ArrayListSerializer(exitpipreparentsettlecallback);
            case 9:
                // Cases 9 and 11 produce equal results; both wrap DidomiHelper.instance in a new
                // list serializer.
                DidomiHelper didomiHelper = DidomiHelper.instance;
                return new ArrayListSerializer(didomiHelper);
            case 10:
                KSerializer<SignalEntry> signalEntrySerializer = SignalEntry.Companion.serializer();
                return new ArrayListSerializer(signalEntrySerializer);
            case 11:
                DidomiHelper didomiHelper2 = DidomiHelper.instance;
                return new ArrayListSerializer(didomiHelper2);
            case 12:
                // Identical to case 5: a map serializer built with the string serializer twice.
                StringSerializer e1Var2 = StringSerializer.INSTANCE;
                return new LinkedHashMapSerializer(e1Var2, e1Var2);
            case 13:
                StringSerializer keySerializer2 = StringSerializer.INSTANCE;
                KSerializer<SignalEntry> signalEntrySerializer2 = SignalEntry.Companion.serializer();
                // As in case 3: a hash map from strings to signal entries (USSCachedSignals).
                return new HashMapSerializer(keySerializer2, signalEntrySerializer2);
            case 14:
                // Maps two gesture-handler view names to view manager specs built from e(17) and
                // e(18). Kotlin's mapOf keeps the pairs in this order and exposes the result as a
                // read-only Map.
                return MapsKt.mapOf(
                        new Pair("RNGestureHandlerRootView", ModuleSpec.Companion.viewManagerSpec(new e(17))),
                        new Pair("RNGestureHandlerButton", ModuleSpec.Companion.viewManagerSpec(new e(18)))
                );
            case 15:
                // Only the string below is returned; the helper companion read into a local here
                // does not enter the result.
                com.swmansion.rnscreens.utils.d helperCompanion = ScreenDummyLayoutHelper.j;
                return "[RNScreens] ReactContext missing in onHostResume! This should not happen.";
            case 16:
                // Reads PlayerSettings.defaults.value afresh on each call rather than once at
                // construction.
                return PlayerSettings.defaults.value;
            case 17:
                // Cases 17, 18 and 20 to 22 each read one constant and return Unit.INSTANCE, so
                // callers receive no value from them.
                int i10 = CircleRippleEffectView.DEFAULT_STATE;
                return Unit.INSTANCE;
            case 18:
                int i11 = CircleRippleEffectView.DEFAULT_STATE;
                return Unit.INSTANCE;
            case 19:
                int i12 = DoubleTapToSeekView.DEFAULT_STATE;
                // A new ListenerHolder is created on every call.
                return new ListenerHolder();
            case 20:
                int i13 = SecondsView.DEFAULT_ZERO;
                return Unit.INSTANCE;
            case 21:
                int i14 = SoundWaveBar.DEFAULT_INDEX;
                return Unit.INSTANCE;
            case 22:
                int i15 = SoundWaveBar.DEFAULT_INDEX;
                return Unit.INSTANCE;
            case 23:
                // Case 23 runs GraphHolder.instance.a() for its effect and yields Unit; each
                // invoke() runs it again.
                GraphHolder.instance.a();
                return Unit.INSTANCE;
            case 24:
                int i16 = MainApplication.initialState;

                // No minimum gap between AppsFlyer sessions.
                AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);

                // Each invoke() repeats the setting on the AppsFlyer instance before returning
                // Unit.
                return Unit.INSTANCE;
            case 25:
                // Each call creates a new single-thread executor whose threads come from PlainThreadFactory(5);
                // callers own its shutdown.
                return Executors.newSingleThreadExecutor(new PlainThreadFactory(5));
            case 26:
                // The flag is only read here; the executor that follows uses thread factory PlainThreadFactory(6).
                AtomicBoolean atomicBoolean = WebViewWarmUpModule.warmUpRequested;
                return Executors.newSingleThreadExecutor(new PlainThreadFactory(6));
            case 27:
                // A new Handler bound to the main looper is made per call; anything posted through
                // it runs on the main thread, whichever thread called invoke().
                return new Handler(Looper.getMainLooper());
            case 28:
                // A new FiamDisplayComponent is made per call.
                return new FiamDisplayComponent();
            default:
                // Any unmatched classId returns System.nanoTime() converted to milliseconds by
                // integer division and boxed as a Long; for example, 2,500,000,000 ns gives 2500.
                // The value comes from a monotonic clock, so it suits measuring elapsed time, not
                // reading the date.
                return System.nanoTime() / 1000000L;
        }
    }
}
