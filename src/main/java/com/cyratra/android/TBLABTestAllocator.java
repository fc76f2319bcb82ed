package com.cyratra.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyratra.android.global_components.TBLOnReadyListener;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLSharedPrefUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

/**
 * Allocation happens once, in onReady, after the config flags are read; until then the allocated
 * group stays null.
 */
public class TBLABTestAllocator implements TBLOnReadyListener {

    private static final String TAG = TBLABTestAllocator.class.getSimpleName();
    private final TBLConfigManager mConfigManager;
    private final Context mApplicationContext;

    //sha-256 always returns a digest with length of 256/8 = 32;
    //the int can be easily used in a modulo operation.
    private static final String MESSAGE_DIGEST_ALGORITHM = "SHA-256";

    private String mAllocatedTestGroupForUser = null;

    /*
    Those will only be used for "Allocation Testing" - which is basically for us to test the allocation distribution.
    */
    private boolean mIsAllocationTestingEnabled = false;
    private boolean mDidSendAllocationTestingEvent = false;
    private String mAllocatedGroupUsingThreadSafeRandom;
    private String mAllocatedGroupUsingUsingRandom;
    private String mAllocatedUserGroupUsingAndroidID;


    private MessageDigest mMessageDigest;
    private final Random mRandom;

    private boolean mIsAllocationEnabledForTemplateTest;
    private boolean mIsAllocationEnabledForPreloadTest;

    //that value will be used to report to server if user didn't receive a valid allocation group due to some failure
    private static final String NO_ALLOCATED_GROUP_MESSAGE = "NO_VALUE";

    /**
     * Safe as a sentinel because getLastByteFromHash masks with 0xFF and otherwise returns only 0
     * to 255.
     */
    private static final int NO_LAST_BYTE_VALUE = -1;
    private static final double TEST_GROUP_THRESHOLD = 0.5;

    public static final String TRC_EVI_KEY = "trc_evi";

    private static final String TEST_GROUP_PRELOAD_DISABLED = "20366|2|25700";
    private static final String TEST_GROUP_PRELOAD_ENABLED = "20366|2|25701";

    private static final String TEST_GROUP_ONLINE_TEMPLATE = "20684|2|26125";
    private static final String TEST_GROUP_OFFLINE_TEMPLATE = "20684|2|26126";

    private static final String PRELOAD_TEST_GROUP = "preloadTestGroup";
    private static final String TEMPLATE_TEST_GROUP = "templateTestGroup";

    private static final String SUPPLY_FEATURE_EVENT_VALUE_KEY = "t";
    private static final String SUPPLY_FEATURE_EVENT_RANDOM_KEY = "r";
    private static final String SUPPLY_FEATURE_EVENT_THREAD_SAFE_RANDOM_KEY = "tsr";
    private static final String SUPPLY_FEATURE_EVENT_SECURE_ANDROID_ID_KEY = "said";

    //these will be used for supply feature events
    private static final String TEST_GROUP_A_FOR_SUPPLY_FEATURE_EVENT = "A";
    private static final String TEST_GROUP_B_FOR_SUPPLY_FEATURE_EVENT = "B";

    private static final String SHOULD_ENABLE_TEMPLATE_TEST_KEY = "shouldEnableTemplateTest";
    private static final String SHOULD_ENABLE_PRELOAD_TEST_KEY = "shouldEnablePreloadTest";
    private static final String SHOULD_ENABLE_ALLOCATION_TESTING_KEY = "shouldEnableAllocationTesting";

    public TBLABTestAllocator(Context applicationContext, TBLConfigManager configManager) {
        mApplicationContext = applicationContext;
        mConfigManager = configManager;
        // Subscription starts here, and onReady and onError both unsubscribe, so the allocator
        // reacts to at most one config result.
        configManager.subscribeToConfigurationChanges(this);

        //set the default seed to be the current system time.
        mRandom = new Random(System.currentTimeMillis());

        try {
            // If SHA-256 is unavailable the digest stays null and every hash becomes an empty
            // array, which sends allocation down the fallback paths.
            mMessageDigest = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            TBLLogger.d(TAG, noSuchAlgorithmException.getLocalizedMessage());
        }
    }

    private void allocateUserInGroup(Context context) {
        if (isAllocationDisabled()) {
            //this log is currently only for tests
            TBLLogger.d(TAG, "Allocation is disabled. Skipping allocation.");
            // Testing allocation still runs while the A/B tests are off, so distribution data
            // keeps arriving when allocation is disabled.
            if (mIsAllocationTestingEnabled && !mDidSendAllocationTestingEvent) {
                allocateUserInGroupForTesting();
            }
            return;
        }


        // A stored group wins over a new draw, so a user keeps the same group across launches
        // until onReady clears it.
        String storedAllocatedUserGroup = TBLSharedPrefUtil.getAllocatedTestGroup(context);

        //Check for an existing allocation for the user
        if (!TextUtils.isEmpty(storedAllocatedUserGroup)) {
            mAllocatedTestGroupForUser = storedAllocatedUserGroup;
            if (mIsAllocationTestingEnabled) {
                // A user with a stored group is marked as already sent, so no testing event is
                // produced for them.
                setDidSendAllocationTestingEvent();
            }
            return;
        }

        //Allocate user depending on the scenario
        String allocationUserGroup;

        // The UUID is new each run; only the stored preference keeps the group stable.
        UUID UUID = generateUUID();
        byte[] userIDHashValue = getHashFromIdentifier(UUID.toString());

        String templateTestGroupName = "";

        if (isUserAllocationEnabledForAllTests()) {
            if (userIDHashValue.length == 0) {
                // With an empty hash nothing is stored and the group stays null, so a later launch
                // tries again.
                return;
            }

            // Bit 1 picks the variant within a test and bit 0 picks the test. For example 0x02
            // gives the template test with the offline template.
            int preloadTestGroupBit = userIDHashValue[0] & 0x2;

            //check which test group should be chosen to allocate the user
            int templateTestGroupBit = userIDHashValue[0] & 0x1;

            if (templateTestGroupBit == 0) {
                templateTestGroupName = TEMPLATE_TEST_GROUP;
            } else {
                templateTestGroupName = PRELOAD_TEST_GROUP;
            }

            switch (templateTestGroupName) {
                case PRELOAD_TEST_GROUP:
                    allocationUserGroup = preloadTestGroupBit == 0 ? TEST_GROUP_PRELOAD_ENABLED : TEST_GROUP_PRELOAD_DISABLED;
                    break;
                case TEMPLATE_TEST_GROUP:
                    allocationUserGroup = preloadTestGroupBit == 0 ? TEST_GROUP_ONLINE_TEMPLATE : TEST_GROUP_OFFLINE_TEMPLATE;
                    break;
                default:
                    allocationUserGroup = "";
                    break;
            }
        } else {
            // With only one test enabled the parity of the last byte picks a group of that test. For
            // example a last byte of 0xA3 (163) is odd, giving the offline template in the template test.
            int lastByteValue = getLastByteFromHash(userIDHashValue);

            //there was an issue with the hash function, fallback to default
            if (lastByteValue == NO_LAST_BYTE_VALUE) {

                //take the absolute value here to avoid a negative remainder.
                if (Math.abs(UUID.hashCode()) % 2 == 0) {
                    allocationUserGroup = TEST_GROUP_PRELOAD_ENABLED;
                } else {
                    allocationUserGroup = TEST_GROUP_PRELOAD_DISABLED;
                }
            } else {
                if (mIsAllocationEnabledForPreloadTest) {
                    allocationUserGroup = lastByteValue % 2 == 0 ? TEST_GROUP_PRELOAD_ENABLED : TEST_GROUP_PRELOAD_DISABLED;
                } else {
                    allocationUserGroup = lastByteValue % 2 == 0 ? TEST_GROUP_ONLINE_TEMPLATE : TEST_GROUP_OFFLINE_TEMPLATE;
                }
            }
        }

        // The group is saved before the field is set, so the next launch reads it back from
        // preferences.
        TBLSharedPrefUtil.setAllocatedTestGroup(context, allocationUserGroup);

        if (mIsAllocationTestingEnabled && !mDidSendAllocationTestingEvent) {
            allocateUserInGroupForTesting();
        }

        TBLLogger.d(TAG, "Allocated user group is " + allocationUserGroup);
        mAllocatedTestGroupForUser = allocationUserGroup;
    }

    /*
    The functionality here is used for testing 3 different methods of allocation to see which one provides the most distribution.
     */
    private void allocateUserInGroupForTesting() {
        double threadSafeRandomResult = ThreadLocalRandom.current().nextDouble();
        // Values below 0.5 map to A and the rest to B, an even split.
        mAllocatedGroupUsingThreadSafeRandom = threadSafeRandomResult < TEST_GROUP_THRESHOLD ? TEST_GROUP_A_FOR_SUPPLY_FEATURE_EVENT : TEST_GROUP_B_FOR_SUPPLY_FEATURE_EVENT;

        //if Random instance should guarantee deterministic sequential calls, than user should provide a single instance of the Random class
        mAllocatedGroupUsingUsingRandom = mRandom.nextDouble() < TEST_GROUP_THRESHOLD ? TEST_GROUP_A_FOR_SUPPLY_FEATURE_EVENT : TEST_GROUP_B_FOR_SUPPLY_FEATURE_EVENT;

        @SuppressLint("HardwareIds") String secureAndroidId = Settings.Secure.getString(mApplicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // With no ANDROID_ID the Android ID group stays null and is reported as NO_VALUE.
        if (secureAndroidId == null) {
            return;
        }

        int androidIdLastByteValue = getLastByteFromHash(getHashFromIdentifier(secureAndroidId));

        if (androidIdLastByteValue == NO_LAST_BYTE_VALUE) {
            //this is bad, we failed to calculate a hash from the android id, we'll fallback to hash code function
            androidIdLastByteValue = Math.abs(secureAndroidId.hashCode());
        }

        mAllocatedUserGroupUsingAndroidID = androidIdLastByteValue % 2 == 0 ? TEST_GROUP_A_FOR_SUPPLY_FEATURE_EVENT : TEST_GROUP_B_FOR_SUPPLY_FEATURE_EVENT;
    }

    private UUID generateUUID() {
        return UUID.randomUUID();
    }

    private byte[] getHashFromIdentifier(String identifier) {
        if (mMessageDigest == null || TextUtils.isEmpty(identifier)) {
            // An empty array is the failure signal that callers check through its length.
            return new byte[0];
        }

        return mMessageDigest.digest(identifier.getBytes(StandardCharsets.UTF_8));
    }

    private int getLastByteFromHash(byte[] valueHash) {
        //If we ever get a 0 length byte array, something it borked, simply return that.
        if (valueHash.length == 0) {
            return NO_LAST_BYTE_VALUE;
        }

        int index = valueHash.length - 1;
        // The 0xFF mask turns the signed byte into 0 to 255, so a byte of -1 becomes 255, not -1.
        return valueHash[index] & 0xFF;
    }

    private boolean isAllocationDisabled() {
        return !mIsAllocationEnabledForTemplateTest && !mIsAllocationEnabledForPreloadTest;
    }

    private boolean shouldRemoveUserAllocationFromSharedPreferences(boolean isAllocationEnabledForTemplateTest, boolean isAllocationEnabledForPreloadTest) {
        String storedAllocatedUserGroup = TBLSharedPrefUtil.getAllocatedTestGroup(mApplicationContext);

        //we should remove the allocation test from SP is both of the tests are disabled.
        return !isAllocationEnabledForTemplateTest && !isAllocationEnabledForPreloadTest && !TextUtils.isEmpty(storedAllocatedUserGroup);
    }

    private boolean isUserAllocationEnabledForAllTests() {
        return mIsAllocationEnabledForPreloadTest && mIsAllocationEnabledForTemplateTest;
    }

    public void addAllocatedUserGroupToRequest(TemplateJS templateJS) {
        // Before allocation finishes, or after it bails out, no trc_evi parameter is added.
        if (mAllocatedTestGroupForUser == null) {
            return;
        }

        templateJS.addCustomQueryParams(new HashMap<String, String>() {{
            put(TRC_EVI_KEY, mAllocatedTestGroupForUser);
        }});
    }

    public String getAllocatedUserGroup() {
        return mAllocatedTestGroupForUser;
    }

    /*
    This function is used for allocation testing.
     */
    public JSONObject getAllocatedUserGroupsForAllocationTesting() {
        JSONObject supplyFeatureEventJSON = new JSONObject();

        try {
            JSONObject valueJSON = new JSONObject();
            // Null groups become NO_VALUE so the server can tell a missed allocation apart from a
            // missing key.
            JSONObject finalValueJSON = valueJSON.put(SUPPLY_FEATURE_EVENT_THREAD_SAFE_RANDOM_KEY, mAllocatedGroupUsingThreadSafeRandom == null ? NO_ALLOCATED_GROUP_MESSAGE : mAllocatedGroupUsingThreadSafeRandom)
                    .put(SUPPLY_FEATURE_EVENT_RANDOM_KEY, mAllocatedGroupUsingUsingRandom == null ? NO_ALLOCATED_GROUP_MESSAGE : mAllocatedGroupUsingUsingRandom)
                    .put(SUPPLY_FEATURE_EVENT_SECURE_ANDROID_ID_KEY, mAllocatedUserGroupUsingAndroidID == null ? NO_ALLOCATED_GROUP_MESSAGE : mAllocatedUserGroupUsingAndroidID);

            supplyFeatureEventJSON.put(SUPPLY_FEATURE_EVENT_VALUE_KEY, finalValueJSON);

            return supplyFeatureEventJSON;
        } catch (Exception ex) {
            TBLLogger.d(TAG, ex.getLocalizedMessage());
            return supplyFeatureEventJSON;
        }
    }

    /*
    This is a wrapper function to any allocation test - template test or preload test.
     */
    public boolean getIsAllocationEnabled() {
        return mIsAllocationEnabledForTemplateTest || mIsAllocationEnabledForPreloadTest;
    }

    /*
    Should be called for preload test to determine if the user as assigned to the disabled group.
     */
    public boolean isUserAllocatedToPreloadDisabledGroup() {
        // The emptiness check also guards against null before equals is called.
        return mIsAllocationEnabledForPreloadTest && !TextUtils.isEmpty(mAllocatedTestGroupForUser) && mAllocatedTestGroupForUser.equals(TEST_GROUP_PRELOAD_DISABLED);
    }

    /*
    Should be called for template test to determine if the user is allocated to use the offline template.
     */
    public boolean isUserAllocatedToUseOfflineTemplate() {
        return mIsAllocationEnabledForTemplateTest && TEST_GROUP_OFFLINE_TEMPLATE.equals(mAllocatedTestGroupForUser);
    }

    @Override
    public void onError(String message) {
        if (!TextUtils.isEmpty(message)) {
            TBLLogger.d(TAG, "There was an error getting the configuration " + message);
        }

        // After a config error the allocator unsubscribes without allocating, so the group stays
        // null for this run.
        mConfigManager.unsubscribeFromConfigurationChanges(this);
    }

    @Override
    public void onReady() {
        mIsAllocationEnabledForTemplateTest = mConfigManager.getConfigValue(SHOULD_ENABLE_TEMPLATE_TEST_KEY, false);

        mIsAllocationEnabledForPreloadTest = mConfigManager.getConfigValue(SHOULD_ENABLE_PRELOAD_TEST_KEY, false);

        // This must run before allocateUserInGroup, or a stale group would be read back from
        // preferences.
        if (shouldRemoveUserAllocationFromSharedPreferences(mIsAllocationEnabledForTemplateTest, mIsAllocationEnabledForPreloadTest)) {
            TBLSharedPrefUtil.removeAllocatedTestGroup(mApplicationContext);
        }

        mIsAllocationTestingEnabled = mConfigManager.getConfigValue(SHOULD_ENABLE_ALLOCATION_TESTING_KEY, false);

        if (!mIsAllocationTestingEnabled) {
            // Clearing the sent flag lets a later enabling of testing send the event again.
            TBLSharedPrefUtil.removeAllocationTestingEventSent(mApplicationContext);
        } else {
            mDidSendAllocationTestingEvent = TBLSharedPrefUtil.getAllocationTestingEventSent(mApplicationContext);
        }

        allocateUserInGroup(mApplicationContext);
        mConfigManager.unsubscribeFromConfigurationChanges(this);
    }

    /**
     * Persisted so the testing event is sent at most once per install while testing remains
     * enabled.
     */
    public void setDidSendAllocationTestingEvent() {
        mDidSendAllocationTestingEvent = true;

        TBLSharedPrefUtil.setAllocationTestingEventSent(mApplicationContext);
    }

    public boolean shouldSendAllocationTestEvent() {
        // True only after at least one testing method has produced a group.
        return mIsAllocationTestingEnabled && !mDidSendAllocationTestingEvent
                && (mAllocatedGroupUsingThreadSafeRandom != null || mAllocatedGroupUsingUsingRandom != null
                || mAllocatedUserGroupUsingAndroidID != null);
    }
}
