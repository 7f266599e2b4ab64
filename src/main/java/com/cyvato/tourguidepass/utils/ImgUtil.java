/*
 * Turns a picked-image Intent into a downsampled, JPEG-compressed Bitmap and resolves content Uris
 * to file paths. The two handleImage methods resolve the Uri to a path through the media content
 * provider (getImagePath), then getImage decodes the file at a reduced sample size and
 * compressImage lowers JPEG quality until the encoded size is about 100 KB or quality reaches 0.
 * getRealPathFromUri is a separate lookup that picks one of three private helpers by SDK level.
 */
package com.cyvato.tourguidepass.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图像处理的工具
 */

public class ImgUtil {
    /**
     * 4.4及以上选择图片后的处理
     * @param context
     * @param data
     * @return
     */
    @TargetApi(19)
    public static Bitmap handleImageOnKitKat(Context context, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document Uris carry an id rather than a path, so each known provider authority is
        // decoded differently; any other authority leaves imagePath null and the method returns
        // null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的Uri，则通过document id处理（普通相册）
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:number; the part after the colon becomes
                // the _ID in the selection, so "image:42" gives the selection "_id=42".
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // A raw: id already holds the file path; substring(4) drops exactly the four
                    // characters of "raw:".
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    imagePath = getImagePath(context,contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            imagePath = getImagePath(context,uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // file Uris already contain the path, so no provider query is needed.
            imagePath = uri.getPath();
        }
        // getImage returns null for a null or empty path, so every unresolved case above ends as a
        // null Bitmap rather than an exception.
        return getImage(imagePath);
    }

    /**
     * 4.4以前的操作
     * @param context
     * @param data
     * @return
     */
    public static Bitmap handleImageBeforeKitKat(Context context, Intent data) {
        Uri uri = data.getData();
        // Queries the Uri directly with no document-id handling; when no path is found, getImage
        // returns null.
        String imagePath = getImagePath(context,uri, null);
        return getImage(imagePath);
    }

    /**
     * 读取真实图片路径
     * @param context
     * @param uri
     * @param selection
     * @return
     */
    public static String getImagePath(Context context, Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the DATA column of the first row as the file path; a null cursor or empty
                // result returns null, and any cursor that was returned is closed before leaving.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 压缩照片质量
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The loop re-encodes at quality 100, 90, ... down to 0 and stops at the first result that
        // is small enough; for example 250 KB at 100 and 95 KB at 90 stops after two passes,
        // keeping the quality-90 bytes.
        int options = 100;
        // The division truncates, so any result under 101 * 1024 bytes counts as 100 KB and ends
        // the loop; after the pass at quality 0, options becomes -10 and the loop ends whatever
        // the size.
        while ( baos.toByteArray().length / 1024>100 && options >= 0) {   //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The returned Bitmap is decoded from the compressed JPEG bytes, so it keeps the pixel
        // size of the input while showing the lower quality.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 按路径加载并压缩图片
     * @param path 路径
     * @return
     */
    public static Bitmap getImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass decodes only the bounds: outWidth and outHeight are filled and no pixels
        // are loaded, so the sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path,opts);
        opts.inJustDecodeBounds = false;
        int width,height;
        //现在主流手机比较多是800*480，根据情况调整
        width = opts.outWidth;
        height = opts.outHeight;
        float w = 480; // 默认宽
        float h = 800; // 默认高
        int scale = 1;
        // The longer side is compared with the 480x800 target: a 3000x2000 landscape image gives
        // scale (int)(3000 / 480) = 6, a 1080x1920 portrait gives (int)(1920 / 800) = 2, and an
        // image within both limits keeps 1.
        if (width > height && width > w) { // 如果宽大 按比例缩放
            scale = (int) (opts.outWidth / w);
        } else if (width <= height && height > h) {// 如果高大按比例缩放
            scale = (int) (opts.outHeight / h);
        }
        if (scale <= 0) {
            scale = 1;
        }
        opts.inSampleSize = scale;// 设置缩放比例
        bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // Quality compression runs after downsampling, so it works on the already smaller bitmap.
        bitmap = compressImage(bitmap);// 再进行质量压缩
        return bitmap;
    }

    /**
     * 根据不同系统获得路径
     * @param context
     * @param uri
     * @return
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 11) { // SDK < Api11
            return getRealPathFromUri_BelowApi11(context, uri);
        }
        if (sdkVersion < 19) { // SDK >= 11 && SDK < 19
            return getRealPathFromUri_Api11To18(context, uri);
        }
        return getRealPathFromUri_AboveApi19(context, uri); // SDK >= 19
    }

    /**
     * 适配api19以上,根据uri获取图片的绝对路径
     */
    @TargetApi(19)
    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        String filePath = null;
        // Non-document Uris and document ids without a colon fall back to the plain query used for
        // API 11 to 18.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromUri_Api11To18(context, uri);
        }
        String wholeID = DocumentsContract.getDocumentId(uri);
        if (!wholeID.contains(":")) {
            return getRealPathFromUri_Api11To18(context, uri);
        }

        // 使用':'分割
        String id = wholeID.split(":")[1];

        String[] projection = {MediaStore.Images.Media.DATA};
        // The id is bound through selectionArgs instead of being concatenated, so the text after
        // the colon is matched as a value against _ID.
        String selection = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = {id};

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * 适配api11-api18,根据uri获取图片的绝对路径
     */
    private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        // loadInBackground is called directly, so the query runs synchronously on the calling
        // thread.
        Cursor cursor = loader.loadInBackground();

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            // A provider with no DATA column makes getColumnIndex return -1, which this check
            // turns into a null path.
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * 适配api11以下(不包括api11),根据uri获取图片的绝对路径
     */
    private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }
}
