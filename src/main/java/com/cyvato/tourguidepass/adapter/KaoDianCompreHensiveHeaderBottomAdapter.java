/*
 * Drives a RecyclerView that shows one header row describing a purchasable exam-point book,
 * followed by one row per article title from wenzhang_list. The header reads its data by position
 * from the book string list: 0 is the id, 1 the picture URL, 2 the name, 3 the price, 4 the info,
 * 5 the chapter count, 6 the section count, 7 the status and 8 the bought flag. Its price view
 * opens KaoDianPayActivity, and its PDF view calls downloadPDF when the flag is "1". downloadPDF
 * opens KaoDianPDFActivity at once if the PDF is already on external storage; otherwise it shows a
 * progress dialog, downloads through NewHRUtil and opens the viewer only after a successful
 * download. countText is written while binding the header and read by both pay launchers.
 */
package com.cyvato.tourguidepass.adapter;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.KaoDianComprehensiveActivity;
import com.cyvato.tourguidepass.activity.KaoDianPDFActivity;
import com.cyvato.tourguidepass.activity.pay.KaoDianPayActivity;
import com.cyvato.tourguidepass.bean.GetKdListBean;
import com.cyvato.tourguidepass.fragment.Study_TestCenterFragment;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.xutils.common.Callback;

public class KaoDianCompreHensiveHeaderBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 正常内容的条目类型
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * 底部条目类型
     */
    public static final int ITEM_TYPE_BOTTOM = 2;
    public static final int ITEM_TYPE_HEADER = 0;
    public String[] texts = {
            "java", "python", "C++", "Php", ".NET", "js", "Ruby", "Swift", "OC",
    };
    /**
     * Progress dialog builder shared between downloadPDF and its download callbacks; each
     * downloadPDF call that has to download replaces it, so the callbacks act on the most recently
     * built dialog.
     */
    private com.mylhyl.circledialog.CircleDialog.Builder builder;
    private LayoutInflater mLayoutInflater;
    private KaoDianComprehensiveActivity mContext;
    private ArrayList<String> book;
    private List<GetKdListBean.ListBean> wenzhang_list;
    private String zhang_name;
    private String jie_name;
    private String zhang_info;
    /**
     * One header row: content rows read wenzhang_list at position - 1, which only lines up while
     * this stays 1.
     */
    private int mHeaderCount = 1;
    /**
     * Zero footer rows, so isBottomView and getItemViewType never report ITEM_TYPE_BOTTOM and
     * getItemCount adds nothing for a footer.
     */
    private int mBottomCount = 0;
    /**
     * Chapter and section summary built when the header is bound; it is sent as the "count" extra
     * to the pay screen and is null until the header has been bound at least once.
     */
    private String countText;

    /**
     * Stores the list references without copying them; book must hold at least nine entries
     * because binding the header reads indices 0 through 8.
     */
    public KaoDianCompreHensiveHeaderBottomAdapter(KaoDianComprehensiveActivity context,ArrayList<String> book,List<GetKdListBean.ListBean> wenzhang_list,String zhang_name,String jie_name,String zhang_info) {
        this.book = book;
        this.wenzhang_list = wenzhang_list;
        this.zhang_name = zhang_name;
        this.jie_name = jie_name;
        this.zhang_info = zhang_info;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * 返回的是内容条目数
     *
     * @return
     */
    public int getContentItemCount() {
        // Content rows are exactly the articles in wenzhang_list; getItemCount, getItemViewType
        // and isBottomView all depend on this count.
        return wenzhang_list.size();
    }

    /**
     * 判断是不是头部
     *
     * @param position
     * @return
     */
    public boolean isHeaderView(int position) {
        // With mHeaderCount at 1, only position 0 is a header.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * 判断是不是底部
     *
     * @param position
     * @return
     */
    public boolean isBottomView(int position) {
        // Always false while mBottomCount is 0; otherwise any position past the header and all
        // content rows would count as bottom.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }
    /**
     * Starts the pay screen with the same extras as the header's price view; countText is still
     * null here if the header has not been bound yet.
     */
    public void ToDingDan() {
        Intent intent = new Intent(mContext,KaoDianPayActivity.class);
        intent.putExtra("flag","KaoDianPay");//界面的标志
        intent.putExtra("kdname",book.get(2));//考点名称
        intent.putExtra("pic",book.get(1));
        intent.putExtra("count",countText);
        intent.putExtra("money",book.get(3));//购买本书多少钱
        intent.putExtra("kaodianzhuangtai",book.get(7));
        intent.putExtra("book_id",book.get(0));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        int contentItemCount = this.getContentItemCount();
        // Same tests as isHeaderView and isBottomView; e.g. with three articles, position 0 gives
        // ITEM_TYPE_HEADER and positions 1 to 3 give ITEM_TYPE_CONTENT.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (contentItemCount + mHeaderCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * Compares viewType with mHeaderCount, which is 1 and so equals ITEM_TYPE_CONTENT; a header
     * type inflates the head layout and any type other than header or content returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据viewType 来创建ViewHolder
        return viewType == ITEM_TYPE_HEADER ? new HeaderViewHolder(mLayoutInflater.inflate(R.layout.activity_kaodian_comprehensive_rv_content_head, parent, false))
                : viewType == mHeaderCount ? new ContentViewHolder(mLayoutInflater.inflate(R.layout.activity_kaodian_comprehensive_rv_content_content, parent, false))
                : null;
    }

    /**
     * The header's text, image and click listeners are all set again on each rebind, so they
     * always reflect the current book list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //绑定ViewHolder
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).state.setText(book.get(7));
            ((HeaderViewHolder) holder).info.setText(book.get(4));
            ((HeaderViewHolder) holder).title.setText(book.get(2));
            // Index 8 equal to "1" marks the book as bought, so the price view is disabled and
            // shows the bought text; any other value shows the price from index 3 and stays
            // clickable.
            if ("1".equals(book.get(8))) {
                ((HeaderViewHolder) holder).money.setText("已购买");
                ((HeaderViewHolder) holder).money.setEnabled(false);
            } else {
                ((HeaderViewHolder) holder).money.setEnabled(true);
                ((HeaderViewHolder) holder).money.setText(book.get(3) + "元购买");
            }

            // Loads the cover from the URL at index 1 with rounded corners; an empty or null value
            // falls back to a bundled drawable.
            if (!TextUtils.isEmpty(book.get(1))) {
                Picasso.with(mContext).load(book.get(1)).transform(new Study_TestCenterFragment.PicassoRoundTransform()).fit().into(((HeaderViewHolder) holder).pic);
            }else {
                Picasso.with(mContext).load(R.drawable.test).transform(new Study_TestCenterFragment.PicassoRoundTransform()).fit().into(((HeaderViewHolder) holder).pic);
            }
            // e.g. index 5 "12" and index 6 "3" give "目前共计12章，3节", which is ten characters long.
            countText = "目前共计" + book.get(5) + "章，" + book.get(6) + "节";
            SpannableStringBuilder style = new SpannableStringBuilder(countText);
            int color = mContext.getResources().getColor(R.color.BottomMenuItemSelected);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // Colours the section count: it starts after the four-character prefix, the chapter
            // digits and the two characters "章，", and ends before the final "节"; in the example
            // this spans 8 to 9, covering "3".
            style.setSpan(new ForegroundColorSpan(color), 4 + book.get(5).length()+2, countText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours the chapter count from index 4 to 4 plus its length; in the example this
            // spans 4 to 6, covering "12".
            style.setSpan(foregroundColorSpan, 4, 4 + book.get(5).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((HeaderViewHolder) holder).count.setText(style);
            ((HeaderViewHolder) holder).weizhi.setText("当前位置:" + zhang_name + " -> " + jie_name);
            ((HeaderViewHolder) holder).zhang_jianjie.setText(zhang_info);

            ((HeaderViewHolder) holder).money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same intent as ToDingDan, reading countText at click time rather
                    // than at bind time.
                    Intent intent = new Intent(mContext, KaoDianPayActivity.class);
                    intent.putExtra("flag", "KaoDianPay");//界面的标志
                    intent.putExtra("kdname", book.get(2));//考点名称
                    intent.putExtra("pic", book.get(1));
                    intent.putExtra("count", countText);
                    intent.putExtra("money", book.get(3));//购买本书多少钱
                    intent.putExtra("kaodianzhuangtai", book.get(7));
                    intent.putExtra("book_id", book.get(0));
                    mContext.startActivity(intent);
                }
            });

            ((HeaderViewHolder) holder).look_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a bought book can open its PDF; the name at index 2 picks one of four
                    // fixed download addresses, and a bought book with any other name does nothing
                    // on click.
                    if ("1".equals(book.get(8))) {
                        if ("法律法规考点知识".equals(book.get(2)))
                            downloadPDF("http://api.tourguide.example/daoyoukaodian/flfg.pdf", book.get(2));
                        else if ("全国导游基础知识考点".equals(book.get(2)))
                            downloadPDF("http://api.tourguide.example/daoyoukaodian/qgdj.pdf", book.get(2));
                        else if ("导游业务考点".equals(book.get(2)))
                            downloadPDF("http://api.tourguide.example/daoyoukaodian/dyyw.pdf", book.get(2));
                        else if ("地方导游基础知识考点".equals(book.get(2)))
                            downloadPDF("http://api.tourguide.example/daoyoukaodian/dfdy.pdf", book.get(2));
                    } else {
                        ToastUtil.showToast(mContext, "抱歉，您还未购买本书考点");
                    }
                }
            });

        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).title.setText(wenzhang_list.get(position - 1).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // Header plus articles plus footer rows; e.g. three articles give 1 + 3 + 0 = 4 rows.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }


    /**
     * The local copy is looked up under the external storage root in the daoyoukaoshitong folder,
     * named after the book; if that file exists the viewer opens directly without any download.
     */
    public void downloadPDF(String url, final String name) {
        if (!fileIsExists(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + name + ".pdf")) {
            Timer timer = new Timer();
            // The non-cancellable dialog is shown before the request starts, so onLoading, onError
            // and onFinished can update or close it through the builder field.
            builder = new com.mylhyl.circledialog.CircleDialog.Builder(mContext);
            builder.setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("加载")
                    .setProgressText("已经加载")
                    .setProgressDrawable(R.drawable.bg_progress_h)
                    .setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

            // NewHRUtil.download receives only the file name, while the viewer is later pointed at
            // the full external storage path built the same way as the existence check.
            NewHRUtil.download(url, name + ".pdf", new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Progress is only updated while bytes are transferring; the long values pass
                    // through a string into Integer.parseInt, so each must fit in an int.
                    if (isDownloading) {
                        builder.setProgress(Integer.parseInt(total + ""), Integer.parseInt(current + "")).create();
                    }
                }

                // Set only by onSuccess, so onFinished opens the viewer only when the download
                // completed.
                private boolean succeeded;

                @Override
                public void onSuccess(File result) {
                    succeeded = true;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On error the message is shown as a toast and the dialog is closed; succeeded
                    // stays false, so onFinished returns early.
                    ToastUtil.showToast(mContext, "加载失败 " + ex.getMessage());
                    builder.create().dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // After a successful download, shows the finished text, closes the dialog,
                    // then opens the viewer on the expected file path.
                    if (!succeeded) {
                        return;
                    }
                    builder.setProgressText("加载完成").create();
                    builder.create().dismiss();
                    Intent intent4 = new Intent(mContext, KaoDianPDFActivity.class);
                    intent4.putExtra("flag", "KaoDianPDF");
                    intent4.putExtra("book_name", name);
                    intent4.putExtra("pdf_weizhi", Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + name + ".pdf");
                    mContext.startActivity(intent4);
                }
            });
        } else {
            // File already present: opens the viewer with the same extras used after a finished
            // download.
            Intent intent4 = new Intent(mContext, KaoDianPDFActivity.class);
            intent4.putExtra("flag", "KaoDianPDF");
            intent4.putExtra("book_name", name);
            intent4.putExtra("pdf_weizhi", Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + name + ".pdf");
            mContext.startActivity(intent4);
        }
    }

    /**
     * Returns true only when the path exists; a missing file or any exception while checking gives
     * false.
     */
    public boolean fileIsExists(String filename) {
        try {
            File f = new File(filename);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Holder for a footer row with a button and an edit field, both looked up by id from the
     * inflated view.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        Button bt_activity_address_pinglun;
        EditText et_activity_address_pinglun;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bt_activity_address_pinglun = (Button) itemView.findViewById(R.id.bt_activity_address_pinglun);
            et_activity_address_pinglun = (EditText) itemView.findViewById(R.id.et_activity_address_pinglun);
        }
    }

    /**
     * Holds a content row's title view; onBindViewHolder fills it with the article at position -
     * 1.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_content_title);
        }
    }

    /**
     * Looks up the header row's views once, so each bind only sets text, images and listeners.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView count;
        private TextView state;
        private TextView zhang_jianjie;
        private MarqueeTextView weizhi;
        private TextView info;
        private TextView money;
        private ImageView pic;
        private TextView look_pdf;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_title);
            count = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_count);
            state = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_state);
            info = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_info);
            money = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_money);
            look_pdf = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_pdf);
            pic = (ImageView) itemView.findViewById(R.id.iv_kaodian_comprehensive_item_head_pic);
            weizhi = (MarqueeTextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_weizhi);
            zhang_jianjie = (TextView) itemView.findViewById(R.id.tv_kaodian_comprehensive_item_head_zhang_jianjie);
        }
    }
}
