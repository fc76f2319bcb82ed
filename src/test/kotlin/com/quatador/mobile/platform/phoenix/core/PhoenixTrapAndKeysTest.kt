/*
 * Tests the trap screens, the QR info screen, the consent refresh worker, the legal-link screen,
 * the SMS code service, and the device key helpers used to decrypt partner auth codes and to sign
 * client assertions. Before each test the manifest sets the sign-in domain and the privacy SDK's
 * cached instance is cleared; after each test the WorkManager delegate is cleared. Accounts come
 * from the AuthManager singleton, read afresh through manager on every use. ID tokens are built by
 * idToken, so that their sub decides which privacy preferences and links belong to an account.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyUtils
import java.security.KeyPairGenerator
import java.security.Provider
import java.security.Security
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.Executors
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.KDF2BytesGenerator
import org.bouncycastle.crypto.params.KDFParameters
import org.bouncycastle.jce.interfaces.ECPublicKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PhoenixTrapAndKeysTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager get() = AuthManager.getInstance(context) as AuthManager

    @Before
    fun signInServerSetting() {
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
        // The privacy SDK's store keeps the application that it was made with.
        ConsentApi.instance = null
    }

    @After
    fun tearDown() {
        // WorkManager.initialize sets a process-wide instance; clearing it lets the worker test
        // initialize again in a later run.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    /**
     * Every extra is a string, and the activity is fully set up before it is returned.
     */
    private fun trap(vararg extras: Pair<String, String>): TrapActivity {
        val intent = Intent(context, TrapActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(TrapActivity::class.java, intent).setup().get()
    }

    /**
     * Only the middle segment holds data: URL-safe, unwrapped Base64 of a JSON object with sub,
     * which the privacy tests read as the account's key prefix; for example, sub G7 gives
     * G7_guc_cookie.
     */
    private fun idToken(sub: String) = "h." + Base64.encodeToString("""{"sub":"$sub"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"

    @Test
    fun accountTrapLoadsWithItsCrumbAndClearsTheCachedTraps() {
        manager.addAccount("ann").apply { setAttribute("crumb", "c1"); setAttribute("account_traps", "[1]") }
        val screen = trap("url" to "https://login.signin.test/trap?x=1", "userName" to "ann", "trapType" to "account")
        val url = Uri.parse(shadowOf(screen.findViewById<WebView>(R.id.phoenix_webview)).lastLoadedUrl)
        // The trap URL keeps its own query, x=1, and gains the account's crumb as tcrumb and the
        // done URL.
        assertEquals("c1", url.getQueryParameter("tcrumb"))
        assertEquals("https://api.login.signin.test/phoenix/v1/done", url.getQueryParameter("done"))
        assertEquals("1", url.getQueryParameter("x"))
        // Loading an account trap removes the cached account_traps attribute.
        assertNull(manager.getAccount("ann")!!.getAttribute("account_traps"))

        // Without url, the trap screen finishes during setup.
        assertTrue(trap("trapType" to "account").isFinishing)
    }

    @Test
    fun signInActionStartsSignInWithTheTrapsParameters() {
        val screen = trap("url" to "https://login.signin.test/trap", "trapType" to "account")
        // getDoneUrl gives the URL that handleUrl treats as an action; action=signIn starts
        // sign-in with specId passed on in the custom query parameters.
        assertTrue(screen.handleUrl(screen.getDoneUrl(screen) + "?action=signIn&specId=s9"))
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AuthActivity::class.java.name, next.intent.component!!.className)
        // OriginData marks the sign-in as started from the trap.
        assertEquals("trap", next.intent.getStringExtra("com.quatador.mobile.platform.phoenix.core.OriginData"))
        @Suppress("UNCHECKED_CAST")
        val params = next.intent.getSerializableExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams") as HashMap<String, String>
        assertEquals("s9", params["specId"])
        assertTrue(screen.isFinishing)
    }

    @Test
    fun dismissedPrivacyTrapKeepsTheGucCookieAndItsRecheckTime() {
        manager.addAccount("bob").setAttribute("id_token", idToken("G7"))
        val screen = trap("url" to "https://login.signin.test/trap", "userName" to "bob", "trapType" to "privacy")
        val before = System.currentTimeMillis()
        // Dismissing stores the guc value under the token's sub, G7 here, and the screen stays
        // open.
        screen.handleUrl(screen.getDoneUrl(screen) + "?action=dismiss&guc=GUC1&recheckTime=0")
        val prefs = CmpClient.getPrivacyPreferences(context)
        assertEquals("GUC1", prefs.getString("G7_guc_cookie", null))
        // A recheck time already past counts from now.
        assertTrue(prefs.getLong("G7_guccookie_recheck_timestamp", 0) >= before)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun qrInfoIsShownOnceAndGoesOnToSignIn() {
        val info = Robolectric.buildActivity(QRScanInfoActivity::class.java).setup().get()
        // Setting the screen up turns the show_qr_instruction_flow preference off, so the info is
        // not shown again.
        assertFalse(context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE)
            .getBoolean("show_qr_instruction_flow", true))
        info.findViewById<android.view.View>(com.quatador.mobile.platform.phoenix.qrcore.R.id.qr_scan_info_close_button).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
        assertTrue(info.isFinishing)
    }

    @Test
    fun consentRefreshWorkerRefreshesOnlyTheAccountsThatAreDue() {
        // An hour ahead, in milliseconds; due has no privacy_next_refresh attribute at all.
        val later = (System.currentTimeMillis() + 3_600_000).toString()
        manager.addAccount("due")
        manager.addAccount("later").setAttribute("privacy_next_refresh", later)
        // Initializing with single-thread executors runs the worker off the test thread, so the
        // loop below has to wait for it.
        WorkManager.initialize(context, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        val request = OneTimeWorkRequestBuilder<PrivacyConsentRefreshWorker>().build()
        WorkManager.getInstance(context).enqueue(request)
        var state: WorkInfo.State? = null
        // Polls up to 200 times, 25 ms apart, about 5 s in all, idling the main looper each time
        // so main-thread callbacks run.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            state = WorkManager.getInstance(context).getWorkInfoById(request.id).get()?.state
            if (state?.isFinished == true) break
            Thread.sleep(25)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // The due account's next refresh moved a minute on; the other one kept its time.
        assertFalse(manager.getAccount("due")!!.needsRefresh())
        assertEquals(later, manager.getAccount("later")!!.getAttribute("privacy_next_refresh"))
    }

    @Test
    fun partnerAuthCodeSealedToTheDcrKeyIsDecryptedAndTheKeySignsNoncesAndClientAssertions() {
        // BC supplies the EC, ECDH and AES-GCM used by the test's own sender side.
        Security.addProvider(BouncyCastleProvider())
        // The device key store, as a plain in-memory one.
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "test") {
            // AndroidKeyStore is mapped to the BC PKCS12 key store class, so the key helpers keep
            // the DCR key in memory.
            init { put("KeyStore.AndroidKeyStore", "org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi\$BCPKCS12KeyStore") }
        })
        val publicKey = KeyStoreUtils.generateDCRKeyPair(context)
        val jwk = KeyStoreUtils.generateJwkFromPublicKey(publicKey)
        // The JWK describes the DCR public key on the P-256 curve.
        assertEquals("P-256", jwk.get("crv").asString)

        // The sender's side of the scheme: ephemeral key, agreement, X9.63 KDF, AES-GCM.
        val ephemeral = KeyPairGenerator.getInstance("EC", "BC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val agreement = KeyAgreement.getInstance("ECDH", "BC").apply { init(ephemeral.private); doPhase(publicKey, true) }
        // The uncompressed point encoding is 65 bytes for P-256; it is used as the KDF's shared
        // info and as the prefix of the sealed data.
        val ephemeralBytes = (ephemeral.public as ECPublicKey).q.getEncoded(false)
        val derived = ByteArray(32)
        // The 32 derived bytes are split into a 16-byte AES key and a 16-byte GCM IV.
        KDF2BytesGenerator(SHA256Digest()).apply { init(KDFParameters(agreement.generateSecret(), ephemeralBytes)) }.generateBytes(derived, 0, 32)
        val gcm = Cipher.getInstance("AES/GCM/NoPadding", "BC")
        gcm.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derived, 0, 16, "AES"), GCMParameterSpec(128, derived.copyOfRange(16, 32)))
        // The sealed bytes are the point, then the ciphertext with its 128-bit tag: 65 + 7 + 16 =
        // 88 bytes for code-42, so the decrypting side has to split off the first 65 bytes as the
        // point.
        val sealed = Base64.encodeToString(ephemeralBytes + gcm.doFinal("code-42".toByteArray()), Base64.URL_SAFE)
        assertEquals("code-42", KeyStoreUtils.decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM(context, sealed))

        val signature = Base64.decode(KeyStoreUtils.sign(context, "nonce"), Base64.URL_SAFE)
        // sign returns a URL-safe Base64 ECDSA signature over SHA-256 that the DCR public key
        // verifies.
        assertTrue(Signature.getInstance("SHA256withECDSA").apply { initVerify(publicKey); update("nonce".toByteArray()) }.verify(signature))

        // The client assertion that the token requests carry is a JWT signed with the same key.
        val assertion = AuthHelper.getClientAssertionParams(context, AuthConfig(context), "dcr-1")
        assertEquals(ClientAssertion.CLIENT_ASSERTION_TYPE_VALUE, assertion[ClientAssertion.CLIENT_ASSERTION_TYPE_KEY])
        // The JWT is verified with the DCR public key; its issuer is the client id passed in, and
        // its only audience is the token URI.
        val claims = io.jsonwebtoken.Jwts.parser().verifyWith(publicKey).build()
            .parseSignedClaims(assertion[ClientAssertion.CLIENT_ASSERTION_KEY]).payload
        assertEquals("dcr-1", claims.issuer)
        assertEquals(setOf(AuthConfig(context).tokenUri.toString()), claims.audience)
    }

    /**
     * Launch type 100 picks the terms link and 101 the privacy link, as the tests below show.
     */
    private fun legalScreen(launchType: Int, user: String): ActivityController<TermsAndPrivacyActivity> {
        val intent = Intent(context, TermsAndPrivacyActivity::class.java)
            .putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType", launchType)
            .putExtra("com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName", user)
        val controller = Robolectric.buildActivity(TermsAndPrivacyActivity::class.java, intent).setup()
        val screen = controller.get()
        // Waits up to 100 passes of 20 ms until the screen has launched its tab or shown an error
        // dialog, since the link lookup may finish after setup.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (screen.isLaunched || ShadowDialog.getLatestDialog() != null) break
            Thread.sleep(20)
        }
        return controller
    }

    @Test
    fun legalScreenOpensTheUsersTermsOrPrivacyLinkInACustomTab() {
        manager.addAccount("cat").setAttribute("id_token", idToken("G9"))
        val item = { key: String -> """{"key":"$key","label":"$key","url":"https://legal.test/$key"}""" }
        // The links are saved for the account whose id is G9, the sub in cat's ID token, which is
        // how the screen finds them for cat.
        CmpClient.savePrivacyLinks(context, PrivacyUtils.createAccount("G9", emptyMap()),
            JSONObject("""{"links":[${item("terms")},${item("privacy")}]}"""))
        val controller = legalScreen(100, "cat")
        val terms = controller.get()
        val tab = shadowOf(terms).nextStartedActivity
        assertEquals(Uri.parse("https://legal.test/terms"), tab.data)
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, tab.flags)
        // Back from the tab closes the screen.
        controller.pause().resume()
        assertTrue(terms.isFinishing)
        // With 101, the same account's privacy link is opened.
        assertEquals(Uri.parse("https://legal.test/privacy"), shadowOf(legalScreen(101, "cat").get()).nextStartedActivity.data)
    }

    @Test
    fun legalScreenWithoutALinkShowsItsErrorAndClosesOnOk() {
        val screen = legalScreen(100, "nobody").get()
        // nobody has no account and no links, so no tab is started.
        assertNull(shadowOf(screen).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        // The second child of the dialog's root view is clicked, and the screen then finishes.
        content.getChildAt(1).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun smsCodeIsSentOnlyForAUserAndItsReferenceGoesWithTheVerifiedCode() {
        val service = Robolectric.buildService(SmsVerificationService::class.java).create().get()
        val send = "com.quatador.mobile.platform.phoenix.core.action.ACTION_SEND_CODE"
        // Without a user name extra, the service adds no account.
        service.onHandleWork(Intent(send))
        assertNull(manager.getAccount("15550001"))
        // With a user name, an account of that name is added.
        service.onHandleWork(Intent(send).putExtra("com.quatador.mobile.platform.phoenix.core.SmsVerificationService.userName", "15550001"))
        assertTrue(manager.getAccount("15550001") != null)
        val url = Uri.parse(SmsVerificationService.buildRequestUrl(context, AuthConfig(context), "api/v3/users/@me/services/send_code"))
        // The request URL is the sign-in host plus the path; its query is cleared before
        // comparing.
        assertEquals("https://api.login.signin.test/api/v3/users/@me/services/send_code", url.buildUpon().clearQuery().build().toString())
        // The phone number gets a leading plus sign.
        assertEquals("+15550001", service.buildSendCodeJson("15550001").getString("phoneNumber"))

        // A successful send stores the response's referenceId for the next verify request.
        SendCodeCallback(service, context).onSuccess("""{"referenceId":"r1"}""")
        val verify = service.buildVerifyCodeJson(" 1234 ")
        // The code is trimmed of surrounding spaces.
        assertEquals("1234", verify.getString("code"))
        assertEquals("r1", verify.getString("referenceId"))
        // Each reference goes with one verify request only.
        assertEquals("", service.buildVerifyCodeJson("1234").getString("referenceId"))
    }
}
