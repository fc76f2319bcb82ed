// Stand-in for the consent platform SDK's entry class (the SDK is not served). It keeps the
// consent choices of each user in the app's shared preferences and reads them back, tells the
// registered listeners of changes, works out the regulation from the country given at
// initialization, and shows the SDK's JSON layout screen (JsonLayoutActivity) for the notice,
// the preferences and widgets. No network is used: user "sync" reads the same local store.
package io.didomi.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.ErrorType;
import io.didomi.sdk.events.Event;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.events.ShowWidgetEvent;
import io.didomi.sdk.events.SyncDoneEvent;
import io.didomi.sdk.events.SyncReadyEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.models.CurrentUserStatus;
import io.didomi.sdk.models.LoadUserStatusResult;
import io.didomi.sdk.ui.activity.JsonLayoutActivity;
import io.didomi.sdk.user.model.UserAuthParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class Didomi {
    public static final String VIEW_PURPOSES = "purposes";
    public static final String VIEW_VENDORS = "vendors";

    /** Countries where the GDPR applies (EEA, UK, Switzerland). */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));

    private static final Didomi INSTANCE = new Didomi();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /** User syncs answer later, as a remote sync would, in order. */
    private final java.util.concurrent.ExecutorService syncExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<DidomiCallable> errorCallbacks = new ArrayList<>();
    private final UiProvider uiProvider = new UiProvider();
    private final ConfigurationRepository configurationRepository = new ConfigurationRepository();
    private Application application;
    private LanguagesHelper languagesHelper;
    private DidomiComponent component;
    private Regulation regulation = Regulation.NONE;
    private UserAuthParams user;
    private boolean initialized;
    private boolean ready;
    private boolean failed;
    private int logLevel;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application, DidomiInitializeParameters parameters) {
        this.application = application;
        initialized = true;
        if (parameters.getApiKey().trim().isEmpty()) {
            failed = true;
            dispatch(new ErrorEvent("Invalid API key", ErrorType.INVALID_API_KEY));
            runAll(errorCallbacks);
            return;
        }
        String language = parameters.getLanguageCode();
        languagesHelper = new LanguagesHelper(language != null ? language : Locale.getDefault().getLanguage());
        String country = parameters.getCountryCode();
        regulation = regulationFor(country != null ? country : Locale.getDefault().getCountry(), parameters.getRegionCode());
        if (configurationRepository.getLayout() == null) {
            configurationRepository.setLayout(ConfigurationRepository.Companion.defaultLayout());
        }
        component = new DidomiComponent(configurationRepository, languagesHelper, uiProvider);
        ready = true;
        failed = false;
        dispatch(new ReadyEvent());
        runAll(readyCallbacks);
    }

    /** The regulation for a country (ISO code) and, in the US, a state. */
    static Regulation regulationFor(String country, String region) {
        String c = country == null ? "" : country.toUpperCase(Locale.ROOT);
        if (GDPR_COUNTRIES.contains(c)) return Regulation.GDPR;
        if (c.equals("US") && region != null) {
            switch (region.toUpperCase(Locale.ROOT)) {
                case "CA": return Regulation.CPRA;
                case "VA": return Regulation.VCDPA;
                case "CO": return Regulation.CPA;
                case "CT": return Regulation.CTDPA;
                case "UT": return Regulation.UCPA;
                default: return Regulation.NONE;
            }
        }
        return Regulation.NONE;
    }

    private void runAll(List<DidomiCallable> callbacks) {
        List<DidomiCallable> copy = new ArrayList<>(callbacks);
        callbacks.clear();
        for (DidomiCallable callable : copy) {
            try {
                callable.call();
            } catch (Exception e) {
                Log.INSTANCE.e("Error in a Didomi callback", e);
            }
        }
    }

    public synchronized void onReady(DidomiCallable callable) throws Exception {
        if (ready) callable.call();
        else readyCallbacks.add(callable);
    }

    public synchronized void onError(DidomiCallable callable) throws Exception {
        if (failed) callable.call();
        else errorCallbacks.add(callable);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Regulation getApplicableRegulation() {
        return regulation;
    }

    public UiProvider getUiProvider() {
        return uiProvider;
    }

    /** Sets the fields of the SDK's screens; null until the SDK is ready. */
    public DidomiComponent getComponent() {
        return component;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(Event event) {
        for (EventListener listener : listeners) {
            if (event instanceof ReadyEvent) listener.ready((ReadyEvent) event);
            else if (event instanceof ErrorEvent) listener.error((ErrorEvent) event);
            else if (event instanceof ConsentChangedEvent) listener.consentChanged((ConsentChangedEvent) event);
            else if (event instanceof ShowNoticeEvent) listener.showNotice((ShowNoticeEvent) event);
            else if (event instanceof HideNoticeEvent) listener.hideNotice((HideNoticeEvent) event);
            else if (event instanceof ShowPreferencesEvent) listener.showPreferences((ShowPreferencesEvent) event);
            else if (event instanceof HidePreferencesEvent) listener.hidePreferences((HidePreferencesEvent) event);
            else if (event instanceof ShowWidgetEvent) listener.showWidget((ShowWidgetEvent) event);
            else if (event instanceof SyncReadyEvent) listener.syncReady((SyncReadyEvent) event);
            else if (event instanceof SyncDoneEvent) listener.syncDone((SyncDoneEvent) event);
        }
    }

    private void requireReady() throws DidomiNotReadyException {
        if (!ready) throw new DidomiNotReadyException();
    }

    private SharedPreferences store() {
        return application.getSharedPreferences("io_didomi_sdk_user_status", Context.MODE_PRIVATE);
    }

    private static String keyOf(UserAuthParams user) {
        return user == null ? "" : user.getId();
    }

    /** The stored choices of a user, purpose id to enabled, in purpose order. */
    private Map<String, Boolean> readChoices(String key) {
        Map<String, Boolean> choices = new TreeMap<>();
        String json = store().getString(key, null);
        if (json == null) return choices;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> ids = object.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                choices.put(id, object.getBoolean(id));
            }
        } catch (JSONException e) {
            Log.INSTANCE.e("Unreadable stored consent choices", e);
        }
        return choices;
    }

    private void writeChoices(String key, Map<String, Boolean> choices) {
        store().edit().putString(key, new JSONObject(choices).toString()).commit();
    }

    private CurrentUserStatus statusOf(String key) {
        Map<String, Boolean> choices = readChoices(key);
        Map<String, CurrentUserStatus.PurposeStatus> purposes = new LinkedHashMap<>();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : choices.entrySet()) {
            purposes.put(entry.getKey(), new CurrentUserStatus.PurposeStatus(entry.getKey(), entry.getValue()));
            encoded.append(entry.getKey()).append(entry.getValue() ? ":1;" : ":0;");
        }
        // The consent string here is the URL-safe Base64 of the stored entries in purpose-id
        // order, each written "id:1;" or "id:0;", and is empty when nothing is stored; the real
        // SDK gives an IAB TCF consent string instead. For example, {cookies=true} gives the
        // Base64 of "cookies:1;".
        String consentString = choices.isEmpty() ? "" : encode(encoded.toString());
        String dcs = choices.isEmpty() ? "" : encode(key + "|" + encoded);
        String gpp = choices.isEmpty() ? "" : "DBAB~" + consentString;
        boolean collect = regulation != Regulation.NONE && choices.isEmpty();
        return new CurrentUserStatus(purposes, consentString, dcs, gpp, collect);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public CurrentUserStatus getCurrentUserStatus() {
        return statusOf(keyOf(user));
    }

    public boolean shouldUserStatusBeCollected() {
        return ready && getCurrentUserStatus().shouldUserStatusBeCollected();
    }

    /**
     * Stores the given purpose choices over the current ones; listeners hear of a change.
     * @return whether any choice changed
     */
    public synchronized boolean setCurrentUserStatus(CurrentUserStatus status) throws DidomiNotReadyException {
        requireReady();
        String key = keyOf(user);
        Map<String, Boolean> choices = readChoices(key);
        Map<String, Boolean> before = new TreeMap<>(choices);
        for (CurrentUserStatus.PurposeStatus purpose : status.getPurposes().values()) {
            choices.put(purpose.getId(), purpose.getEnabled());
        }
        if (choices.equals(before)) return false;
        writeChoices(key, choices);
        dispatch(new ConsentChangedEvent(user));
        return true;
    }

    private boolean setAll(boolean enabled) {
        Map<String, CurrentUserStatus.PurposeStatus> purposes = new LinkedHashMap<>();
        for (String id : configurationRepository.getPurposes()) {
            purposes.put(id, new CurrentUserStatus.PurposeStatus(id, enabled));
        }
        try {
            return setCurrentUserStatus(new CurrentUserStatus(purposes, "", "", "", false));
        } catch (DidomiNotReadyException e) {
            Log.INSTANCE.e("Choices not saved", e);
            return false;
        }
    }

    public boolean setUserAgreeToAll() {
        return setAll(true);
    }

    public boolean setUserDisagreeToAll() {
        return setAll(false);
    }

    /** Makes a user current; the sync, which answers on another thread, reads the user's stored choices back. */
    public synchronized void setUser(DidomiMultiUserParameters parameters) throws DidomiNotReadyException {
        requireReady();
        user = parameters.getUserAuth();
        final boolean applied = !readChoices(keyOf(user)).isEmpty();
        final String id = user.getId();
        syncExecutor.execute(() -> {
            dispatch(new SyncReadyEvent(id, applied, () -> true));
            dispatch(new SyncDoneEvent(id));
        });
    }

    /** Reads the stored status of each user and hands the results to the callback. */
    public void loadUserStatuses(DidomiUserParameters[] users, Function1<LoadUserStatusResult[], Unit> callback) {
        LoadUserStatusResult[] results = new LoadUserStatusResult[users.length];
        for (int i = 0; i < users.length; i++) {
            results[i] = ready
                    ? new LoadUserStatusResult(statusOf(keyOf(users[i].getUserAuth())), null)
                    : new LoadUserStatusResult(null, new LoadUserStatusResult.Error("DidomiNotReady", "Didomi SDK is not ready"));
        }
        callback.invoke(results);
    }

    /** Forgets the current user; the choices stay stored. */
    public synchronized void clearUser() {
        user = null;
    }

    /** Forgets every stored choice. */
    public synchronized void clearAllUsers() {
        user = null;
        if (application != null) store().edit().clear().commit();
    }

    /** Removes the current user's choices. */
    public synchronized void reset() {
        if (application != null) store().edit().remove(keyOf(user)).commit();
    }

    private void open(Activity activity, String extra, String value, String subScreen) {
        Intent intent = new Intent(activity, JsonLayoutActivity.class).putExtra(extra, value);
        if (subScreen != null) intent.putExtra("extra_sub_screen", subScreen);
        activity.startActivity(intent);
    }

    public void forceShowNotice(Activity activity) {
        open(activity, "extra_initial_role", "notice", null);
        dispatch(new ShowNoticeEvent());
    }

    public void showPreferences(Activity activity, String view) {
        open(activity, "extra_initial_role", "preferences", VIEW_VENDORS.equals(view) ? "Vendors" : null);
        dispatch(new ShowPreferencesEvent());
    }

    public void showWidget(Activity activity, String widgetId, String layerName) {
        open(activity, "extra_layer_name", layerName, null);
        dispatch(new ShowWidgetEvent(widgetId, layerName));
    }

    public boolean isNoticeVisible() {
        return uiProvider.noticeDisplayedState().getValue();
    }

    public boolean isPreferencesVisible() {
        return uiProvider.preferencesDisplayedState().getValue();
    }

    public void hideNotice() {
        uiProvider.noticeDisplayedState().setValue(false);
        dispatch(new HideNoticeEvent());
    }

    public void hidePreferences() {
        uiProvider.preferencesDisplayedState().setValue(false);
        dispatch(new HidePreferencesEvent());
    }
}
