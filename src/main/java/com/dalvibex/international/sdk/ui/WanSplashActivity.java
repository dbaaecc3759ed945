/*
 * Abstract splash screen that shows each image in the splash_images assets folder in name order,
 * each fading in, then reports the still-denied permissions through onSplashFinish. Images are
 * decoded on a pool thread and shown on the UI thread. Each fade's end calls startLoad again,
 * which takes the next path off imgPaths until the list is empty. On first launch, when
 * splash_images/permission.png exists, that image is shown instead and waits for a tap. The tap
 * requests the denied permissions, and the permission callback starts the normal chain. Subclasses
 * supply the background color, extra permissions and the finish handler.
 */
package com.dalvibex.international.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvibex.international.sdk.permission.PermissionHelper;
import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启动画面
 */
public abstract class WanSplashActivity extends Activity {
    private static final String SDK_ASSETS_DIR_NAME = "splash_images";
    private static final String PERMISSION_IMG_PATH = SDK_ASSETS_DIR_NAME + "/permission.png";
    /**
     * Request code for the permission dialog; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Queue of asset paths still to show; startLoad removes the head at each step, so an empty
     * list ends the chain.
     */
    private List<String> imgPaths = new ArrayList<>();
    private AnimationSet contentAnimation;
    private ImageView imgSplash;
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        LogUtil.i("open splash activity.");
        setImgSplash();

        // With no assets at all the splash finishes at once, still reporting the denied
        // permissions.
        if (imgPaths.size() == 0) {
            LogUtil.i("no splash files...");
            loadSplashFinish();
        } else {
            //判断是否进行首次启动处理
            boolean hasPermissionImg = imgPaths.contains(PERMISSION_IMG_PATH);
            LogUtil.i("hasPermissionImg : " + hasPermissionImg);
            // The permission image is removed from the queue whether or not it is shown, so it
            // never plays as an ordinary frame.
            if (hasPermissionImg) {
                imgPaths.remove(PERMISSION_IMG_PATH);
            }

            // The stored flag defaults to true and is cleared before the image even loads, so the
            // permission image is offered at most once, tapped or not.
            boolean isFirstStart = (boolean) SpUtil.get("SHOW_PERMISSION", true);
            LogUtil.i("is first start : " + isFirstStart);
            if (hasPermissionImg && isFirstStart) {       //首次启动显示权限申请图片，
                //设置imgSplash可以点击
                imgSplash.setEnabled(true);
                LogUtil.i("launch permission img.");

                //修改标记不再显示权限申请
                SpUtil.put("SHOW_PERMISSION", false);

                showPermissionImg();
            } else {
                startLoad();
            }
        }

    }

    private void setImgSplash() {
        RelativeLayout layoutContent = new RelativeLayout(this.context);
        layoutContent.setBackgroundColor(getBackgroundColor());

        this.imgSplash = new ImageView(this.context);
        this.imgSplash.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutContent.addView(this.imgSplash, imgParams);

        // Fills imgPaths before onCreate checks its size.
        getSplashFiles();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(layoutContent, layoutParams);

        //默认设置imgSplash不可以点击 ， 首次启动时在设置可以点击
        this.imgSplash.setEnabled(false);
        // The image starts disabled so taps during normal frames do nothing; onCreate enables it
        // only for the permission image. A tap leads either straight to the normal chain, if
        // everything is granted, or to the system dialog, whose callback resumes the chain.
        this.imgSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("img click.");
                //点击之后设置为不可点击
                imgSplash.setEnabled(false);
                requestPermission();
            }
        });
    }

    private void getSplashFiles() {
        LogUtil.i("get splash files...");
        // Starts as an empty array so that a failed asset listing yields no paths and the splash
        // ends at once.
        String[] fileNames = new String[0];
        try {
            fileNames = getAssets().list(SDK_ASSETS_DIR_NAME);
        } catch (IOException e) {
            e.getMessage();
        }
        // The sort is by string, so 1.png shows before 2.png but 10.png also comes before 2.png.
        // Paths keep the folder prefix that getAssets().open needs.
        Arrays.sort(fileNames);
        for (String img : fileNames) {
            this.imgPaths.add(SDK_ASSETS_DIR_NAME + "/" + img);
        }
    }

    /**
     * 显示权限申请图片
     */
    private void showPermissionImg() {
        // Decoding runs off the UI thread; only setting the bitmap is posted back.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream stream = context.getAssets().open(PERMISSION_IMG_PATH);
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                LogUtil.i("show permission img.");
                                imgSplash.setImageBitmap(bitmap);
                            } else {
                                LogUtil.i("launch permission img error: bitmap is null");
                                // Without a usable bitmap the permission step is dropped and the
                                // normal chain starts, so the splash still finishes.
                                startLoad();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.i("launch permission img error: " + e.getMessage());
                    // Any read or decode failure also falls back to the normal chain.
                    startLoad();
                }
            }
        });
    }

    private void startLoad() {
        if (imgPaths.size() == 0) {
            loadSplashFinish();
        } else {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The head is removed before decoding, so each path is attempted once
                        // whether or not it loads.
                        String path = imgPaths.get(0);
                        imgPaths.remove(0);
                        LogUtil.i("loading ：" + path);
                        InputStream stream = context.getAssets().open(path);
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap leaves the previous image on screen but still runs
                                // the fade, so the chain moves on.
                                if (bitmap != null) {
                                    imgSplash.setImageBitmap(bitmap);
                                }
                                showContentViewAnim();
                            }
                        });
                    } catch (IOException e) {
                        e.getMessage();
                        // An image that cannot be read is skipped, so the chain still reaches the end.
                        startLoad();
                    }
                }
            });
        }
    }

    private void showContentViewAnim() {
        // The set is built once and reused for every image; its end listener is what starts the
        // next step.
        if (contentAnimation == null) {
            // Fades from 0.51 to full opacity over 2500 ms, so each image stays about 2.5 seconds
            // before the next load starts.
            Animation alphaAnimation = new AlphaAnimation(0.51F, 1.0F);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(2500);
            contentAnimation = new AnimationSet(false);
            contentAnimation.addAnimation(alphaAnimation);
            contentAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    startLoad();
                }
            });
        }
        this.imgSplash.setVisibility(View.VISIBLE);
        this.imgSplash.startAnimation(contentAnimation);
    }


    private void loadSplashFinish() {
        // Permissions are checked again at the end, so onSplashFinish receives only those still
        // denied after any request.
        String[] permissions = getDeniedPermission();
        LogUtil.i("loading finish, denied permission length: " + permissions.length);
        onSplashFinish(permissions);
    }


    private void requestPermission() {
        String[] permissions = getDeniedPermission();
        if (permissions.length == 0) {
            LogUtil.e("got all permission");
            startLoad();
        } else {
            //申请权限
            PermissionHelper.requestPermission(context, REQUEST_CODE, permissions);
        }
    }

    /**
     * Always checks READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE, then adds the subclass's
     * permissions, skipping duplicates and granted ones. Example: getPermissions returning CAMERA
     * and READ_PHONE_STATE with nothing granted gives three entries.
     */
    private String[] getDeniedPermission() {
        List<String> permissionList = new ArrayList<>();

        //READ_PHONE_STATE
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        //WRITE_EXTERNAL_STORAGE  写入存储权限
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        //添加CP要申请的权限
        if (getPermissions() != null && getPermissions().length > 0) {
            for (String cpPermissions : getPermissions()) {
                if (!permissionList.contains(cpPermissions) && !hasPermission(cpPermissions)) {
                    permissionList.add(cpPermissions);
                }
            }
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }

    private boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the chain whatever the user chose; permissions still denied are reported later
        // through onSplashFinish.
        if (requestCode == REQUEST_CODE) {
            LogUtil.i("permission request callback.");
            startLoad();
        }
    }

    /**
     * 获取CP想要申请的权限
     *
     * @return
     */
    public abstract String[] getPermissions();

    /**
     * 获取背景颜色
     *
     * @return
     */
    public abstract int getBackgroundColor();

    /**
     * 启动画面完成回调
     */
    public abstract void onSplashFinish(String[] deniedPermissions);

}
