/*
 * Computes MD5 digests with MessageDigest and renders them as lowercase hex. verify streams a file
 * and compares the result with an expected digest; hash digests a string's UTF-8 bytes.
 */
package cn.com.melnetia.asm.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checks of downloaded files (APK, theme plug-in) and MD5 names.
 */
public class ApkVerifier {

    //文件的MD5与给定值一致（忽略大小写）时返回true
    public static boolean verify(File file, String md5) {
        // A missing or non-regular file, or an empty expected value, fails the check without
        // reading anything.
        if (file == null || !file.isFile() || TextUtils.isEmpty(md5)) {
            return false;
        }
        String actual = md5Of(file);
        // A read error makes md5Of return null, which also fails the check.
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    //字符串的MD5，32位小写
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest = newDigest();
        return toHex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    private static String md5Of(File file) {
        MessageDigest digest = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so a large APK is digested without being loaded
            // whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; the error is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte from sign-extending, and %02x pads to two
            // digits: -1 gives ff and 10 gives 0a. A 16-byte digest makes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
