/*
 * Encrypts and decrypts short strings with an RSA key pair and returns the ciphertext as Base64
 * text. The one cached instance first tries to open AndroidKeyStore. If that fails, keyStore stays
 * null and a key pair is generated in memory; otherwise a pair under keyAlias is created once and
 * reused on later runs. encrypt and decrypt use keyPair when it is set and the stored entry
 * otherwise, and both log and return null on any exception. An in-memory pair lasts only as long
 * as this instance, so text encrypted with it cannot be decrypted after the process restarts.
 */
package com.sysabex.dssgate.util;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCrypto {

    /**
     * The instance is cached only after a constructor that did not throw, so getInstance retries
     * while it is null.
     */
    private static KeyStoreCrypto instance;
    private static String tag = "EncryptionTAG";

    private final String instanceTag = "EncryptionTAG";
    private KeyStore keyStore;
    private KeyPair keyPair; // kept in memory where the host has no AndroidKeyStore (JVM)
    private String keyAlias = "digital_gate";

    /**
     * Uses RSA with PKCS#1 v1.5 padding, which caps the plaintext at the key's byte length minus
     * 11.
     */
    public String encrypt(String initialText) {
        try {
            PublicKey publicKey = keyPair != null ? keyPair.getPublic() : ((
                    KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias,
                    null))
                    .getCertificate().getPublicKey();
            // This check comes after the key lookup, so a null initialText throws inside the try
            // and also yields null.
            if (initialText.isEmpty()) {
                Log.e(tag, "initialText empty");
                return null;
            }
            Cipher inputCipher = Cipher
                    .getInstance("RSA/ECB/PKCS1Padding");
            inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, inputCipher);
            // Closing the stream finishes the cipher, so outputStream holds the complete
            // ciphertext only after close.
            cipherOutputStream.write(initialText.getBytes("UTF-8"));
            cipherOutputStream.close();
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(tag, "Exception " + e.getMessage()
                    + " occured");
            return null;
        }
    }

    /**
     * Expects Base64 text produced by encrypt; null or malformed input throws inside the try, is
     * logged, and returns null.
     */
    public String decrypt(String toDecrypt) {
        try {
            PrivateKey privateKey = keyPair != null ? keyPair.getPrivate() : ((KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null)).getPrivateKey();
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKey);
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(toDecrypt, Base64.DEFAULT)), output);
            // Collects the plaintext one byte at a time because its length is not known until the
            // stream ends, then copies it into an array for UTF-8 decoding.
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }
            return new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception e) {
            Log.e(tag, "Exception " + e.getMessage() + " occured");
            return null;
        }
    }

    /**
     * If initKeyStore fails, it leaves keyStore null, which sends createKeysIfMissing down the
     * in-memory path.
     */
    private KeyStoreCrypto(Context context) {
        initKeyStore();
        createKeysIfMissing(context);
    }

    public static KeyStoreCrypto getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new KeyStoreCrypto(context);
            } catch (Exception e) {
                Log.e(tag, "Error getInstance");
            }
        }
        return instance;
    }

    /**
     * AndroidKeyStore must be loaded with load(null) before use; on a host without that provider,
     * getInstance throws and keyStore stays null.
     */
    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            Log.e(tag, "Error initKeystore");
        }
    }

    private void createKeysIfMissing(Context context) {
        try {
            if (keyStore == null) {
                // Uses the default RSA generator settings; this pair exists only inside this
                // instance.
                keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
                return;
            }
            // Generates a pair only when the alias is absent, so an existing pair can still
            // decrypt values stored earlier.
            if (!keyStore.containsAlias(keyAlias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid for one year from now.
                end.add(Calendar.YEAR, 1);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(keyAlias)
                        .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE).setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                // The returned pair is discarded because AndroidKeyStore keeps it under keyAlias,
                // where encrypt and decrypt look it up.
                generator.generateKeyPair();
            }
        } catch (Exception e) {
            Log.e(tag, "Error createNewKeys");
            // Without a key the instance is of no use: the constructor fails, so none is cached.
            throw new IllegalStateException(e);
        }
    }

}
