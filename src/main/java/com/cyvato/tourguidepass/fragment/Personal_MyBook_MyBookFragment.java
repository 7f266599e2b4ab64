/*
 * Shows the signed-in user's purchased courses in a two-column grid, with study progress for each
 * course. More pages load when the user pulls up, and tapping a course opens it after a login
 * check. initView binds the list, swipe layout and loading spinner, and initData and initListen
 * use those views, so initView must run first. getMyBuyCourse decrypts the stored account values,
 * requests page 1, records the page count and installs MyRecycleviewAdapter; onLoadMore then
 * appends later pages to the shared course list. A tap decrypts the stored credentials again, asks
 * the server to verify the login with the device id, and either hands a course intent on or sends
 * the user to LoginActivity.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetBuyCourseBean;
import com.cyvato.tourguidepass.bean.GetBuyCourseBean.CourseBean;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.fragment.Study_BasicsFragment.PicassoRoundTransform;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.common.Callback;

public class Personal_MyBook_MyBookFragment extends BaseFragment implements OnLoadMoreListener {

    private MyRecycleviewAdapter myAdapter;
    /**
     * Courses on screen, null until the first page arrives; the tap handler checks it for null and
     * onLoadMore appends to it.
     */
    private List<CourseBean> list;
    /**
     * Device id, read on each tap and sent as appcode in the login check.
     */
    private String imei;
    /**
     * Decrypted account values; getMyBuyCourse sets acode and username, the tap handler sets all
     * three, and onLoadMore needs the first two to be non-empty.
     */
    private String user_acode;
    private String user_pwd;
    private String user_username;
    /**
     * Total page count from the first response; it stays 0 until then, so before the first load
     * succeeds onLoadMore only shows the toast and closes the footer.
     */
    private int page_all = 0;
    /**
     * Highest page fetched so far; starts at 1 because getMyBuyCourse requests page 1.
     */
    private int page_now = 1;
    private GridView personal_mybook_gv;
    private RecyclerView rv;
    private SwipeToLoadLayout swipetoloadlayout_fragment_personal_mybook;
    /**
     * Set by the MyRecycleviewAdapter constructor and used in onCreateViewHolder, so it is only
     * valid once an adapter has been built.
     */
    private LayoutInflater inflater;
    private LoadingView loadView_fragment_personal_mybook_mybook;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_personal_mybook_mybook, null);
        // SwipeToLoadLayout finds its scrolling child by the id swipe_target, which is why the
        // list carries that id.
        rv = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipetoloadlayout_fragment_personal_mybook = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout_fragment_personal_mybook);
        loadView_fragment_personal_mybook_mybook = (LoadingView) view.findViewById(R.id.loadView_fragment_personal_mybook_mybook);
        return view;
    }


    @Override
    public void initData() {
        getMyBuyCourse();

    }

    @Override
    public void initListen() {
        swipetoloadlayout_fragment_personal_mybook.setOnLoadMoreListener(this);

        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The device id is read fresh on every tap, before the login check.
                imei = ((TelephonyManager) getActivity().getSystemService(mActivity.TELEPHONY_SERVICE)).getDeviceId();
                final String pwd = SpUtils.getString(mActivity, "pwd", "");
                final String acode = SpUtils.getString(mActivity, "acode", "");
                final String username = SpUtils.getString(mActivity, "username", "");
                // Decryption runs only when all three stored values exist; if it throws, the trace
                // is printed and the fields keep whatever they held before.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    try {
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        user_pwd = AESUtil.decrypt("pwd", pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                final Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("flag", "cid");
                intent.putExtra("position", position);
                // Course extras are copied only once the list has loaded; flag and position are
                // always set.
                if (list != null) {
                    intent.putExtra("cid", list.get(position).getKc_id());
                    intent.putExtra("money", list.get(position).getMoney());//	课程价格
                    intent.putExtra("jieshu", list.get(position).getJieshu());//课程总共课时
                    intent.putExtra("cname", list.get(position).getTitle());//课程名称
                    intent.putExtra("teacher", list.get(position).getTeacher());//课程导师
                    intent.putExtra("pic", list.get(position).getImg());//课程图片
                    intent.putExtra("kechengzhuangtai", list.get(position).getFlag());//课程状态
                }

                // This tests the stored encrypted values, so a tap opens the login page whenever
                // any of them is missing.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", imei, "pwd", user_pwd, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // 返回为空说明登录校验通过,否则账号已在其他设备登录
                            if (TextUtils.isEmpty(result)) {
                                // The prepared course intent goes to showNoWifiPlayVideoDialog
                                // rather than being started here.
                                showNoWifiPlayVideoDialog(intent);
                            } else {
                                ToastUtil.showToast(mActivity, "您的账号已在其他设备登录，请重新登录");
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }

                        // On a network error the user is told and the course page is not opened.
                        // On cancel, the click does nothing.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.showToast(mActivity, "网络异常，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    Intent loginIntent = new Intent(mActivity, LoginActivity.class);
                    startActivity(loginIntent);
                }

            }
        });
    }




    @Override
    public void onLoadMore() {
        // page_now goes up only when the next page is requested, so it never passes page_all.
        if (page_now + 1 > page_all || TextUtils.isEmpty(user_acode) || TextUtils.isEmpty(user_username)) {
            // For example, with page_all 3 and page_now 3 the test 4 > 3 lands here; the
            // two-second delay keeps the footer visible before the toast and setLoadingMore(false)
            // close it.
            swipetoloadlayout_fragment_personal_mybook.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(mActivity, "没有更多数据了");
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                }
            }, 2000);
        } else {
            // Incremented before the request so the call asks for the next page, e.g. page_now 1
            // with page_all 3 requests page 2.
            page_now++;
            NewHRUtil.userGetInfo("getBuyCourse", "uid", user_username, "acode", user_acode, "page", "" + page_now, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetBuyCourseBean getBuyCourseBean = ParseDataUtil.parse(result, GetBuyCourseBean.class);
                    if (myAdapter != null) {
                        int size = list.size();
                        // The insert notice covers only the new rows, e.g. 10 existing plus 10
                        // fetched gives start 10 and count 10.
                        list.addAll(getBuyCourseBean.getCourse());
                        myAdapter.notifyItemRangeInserted(size, list.size() - size);
                        // Scrolls to the first newly added row.
                        rv.smoothScrollToPosition(size);
                        swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Rolled back so the next pull-up requests the same page again.
                    page_now--;
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 获取已购买的课程
     */
    public void getMyBuyCourse() {
        String acode = SpUtils.getString(mActivity, "acode", "");
        String username = SpUtils.getString(mActivity, "username", "");

        // Without a stored acode or username nothing is requested and only the spinner is hidden.
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            try {
                user_acode = AESUtil.decrypt("acode", acode);

                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名", user_username);
                NewHRUtil.userGetInfo("getBuyCourse", "uid", user_username, "acode", user_acode, "page", "1", new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
                        GetBuyCourseBean getBuyCourseBean = ParseDataUtil.parse(result, GetBuyCourseBean.class);
                        // The page count arrives as a string; onLoadMore compares page_now against
                        // it.
                        page_all = Integer.parseInt(getBuyCourseBean.getPage_all());
                        list = getBuyCourseBean.getCourse();
                        // Each successful first-page load installs a fresh two-column grid manager
                        // and adapter.
                        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                        rv.setLayoutManager(manager);
                        myAdapter = new MyRecycleviewAdapter(getBuyCourseBean.getCourse());
                        rv.setAdapter(myAdapter);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
                        // Any error on the first page is shown to the user as having no purchased
                        // courses.
                        ToastUtil.showToast(mActivity, "您还没有购买相关课程");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);

        }

    }

    public class MyRecycleviewAdapter extends Adapter<MyRecycleviewAdapter.ViewHolder> {

        /**
         * Shadows the fragment's list; rows appended in onLoadMore reach the screen only while
         * both fields refer to the same list object.
         */
        List<CourseBean> list;

        public MyRecycleviewAdapter(List<CourseBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(mActivity);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fragment_personal_mybook_gvitem, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_fragment_personal_mybook_title.setText(list.get(position).getTitle());
            // Picasso loads the image asynchronously, using the rounded transform from
            // Study_BasicsFragment.
            Picasso.with(getActivity()).load(list.get(position).getImg()).transform(new PicassoRoundTransform()).into(holder.iv_fragment_personal_mybook_pic);

            // A new DAO is created on every bind and reads the locally stored count of learned
            // lessons for this course id.
            MyCourseDao myCoursedao = new MyCourseDao(mActivity);
            //获取本地学习课程的课时数
            int number = myCoursedao.show_LearnNumber(list.get(position).getKc_id());
            Log.e("ywy",list.get(position).getJieshu());
            //已学课程和总共课时
            double d = 0;
            // The guard keeps d at 0 when there are no lessons: a float divided by zero gives
            // infinity, which the BigDecimal constructor rejects with NumberFormatException.
            if (Integer.parseInt(list.get(position).getJieshu())>0) {
                BigDecimal bigDecimal = new BigDecimal((float) number / Integer.parseInt(list.get(position).getJieshu()));
                // Rounds half-up to three places, e.g. 1 of 3 lessons gives 0.33333334f, then
                // 0.333, shown as 33%; 3 of 8 gives 0.375, shown as 37% because the int cast
                // truncates 37.5.
                d = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            Log.i("已学课程和总共课程", number + "=======" + list.get(position).getJieshu() + "===============" + d + "%");
            //显示该课程学习的百分比
            holder.mybook_progressbar_number.setText((int)(d * 100) + "%");
            //显示该课程的进度
            holder.mybook_progressbar.setProgress((int)(d * 100));

        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, not the fragment's field.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            MarqueeTextView tv_fragment_personal_mybook_title;
            ImageView iv_fragment_personal_mybook_pic;
            ProgressBar mybook_progressbar;
            TextView mybook_progressbar_number;



            /**
             * Views are looked up once per holder, so binding a row does no findViewById calls.
             */
            public ViewHolder(View view) {
                super(view);
                tv_fragment_personal_mybook_title = (MarqueeTextView) view.findViewById(R.id.tv_fragment_personal_mybook_title);
                mybook_progressbar_number = (TextView) view.findViewById(R.id.mybook_progressbar_number);
                iv_fragment_personal_mybook_pic = (ImageView) view.findViewById(R.id.iv_fragment_personal_mybook_pic);
                mybook_progressbar = (ProgressBar) view.findViewById(R.id.mybook_progressbar);
            }
        }
    }
}
