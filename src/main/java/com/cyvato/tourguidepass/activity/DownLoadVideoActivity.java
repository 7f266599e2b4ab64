/*
 * Shows the queue of video downloads stored through DownLoadVideoDao, with phone storage use and a
 * progress bar per row, and lets the user start, pause or delete every download from a drop-down
 * menu. initData reads the rows from the database, then gives the DownVideoService instance one
 * progress listener per row; each callback becomes an UPDATE_PROGRESS message that the main-thread
 * uiHandler applies to the visible row found by URL. A "com.downloadvideo.finsh" broadcast removes
 * the finished row from the database and the list, and stops the service once the finished count
 * equals the total. The field query is the same list object the adapter shows, so the receiver,
 * the handler and the menu all change or read that one list.
 */
package com.cyvato.tourguidepass.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.zhouwei.library.CustomPopWindow;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.DownLoadTaskBean;
import com.cyvato.tourguidepass.dao.DownLoadVideoDao;
import com.cyvato.tourguidepass.download.DownloadManager;
import com.cyvato.tourguidepass.service.DownVideoService;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class DownLoadVideoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Of these message codes, only UPDATE_PROGRESS and UPDATE_RECYCLEVIEW are sent to and handled
     * by uiHandler in this class.
     */
    public static final int SUC_ADD = 0;
    public static final int SUC_RESUME = 1;
    public static final int SUC_PAUSE = 2;
    public static final int SUC_CANCEL = 3;
    public static final int UPDATE_PROGRESS = 4;
    public static final int UPDATE_RECYCLEVIEW = 5;
    public static final int ERROR_STORAGE = -1;
    public static final int FAIL_STOP = -2;
    private ImageView download_iv_back;
    private ImageView download_iv_setting;
    private ProgressBar download_progressBar;
    /**
     * Read back from the RecyclerView in initData; uiHandler uses it to find the on-screen view
     * for a row position, and it gives null for rows scrolled off screen.
     */
    private RecyclerView.LayoutManager rv_manager;
    private MyRecycleViewAdapter rv_adapter;
    private DownLoadVideoDao downLoadVideoDao;
    /**
     * The adapter is built on this same list instance, so a removal here followed by
     * notifyItemRemoved keeps the two in step; it is replaced whenever the adapter is rebuilt.
     */
    private ArrayList<DownLoadTaskBean> query;
    /**
     * 显示手机空间
     */
    private TextView download_tv_Memory;
    /**
     * 下载视频的列队
     */
    private RecyclerView download_rv_queue;
    /**
     * Shared DownloadManager, asked by URL whether a row is downloading and used to pause or
     * cancel it.
     */
    private DownloadManager mDownloadManager;
    /**
     * Set each time the menu is shown; the menu click listener dismisses it before acting.
     */
    private CustomPopWindow mCustomPopWindow;
    private ImageView ImageView;
    /**
     * Both fields come from DownVideoService.getInstence(): downVideoService starts downloads, and
     * msgService receives the progress listeners and has them cleared in onDestroy.
     */
    private DownVideoService downVideoService;
    private DownVideoService msgService;
    //接收广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Matches the one action registered in registerReceiver.
            if (intent.getAction().equals("com.downloadvideo.finsh"))
            {
                // The extras list must hold the total count at index 0, the video URL at 1 and the
                // finished count at 2, all as strings.
                ArrayList<String> data = intent.getStringArrayListExtra("data");
                String totalCount = data.get(0);
                String video_url = data.get(1);
                String finishCount = data.get(2);
                //删除该条数据库记录
                if (downLoadVideoDao != null && query != null)
                {
                    // Runs only once initData has created the DAO and the list, so a broadcast
                    // arriving earlier is ignored. The record is deleted by URL even when the row
                    // can't be found in the list.
                    downLoadVideoDao.delete(video_url);
                    int position = SelectPosition(query, video_url);
                    if (-1 != position)
                    {
                        // Removing from query also removes the row from the adapter's list, since
                        // they are one object, so notifyItemRemoved matches the data.
                        query.remove(position);
                        rv_adapter.notifyItemRemoved(position);
                    }
                    else
                    {
                        ToastUtil.showToast(DownLoadVideoActivity.this, "删除下载记录失败");
                    }
                    // The counts are compared as strings, so the service stops only after the last
                    // file of the batch, e.g. total "3" and finished "3".
                    if (finishCount.equals(totalCount))
                    {
                        //说明全部下完了，将服务关闭
                        if (SplashActivity.ServiceTools.isServiceRunning(getPackageName() + ".service.DownVideoService"))
                        {
                            Log.i("全部下完了", "要关闭服务了");
                            Intent intent1 = new Intent(DownLoadVideoActivity.this, DownVideoService.class);
                            stopService(intent1);
                        }
                    }
                }

            }
        }
    };

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_downloadvideo);
        download_iv_back = (ImageView) findViewById(R.id.download_iv_back);
        download_iv_setting = (ImageView) findViewById(R.id.download_iv_setting);
        download_progressBar = (ProgressBar) findViewById(R.id.download_progressBar);
        download_tv_Memory = (TextView) findViewById(R.id.tv_activity_downloadvideo_neicun);
        download_rv_queue = (RecyclerView) findViewById(R.id.rv_activity_downloadvideo_queue);
    }

    @Override
    public void initData()
    {
        //1.显示内存
        setMemory();
        //2.给recycleView设置adapter和LayoutManager，
        LinearLayoutManager manager = new LinearLayoutManager(this);
        download_rv_queue.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加分割线
        download_rv_queue.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        download_rv_queue.setItemAnimator(new DefaultItemAnimator());
        // Kept so uiHandler can map a row position to its on-screen view.
        rv_manager = download_rv_queue.getLayoutManager();
        // The DAO must exist before queryDownLoadVideoList runs, because the query calls it
        // directly; the receiver only checks it for null.
        downLoadVideoDao = new DownLoadVideoDao(this);
        //得到downloadmanager
        mDownloadManager = DownloadManager.getInstance();
        // The same service instance the menu uses to start downloads.
        downVideoService = DownVideoService.getInstence();
        //注册广播
        registerReceiver();
        //3.显示数据
        queryDownLoadVideoList();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mReceiver);
        // Clearing the listeners means the service instance no longer holds callbacks that post to
        // this activity's handler.
        if (msgService != null)
        {
            msgService.setOnProgressListener(null);
        }
        // Drops queued progress and refresh messages so none of them touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 注册广播
     */
    public void registerReceiver()
    {
        // mReceiver is registered here only, from initData, and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.downloadvideo.finsh");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 查询下载的数据
     */
    private void queryDownLoadVideoList()
    {
        //1.查询数据库
        query = downLoadVideoDao.query();
        //2.查询完之后，如果有状态为finsh的，也就是下载完成的，将其删除。
        for (int i = 0; i < query.size(); i++)
        {
            // Rows marked "finsh" are purged from the database, and the list is read again below
            // so they never reach the adapter.
            if ("finsh".equals(query.get(i).video_state))
            {
                downLoadVideoDao.delete(query.get(i).video_url);
            }
        }
        //3.再次重新查询数据库。
        query = downLoadVideoDao.query();
        //显示
        rv_adapter = new MyRecycleViewAdapter(query);
        // The adapter keeps a reference to query, not a copy.
        download_rv_queue.setAdapter(rv_adapter);
        //加载进度条
        initProgress(query);
    }

    /**
     * Created with the activity on the main thread, so both messages are handled there; progress
     * comes from the listeners in initProgress, and the refresh comes from delete-all.
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UPDATE_PROGRESS:
                {
                    // Nothing to update when the list is empty. Otherwise msg.obj holds, as
                    // strings, the URL at 0, the completed fraction at 1, the downloaded bytes at
                    // 2 and the total bytes at 3.
                    if (query.size() != 0)
                    {
                        //更新状态
                        ArrayList<String> data = (ArrayList<String>) msg.obj;
                        String video_url = data.get(0);
                        //通过地址定位到这个地址，然后更新下载进度条。
                        int position = SelectPosition(query, video_url.trim());
                        if (position != -1)
                        {
                            View childAt = rv_manager.findViewByPosition(position);
                            //条目不在屏幕上时没有对应的View
                            if (childAt == null)
                            {
                                // An off-screen row isn't updated; when it is bound again,
                                // onBindViewHolder shows 0B/0B and 0% until that row's next
                                // callback.
                                break;
                            }
                            NumberProgressBar numberProgressBar = (NumberProgressBar) childAt.findViewById(R.id.pb_activity_downloadvideo_item);
                            TextView size = (TextView) childAt.findViewById(R.id.tv_activity_downloadvideo_size);
                            //获取当前进度条上的进度值
                            String onlySize = data.get(2);
                            String totalSize = data.get(3);
                            long parseLongOnlySize = Long.valueOf(onlySize);
                            long parseLongTotalSize = Long.valueOf(totalSize);
                            String OnlySize = getPrintSize(parseLongOnlySize);
                            String TotalSize = getPrintSize(parseLongTotalSize);
                            // For example, 3145728 of 10485760 bytes displays as 3.0MB/10.0MB.
                            size.setText(OnlySize + "/" + TotalSize);
                            numberProgressBar.setMax(100);
                            //更新进度
                            int amount = (int) (Double.valueOf(data.get(1)) * 100);
                            numberProgressBar.setProgress(amount);
                        }
                        else
                        {
                            Log.i("更新下载进度条条目", "记录位置跟更新位置不匹配");
                        }
                    }
                    break;

                }
                case UPDATE_RECYCLEVIEW:
                {
                    // Reads the database again and replaces the adapter, so query once more refers
                    // to the list the adapter shows; delete-all sends this message.
                    query = downLoadVideoDao.query();
                    rv_adapter = new MyRecycleViewAdapter(query);
                    download_rv_queue.setAdapter(rv_adapter);
                    break;
                }
            }
        }
    };

    /**
     * 开始加载进度。
     */
    private void initProgress(ArrayList<DownLoadTaskBean> query)
    {
        // One identical listener is made per row. Each wraps the service's data and arg1 in an
        // UPDATE_PROGRESS message for uiHandler, so the view changes run on the activity's main
        // thread.
        msgService = DownVideoService.getInstence();
        ArrayList<DownVideoService.OnProgressListener> listeners = new ArrayList<DownVideoService.OnProgressListener>();
        //循环读取创建
        for (int i = 0; i < query.size(); i++)
        {
            listeners.add(new DownVideoService.OnProgressListener()
            {
                @Override
                public void onProgress(ArrayList<String> data, int arg1)
                {
                    Message msg = new Message();
                    msg.what = UPDATE_PROGRESS;
                    msg.arg1 = arg1;
                    msg.obj = data;
                    uiHandler.sendMessage(msg);
                }
            });
        }
        // The listener count follows the list size at this moment; it is not changed when rows are
        // later removed or the adapter is rebuilt.
        msgService.setOnProgressListener(listeners);
    }

    @Override
    public void initListener()
    {
        download_iv_back.setOnClickListener(this);
        download_iv_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.download_iv_back:
            {
                this.finish();
                break;
            }
            case R.id.download_iv_setting:
            {
                //点击后弹出窗口
                showPopMenu();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void setMemory()
    {
        File dataDirectory = Environment.getDataDirectory();
        long freeSpace = dataDirectory.getFreeSpace();//得到剩余空间
        long totalSpace = dataDirectory.getTotalSpace();//得到总空间
        String free = Formatter.formatFileSize(this, freeSpace);//将文件大小进行适当的调整
        String total = Formatter.formatFileSize(this, totalSpace);//将文件大小进行适当的调整
        // Percent of space used, rounded to nearest: 64 GB total and 16 GB free give (48 × 100) /
        // 64 + 0.5 = 75.5, cast to 75.
        int progress = (int) (((totalSpace - freeSpace) * 100f) / totalSpace + 0.5f);//计算进度条的进度
        download_progressBar.setProgress(progress);
        download_tv_Memory.setText("总空间：" + total + " / 可用空间:" + free);
    }

    private void showPopMenu()
    {
        //设置pop菜单的内容
        View parentview = LayoutInflater.from(this).inflate(R.layout.downloadvideo_pop_menu, null);
        // Listeners are wired on the inflated view before the window exists; they read
        // mCustomPopWindow only when clicked, by which time it has been assigned.
        handleLogic(parentview);
        // Dims the background to 0.7 alpha and opens the menu 20 below the settings icon.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(parentview)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create().showAsDropDown(download_iv_setting, 0, 20);
    }

    private void handleLogic(View parentView)
    {
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissed first, whichever item was chosen.
                if (mCustomPopWindow != null)
                {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId())
                {
                    case R.id.downloadvideo_pop_menu_quanbukaishi:
                    {
                        //开始所有下载
                        //1.设置一个要下载的arraylist
                        if (query.size() == 0)
                        {
                            ToastUtil.showToast(DownLoadVideoActivity.this, "没有可以开始的任务");
                            break;
                        }
                        // Holds every row index from 0 to n-1; the same list is passed with each
                        // download call, alongside that row's own index i.
                        ArrayList<Integer> downLoadSupplier = new ArrayList<Integer>();
                        //2.将所有下载的位置都添加到downLoadSupplier当中
                        for (int i = 0; i < query.size(); i++)
                        {
                            downLoadSupplier.add(i);
                        }
                        //3.开始执行全部下载
                        for (int i = 0; i < query.size(); i++)
                        {
                            // Rows the manager reports as downloading are skipped, so only idle
                            // rows are passed to the service.
                            boolean downloading = mDownloadManager.isDownloading(query.get(i).video_url);
                            if (!downloading)
                            {
                                // The service is started before the download call whenever the
                                // check finds it not running.
                                if (!SplashActivity.ServiceTools.isServiceRunning(getPackageName() + ".service.DownVideoService"))
                                {
                                    //将服务开启
                                    Intent beginService = new Intent(DownLoadVideoActivity.this, DownVideoService.class);
                                    startService(beginService);
                                }
                                //执行下载的方法
                                if (!TextUtils.isEmpty(query.get(i).video_url))
                                {
                                    // Rows with an empty URL get no download call but keep their
                                    // index in downLoadSupplier.
                                    downVideoService.DownloadVideo(query.get(i).video_url, query.get(i).video_address, query.get(i).video_file_name, downLoadSupplier, (i), DownLoadVideoActivity.this);
                                }
                            }
                        }
                        break;
                    }
                    case R.id.downloadvideo_pop_menu_quanbuzanting:
                    {
                        //暂停所有下载
                        if (query.size() == 0)
                        {
                            ToastUtil.showToast(DownLoadVideoActivity.this, "没有可以暂停的任务");
                            break;
                        }
                        for (int i = 0; i < query.size(); i++)
                        {
                            // Only rows reported as downloading are paused; the others are left as
                            // they are.
                            if (mDownloadManager.isDownloading(query.get(i).video_url))
                            {
                                mDownloadManager.pause(query.get(i).video_url);
                            }
                        }
                        break;
                    }
                    case R.id.downloadvideo_pop_menu_quanbushanchu:
                    {
                        //删除所有下载
                        if (query.size() == 0)
                        {
                            ToastUtil.showToast(DownLoadVideoActivity.this, "没有可以删除的任务");
                            break;
                        }
                        for (int i = 0; i < query.size(); i++)
                        {
                            // Downloading rows are cancelled first; each row's database record is
                            // deleted whichever branch runs.
                            if (mDownloadManager.isDownloading(query.get(i).video_url))
                            {
                                //取消下载
                                mDownloadManager.cancel(query.get(i).video_url);
                                //删除数据库
                                downLoadVideoDao.delete(query.get(i).video_url);
                            }
                            else
                            {
                                //删除数据库记录
                                downLoadVideoDao.delete(query.get(i).video_url);
                            }
                        }
                        //删除手机中该文件夹下的临时和缓存文件
                        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "daoyoukaoshitong";
                        // Removes only .tmp and .cache files within that folder tree; see
                        // deleteDirectory.
                        boolean delete = deleteDirectory(path);
                        Log.i("删除手机目录文件", delete + "");
                        //将通知也删除
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Clears every notification this app has posted, not only the download
                        // ones.
                        notificationManager.cancelAll();//删除所有的通知
                        //当删除完所有的数据库和文件后，如果服务在运行，也要将其关闭
                        if (SplashActivity.ServiceTools.isServiceRunning(getPackageName() + ".service.DownVideoService"))
                        {
                            Intent intent1 = new Intent(DownLoadVideoActivity.this, DownVideoService.class);
                            stopService(intent1);
                        }
                        //2.给UI线程发送现在要重新绘制条目了，重新启动adapter
                        Message msg = new Message();
                        msg.what = UPDATE_RECYCLEVIEW;
                        uiHandler.sendMessage(msg);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        };
        parentView.findViewById(R.id.downloadvideo_pop_menu_quanbukaishi).setOnClickListener(onClickListener);
        parentView.findViewById(R.id.downloadvideo_pop_menu_quanbuzanting).setOnClickListener(onClickListener);
        parentView.findViewById(R.id.downloadvideo_pop_menu_quanbushanchu).setOnClickListener(onClickListener);
    }

    /**
     * 定位位置。
     */
    public int SelectPosition(ArrayList<DownLoadTaskBean> query, String video_url)
    {
        // A linear scan that returns the first row whose trimmed URL equals the trimmed argument,
        // or -1 when none does; both callers check for -1 before using the index.
        int position = -1;
        for (int i = 0; i < query.size(); i++)
        {
            if (video_url.trim().equals(query.get(i).video_url.trim()))
            {
                position = i;
                //找到这个条目
                return position;
            }
        }
        return position;
    }

    /**
     * Binds only the name and resets size and progress to zero; live values are written later by
     * uiHandler straight into the on-screen views.
     */
    public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder>
    {
        private ArrayList<DownLoadTaskBean> list;

        public MyRecycleViewAdapter(ArrayList<DownLoadTaskBean> list)
        {
            // Stores the list itself, which lets outside removals followed by notify calls stay
            // consistent.
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(DownLoadVideoActivity.this).inflate(R.layout.activity_downloadvideo_item, parent, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            holder.name.setText(list.get(position).video_name);
            holder.size.setText("0B" + "/" + "0B");
            holder.progressbar.setMax(100);
            holder.progressbar.setProgressTextSize(30f);
            holder.progressbar.setProgress(0);
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView name;
            TextView size;
            NumberProgressBar progressbar;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_activity_downloadvideo_name);
                size = (TextView) itemView.findViewById(R.id.tv_activity_downloadvideo_size);
                progressbar = (NumberProgressBar) itemView.findViewById(R.id.pb_activity_downloadvideo_item);
            }
        }
    }

    /**
     * 返回一个格式化的文件大小数值
     *
     * @param size
     * @return 以B、KB、MB或GB表示的大小
     */
    public static String getPrintSize(long size)
    {
        // Integer division at each step truncates, so 1536 bytes prints as 1KB. The MB branch
        // multiplies whole megabytes by 100 and splits them again, so it always prints .0, e.g.
        // 5242880 bytes becomes 5.0MB.
        if (size < 1024)
        {
            return String.valueOf(size) + "B";
        }
        else
        {
            size = size / 1024;
        }
        if (size < 1024)
        {
            return String.valueOf(size) + "KB";
        }
        else
        {
            size = size / 1024;
        }
        if (size < 1024)
        {
            size = size * 100;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100)) + "MB";
        }
        else
        {
            // Two decimals of gigabytes come from whole megabytes: 2600MB gives 260000 / 1024 =
            // 253, printed as 2.53GB; 1029MB gives 100, and the zero padding makes it 1.00GB.
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "GB";
        }
    }

    /**
     * 删除目录下的临时和缓存文件（包括子目录中的）
     *
     * @param filePath 目录的文件路径
     * @return 删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath)
    {
        // Returns false only when the path is not an existing directory or when a delete in this
        // directory fails; files with other extensions are kept and don't affect the result.
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
        {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return flag;
        }
        // Starts true, so a folder with no matching files counts as success.
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                //只删除".tmp"和".cache"结尾的文件
                if ("tmp".equals(getExtensionName(files[i].getName()))
                        || "cache".equals(getExtensionName(files[i].getName())))
                {
                    // Only files whose extension is tmp or cache are deleted, and directories are
                    // never removed, so the folder tree stays in place. The loop stops at the
                    // first failed delete and leaves the remaining entries.
                    flag = files[i].delete();
                }
                //删除失败则停止
                if (!flag) break;
            }
            else if (files[i].isDirectory())
            {
                // Recurses into subfolders; the result isn't used, so a failure inside a subfolder
                // doesn't change this call's return value.
                deleteDirectory(files[i].getAbsolutePath());
            }
        }
        if (!flag)
        {
            System.out.println("删除目录失败！");
            return false;
        }
        return true;
    }

    /**
     * 获取文件名的后缀，也就是最后一个点之后的部分
     *
     * @param filename 输入文件名
     * @return 返回文件名的后缀
     */
    public static String getExtensionName(String filename)
    {
        // Returns the text after the last dot, e.g. "clip.mp4.tmp" gives "tmp". With no dot, or a
        // dot as the last character, the whole name comes back, so a file named just "cache" also
        // matches in deleteDirectory. Null and empty input are returned unchanged.
        if ((filename != null) && (filename.length() > 0))
        {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1)))
            {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 删除文件或目录
     *
     * @param filePath 被删除的文件路径
     * @return 删除成功返回true，否则返回false
     */
    public boolean delete(String filePath)
    {
        // A missing path returns false; a file goes to deleteFile and a directory to
        // deleteDirectory, which removes only tmp and cache files inside it.
        File file = new File(filePath);
        if (!file.exists())
        {
            System.out.println("删除文件失败:" + filePath + "不存在！");
            return false;
        }
        else
        {
            if (file.isFile())
            {
                return deleteFile(filePath);
            }
            else
            {
                return deleteDirectory(filePath);
            }
        }
    }
}
