/*
 * Shows the picture at "picturePath" at half resolution. On confirm it cuts the largest centred
 * square, scales it to 300x300 and writes it as a JPEG of quality 90 under cache/clip. It returns
 * that file's absolute path. A missing or undecodable picture, cancel, or a write error all return
 * RESULT_CANCELED. The bitmap in picture is decoded once in onCreate and read by clip().
 */
package com.galvovex.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示 "picturePath" 指向的图片，确定后取中间的正方形，存为文件，
 * 以 "clip_img" 返回其路径。
 */
public class SelectPictureActivity extends Activity {
    private static final int CLIP_SIZE = 300;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        String picturePath = getIntent().getStringExtra("picturePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves both dimensions, for example 4000x3000 decodes to 2000x1500, a
        // quarter of the memory.
        options.inSampleSize = 2;
        picture = picturePath == null ? null : BitmapFactory.decodeFile(picturePath, options);
        // Finishing before any listener is set means clip() only ever runs with a decoded bitmap.
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.select_picture_image)).setImageBitmap(picture);
        findViewById(R.id.select_picture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.select_picture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // The square's side is the shorter edge, centred on the longer one. For example, 2000x1500
        // gives side 1500 at x offset (2000-1500)/2 = 250 and y offset 0.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // Scales the square to CLIP_SIZE on both sides with filtering, whatever its original size.
        Bitmap clipped = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
        File dir = new File(getCacheDir(), "clip");
        // The return value is ignored; an existing directory is fine.
        dir.mkdirs();
        // A millisecond-timestamp name gives each clip its own file; earlier clips are left in
        // place.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("clip_img", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
