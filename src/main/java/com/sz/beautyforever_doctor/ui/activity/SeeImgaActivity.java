/*
 * Shows a swipeable gallery of the image URLs passed in the launching Intent under "imgUrls",
 * opening at index "pos", and can download the image on the current page into the public DCIM
 * directory. initData builds the pager and keeps imgUrl and the counter text in step with the
 * selected page. The baocun button runs SaveImage, which reads imgUrl on a background thread; its
 * returned path decides which toast appears and whether the media scanner is notified. Tapping
 * fanhui or any image finishes the activity.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class SeeImgaActivity extends BaseActivity2 {
    TextView dangqian, yigong;
    Button fanhui;
    Button baocun;
    private ViewPager viewPager;
    /**
     * URL of the page now on screen. It is written on the main thread by initData and
     * onPageSelected, and read by SaveImage when its background work runs.
     */
    String imgUrl = "";

    @Override
    public int setLayout() {
        return R.layout.activity_see_img;
    }

    @Override
    public void initView() {
        viewPager = findView(R.id.viewPager);
        dangqian = findView(R.id.dangqian);
        yigong = findView(R.id.yigong);
        fanhui = findView(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baocun = findView(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new task with no parameters, so the task saves whatever
                // imgUrl holds when doInBackground reads it.
                new SaveImage().execute();
            }
        });
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new SeeImgPagerAdapter(this, getIntent().getStringArrayListExtra("imgUrls")));
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        // The page listener is registered only after setCurrentItem, so it does not report the
        // starting page; imgUrl is seeded here instead.
        imgUrl = getIntent().getStringArrayListExtra("imgUrls").get(getIntent().getIntExtra("pos", 0));
        // The + operators run left to right, so the integer sum comes first and the counter is
        // 1-based: pos 2 gives 2 + 1 = 3, then "3".
        dangqian.setText(getIntent().getIntExtra("pos", 0) + 1 + "");
        yigong.setText(getIntent().getStringArrayListExtra("imgUrls").size() + "");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The list is read again from the Intent on every page change, and the index is
                // the 0-based page position.
                imgUrl = getIntent().getStringArrayListExtra("imgUrls").get(position);
                dangqian.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the absolute path of the written file, or "" when any step throws.
     */
    class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String resultPath = "";
            try {
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath();
                File file = new File(dir);
                if (!file.exists())
                    file.mkdirs();
                // The extension keeps the dot: ".../b.jpg" gives ".jpg". A URL with no dot makes
                // substring(-1) throw, which lands in the catch and yields "".
                int idx = imgUrl.lastIndexOf(".");
                String ext = imgUrl.substring(idx);
                // The file name is the current time in milliseconds plus the extension.
                file = new File(dir + "/" + new Date().getTime() + ext);
                InputStream inputStream = null;
                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                if (conn.getResponseCode() == 200)
                    inputStream = conn.getInputStream();
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                resultPath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultPath;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty path means doInBackground caught an exception.
            if (result.isEmpty()) {
                Toast.makeText(SeeImgaActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(SeeImgaActivity.this, "保存成功：" + result, Toast.LENGTH_LONG).show();
            // Asks the media scanner to index the new file so it shows up in gallery apps.
            SeeImgaActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(result))));
        }
    }


    public class SeeImgPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> imgUrls;

        public SeeImgPagerAdapter(Context context, ArrayList<String> imgUrls) {
            this.context = context;
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so a reference
            // comparison is enough to match the two.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_img, container, false);
            ImageView imageView = view.findViewById(R.id.iv_banner_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (imgUrls.size() > 0) {
                new NetTool().getImg(imgUrls.get(position), imageView, false);
            }
            // The page must be attached to the container here, and destroyItem removes the same
            // view again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}
