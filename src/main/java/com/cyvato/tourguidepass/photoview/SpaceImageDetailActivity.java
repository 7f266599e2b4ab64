/*
 * Full-screen activity built from a single black ImageView instead of a layout file. It reads an
 * image list, an index and a screen point from the intent and loads that one image with Picasso.
 * It then scales the image up from the given point and closes on tap without a transition.
 */
package com.cyvato.tourguidepass.photoview;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.base.BaseActivity;

import java.util.ArrayList;

/**
 * 帖子图片全屏查看，点击关闭
 */
public class SpaceImageDetailActivity extends BaseActivity {

    private ImageView iv_space_image;
    private ArrayList<String> images;
    private int position;
    private int locationX;
    private int locationY;

    @Override
    public void initView() {
        iv_space_image = new ImageView(this);
        iv_space_image.setBackgroundColor(Color.BLACK);
        iv_space_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(iv_space_image);
    }

    @Override
    public void initData() {
        // images must be present and position must be within range: getStringArrayListExtra
        // returns null for a missing key, and get() then throws.
        images = getIntent().getStringArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);

        Picasso.with(this).load(images.get(position)).into(iv_space_image);

        //从原图位置放大显示
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.ABSOLUTE, locationX, Animation.ABSOLUTE, locationY);
        // The pivot is in absolute pixels within the view; with both extras missing it defaults to
        // 0,0, so the image grows from the top-left corner over 300 ms.
        animation.setDuration(300);
        iv_space_image.startAnimation(animation);
    }

    @Override
    public void initListener() {
        iv_space_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations override the exit transition, so the activity closes at once.
                overridePendingTransition(0, 0);
            }
        });
    }
}
