/*
 * Writes a string to a file under the app's cache directory, echoes such a file line by line to
 * the log and standard output, and reports the external storage root when it is mounted.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MyIO {
    /** 把string写入缓存目录下的指定文件中 **/
    public static void StringwriteSD(Context context,String s,String filename) throws IOException
    {
        FileWriter fWriter;
        // The cache path and the filename are joined with no separator, so filename should begin
        // with "/"; FileWriter creates the file or truncates an existing one.
        fWriter = new FileWriter(context.getCacheDir()+filename);
        BufferedWriter writer = new BufferedWriter(fWriter);
        try
        {
            writer.write(s, 0, s.length());
            writer.flush();
        }
        finally
        {
            writer.close();
        }
    }
    public static void StringreadSD(Context context,String filename) throws IOException
    {
        FileReader fReader;
        fReader = new FileReader(context.getCacheDir()+filename);
        BufferedReader reader = new BufferedReader(fReader);
        try
        {
            // Reads until readLine returns null at end of file, sending each line to the log under
            // tag "ywy" and to standard output; the text is not returned.
            String s = reader.readLine();
            while (s != null)
            {
                Log.i("ywy", s);
                System.out.println(s);
                s = reader.readLine();
            }
        }
        finally
        {
            reader.close();
        }
    }
    //得到外置卡的路径
    public static String getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if(sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        // Returns null whenever the state is anything other than MEDIA_MOUNTED, which includes
        // read-only media.
        return sdDir == null ? null : sdDir.toString();
    }
}
