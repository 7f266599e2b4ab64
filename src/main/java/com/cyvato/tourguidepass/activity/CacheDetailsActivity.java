/*
 * Lists the cached .mp4 videos of one course folder, named by the "cname" extra, under
 * "daoyoukaoshitong" on external storage, and plays or deletes them. initData scans the folder,
 * sorts the names by the number after "|", and hands the list to NormalRecyclerViewAdapter, whose
 * click and delete callbacks come back to onItemClick and onDeleteBtnCilck. list and cname are set
 * only when the "flag" extra is "cachedetails". The handlers index into list by adapter position,
 * so the list order and the row order must match. A progress bar and a label show how full the
 * device's data partition is.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

//已缓存课程的视频列表
public class CacheDetailsActivity extends BaseActivity implements OnLoadMoreListener, NormalRecyclerViewAdapter.IonSlidingViewClickListener {


    /**
     * Upper end of the paging window used by onLoadMore; it starts at 10 and grows by 10 on each
     * load.
     */
    public int more = 10;
    /**
     * Value of more before the latest load, i.e. the first position reported as newly inserted.
     */
    public int old;
    private ImageView iv_activity_cachedetails_back;
    private SwipeToLoadLayout swipetoloadlayout_activity_cachedetails;
    private RecyclerView rv;
    private ArrayList<String> list;
    private NormalRecyclerViewAdapter myAdapter;
    private ProgressBar pb_activity_cachedetails;
    private TextView tv_activity_cachedetail_neicun;
    /**
     * Course folder name from the Intent; every video path in this class is built from it.
     */
    public String cname;

    @Override
    public void initView() {
        setContentView(R.layout.activity_cachedetails);
        swipetoloadlayout_activity_cachedetails = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout_activity_cachedetails);
        rv = (RecyclerView) findViewById(R.id.swipe_target);
        pb_activity_cachedetails = (ProgressBar) findViewById(R.id.pb_activity_cachedetails);
        tv_activity_cachedetail_neicun = (TextView) findViewById(R.id.tv_activity_cachedetail_neicun);

        iv_activity_cachedetails_back  = (ImageView) findViewById(R.id.iv_activity_cachedetails_back);
    }

    @Override
    public void initData() {
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置增加或删除条目的动画
        rv.setItemAnimator(new DefaultItemAnimator());

        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(flag) && "cachedetails".equals(flag)) {

            cname = intent.getStringExtra("cname");

            //获取课程目录下所有视频文件的名称
            list = GetVideoFileName(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname);//课程视频所有文件的数组
            //list排序 sort

            sortStringMethod(list);
            System.out.println("/////////////排序之后///////////////");
            System.out.println(list);
            myAdapter = new NormalRecyclerViewAdapter(CacheDetailsActivity.this, list);

            rv.setAdapter(myAdapter);
        }
        //显示内存
        getPhoneSDKSize();
    }

    @Override
    public void initListener() {
        //加载更多
        swipetoloadlayout_activity_cachedetails.setOnLoadMoreListener(this);
        iv_activity_cachedetails_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //按文件名中"|"与扩展名之间的序号排序
    public static void sortStringMethod(ArrayList<String> list) {
        // Compares the numbers parsed from the text between the first "|" and the last ".", so
        // "a|2.mp4" sorts before "a|10.mp4", where plain string order would put "10" first; every
        // name must contain such a number, otherwise substring or parseInt throws.
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                String s1s1 = s1.substring(s1.indexOf("|")+1, s1.lastIndexOf("."));
                String s1s2 = s2.substring(s2.indexOf("|")+1, s2.lastIndexOf("."));

                return (Integer.parseInt(s1s1) > Integer.parseInt(s1s2)) ? 1 : ((Integer.parseInt(s1s1) < Integer.parseInt(s1s2)) ? -1 : 0);
            }
        });
    }

    /*
        获取任意有效路径下的视频文件
     */
    public static ArrayList<String> GetVideoFileName(String fileAbsolutePath) {
        ArrayList<String> vecFile = new ArrayList<String>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();
        // A missing path, a non-directory or an unreadable folder makes listFiles return null, and
        // the caller then gets an empty list instead of an exception.
        if (subFile == null || subFile.length == 0) {
            return vecFile;
        }

        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            // 判断是否为文件夹
            if (!subFile[iFileLength].isDirectory()) {
                String filename = subFile[iFileLength].getName();
                // 判断是否为MP4结尾
                if (filename.trim().toLowerCase().endsWith(".mp4")) {
                    vecFile.add(filename);
                }
            }
        }
        return vecFile;
    }

    /**
     * Measures the device's data partition, not the external storage that holds the videos.
     */
    public void getPhoneSDKSize() {
        File file=Environment.getDataDirectory();
        long totalBlocksize=file.getTotalSpace();//总的字节
        long freeBlocksize=file.getFreeSpace();//可获取的字节

        //Formatter 是格式化类 用于转换字节单位
        String freeSize=Formatter.formatFileSize(CacheDetailsActivity.this, freeBlocksize);
        String totalSize=Formatter.formatFileSize(CacheDetailsActivity.this, totalBlocksize);

        // Percentage used, rounded to the nearest whole number by adding 0.5 before truncating: a
        // total of 1000 and free of 333 give 66.7 + 0.5 = 67.2, shown as 67.
        int pro=(int) ((totalBlocksize-freeBlocksize)*100.0F/totalBlocksize+0.5F);
        //设置已占用的百分比
        pb_activity_cachedetails.setProgress(pro);
        tv_activity_cachedetail_neicun.setText("总空间："+totalSize+" / 可用空间:"+freeSize);
    }

    /**
     * 取得某个文件的大小。
     *
     * @param f 目标文件对象
     * @return
     * @throws Exception
     */
    @SuppressWarnings("resource")
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f != null && f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // available() gives the bytes left to read and is used here as the size; it
                // returns an int, so larger files cannot be reported in full, and a null or
                // missing file gives 0.
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    @Override
    public void onLoadMore() {
        //每次多显示10条数据
        old = more;
        // Trace for 25 files: the first load has old 10 and more 20 and inserts positions 10–19;
        // the second has old 20 and more 30 and inserts only 20–24; the third has old 30 and shows
        // the no-more toast.
        more += 10;//变化10条数据
        // A list of 10 or fewer files never pages; each load only shows the no-more toast.
        if (list.size() > 10) {
            if (more > list.size()) {//超过数据长度了
                if (old >= list.size()) {//数据已经展示完了
                    ToastUtil.showToast(this, "没有更多数据了");
                    // Every branch calls setLoadingMore(false) so the load-more indicator closes
                    // whatever the outcome.
                    swipetoloadlayout_activity_cachedetails.setLoadingMore(false);
                } else {
                    // When the next step of 10 would pass the end, only the remainder of
                    // list.size() - old items is reported.
                    myAdapter.notifyItemRangeInserted(old, list.size() - old);
                    rv.smoothScrollToPosition(old);//滑动到刚刚刷新出来的列表头部
                    swipetoloadlayout_activity_cachedetails.setLoadingMore(false);
                }
            } else {//more数字不到数组长度，小于,新加10个
                myAdapter.notifyItemRangeInserted(old, more - old);
                rv.smoothScrollToPosition(old);
                swipetoloadlayout_activity_cachedetails.setLoadingMore(false);
            }
        } else {
            ToastUtil.showToast(this, "没有更多数据了");
            swipetoloadlayout_activity_cachedetails.setLoadingMore(false);

        }
    }

    /*
     *   item点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        GetVideoFileName(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "/");
        Intent intent = new Intent(CacheDetailsActivity.this, NoWifiPlayVideo.class);
        intent.putExtra("flag", "huancun");
        Uri uri = null;

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 on, the file is exposed through FileProvider with the package name
                // plus ".fileProvider" as authority, which has to match the provider the app
                // declares.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "/", list.get(position));

                Uri mUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                Log.i("本地课程视频播放的地址", mUri + "");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // In this branch the "uri" extra carries the plain absolute path, while the
                // content URI goes only to the "video_url" preference.
                intent.putExtra("uri", file.getAbsolutePath());
                int indexOf = list.get(position).indexOf("|");
                // The display name is the text before the first "|"; a name without "|" makes
                // indexOf return -1 and substring throw, which ends in the catch below.
                String videoName = list.get(position).substring(0, indexOf);
                SpUtils.setString(CacheDetailsActivity.this, "video_name", videoName);
                SpUtils.setString(CacheDetailsActivity.this, "video_url", mUri.toString());
            } else {
                uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "/" + list.get(position));
                intent.putExtra("uri", uri.toString());
                int indexOf = list.get(position).indexOf("|");
                String videoName = list.get(position).substring(0, indexOf);
                SpUtils.setString(CacheDetailsActivity.this, "video_name", videoName);
                SpUtils.setString(CacheDetailsActivity.this, "video_url", uri.toString());
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(CacheDetailsActivity.this, "没有默认播放器");
        }
    }

    /*
     *   item删除点击事件
     */
    @Override
    public void onDeleteBtnCilck(View view, int position) {
        //删除该条目，判断列表是否长度为0，删除该目录
        File file=new File(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "/",list.get(position));
        // The row is removed from the adapter even when the delete fails; success is judged by
        // whether the file still exists afterwards.
        DeleteFileOrDirectory(file);
        myAdapter.removeData(position);
        if (file.exists()) {
            ToastUtil.showToast(CacheDetailsActivity.this, "删除视频失败");
        } else {
            ToastUtil.showToast(CacheDetailsActivity.this, "删除视频成功");
            //删除完文件列表长度为0时，删除该课程的文件夹
            ArrayList<String> deleteaAfteredlist = (GetVideoFileName(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "/"));
            // When no .mp4 is left, the whole course folder is deleted recursively, including any
            // other files in it, then result code 2 is set and the screen closes.
            if (deleteaAfteredlist != null && deleteaAfteredlist.size() == 0) {
                DeleteFileOrDirectory(new File(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname));
                //通知上一个界面更新缓存列表
                setResult(2, new Intent());
                finish();
            }

        }
    }


    /**
     * 删除
     *
     * @param mFile 要删除的文件
     * @return true为删除失败（文件仍存在） false 为删除成功
     */
    public static boolean DeleteFileOrDirectory(File mFile) {
        // 判断目录或文件是否存在
        if (!mFile.exists()) {  // 不存在返回 false
            // Here exists() is false, so a missing path counts as deleted.
            return mFile.exists();
        }
        // 判断是否为文件
        if (mFile.isFile()) {  // 为文件时调用删除文件方法
            mFile.delete();
        } else if (mFile.isDirectory()) {   // 为目录时调用删除目录方法
            File[] files = mFile.listFiles();
            //判断files为null或是size=0的情况
            if (files == null || files.length == 0) {
                mFile.delete();
            } else {
                // Depth-first: children go first because File.delete cannot remove a directory
                // that still has entries.
                for (int i = 0; i < files.length; i++) {
                    DeleteFileOrDirectory(files[i]);
                }
                mFile.delete();
            }
        }
        // Returns whether the path still exists, so true means at least part of it could not be
        // deleted.
        return mFile.exists();
    }




}
