/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, Base64-encoding the
 * ciphertext and using UTF-8 for text. setDesKey must run first because both directions use the
 * key and IV it stores; without it Cipher.init fails and the error is rethrown as a
 * RuntimeException. Results live in fields read through getEncryptStr and getDecryptStr, so calls
 * on one instance from several threads can overwrite each other's results.
 */
package utry.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import java.util.Base64;

public class DesUtils {

    private SecretKey key;
    private IvParameterSpec iv;

    private byte[] byteMi = null;
    private byte[] byteMing = null;
    private String encryptStr = "";
    private String decryptStr = "";

    /**
     * 根据参数生成KEY
     *
     * @param strKey
     */
    public void setDesKey(String strKey) {
        try {
            // DESKeySpec uses the first 8 bytes and throws if the key string encodes to fewer than
            // 8.
            DESKeySpec desKeySpec = new DESKeySpec(strKey.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(desKeySpec);

            // The IV is the key string's whole UTF-8 encoding, and DES in CBC mode needs an 8-byte
            // IV, so the key string must encode to exactly 8 bytes or init throws.
            iv = new IvParameterSpec(strKey.getBytes("UTF8"));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加密String明文输入,String密文输出
     *
     * @param strMing
     */
    public void setEncString(String strMing) {
        Base64.Encoder base64en = Base64.getEncoder();
        try {
            this.byteMing = strMing.getBytes("UTF8");
            this.byteMi = this.getEncCode(byteMing);
            // The standard encoder adds no line breaks. With PKCS5 padding, a 5-byte plaintext
            // becomes 8 ciphertext bytes and 12 Base64 characters, and an 8-byte one becomes 16
            // bytes and 24 characters.
            this.encryptStr = base64en.encodeToString(byteMi);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Cleared in every case so the instance keeps only the result strings between calls.
            byteMing = null;
            byteMi = null;
        }
    }

    /**
     * 加密以byte[]明文输入,byte[]密文输出
     *
     * @param byteS
     * @return
     */
    private byte[] getEncCode(byte[] byteS) {
        byte[] byteFina = null;
        Cipher cipher;
        try {
            // A new Cipher is initialized with the same key and IV on each call, so equal
            // plaintexts give equal ciphertexts.
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byteFina = cipher.doFinal(byteS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cipher = null;
        }
        return byteFina;
    }

    /**
     * 解密 以String密文输入,String明文输出
     *
     * @param strMi
     */
    public void setDesString(String strMi) {
        // The MIME decoder skips line separators and other characters outside the Base64 alphabet,
        // so wrapped input also decodes.
        Base64.Decoder base64De = Base64.getMimeDecoder();
        try {
            this.byteMi = base64De.decode(strMi);
            this.byteMing = this.getDesCode(byteMi);
            // On any failure decryptStr keeps its previous value, because it is assigned only
            // after decryption succeeds.
            this.decryptStr = new String(byteMing, "UTF8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            base64De = null;
            byteMing = null;
            byteMi = null;
        }
    }

    /**
     * 解密以byte[]密文输入,以byte[]明文输出
     *
     * @param byteD
     * @return
     */
    private byte[] getDesCode(byte[] byteD) {
        Cipher cipher;
        byte[] byteFina = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // doFinal throws when the ciphertext length is not a multiple of 8 or when its padding
            // does not check out under this key.
            byteFina = cipher.doFinal(byteD);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cipher = null;
        }
        return byteFina;
    }

    /**
     * @return the encryptStr
     */
    public String getEncryptStr() {
        // Empty until setEncString first succeeds; a later failed call leaves the previous value.
        return encryptStr;
    }

    /**
     * @return the decryptStr
     */
    public String getDecryptStr() {
        return decryptStr;
    }

    /**
     * Demonstration entry point printing one decryption and one encryption result to standard
     * output, each from an instance keyed before use.
     */
    public static void main(String[] args) {
        DesUtils des = new DesUtils();// 自定义密钥
        des.setDesKey("12345678");
        String out = "";
        System.out.println(out.length() );
        des.setDesString(out);
        System.out.println(des.getDecryptStr());
        des = new  DesUtils();// 自定义密钥
        des.setDesKey("");//秘钥
        des.setEncString("{\"subSite\":[\"80018c7c27f3431686d4dfbe96f08717\",\"c50284819a644ce4b87b506a9d1feb2d\"],\"dateEnd\":\"2017-08-08\",\"quantity\":1000,\"dateStart\":\"2014-08-08\",\"companyCode\":\"10000008\"}");//要加密的明文
        System.out.println("des.getEncryptStr():" + des.getEncryptStr());
    }

}
