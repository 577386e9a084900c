/*
 * Encrypts bytes with an RSA public key given in X.509 encoding and returns the result as Base64
 * text. encrypt handles input longer than 245 bytes by cutting it into 245-byte pieces, encoding
 * each through encryptAndEncode and joining them with the marker "#PART#". encryptAndEncode passes
 * each piece to rsaTransform, which cuts it again into 117-byte blocks, encrypts each block
 * separately and concatenates the ciphertexts before the Base64 step.
 */
package app.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 公钥加密
 */
final public class RsaCrypto {
    /**
     * Returns null in four cases: null or empty content or key, a key factory that yields no key,
     * or any of the caught crypto exceptions, after printing the stack trace.
     */
    private static byte[] rsaTransform(byte[] content, byte[] key, String mode) {
        if (content == null || content.length == 0 || key == null || key.length == 0) {
            return null;
        }

        byte[] secret = null;

        try {
            // X.509编码的Key指令
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
            // RSA密钥工厂
            KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
            // 公钥
            PublicKey publicKey = rsaKeyFactory.generatePublic(x509KeySpec);

            if (publicKey == null) {
                return null;
            }

            // The same Cipher serves every block because a JCE cipher returns to its initialized
            // state after doFinal, so no re-init is needed per block.
            Cipher cipher = Cipher.getInstance(mode);
            // 设置加密公钥
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = content.length;
            // 最大数据块长度
            int MAX_ENCRYPT_BLOCK = 117;
            // 块数
            int blocks = inputLen / MAX_ENCRYPT_BLOCK;

            // Example: 245 bytes give blocks = 2, so bytes 0 to 116 and 117 to 233 are encrypted
            // in the loop and the 11 bytes from offset 234 form the remainder block; 100 bytes
            // give blocks = 0 and a single doFinal.
            if (blocks > 0) {
                secret = new byte[0];
                // item is fully overwritten on every pass, since each copy fills exactly 117
                // bytes.
                byte[] item = new byte[MAX_ENCRYPT_BLOCK];
                int offset = 0;
                for (int i = 0; i < blocks; ++i) {
                    System.arraycopy(content, offset, item, 0, MAX_ENCRYPT_BLOCK);
                    secret = concat(secret, cipher.doFinal(item));
                    offset += MAX_ENCRYPT_BLOCK;
                }

                // 剩余数据
                if (offset != inputLen) {
                    int remaining = inputLen - offset;
                    byte[] remainingContent = new byte[remaining];
                    System.arraycopy(content, offset, remainingContent, 0, remaining);
                    secret = concat(secret, cipher.doFinal(remainingContent));
                }
            }
            else {
                // blocks == 0
                secret = cipher.doFinal(content);
            }
            return secret;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encrypt(byte[] content, byte[] key) {
        int MAX_ENCRYPT_BLOCK = 245;
        String encryptedString;

        // Input of up to 245 bytes yields a single Base64 string with no marker.
        if (content.length <= MAX_ENCRYPT_BLOCK) {
            encryptedString = new String(encryptAndEncode(content, key, "RSA/ECB/PKCS1Padding"));
        }
        else {
            int inputLen = content.length;
            StringBuilder encryptedBuilder = new StringBuilder();

            // 分段加密
            byte[] item = new byte[MAX_ENCRYPT_BLOCK];
            int j = 0;
            // j counts the bytes in the current piece; a piece closes when it reaches 245 bytes or
            // the input ends.
            for (int i = 0; i < inputLen; ++i) {
                item[j++] = content[i];

                if (j == MAX_ENCRYPT_BLOCK || i == inputLen - 1) {
                    byte[] secret = encryptAndEncode(item, key, "RSA/ECB/PKCS1Padding");
                    // i equals 244 only when the first full piece closes, so the marker goes
                    // before every piece except the first. Example: 500 bytes give pieces of 245,
                    // 245 and 10, written as A#PART#B#PART#C.
                    if (i != MAX_ENCRYPT_BLOCK - 1) {
                        // Base64编码字符之间插入了字符串"#PART#"
                        encryptedBuilder.append("#PART#");
                    }

                    encryptedBuilder.append(new String(secret));

                    j = 0;
                    item = null;
                    if (i != inputLen - 1) {
                        // The next buffer is sized to what is left, so the last piece carries no
                        // trailing zero bytes.
                        item = new byte[Math.min(MAX_ENCRYPT_BLOCK, inputLen - i - 1)];
                    }
                }
            }

            encryptedString = encryptedBuilder.toString();
        }

        return encryptedString;
    }

    /**
     * Returns a new array holding first followed by second; neither input is changed.
     */
    private static byte[] concat(byte[] first, byte[] second) {
        byte[] array = new byte[first.length + second.length];
        System.arraycopy(first, 0, array, 0, first.length);
        System.arraycopy(second, 0, array, first.length, second.length);

        return array;
    }

    /**
     * NO_WRAP keeps the Base64 output on one line, so the pieces joined in encrypt contain no line
     * breaks.
     */
    private static byte[] encryptAndEncode(byte[] content, byte[] key, String mode) {
        return Base64.encode(rsaTransform(content, key, mode), Base64.NO_WRAP);
    }
}
