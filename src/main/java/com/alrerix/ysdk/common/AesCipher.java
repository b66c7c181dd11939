/*
 * Turns strings into Base64 text of their AES-encrypted UTF-8 bytes and back again. One key and
 * one encrypt and one decrypt Cipher are built once in the constructor and reused by every call.
 * Failures are printed and reported as a null result rather than thrown.
 */
package com.alrerix.ysdk.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher() {
        initCipher();
    }

    private void initCipher() {
        try {
            String key = "YOUR_AES_KEY_16B";
            // The key bytes are the ASCII encoding of a fixed string and must form a valid AES key
            // length of 16, 24 or 32 bytes. If setup fails, the exception is only printed, the
            // ciphers stay null, and later calls return null.
            keySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(byte[] data, int offset, int length){
        byte[] result = null;
        if(data != null && length > 0){
            try{
                result = decryptCipher.doFinal(data, offset, length);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public byte[] encrypt(byte[] data){
        byte[] result = null;
        // Empty input yields null, not an empty ciphertext, so encryptString("") also returns
        // null.
        if(data != null && data.length > 0){
            try{
                result = encryptCipher.doFinal(data);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }


    public String decryptString(String str){
        if(str == null){
            return null;
        }
        else{
            String value = null;
            try{
                // NO_WRAP matches the output of encryptString. Text that is not valid Base64 makes
                // decode throw, and the catch turns that into a null result.
                byte[] data = Base64.decode(str, Base64.NO_WRAP);
                data = decrypt(data, 0, data.length);
                if(data != null && data.length > 0){
                    value = new String(data, "utf-8");
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return value;
        }
    }

    public String encryptString(String str){
        if(str == null){
            return null;
        }
        else{
            String value = null;
            try{
                byte[] data = encrypt(str.getBytes("utf-8"));
                if(data != null && data.length > 0){
                    value = Base64.encodeToString(data, Base64.NO_WRAP);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return value;
        }
    }
}
