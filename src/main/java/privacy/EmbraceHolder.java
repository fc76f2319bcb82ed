package privacy;

import java.util.Map;

/** An SDK that discloses the identifiers it keeps (name to value) to the privacy registry. */
public interface EmbraceHolder {
    Map<String, String> getIdentifiers();
}
