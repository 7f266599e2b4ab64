/*
 * Binds a post-detail screen into a RecyclerView, all from one GetTzxqBean.ResultBean: a header
 * row for the post, one row per top-level comment in getTzpl(), and one empty footer row. The
 * header shows the poster, counters, tags in a FlowLayout, an optional voice clip and the post
 * body, which is written to an HTML file and loaded into a WebView. Each comment row renders its
 * HTML text and nested replies. When a comment reports more than two replies, the row adds a link
 * that fetches the full reply list through NewHRUtil. Like taps go to the server, while reply taps
 * write reply state into the hosting FindDetailsActivity and call its EditTextChoose. Positions
 * map to data by subtracting mHeaderCount, so comment i sits at adapter position i + 1.
 */
package com.cyvato.tourguidepass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.FindDetailsActivity;
import com.cyvato.tourguidepass.bean.GetTzxqBean;
import com.cyvato.tourguidepass.bean.PinglunDianZanBean;
import com.cyvato.tourguidepass.bean.TzAllPLBean;
import com.cyvato.tourguidepass.fragment.CoursedetailsEvaluateFragment;
import com.cyvato.tourguidepass.photoview.SpaceImageDetailActivity;
import com.cyvato.tourguidepass.recorder.RecorderMediaPlayerManager;
import com.cyvato.tourguidepass.ui.UrlImageGetter;
import com.cyvato.tourguidepass.ui.WebViewOnClick;
import com.cyvato.tourguidepass.utils.DensityUtils;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.xutils.common.Callback;

/**
 * Row layout is header, then comments, then footer. With 3 comments, position 0 is the header, 1
 * to 3 are comments and 4 is the footer.
 */
public class FindDetailsHeaderBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Post id sent as tz_id when the full reply list of a comment is requested.
     */
    private String tz_id;
    /**
     * Sent as uid in the comment-like request. Both this and acode must be non-empty or the like
     * tap only shows a login prompt.
     */
    private String zcode;
    /**
     * Sent as the acode parameter of the comment-like request.
     */
    private String acode;
    /**
     * Stores the post data and ids, caches an inflater and derives the voice bar's width bounds
     * from the screen width, so the width never has to be measured while binding.
     */
    public FindDetailsHeaderBottomAdapter(FindDetailsActivity context,GetTzxqBean.ResultBean list,String tz_id,String zcode,String acode){
        mContext = context;
        this.list=list;
        this.tz_id=tz_id;
        this.zcode =zcode;
        this.acode =acode;
        mLayoutInflater = LayoutInflater.from(context);
        //获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The voice bar ranges from 25% to 70% of the screen width; on a 1080 px wide screen that
        // gives mMinWidth 270 and mMaxWidth 756.
        mMaxWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinWidth = (int) (outMetrics.widthPixels * 0.25f);
    }
    private FindDetailsActivity mContext;
    private LayoutInflater mLayoutInflater;
    public String[] texts = {
            "java", "python", "C++", "Php",
            ".NET", "js", "Ruby", "Swift","OC"
    };

    /**
     * Both counts are fixed at 1, so getItemCount is the comment count plus 2 and comment rows use
     * position - 1.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数
    private GetTzxqBean.ResultBean list;
    /**
     * Set while binding the header to the trimmed mp3 value and read later by the voice bar's
     * click listener, so the header must be bound before a tap can play anything.
     */
    private String voice_file_path = "";
    private int mMaxWidth;
    private int mMinWidth;
    /**
     * Holds the most recently created "view all replies" link; each link's click listener is
     * attached right after creation and captures its own row position.
     */
    private TextView more;

    /**
     * The comment list size drives the row count and the type of each position, so the bean's tzpl
     * list must be non-null before the adapter is used.
     */
    public int getContentItemCount() {

        return list.getTzpl().size();
    }

    /**
     * 判断是否是header
     *
     * @param position 位置
     * @return true:此position对应的位置为header，false：不是header
     */
    public boolean isHeaderView(int position) {
        // With mHeaderCount 1, only position 0 is a header.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * 判断是否是bottom
     *
     * @param position 位置
     * @return true:此position对应的位置为bottom，false：不是bottom
     */
    public boolean isBottomView(int position) {
        // A position is the footer once it passes all header and comment rows; with 3 comments,
        // position 4 is the footer.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    /**
     * 点击item 回掉
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * Applies the same position tests as isHeaderView and isBottomView, and everything between
     * them is a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * Inflates a distinct layout per view type. The null return is reached only for a type other
     * than the three getItemViewType produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.activity_finddetails_header, parent, false));
        } else if (viewType == mHeaderCount) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.activity_finddetails_content, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.activity_finddetails_foot, parent, false));
        }
        return null;
    }

    ArrayList<String> imglist=new ArrayList<>();

    /**
     * Dispatches on the holder class. Recycled holders keep their old views and listeners, so
     * visibility, icons and child views are reset or rebuilt here rather than only set on first
     * use.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            //楼主昵称
            if (!TextUtils.isEmpty(list.getZh())) {
                ((HeaderViewHolder) holder).louzhu_name.setText(list.getZh());
            }
            //评论总数
            ((HeaderViewHolder) holder).pinglunzongshu.setText("评论共:"+list.getPlzs()+"条");

            // The featured badge is shown when the flag is the string "1".
            String jinghua=list.getJinghua();
            if ("1".equals(jinghua)){
                ((HeaderViewHolder) holder).jinghua.setVisibility(View.VISIBLE);
            }

            //赞的次数
            ((HeaderViewHolder) holder).zanshu.setText(list.getZcs());
            //收藏次数
            ((HeaderViewHolder) holder).shoucangcishu.setText(list.getSccs());
            //访问量
            String llcs=list.getLlcs();
            // Abbreviates the view count by its digit count, keeping only the first digit plus a
            // unit suffix; strings of other lengths are shown unchanged.
            if (!TextUtils.isEmpty(llcs)&&!"".equals(llcs)) {
                String str = llcs.substring(0, 1);
                int length = list.getLlcs().length();
                /**
                 * 5-9
                 */
                if (length == 5) {
                    // Five digits: "35000" becomes "3万+°".
                    llcs = str + "万+°";
                } else if (length == 6) {
                    // Six digits: "120000" becomes "10万+°", because the first digit is followed by
                    // a literal 0.
                    llcs = str + "0万+°";
                } else if (length == 7) {
                    llcs = str + "百万+°";
                } else if (length == 8) {
                    llcs = str + "千万+°";
                } else if (length == 9) {
                    llcs = str + "亿+°";
                } else {
                    // Counts of 1 to 4 digits, or 10 or more, are displayed as received.
                    llcs = list.getLlcs();
                }
                ((HeaderViewHolder) holder).llcs.setText(llcs);
            }

            //添加时间
            ((HeaderViewHolder) holder).time.setText(list.getAddtime());
            // Loads the avatar only when a URL is present, cropping it through CircleTransform and
            // fitting it to the ImageView.
            if (!TextUtils.isEmpty(list.getPic())) {
                Picasso.with(mContext).load(list.getPic()).transform(new CoursedetailsEvaluateFragment.CircleTransform()).fit().into(((HeaderViewHolder) holder).touxiang);
            }
            //标题
            ((HeaderViewHolder) holder).title.setText(list.getTitle().trim());

            // Both branches set an icon, so a recycled header never keeps the other state's image;
            // "1" means favorited, and the same rule applies to the like icon below.
            if ("1".equals(list.getSc())){
                ((HeaderViewHolder) holder).shoucang.setImageResource(R.mipmap.tiezi_shoucang2);
            }else{
                ((HeaderViewHolder) holder).shoucang.setImageResource(R.mipmap.tiezi_shoucang);
            }
            if ("1".equals(list.getZan())){
                ((HeaderViewHolder) holder).dianzan.setImageResource(R.mipmap.tiezi_dianzan2);
            }else{
                ((HeaderViewHolder) holder).dianzan.setImageResource(R.mipmap.tiezi_dianzan);
            }
            //TODO 重点代码-通过flowlayout添加标签
            if (list.getBq().size()!=0){
                ((HeaderViewHolder) holder).biaoqian.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).biaoqian.removeAllViews(); //清空历史数据
                // All tags share one layout-params object: 30 dp tall, wrap-content width and 5 dp
                // side margins. Each TextView adds 15 dp horizontal padding inside its background.
                int padding= DensityUtils.dip2px(mContext,30);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, padding);

                lp.setMargins(DensityUtils.dip2px(mContext, 5f), 0,
                        DensityUtils.dip2px(mContext, 5f), 0);

                // The FlowLayout was cleared above so rebinding does not duplicate tags. Empty tag
                // strings are skipped, so they produce no chip.
                for (int i = 0; i < list.getBq().size(); i++) {
                    if (!"".equals(list.getBq().get(i))){
                        TextView textView = new TextView(mContext);
                        textView.setPadding(
                                DensityUtils.dip2px(mContext, 15f), 0,
                                DensityUtils.dip2px(mContext, 15f), 0);

                        // 创建文本
                        textView.setTextColor(Color.parseColor("#FF3030"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                        int mRandom = (int) (Math.random() * list.getBq().get(i).length());
                        textView.setText(list.getBq().get(i));

                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setLines(1);

                        // 背景设置
                        textView.setBackgroundResource(R.drawable.bg_tag);

                        // 添加数据和设置参数
                        (((FindDetailsHeaderBottomAdapter.HeaderViewHolder) holder).biaoqian).addView(textView, lp);
                    }
                }
            }else{
                ((HeaderViewHolder) holder).biaoqian.setVisibility(View.GONE);
            }

            //点击内部图片查看大图
            ((HeaderViewHolder) holder).wv.setOnTouchScreenListener(new WebViewOnClick.OnTouchScreenListener() {
                @Override
                public void onTouchScreen() {
                }

                // A touch released on the post body opens the image viewer at index 0 with the
                // whole image list, whatever part of the page was touched; a touch down does
                // nothing.
                @Override
                public void onReleaseScreen() {
                    // If the post has no images, the release does nothing.
                    ArrayList<String> list2= (ArrayList<String>) list.getImgList();
                    if (list2!=null&&list2.size()!=0){
                        Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
                        intent.putExtra("images", list2);
                        intent.putExtra("position", 0);
                        // The WebView's on-screen coordinates are passed as locationX and
                        // locationY for the viewer.
                        int[] location = new int[2];
                        ((HeaderViewHolder) holder).wv.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        mContext.startActivity(intent);
                        // Passing 0, 0 suppresses the default activity transition animation.
                        mContext.overridePendingTransition(0, 0);
                    }
                }
            });
            // A blank mp3 value hides the voice block. Otherwise the path is stored in
            // voice_file_path and the bar is sized by the clip length.
            if (TextUtils.isEmpty(list.getMp3().trim())){
                ((HeaderViewHolder) holder).ll_activity_tzdetails_yuyin.setVisibility(View.GONE);
            }else{
                ((HeaderViewHolder) holder).ll_activity_tzdetails_yuyin.setVisibility(View.VISIBLE);
                voice_file_path=list.getMp3().trim();
                // The clip length arrives as a string of seconds. The label rounds it, so 9.6
                // displays as 10".
                float s=Float.parseFloat(list.getMp3_sc().trim());
                ((HeaderViewHolder) holder).tv_activity_tzdetails_recoder_time.setText(Math.round(s)+"\"");
                ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams)((HeaderViewHolder) holder).fl_activity_fatz_tzdetails_lenght.getLayoutParams();
                // Width grows by mMaxWidth/60 per second and is capped at mMaxWidth. With a 1080
                // px screen, 10 s gives 270 + 10 × 12.6 = 396 px, while 40 s gives 774, clamped to
                // 756.
                lp.width = (int) (mMinWidth + s * (mMaxWidth / 60f));
                if (lp.width > mMaxWidth) {
                    lp.width = mMaxWidth;
                }
                ((HeaderViewHolder) holder).fl_activity_fatz_tzdetails_lenght.setLayoutParams(lp);
            }
            ((HeaderViewHolder) holder).fl_activity_fatz_tzdetails_lenght.setOnClickListener(new View.OnClickListener() {
                // Plays the voice clip and animates the speaker icon; the listener is attached
                // even when the voice block is hidden.
                @Override
                public void onClick(View v) {
                    // Before restarting, any animation view held by the holder is reset to the
                    // static play icon.
                    if (((HeaderViewHolder) holder).view_recoder_anim != null) {
                        ((HeaderViewHolder) holder).view_recoder_anim
                                .setBackgroundResource(R.mipmap.yuyin_play);
                        ((HeaderViewHolder) holder).view_recoder_anim = null;
                    }
                    ((HeaderViewHolder) holder).view_recoder_anim = ((HeaderViewHolder) holder).itemView
                            .findViewById(R.id.view_tzdetails_anim);
                    // 开始执行动画
                    ((HeaderViewHolder) holder).view_recoder_anim
                            .setBackgroundResource(R.drawable.play_anim);
                    // The play_anim background is an AnimationDrawable, so the cast relies on that
                    // drawable's type; start() begins its frames.
                    AnimationDrawable drawable = (AnimationDrawable) ((HeaderViewHolder) holder).view_recoder_anim
                            .getBackground();
                    drawable.start();
                    // With no stored path, the click stops here after the animation has started.
                    if (voice_file_path == null || TextUtils.isEmpty(voice_file_path.trim())) {
                        return;
                    }

                    // 播发录音
                    RecorderMediaPlayerManager.playSound(voice_file_path, new MediaPlayer.OnCompletionListener() {

                        // When playback completes, the animation background is replaced by the
                        // static play icon.
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 停止动画
                            ((HeaderViewHolder) holder).view_recoder_anim
                                    .setBackgroundResource(R.mipmap.yuyin_play);
                        }
                    });
                }
            });

            //内容
            String sb2="<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>"
                    +list.getContent()
                    +"</body></html>";

            // The post HTML is wrapped in a page with inline CSS that caps images at full width.
            // It is written to a file, and the WebView then loads it through a file URL built from
            // the cache directory path and the same file name.
            try {
                // The write must finish before loadUrl, since the WebView reads the page from disk
                // rather than from the string.
                MyIO.StringwriteSD(mContext, sb2, "tiezixiangqing.html");
                MyIO.StringreadSD(mContext, "tiezixiangqing.html");
                ((HeaderViewHolder) holder).wv.getSettings().setJavaScriptEnabled(false);
                ((HeaderViewHolder) holder).wv.getSettings().setAllowFileAccessFromFileURLs(false);
                ((HeaderViewHolder) holder).wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
                ((HeaderViewHolder) holder).wv.setWebViewClient(new WebViewClient());
                /**
                 * 加载html格式数据
                 */
                ((HeaderViewHolder) holder).wv.loadUrl("file:///" + mContext.getCacheDir()
                        + "tiezixiangqing.html");

            } catch (IOException e) {
                // If writing or reading the file fails, only a log line is produced and the
                // WebView is left without the new page.
                Log.i("tiezixiangqing", "帖子内容写入失败");
                e.printStackTrace();
            }

        } else if (holder instanceof ContentViewHolder) {
            // Comment rows exist only when tzpl is non-empty, so this check passes for each bound
            // comment row. Fields read comment position - mHeaderCount, while the floor label uses
            // the raw position, so the first comment (position 1) shows 1楼.
            if (list.getTzpl().size()!=0){
                //评论人帖子名字
                if (!TextUtils.isEmpty(list.getTzpl().get(position - mHeaderCount).getZs_name())){
                    ((ContentViewHolder) holder).name.setText(list.getTzpl().get(position - mHeaderCount).getZs_name());
                }
                //添加时间
                ((ContentViewHolder) holder).time.setText(list.getTzpl().get(position - mHeaderCount).getAddtime());
                //楼层
                ((ContentViewHolder) holder).louceng.setText(position+"楼");
                //评论赞的次数
                ((ContentViewHolder) holder).zanshu.setText(list.getTzpl().get(position - mHeaderCount).getZcs());
                //回复总数
                ((ContentViewHolder) holder).huifuzongshu.setText(list.getTzpl().get(position - mHeaderCount).getPl_hfs());

                //内容
                String sb2="<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>"
                        +list.getTzpl().get(position - mHeaderCount).getContent()
                        +"</body></html>";
                int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
                int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
                ((ContentViewHolder) holder).content.setHtml(list.getTzpl().get(position - mHeaderCount).getContent(),
                        new UrlImageGetter(((ContentViewHolder) holder).content, mContext));

                //判断用户是否点赞
                if ("1".equals(list.getTzpl().get(position - mHeaderCount).getIs_zan())){
                    ((ContentViewHolder) holder).dianzan.setImageResource(R.mipmap.heart_red);
                }else{
                    ((ContentViewHolder) holder).dianzan.setImageResource(R.mipmap.heart);
                }
                //用户头像
                if (!TextUtils.isEmpty(list.getTzpl().get(position - mHeaderCount).getZs_img())){
                    // The commenter avatar is loaded only when a URL is present, using the same
                    // circular crop as the header.
                    Picasso.with(mContext).load(list.getTzpl().get(position - mHeaderCount).getZs_img())
                            .transform(new CoursedetailsEvaluateFragment.CircleTransform())
                            .fit().into(((ContentViewHolder) holder).touxiang);
                }
            }

            //评论的二级评论
            if (list.getTzpl().get(position - mHeaderCount).getChildren().size()>0) {
                ((ContentViewHolder) holder).zipinglun.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).zipinglun.removeAllViews();
                // The reply container was cleared just above, so a recycled row does not keep
                // replies from another comment. Each reply becomes a vertical pair: a coloured
                // "name 回复 name :" line and the reply's HTML.
                for (int i = 0; i < list.getTzpl().get(position - mHeaderCount).getChildren().size(); i++) {
                    LinearLayout linearlayout=new LinearLayout(mContext);
                    linearlayout.setOrientation(LinearLayout.VERTICAL);
                    TextView textView = new TextView(mContext);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));  //设置属性

                    // The label joins the replier's name, " 回复 " (4 characters) and the parent
                    // commenter's name, followed by " : ".
                    String str1 = list.getTzpl().get(position - mHeaderCount).getChildren().get(i).getZs_name()+" 回复 "+list.getTzpl().get(position - mHeaderCount).getZs_name()+" : ";
                    SpannableStringBuilder style = new SpannableStringBuilder(str1);
                    //前景色
                    ForegroundColorSpan red = new ForegroundColorSpan(mContext.getResources().getColor(R.color.BottomMenuItemSelected));
                    ForegroundColorSpan red2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.BottomMenuItemSelected));
                    // The first span colours the replier's name. The second runs from index n+3 to
                    // n+m+5 for a replier name of length n and a parent name of length m. For "Amy
                    // 回复 Bob : " that is 0 to 3 and 6 to 11, covering the space before "Bob",
                    // "Bob" and the space after it.
                    style.setSpan(red,0,list.getTzpl().get(position - mHeaderCount).getChildren().get(i).getZs_name().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(red2,list.getTzpl().get(position - mHeaderCount).getChildren().get(i).getZs_name().length()+3,list.getTzpl().get(position - mHeaderCount).getChildren().get(i).getZs_name().length()+4+list.getTzpl().get(position - mHeaderCount).getZs_name().length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(style);

                    // Reply text is parsed as HTML with an image getter tied to the row's main
                    // content view, and the text colour is set to black.
                    HtmlTextView content = new HtmlTextView(mContext);
                    content.setTextColor(Color.BLACK);
                    content.setHtml(list.getTzpl().get(position - mHeaderCount).getChildren().get(i).getContent(), new UrlImageGetter(
                            ((ContentViewHolder) holder).content, mContext));
                    linearlayout.addView(textView);
                    linearlayout.addView(content);
                    ((ContentViewHolder) holder).zipinglun.addView(linearlayout);
                }

                // pl_hfs is parsed as an integer. Above 2, a "查看全部N条评论 >" link is appended after
                // the replies already embedded in the comment.
                if (Integer.parseInt(list.getTzpl().get(position - mHeaderCount).getPl_hfs())>2){
                    more = new TextView(mContext);
                    more.setText("查看全部"+list.getTzpl().get(position - mHeaderCount).getPl_hfs() + "条评论 >");
                    /**
                     * 主要是添加控件
                     */
                    ((ContentViewHolder) holder).zipinglun.addView(more);
                    // Tapping the link fetches every reply of this comment and replaces the
                    // partial list with it.
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requests plList with this comment's id as pid and the post's tz_id;
                            // the callback rebuilds the same holder captured at bind time.
                            NewHRUtil.Find("plList", "pid",
                                    list.getTzpl().get(position - mHeaderCount).getId(),"tz_id",tz_id,new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            TzAllPLBean tzAllPLBean= ParseDataUtil.parse(result, TzAllPLBean.class);
                                            // An empty result leaves the partial list and the link
                                            // in place. A non-empty one clears the container,
                                            // which also removes the link.
                                            if (tzAllPLBean.getResult().size()>0){
                                                ((ContentViewHolder) holder).zipinglun.setVisibility(View.VISIBLE);
                                                ((ContentViewHolder) holder).zipinglun.removeAllViews();

                                                // Rebuilds the container with the same
                                                // label-and-HTML layout used for the embedded
                                                // replies, so both lists look alike.
                                                for (int i = 0; i < tzAllPLBean.getResult().size(); i++) {
                                                    LinearLayout linearlayout = new LinearLayout(mContext);
                                                    linearlayout.setOrientation(LinearLayout.VERTICAL);
                                                    TextView textView = new TextView(mContext);
                                                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));  //设置属性

                                                    String str1 = tzAllPLBean.getResult().get(i).getZs_name() + " 回复 " + list.getTzpl().get(position - mHeaderCount).getZs_name() + " : ";
                                                    SpannableStringBuilder style = new SpannableStringBuilder(str1);
                                                    //前景色
                                                    ForegroundColorSpan red = new ForegroundColorSpan(mContext.getResources().getColor(R.color.BottomMenuItemSelected));
                                                    ForegroundColorSpan red2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.BottomMenuItemSelected));
                                                    style.setSpan(red, 0, tzAllPLBean.getResult().get(i).getZs_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    // Same span arithmetic as for embedded replies,
                                                    // using the fetched replier's name length for n and
                                                    // the parent commenter's name length for m.
                                                    style.setSpan(red2, tzAllPLBean.getResult().get(i).getZs_name().length() + 3, tzAllPLBean.getResult().get(i).getZs_name().length() + 4 + list.getTzpl().get(position - mHeaderCount).getZs_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    textView.setText(style);

                                                    HtmlTextView content = new HtmlTextView(mContext);
                                                    content.setTextColor(Color.BLACK);
                                                    content.setHtml(tzAllPLBean.getResult().get(i).getContent(), new UrlImageGetter(
                                                            ((ContentViewHolder) holder).content, mContext));
                                                    linearlayout.addView(textView);
                                                    linearlayout.addView(content);
                                                    ((ContentViewHolder) holder).zipinglun.addView(linearlayout);
                                                }
                                            }
                                        }

                                        // Errors, cancellation and completion are not handled, so
                                        // a failed fetch leaves the row unchanged.
                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                        }
                    });
                }
                } else {
                    ((ContentViewHolder) holder).zipinglun.setVisibility(View.GONE);
                }

            //点赞
            ((ContentViewHolder) holder).dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like is attempted only when both ids are non-empty; otherwise a login
                    // prompt is shown.
                    if (!TextUtils.isEmpty(acode)&&!"".equals(acode)&&!TextUtils.isEmpty(zcode)&&!"".equals(zcode)){
                        // Sends plzan with acode, uid = zcode and pl_id = this comment's id, then
                        // updates only this row's icon and count from the response.
                        NewHRUtil.Find("plzan", "acode",acode,"uid", zcode, "pl_id",list.getTzpl().get(position - mHeaderCount).getId(),new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        PinglunDianZanBean pinglunDianZanBean= ParseDataUtil.parse(result, PinglunDianZanBean.class);
                                        // Response code "0003" marks success: the heart turns red
                                        // and the count is replaced with the server's zcs value.
                                        if ("0003".equals(pinglunDianZanBean.getCode())){
                                            //title为红色爱心
                                            ((ContentViewHolder) holder).dianzan.setImageResource(R.mipmap.heart_red);
                                            ((ContentViewHolder) holder).zanshu.setText(pinglunDianZanBean.getResult().getZcs());
                                        }else{
                                            // Any other code shows the server's message and leaves
                                            // the icon and count unchanged.
                                            ToastUtil.showToast(mContext,pinglunDianZanBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                    }else{
                        // Shown when either id is empty, so no request is sent.
                        ToastUtil.showToast(mContext,"请先登录账号再点赞");
                    }
                }
            });
            //评论
            ((ContentViewHolder) holder).huifu.setOnClickListener(new View.OnClickListener() {
                // Hands reply state to the activity instead of opening an input here. The index,
                // sub-reply flag, parent id and hint are assigned before EditTextChoose is called.
                @Override
                public void onClick(View v) {
                    // Stores the comment's index in tzpl (position minus the header row), not the
                    // adapter position.
                    mContext.select_position=position - mHeaderCount;
                    mContext.ZiPl=true;
                    mContext.ppid=list.getTzpl().get(position - mHeaderCount).getId();
                    mContext.pp_hint="回复："+list.getTzpl().get(position - mHeaderCount).getZs_name();
                    mContext.EditTextChoose();
                }
            });

        } else if (holder instanceof BottomViewHolder) {

        }
    }
    /**
     * Holds the header layout's views, looked up once per inflation; onBindViewHolder fills them
     * from the post bean.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView touxiang; //头像
        private ImageView jinghua; //精华
        private ImageView dianzan; //点赞
        private TextView  louzhu_name; //楼主昵称
        private ImageView shoucang; //收藏
        private TextView  zanshu; //赞的数量
        private TextView  shoucangcishu; //收藏的次数
        private TextView  llcs; //浏览的次数
        private TextView  time; //时间
        private TextView title; //标题
        private WebViewOnClick wv; //加载html的内容
        private TextView pinglunzongshu; //评论总数
        private FlowLayout biaoqian; //标签
        private LinearLayout ll_activity_tzdetails_yuyin; //语音
        /**
         * Initially the animation view found in the layout. The voice click handler clears it and
         * looks it up again before each playback.
         */
        private View view_recoder_anim; //动画
        private TextView tv_activity_tzdetails_recoder_time; //系统自动赋值语音长度
        //花括号中包含语音布局的父布局
        private FrameLayout fl_activity_fatz_tzdetails_lenght;

        /**
         * Each findViewById result is cast to the widget type the binding code expects for that
         * id.
         */
        public HeaderViewHolder(View view) {
            super(view);
            touxiang = (ImageView) view.findViewById(R.id.iv_activity_finddetails_header_touxiang);
            jinghua = (ImageView) view.findViewById(R.id.iv_activity_finddetails_header_jinghua);
            dianzan = (ImageView) view.findViewById(R.id.iv_activity_finddetails_header_dianzan);
            shoucang = (ImageView) view.findViewById(R.id.iv_activity_finddetails_header_shoucang);
            louzhu_name = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_name);
            time = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_time);
            llcs = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_llcs);
            title = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_title);
            zanshu = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_zanshu);

            wv = (WebViewOnClick) view
                    .findViewById(R.id.wv_activity_finddetails_header_content);
            shoucangcishu = (TextView) view.findViewById(R.id.tv_activity_finddetails_header_shoucangcishu);
            pinglunzongshu = (TextView) view.findViewById(R.id.tv_activity_finddetails_pinglun_zongshu);
            biaoqian = (FlowLayout) view.findViewById(R.id.fl_activity_finddetails_header_biaoqian);
            //语音
            ll_activity_tzdetails_yuyin = (LinearLayout) view
                    .findViewById(R.id.ll_activity_tzdetails_yuyin);
            // Same view the click handler later finds by id, so both references point at one
            // animated icon.
            view_recoder_anim = view.findViewById(R.id.view_tzdetails_anim);
            tv_activity_tzdetails_recoder_time = (TextView) view
                    .findViewById(R.id.tv_activity_tzdetails_recoder_time);
            //花括号中包含语音布局的父布局
            fl_activity_fatz_tzdetails_lenght = (FrameLayout) view
                    .findViewById(R.id.fl_activity_fatz_tzdetails_lenght);
        }
    }

    /**
     * Holds one comment row's views. Its zipinglun container is cleared and refilled on each bind
     * and after loading the full reply list.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout zipinglun; //子评论
        private ImageView touxiang; //头像
        private ImageView dianzan; //点赞
        private TextView zanshu; //赞的总数
        private ImageView huifu; //回复
        private TextView huifuzongshu; //回复总数
        private TextView  time; //时间
        private TextView  name; //名字
        private TextView louceng; //楼层
        /**
         * Renders the comment's HTML. It is also passed as the target view to UrlImageGetter for
         * every reply in the row.
         */
        private HtmlTextView content; //加载html的内容

        public ContentViewHolder(View view) {
            super(view);
            zipinglun = (LinearLayout) view.findViewById(R.id.ll_activity_finddetails_content_zipinglun);
            touxiang = (ImageView) view.findViewById(R.id.iv_activity_finddetails_content_touxiang);
            dianzan = (ImageView) view.findViewById(R.id.iv_activity_finddetails_content_dianzan);
            zanshu = (TextView) view.findViewById(R.id.tv_activity_finddetails_content_zanshu);
            huifu = (ImageView) view.findViewById(R.id.iv_activity_finddetails_content_pinglun);
            huifuzongshu = (TextView) view.findViewById(R.id.tv_activity_finddetails_content_pinglunzongshu);
            name = (TextView) view.findViewById(R.id.tv_activity_finddetails_content_name);
            content = (HtmlTextView) view.findViewById(R.id.tv_activity_finddetails_content_content);
            time = (TextView) view.findViewById(R.id.tv_activity_finddetails_content_time);
            louceng = (TextView) view.findViewById(R.id.tv_activity_finddetails_content_louceng);

        }
    }

    /**
     * The footer row binds no data; it only shows the inflated footer layout.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One header plus one footer around the comments, so 3 comments give 5 rows and an empty
     * comment list still gives 2.
     */
    @Override
    public int getItemCount() {
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }
}
