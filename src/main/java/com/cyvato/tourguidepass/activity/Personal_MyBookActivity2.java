/*
 * Shows the signed-in user's purchased courses in a paged RecyclerView, with a study-progress bar
 * on each row. initData asks the server for page 1 and sets up the list. onLoadMore then fetches
 * later pages into the same list until page_all is reached. Tapping a row checks with the server
 * that the stored login is still valid before the course-details intent goes on. The credentials
 * are read from preferences and decrypted with AESUtil. They are kept in user_acode, user_username
 * and user_pwd, which the load and click paths share.
 */
package com.cyvato.tourguidepass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetBuyCourseBean;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.fragment.Study_BasicsFragment;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.math.BigDecimal;
import java.util.List;

public class Personal_MyBookActivity2 extends BaseActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener{


    private RecyclerView rv;
    private LayoutInflater inflater;
    private SwipeToLoadLayout swipetoloadlayout_fragment_personal_mybook;
    /**
     * Set from the first page's response and used by onLoadMore as the upper bound; it stays 0
     * until that response arrives, so any earlier pull ends in the "no more data" branch.
     */
    private int page_all = 0;//总页码数
    /**
     * The last page requested; it starts at 1 because getMyBuyCourse always fetches page 1 itself.
     */
    private int page_now = 1;//当前页码数
    /**
     * Decrypted credentials, filled by getMyBuyCourse and again on each row click; they stay null
     * if decryption throws or the stored values are empty.
     */
    private String user_acode,user_username,user_pwd;
    /**
     * Holds the rows from the first page, and onLoadMore appends to it; the click handler reads
     * the tapped row's fields from here.
     */
    private List<GetBuyCourseBean.CourseBean> list;
    private MyRecycleviewAdapter myAdapter;
    /**
     * Read on each row click; it is only set when READ_PHONE_STATE is granted, and it is sent as
     * the app code in the login check.
     */
    private String imei;
    private LoadingView loadView_fragment_personal_mybook_mybook;
    private ImageView mybook2_iv_back;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_my_book2);
        rv = (RecyclerView)findViewById(R.id.swipe_target);
        swipetoloadlayout_fragment_personal_mybook = (SwipeToLoadLayout)findViewById(R.id.swipetoloadlayout_fragment_personal_mybook);
        loadView_fragment_personal_mybook_mybook = (LoadingView)findViewById(R.id.loadView_fragment_personal_mybook_mybook);
        mybook2_iv_back = (ImageView)findViewById(R.id.mybook2_iv_back);
    }

    @Override
    public void initData() {
        // The request is asynchronous, so the RecyclerView setup below finishes before onSuccess
        // attaches the adapter.
        getMyBuyCourse();
        //初始化RecyclerView列表
        initRecyclerView(rv);
    }


    /**
     * 初始化RecyclerView列表
     */
    private void initRecyclerView(RecyclerView rv) {
        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // setHasFixedSize and the disabled nested scrolling below leave scrolling to this list
        // inside the swipe layout; the one-pixel divider comes from MyDecoration.
        rv.setLayoutManager(mLayoutManager);

        //设置纵向滚动
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //设置分割线
        rv.addItemDecoration(new MyDecoration(Personal_MyBookActivity2.this, 1));

        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        rv.setHasFixedSize(true);

        rv.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListener() {
        // The back icon only closes this screen; nothing is returned to the caller.
        mybook2_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置监听事件
        swipetoloadlayout_fragment_personal_mybook.setOnLoadMoreListener(this);
        //设置item点击事件
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Without the phone-state permission the click is ignored, with no prompt and no
                // navigation.
                if (ActivityCompat.checkSelfPermission(Personal_MyBookActivity2.this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    imei = mTm.getDeviceId();
                String pwd = SpUtils.getString(Personal_MyBookActivity2.this, "pwd", "");
                String acode = SpUtils.getString(Personal_MyBookActivity2.this, "acode", "");
                String username = SpUtils.getString(Personal_MyBookActivity2.this, "username", "");
                // The login fields are decrypted only when all three stored values are present;
                // otherwise the branch below sends the user to LoginActivity instead.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    try {
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        user_pwd = AESUtil.decrypt("pwd", pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    // The intent is built before the login check, because it is captured by the
                    // callback and only started if the server confirms the session.
                    Intent intent = new Intent(Personal_MyBookActivity2.this, CourseDetailsActivity.class);
                    intent.putExtra("flag", "cid");
                    intent.putExtra("position", position);
                    //把cid,课程价格money,课程标题,课程图片保存
                    if (list != null) {
                        intent.putExtra("cid", list.get(position).getKc_id());
                        intent.putExtra("money", list.get(position).getMoney());
                        intent.putExtra("jieshu", list.get(position).getJieshu());
                        intent.putExtra("cname", list.get(position).getTitle());
                        intent.putExtra("teacher", list.get(position).getTeacher());
                        intent.putExtra("pic", list.get(position).getImg());
                        intent.putExtra("kechengzhuangtai", list.get(position).getFlag());
                    }
                    if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                        Intent loginIntent = new Intent(Personal_MyBookActivity2.this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        // Checks the session on the server: an empty response means the
                        // credentials are still valid on this device, and any other text is
                        // treated as a login made from another device.
                        NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", imei, "pwd", user_pwd, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    // showNoWifiPlayVideoDialog gets the prepared details intent
                                    // and decides how to open it.
                                    showNoWifiPlayVideoDialog(intent);
                                } else {

                                    ToastUtil.showToast(Personal_MyBookActivity2.this, "您的账号已在其他设备登录，请重新登录");
                                    Intent loginIntent = new Intent(Personal_MyBookActivity2.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On a network failure the user stays on this list and only sees a
                                // toast.
                                ToastUtil.showToast(Personal_MyBookActivity2.this, "网络连接失败，请稍后重试");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     *获取用户已购买的课程
     */
    public void getMyBuyCourse() {
        //判断用户名
        String acode = SpUtils.getString(Personal_MyBookActivity2.this, "acode", "");
        String username = SpUtils.getString(Personal_MyBookActivity2.this, "username", "");
        // Only the account code and user name are needed to list purchases; with either one
        // missing, the spinner is hidden and the list stays empty.
        if(!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名",user_username);
                // Always asks for page 1; later pages come through onLoadMore, which uses the
                // credentials decrypted here.
                NewHRUtil.userGetInfo("getBuyCourse", "uid", user_username, "acode", user_acode, "page", "1", new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
                        GetBuyCourseBean bean = ParseDataUtil.parse(s, GetBuyCourseBean.class);
                        // page_all arrives as a string, so a non-numeric value throws inside
                        // onSuccess, after the spinner is already hidden.
                        page_all = Integer.parseInt(bean.getPage_all());
                        list = bean.getCourse();
                        // The adapter is created only once the data is here; until then rv has no
                        // adapter, and onLoadMore's myAdapter check skips appending.
                        myAdapter = new MyRecycleviewAdapter(bean.getCourse());
                        rv.setAdapter(myAdapter);
                    }
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
                        // Every request failure is reported with the "no purchased courses" toast,
                        // network errors included.
                        ToastUtil.showToast(Personal_MyBookActivity2.this,"您还没有购买相关课程");
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            //隐藏加载提示
            loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
        }
    }

/******************************************上拉加载******************************************/
    @Override
    public void onLoadMore() {
        // The page number is advanced first and then checked against page_all. For example, with
        // page_all = 3, pulls request pages 2 and 3, and the next pull (page_now = 4) takes the
        // "no more data" branch.
        page_now++;
        //判断页码是否超过总页码
        if(page_now <= page_all && !TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getBuyCourse", "uid", user_username, "acode", user_acode, "page", page_now + "", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    GetBuyCourseBean bean = ParseDataUtil.parse(s, GetBuyCourseBean.class);
                    if(myAdapter!=null) {
                        // This count is taken before appending, so the inserted range begins at
                        // the old end. For example, 10 existing rows plus 10 new ones notify
                        // positions 10–19. It relies on the adapter holding the same list instance
                        // as the activity.
                        int oldSize = list.size();
                        list.addAll(bean.getCourse());
                        myAdapter.notifyItemRangeInserted(oldSize, list.size() - oldSize);
                        rv.smoothScrollToPosition(oldSize);
                        // The loading indicator is reset only when an adapter exists; with no
                        // adapter, the fetched page is dropped and the indicator is left as it is.
                        swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // The page number is rolled back so that the next pull retries the same page.
                    page_now--;
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else{
            // The 2-second delay keeps the loading footer visible briefly before the toast, and
            // then it is closed.
            swipetoloadlayout_fragment_personal_mybook.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(Personal_MyBookActivity2.this,"没有更多数据了");
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                }
            },2000);
        }
    }



    /******************************************适配器******************************************/
    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {

        /**
         * The rows shown by this adapter; it is the same reference given by the first-page
         * response.
         */
        List<GetBuyCourseBean.CourseBean> list;

        public MyRecycleviewAdapter(List<GetBuyCourseBean.CourseBean> list) {
            this.list = list;
            // Sets the activity's shared inflater, which onCreateViewHolder uses for every row.
            inflater = LayoutInflater.from(Personal_MyBookActivity2.this);
        }
        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fragment_personal_mybook_item, parent, false);
            return new MyRecycleviewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_fragment_personal_mybook_title.setText(list.get(position).getTitle());
            Picasso.with(Personal_MyBookActivity2.this).load(list.get(position).getImg())
                    .transform(new Study_BasicsFragment.PicassoRoundTransform())
                    .into(holder.iv_fragment_personal_mybook_pic);
            //算出进度条的进度数据
            //从数据库读取数据，根据cid查询，显示之前学过的课程数
            MyCourseDao myCourseDao = new MyCourseDao(Personal_MyBookActivity2.this);
            Double progress = 0.0;
            int number = 0;
            // The number of lessons already studied comes from the local MyCourseDao database,
            // keyed by course id; a new DAO is made on each bind.
            number = myCourseDao.show_LearnNumber(list.get(position).getKc_id());
            // The total lesson count is a string; when it is 0 or less, progress stays 0.0, which
            // also avoids dividing by zero.
            if(Integer.parseInt(list.get(position).getJieshu()) > 0) {
                // Float division, rounded half-up to three decimals. For example, 3 studied of 8
                // gives 0.375.
                BigDecimal b = new BigDecimal((float) number / Integer.parseInt(list.get(position).getJieshu()));
                double f1 = b.setScale(3,  BigDecimal.ROUND_HALF_UP).doubleValue();
                progress = f1;
            }

            Log.i("已学课程和总共课程",number+"======="+list.get(position).getJieshu()+"==============="+progress+"%");
            // Scaling by 100 and casting truncates, so 0.375 is shown as 37% and sets the bar to
            // 37, assuming a bar maximum of 100.
            holder.mybook_progressbar_number.setText((int) (progress * 100) + "%");
            holder.mybook_progressbar.setProgress((int) (progress * 100));
        }

        @Override
        public int getItemCount() {
            // There is no null check here, because an adapter is only built from a parsed
            // response.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            MarqueeTextView tv_fragment_personal_mybook_title;
            TextView mybook_progressbar_number;
            ImageView iv_fragment_personal_mybook_pic;
            ProgressBar mybook_progressbar;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_fragment_personal_mybook_title = (MarqueeTextView) itemView.findViewById(R.id.tv_fragment_personal_mybook_title);
                mybook_progressbar_number = (TextView) itemView.findViewById(R.id.mybook_progressbar_number);
                iv_fragment_personal_mybook_pic = (ImageView) itemView.findViewById(R.id.iv_fragment_personal_mybook_pic);
                mybook_progressbar = (ProgressBar) itemView.findViewById(R.id.mybook_progressbar);
            }
        }
    }
}
