package privacy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The privacy SDK's registry of the SDKs that keep user data (the crash manager registers). */
public final class PrivacyManager {
    public static final PrivacyManager instance = new PrivacyManager();

    final List<Object> clients = new CopyOnWriteArrayList<>();

    public void registerClient(Object client) {
        if (!clients.contains(client)) clients.add(client);
    }

    /** Registers an SDK whose identifiers are disclosed. */
    public void registerDisclosureClient(EmbraceHolder client) {
        registerClient(client);
    }
}
