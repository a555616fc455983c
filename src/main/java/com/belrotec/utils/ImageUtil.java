/*
 * Turns a string into a black-and-white QR code bitmap with ZXing, shows it in an ImageView and
 * returns it, and reads the screen width in pixels. Both createQRcodeImage overloads run the same
 * steps: encode with a UTF-8 hint into a square BitMatrix, paint each module black or white into
 * an int array, copy that into an ARGB bitmap and set it on the view. They differ only in where
 * the side length comes from.
 */
package com.belrotec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ImageUtil {

    /**
     * Encodes content as a UTF-8 QR code sized to the view's current width, shows it in the view
     * and returns it; null on empty content, a view with no width yet, or encode failure.
     */
    public static Bitmap createQRcodeImage(String content, ImageView imageView) {

        // getWidth is 0 until the view has been laid out, so calling this too early yields null
        // rather than a bitmap.
        int imageSize = imageView.getWidth();
        try {
            if (content == null || "".equals(content) || content.length() < 1 || imageSize <= 0) {
                return null;
            }
            // 用于设置QR二维码参数
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();

            // 设置字符编码
            qrParam.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();


            // Width and height are both requested as imageSize, so the loops below read a square
            // of that side.
            BitMatrix martrix = writer.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, imageSize, imageSize, qrParam);

            // Row-major pixel buffer: with imageSize 300, module (x=2, y=1) lands at index 1*300+2
            // = 302.
            int[] paint = new int[imageSize * imageSize];
            for (int y = 0; y < imageSize; y++) {
                for (int x = 0; x < imageSize; x++) {
                    if(martrix.get(x, y)){
                        paint[y * imageSize + x] = Color.BLACK;
                    } else{
                        paint[y * imageSize + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.
                    createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
            // Stride equals imageSize because each row of the buffer is exactly one bitmap row.
            bitmap.setPixels(paint, 0, imageSize, 0, 0, imageSize, imageSize);
            imageView.setImageBitmap(bitmap);
            return bitmap;

        } catch (WriterException e) {
            // Encode failure only logs; control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same steps with the side length supplied by the caller, so the result does not depend on
     * layout; content is checked, while imageSize goes straight to the encoder and the array.
     */
    public static Bitmap createQRcodeImage(String content, ImageView imageView , int imageSize) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 用于设置QR二维码参数
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();

            // 设置字符编码
            qrParam.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix martrix = writer.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, imageSize, imageSize, qrParam);

            int[] paint = new int[imageSize * imageSize];
            for (int y = 0; y < imageSize; y++) {
                for (int x = 0; x < imageSize; x++) {
                    if(martrix.get(x, y)){
                        paint[y * imageSize + x] = Color.BLACK;
                    } else{
                        paint[y * imageSize + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.
                    createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(paint, 0, imageSize, 0, 0, imageSize, imageSize);
            imageView.setImageBitmap(bitmap);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Uses the application context's display metrics, so the result is the full display width in
     * pixels, not the width of any view.
     */
    public static int getScreenWidth(Context activity) {
        return activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
}
