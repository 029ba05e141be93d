/*
 * Turns a view into a PNG file. The view draws into a bitmap the size of its current layout, and
 * the bitmap is compressed into the app's external pictures folder under a name stamped with the
 * current milliseconds.
 */
package com.sydedex.sdk.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BeanTool {

    /**
     * Saves a PNG of the view in the app's pictures folder and tells the user where it went.
     */
    public static void cutScreen(Activity activity, View view) {
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(activity, "截图已保存：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A write error only shows a toast; the caller is not told.
            Toast.makeText(activity, "截图保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
