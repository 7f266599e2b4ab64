/*
 * Lists the non-empty folders under daoyoukaoshitong on external storage as a two-column grid,
 * shown six at a time. initData scans the folder with GetVideoFileName, which also deletes empty
 * subfolders, and gives the list to MyRecycleviewAdapter. The fragment's list and the adapter's
 * list must be the same object, which update preserves by assigning both. The field more caps the
 * count getItemCount reports, and onLoadMore raises it by six and announces the newly visible
 * range; tapping a tile opens CacheDetailsActivity, and result code 2 triggers a rescan.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CacheDetailsActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class Personal_MyBook_CacheFragment extends BaseFragment implements OnLoadMoreListener {

    private RecyclerView rv;
    private static final int REQUESTCODE = 0x01;
    private MyRecycleviewAdapter myAdapter;
    private ArrayList<String> list;
    private SwipeToLoadLayout swipetoloadlayout_fragment_personal_mybook;
    private LoadingView loadView_fragment_personal_mybook_mybook;
    /**
     * Cap on visible tiles: starts at 6 and grows by 6 on every load-more, and a rescan does not
     * reset it.
     */
    private int more = 6;

    @Override
    public View initView() {

        View view = View.inflate(mActivity, R.layout.fragment_personal_mybook_mybook, null);
        swipetoloadlayout_fragment_personal_mybook = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout_fragment_personal_mybook);
        rv = (RecyclerView) view.findViewById(R.id.swipe_target);
        loadView_fragment_personal_mybook_mybook = (LoadingView) view.findViewById(R.id.loadView_fragment_personal_mybook_mybook);
        return view;
    }

    @Override
    public void initData() {

        // The scan below runs synchronously on this thread, so the loading view is hidden straight
        // away.
        loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rv.setLayoutManager(layoutManager);

        list = GetVideoFileName(Environment.getExternalStorageDirectory().getPath() +
                "/daoyoukaoshitong/");

        myAdapter = new MyRecycleviewAdapter(list);
        rv.setAdapter(myAdapter);
    }

    @Override
    public void initListen() {
        swipetoloadlayout_fragment_personal_mybook.setOnLoadMoreListener(this);
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                if (list != null) {
                    Intent intent = new Intent(mActivity, CacheDetailsActivity.class);
                    intent.putExtra("flag", "cachedetails");
                    // position indexes the fragment's list, which matches the adapter's rows as
                    // long as update assigns both together.
                    intent.putExtra("cname", list.get(position));
                    startActivityForResult(intent, REQUESTCODE);
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 for this request rescans the folder; any other result leaves the grid
        // as it was.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            myAdapter.update();
        }
    }

    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {

        private ArrayList<String> list;

        public MyRecycleviewAdapter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_cache_gvitem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            if (list.size() != 0) {

                // For a folder named "Math|42" the title is "Math" and "42" is the SpUtils key for
                // the cover path; with no "|", indexOf gives -1, so both title and key are the
                // whole name.
                String[] strings = list.get(position).split("\\|");
                holder.tv_fragment_personal_cache_kcname.setText(strings[0]);//课程名称
               int indexOf = list.get(position).indexOf("|");
                String cname = list.get(position).substring(indexOf + 1, list.get(position).length());
                String path = SpUtils.getString(mActivity, cname, "");
                Log.i("截取查询到的图片地址",path);
                if (!TextUtils.isEmpty(path)) {
                    Picasso.with(getActivity()).load(path).transform(new Study_BasicsFragment.PicassoRoundTransform()).into(holder.iv_fragment_personal_cache_pic);
                } else {
                    // Cancelling first stops a load started for the holder's previous row from
                    // landing after the placeholder is set.
                    Picasso.with(getActivity()).cancelRequest(holder.iv_fragment_personal_cache_pic);
                    holder.iv_fragment_personal_cache_pic.setImageDrawable(null);
                    holder.iv_fragment_personal_cache_pic.setBackgroundResource(R.mipmap.coursepic_normal);
                }

            }

        }

        @Override
        public int getItemCount() {
            // Example: 10 folders with more 6 give 6 rows; after one load-more, more is 12 and the
            // count is 10; with 4 folders the count is 4 regardless of more.
            if (list.size() >= 6) {
                if (more > list.size()) {
                    return list.size();
                }
                return more;
            } else {
                return list.size();
            }

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            MarqueeTextView tv_fragment_personal_cache_kcname;
            ImageView iv_fragment_personal_cache_pic;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_fragment_personal_cache_kcname = (MarqueeTextView) itemView.findViewById(R.id.tv_fragment_personal_cache_kcname);
                iv_fragment_personal_cache_pic = (ImageView) itemView.findViewById(R.id.iv_fragment_personal_cache_pic);
            }
        }

        public void update() {
            // The rescan is assigned to both the adapter and the fragment so bound rows and click
            // positions read the same list.
            list = Personal_MyBook_CacheFragment.this.list = GetVideoFileName(Environment.getExternalStorageDirectory().getPath() +
                    "/daoyoukaoshitong/");
            myAdapter.notifyDataSetChanged();
            Log.i("课程视频清空了","更新数据源并刷新适配器");
        }
    }

    /**
     * Returns the names of non-empty subdirectories in listFiles order; plain files are skipped,
     * empty directories are deleted, and a missing or unreadable folder yields an empty list.
     */
    public static ArrayList<String> GetVideoFileName(String fileAbsolutePath) {
        ArrayList<String> vecFile = new ArrayList<String>();

        File[] subFile = new File(fileAbsolutePath).listFiles();

        if (subFile != null && subFile.length != 0) {
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                // 判断是否为文件夹
                if (subFile[iFileLength].isDirectory()) {

                    //循环删除空文件夹
                    if (subFile[iFileLength].list().length == 0) {
                        subFile[iFileLength].delete();
                    } else {//将非空文件夹加入到集合里
                        vecFile.add(subFile[iFileLength].getName());
                    }

                }
            }
        }

        return vecFile;
    }

    @Override
    public void onLoadMore() {

        // Example with 10 folders: head 6 and more 12 exceed the size, so items 6 to 9 are
        // announced; the next call has head 12 ≥ 10 and shows the no-more toast. With 6 or fewer
        // folders the toast always shows, while more still grows.
        int head = more;
        more += 6;
        if (list.size() > 6) {

            if (more > list.size()) {
                if (head >= list.size()) {
                    ToastUtil.showToast(mActivity, "没有更多数据了");
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                } else {
                    myAdapter.notifyItemRangeInserted(head, list.size() - head);
                    rv.smoothScrollToPosition(head);
                    swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
                }
            } else {
                myAdapter.notifyItemRangeInserted(head, more - head);
                rv.smoothScrollToPosition(head);
                swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
            }

        } else {
            ToastUtil.showToast(mActivity, "没有更多数据了");
            swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
        }
    }


}
