/*
 * Guards a PIN behind a fingerprint scan and returns a result to the activity that started it.
 * start passes the PIN, the name of the result extra and a write flag. onCreate turns the flag
 * into encrypt or decrypt mode, then runs getKeyStore, createNewKey, getCipher, initCipher and
 * initCryptObject in that order; these share the keyStore and cipher fields. Only when every step
 * succeeds does it hand the cipher to the helper to scan. On a successful scan the same cipher
 * either encrypts the PIN into the user profile or decrypts the stored one and returns it, and the
 * failure paths funnel into authenticationFailed.
 */
package com.belmetra.mobile.ui.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FingerprintActivity extends AppCompatActivity implements FingerprintHelper.FingerprintHelperListener{
    public static final int FINGERPRINT_ERROR = 100000;
    private static final String PIN_ARG = "PIN_ARG";
    private static final String PIN_RESULT_ARG = "PIN_RESULT_ARG";
    private static final String WRITE_OPERATION_ARG = "WRITE_OPERATION_ARG";
    private static final String KEY_ALIAS = "sitepoint";
    private static final String KEYSTORE = "AndroidKeyStore";

    private Cipher cipher;
    private boolean writeMode;
    private int cipherMode;
    /**
     * Remaining attempts: authenticationFailed decrements it, and the third call ends the activity
     * with FINGERPRINT_ERROR.
     */
    private int fingerprintAttempt = 3;
    private KeyStore keyStore;
    private KeyGenerator generator;
    private FingerprintHelper fingerprintHelper;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * pinResultArg is not a value but the extra name under which decryptString puts the decrypted
     * PIN, so the caller reads its result with the same key; pin is read only in write mode.
     */
    public static void start(Activity activity, int requestCode, String pin, String pinResultArg, boolean writeOperation) {
        Intent resultIntent = new Intent(activity, FingerprintActivity.class);
        resultIntent.putExtra(PIN_ARG, pin);
        resultIntent.putExtra(PIN_RESULT_ARG, pinResultArg);
        resultIntent.putExtra(WRITE_OPERATION_ARG, writeOperation);
        activity.startActivityForResult(resultIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fingerprint);
        TextView fingerprintText = findViewById(R.id.tvFingerprintText);
        TextView cancel = findViewById(R.id.tvCancel);
        RelativeLayout background = findViewById(R.id.background);
        writeMode = getIntent().getBooleanExtra(WRITE_OPERATION_ARG, false);
        if(writeMode){
            cipherMode = Cipher.ENCRYPT_MODE;
            fingerprintText.setText(R.string.fingerprint_write_text);
        }else{
            cipherMode = Cipher.DECRYPT_MODE;
            fingerprintText.setText(R.string.fingerprint_read_text);
        }
        fingerprintHelper = new FingerprintHelper(this);
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // The && chains stop at the first step that returns false, so startAuth is skipped. Every
        // failing step except the invalidated-key path in initCipher has already called
        // authenticationFailed.
        if (getKeyStore() && createNewKey(false)) {
            if (getCipher() && initCipher(cipherMode) && initCryptObject()) {
                fingerprintHelper.startAuth(fingerprintManager, cryptoObject);
            }
        }

        // The Cancel label and a tap on the background both close with RESULT_CANCELED, which the
        // caller can tell apart from FINGERPRINT_ERROR.
        cancel.setOnClickListener((v)->{
            setResult(RESULT_CANCELED);
            finish();
        });
        background.setOnClickListener((v)->{
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // startAuth is only called from onCreate, so a scan cancelled here is not started again by
        // this class.
        if(fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
    }

    @Override
    public void authenticationFailed(String error) {
        // Trace from 3: the first failure leaves 2 and the toast shows 2, the second leaves 1 and
        // shows 1, and the third finds 1 and finishes with FINGERPRINT_ERROR. The error text is
        // ignored, and setup errors spend the same attempts.
        if(fingerprintAttempt != 1){
            fingerprintAttempt--;
            Toast.makeText(FingerprintActivity.this, getString(R.string.fingerprint_error_with_code, fingerprintAttempt), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(FingerprintActivity.this, R.string.fingerprint_error, Toast.LENGTH_SHORT).show();
            setResult(FINGERPRINT_ERROR);
            finish();
        }
    }

    @Override
    public void authenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if(writeMode) {
            encryptString(getIntent().getStringExtra(PIN_ARG));
        }else{
            decryptString(UserProfileManager.getInstance().getFingerprintPin());
        }
    }

    @Override
    public void authenticationHelp(String help) {
        Toast.makeText(this, help, Toast.LENGTH_SHORT).show();
    }

    public void encryptString(String initialText) {
        try {
            // getBytes here and new String in decryptString both use the platform default charset.
            // NO_WRAP keeps the stored text on one line and matches the flag used to decode it.
            // Any exception counts as a failed attempt.
            byte[] bytes = cipher.doFinal(initialText.getBytes());
            String encryptedPin = Base64.encodeToString(bytes, Base64.NO_WRAP);
            UserProfileManager.getInstance().saveFingerprintPin(encryptedPin);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            authenticationFailed("");
        }
    }

    public void decryptString(String encryptedText) {
        try {
            // Decodes the text written by encryptString; any exception from decoding or doFinal is
            // treated as a failed attempt instead of a crash.
            byte[] bytes = Base64.decode(encryptedText, Base64.NO_WRAP);
            String decodeText = new String(cipher.doFinal(bytes));
            Intent intent = new Intent();
            intent.putExtra(getIntent().getStringExtra(PIN_RESULT_ARG), decodeText);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            authenticationFailed("");
        }
    }

    private boolean getKeyStore() {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE);
            // An AndroidKeyStore instance must be loaded before it can be queried, and this
            // provider takes no stream or password, hence null.
            keyStore.load(null);
            return true;
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            authenticationFailed("");
            return false;
        }
    }

    public boolean createNewKey(boolean needToDelete) {
        try {
            // needToDelete is true only from initCipher's invalidated-key path, where the old
            // entry is removed so that a fresh key is generated below.
            if(needToDelete){
                keyStore.deleteEntry(KEY_ALIAS);
            }
            // The key is generated once and reused on later launches, because decrypting needs the
            // key that encrypted. setUserAuthenticationRequired makes the keystore refuse use of
            // the key unless authentication such as this scan succeeds.
            if(!keyStore.containsAlias(KEY_ALIAS)){
                generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());
                generator.generateKey();
            }
            return true;
        } catch (Exception e) {
            authenticationFailed("");
            return false;
        }
    }

    private boolean getCipher() {
        try {
            // The transformation must match the block mode and padding declared for the key in
            // createNewKey.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            return true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            authenticationFailed("");
        }
        return false;
    }

    private boolean initCipher(int mode) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey)keyStore.getKey(KEY_ALIAS, null);
            // Encrypt mode lets the cipher pick a random IV and stores it in the profile. Decrypt
            // mode rebuilds the cipher from that stored IV, so reading only works after a write
            // has saved both the IV and the ciphertext.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
                UserProfileManager.getInstance().saveFingerprintKey(Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
                return true;
            } else {
                byte[] bytes = Base64.decode(UserProfileManager.getInstance().getFingerprintKey(), Base64.NO_WRAP);
                IvParameterSpec spec = new IvParameterSpec(bytes);
                cipher.init(mode, key, spec);
                return true;
            }
        } catch (KeyPermanentlyInvalidatedException e) {
            // Thrown when the key can no longer be used, for example after the enrolled
            // fingerprints change. The key is replaced but false is still returned, so no scan
            // starts this time and no attempt is counted.
            createNewKey(true);
        } catch (Exception e) {
            authenticationFailed("");
        }
        return false;
    }

    private boolean initCryptObject() {
        try {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            return true;
        }catch(Exception e){
            authenticationFailed("");
        }
        return false;
    }
}
