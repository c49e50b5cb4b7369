/*
 * Scrambles a file in place by shifting its first 1024 bytes up by one and then appending the
 * SIGNATURE text to its end. The rest of the content is left as it is, and a missing file is
 * ignored.
 */
package cn.com.melnetia.asm.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 文件加密。
 */
public class FileEncryptor {

    public static String SIGNATURE = "HUAJIE_MOOC";

    public static void encrypt(String srcPath) throws IOException {
        Log.d("FileEncryptAndDecrypt", "加密开始 System.currentTimeMillis():"+System.currentTimeMillis());

        File localFile = new File(srcPath);
        if(!localFile.exists()) return;

        InputStream localInputStream = new FileInputStream(srcPath);
        byte[] arrayOfByte1 = new byte[1024];
        byte[] arrayOfByte2 = new byte[1024];
        // A single read fills at most 1024 bytes and may return fewer. An empty file gives -1, so
        // nothing is rewritten, but the signature is still appended.
        int i = localInputStream.read(arrayOfByte1);
        if (i > 0)
        {
            int j = 0;
            while (j < i)
            {
                byte b;
                if (arrayOfByte1[j] == 255)
                    b = 0;
                else
                    b = (byte)(1 + arrayOfByte1[j]);
                arrayOfByte2[j] = b;
                j++;
            }
        }
        localInputStream.close();
        RandomAccessFile localRandomAccessFile = new RandomAccessFile(localFile, "rw");
        localRandomAccessFile.seek(0);
        localRandomAccessFile.write(arrayOfByte2, 0, Math.max(i, 0));
        localRandomAccessFile.close();
        appendSignature(srcPath);
        Log.d("FileEncryptAndDecrypt", "加密完成 System.currentTimeMillis():"+System.currentTimeMillis());
    }

    public static void appendSignature(String path) {
        try {
            RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
            //文件长度，字节数
            long fileLength = randomFile.length();
            //将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // writeBytes writes only the low eight bits of each character.
            randomFile.writeBytes(SIGNATURE);
            randomFile.close();
        } catch(IOException e){
            e.printStackTrace();
        }
    }

}
