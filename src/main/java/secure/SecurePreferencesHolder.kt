/*
 * Opens one encrypted SharedPreferences file per process and shares it through a lazily made
 * singleton. Keys are encrypted with AES-256-SIV and values with AES-256-GCM, under a master key
 * from the Android keystore.
 */
package secure

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * The privacy SDK's encrypted preferences (auth headers, DPoP tokens), opened once; null where the
 * device keystore cannot give a key.
 */
class SecurePreferencesHolder private constructor(context: Context) {
    /**
     * Built once in the constructor, and a failure is not retried because the instance is kept.
     */
    val preferences: SharedPreferences? =
        try {
            EncryptedSharedPreferences.create(
                context,
                "com_quatador_mobile_privacy_secure_prefs",
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            // Any exception during opening leaves preferences null, so callers must handle null.
            null
        }

    companion object {
        @Volatile
        private var instance: SecurePreferencesHolder? = null

        @JvmStatic
        fun getInstance(context: Context): SecurePreferencesHolder =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads from making two instances.
                // Keeping only the application context means no activity is held.
                instance ?: SecurePreferencesHolder(context.applicationContext).also { instance = it }
            }
    }
}
