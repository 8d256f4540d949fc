// Stand-in for Android's "AndroidKeyStore" java.security provider (and the "AndroidOpenSSL" RSA cipher the
// code asks for by name), which Robolectric lacks: an in-memory key store whose RSA pairs are real JDK keys,
// generated from a KeyPairGeneratorSpec or KeyGenParameterSpec and kept under the spec's alias.
package keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.ShortBufferException;

/**
 * Only RSA key pairs can be generated here, whereas Android's key store also generates EC keys;
 * the keys are plain JDK keys, so a private key's getEncoded() gives its bytes, whereas Android's
 * key store private keys return no encoding.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    public static final String CIPHER_PROVIDER_NAME = "AndroidOpenSSL";

    /** The store's entries: alias to the private key and its one-certificate chain. */
    private static final Map<String, Object[]> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<String, Object[]>());

    private AndroidKeyStoreProvider() {
        super(NAME, 1.0, "In-memory stand-in for Android's key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /**
     * Registers the providers once per process and empties the store (a new app process starts with
     * the keys it generates itself).
     */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        if (Security.getProvider(CIPHER_PROVIDER_NAME) == null) {
            Provider cipherProvider = new Provider(CIPHER_PROVIDER_NAME, 1.0, "RSA cipher of the JDK under Android's name") {
            };
            // Only the full RSA/ECB/PKCS1Padding transformation is served under this name, whereas
            // Android's AndroidOpenSSL provider also serves plain RSA and other paddings.
            cipherProvider.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
            Security.addProvider(cipherProvider);
        }
        ENTRIES.clear();
    }

    /** A self-signed stand-in certificate: it carries the public key of the pair. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        /**
         * Android's store hands out X.509 certificates; this one has the type AndroidKeyStore
         * instead.
         */
        KeyCertificate(PublicKey publicKey) {
            super(NAME);
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            // The encoding is the bare public key, not a certificate encoding as Android gives.
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            // Only the keys are compared and no signature is checked, unlike a real certificate's
            // verify.
            if (!publicKey.equals(key)) {
                throw new SignatureException("Not the key of this certificate");
            }
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            verify(key);
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public String toString() {
            return "KeyCertificate[" + publicKey.getAlgorithm() + "]";
        }
    }

    public static final class Store extends KeyStoreSpi {
        private static Object[] entry(String alias) {
            return alias == null ? null : ENTRIES.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] entry = entry(alias);
            return entry == null ? null : (Key) entry[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] entry = entry(alias);
            return entry == null ? null : ((Certificate[]) entry[1]).clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null || chain.length == 0 ? null : chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Object[] entry = entry(alias);
            return entry == null ? null : (Date) entry[2];
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            // Secret keys are refused here, whereas Android's store can also import them.
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new KeyStoreException("Only private keys with a certificate chain are kept");
            }
            ENTRIES.put(alias, new Object[]{key, chain.clone(), new Date()});
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // Android's store keeps trusted certificate entries; this one refuses them, so
            // engineIsCertificateEntry is always false.
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam) throws KeyStoreException {
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new KeyStoreException("Only private key entries are kept");
            }
            KeyStore.PrivateKeyEntry privateEntry = (KeyStore.PrivateKeyEntry) entry;
            engineSetKeyEntry(alias, privateEntry.getPrivateKey(), null, privateEntry.getCertificateChain());
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Object[] entry = entry(alias);
            return entry == null ? null : new KeyStore.PrivateKeyEntry((PrivateKey) entry[0], (Certificate[]) entry[1]);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entry(alias) != null;
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                    if (((Certificate[]) e.getValue()[1])[0].equals(cert)) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store cannot be exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("The key store takes no input stream");
            }
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;
        private SecureRandom random;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("Initialize with a KeyPairGeneratorSpec or KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Of the spec only the alias and key size are read; its other settings, such as
            // purposes, validity and subject, are ignored here.
            int size;
            if (params instanceof KeyPairGeneratorSpec) {
                alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
                size = ((KeyPairGeneratorSpec) params).getKeySize();
            } else if (params instanceof KeyGenParameterSpec) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
                size = ((KeyGenParameterSpec) params).getKeySize();
            } else {
                throw new InvalidAlgorithmParameterException("Unsupported spec: " + params);
            }
            if (alias == null) {
                throw new InvalidAlgorithmParameterException("The spec names no alias");
            }
            keySize = size > 0 ? size : 2048;
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize, random != null ? random : new SecureRandom());
                KeyPair pair = generator.generateKeyPair();
                ENTRIES.put(alias, new Object[]{pair.getPrivate(), new Certificate[]{new KeyCertificate(pair.getPublic())}, new Date()});
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** RSA/ECB/PKCS1Padding of the JDK, offered under the provider name Android uses. */
    public static final class RsaCipher extends CipherSpi {
        private final Cipher cipher;

        public RsaCipher() throws java.security.GeneralSecurityException {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }
}
