/*
 * Shows a set of practice questions in a swipeable ViewPager and lets the user star, exclude,
 * annotate or report the question on screen. The "flag" intent extra picks the mode. In most modes
 * the question list arrives in the intent, while "tiku", "home" and the default path load it
 * through GetKeMuTestshowDao. Every later click handler reads the current question's id from
 * whichever list that mode filled. The selected page index reaches the position field through a
 * Handler message, and a chronometer times the session. Back closes at once in the named modes;
 * only the default path first shows a summary dialog with counts from the DAO, then refreshes
 * BrushTopicFragment2 when the user stops.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.MyShuaTiViewPageAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.bean.JiuCuoBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.fragment.shuatifragment.BrushTopicFragment2;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The three init hooks override BaseActivity. The listeners that initListener registers read
 * fields that initData fills, mainly flag and the per-mode question lists.
 */
public class AnswerActivity extends BaseActivity {
	
	private static final int POSITION = 0;
	private static final int TIME = 0;
	private ViewPager vp_activity_answer;//答题
	private TextView tv_activity_answer_this,tv_activity_answer_all,tv_activity_answer_lx;
	private ImageView iv_activity_answer_back,answer_shoucang,answer_paichu,answer_biji,answer_jiucuo,iv_activity_answer_yichi;
	private List<View> list_view;
	/**
	 * Mode key from the intent: sj, cuoti, biji, soucang, paichu, home or tiku. A null or any
	 * other value takes the default path. Each click handler branches on it to find the list that
	 * holds the current question.
	 */
	String flag;
	/**
	 * Holds one list per mode, and only the one matching flag is filled while the rest stay null.
	 * shuaTiBeen serves home, tiku and the default path, which is why the handlers' final else
	 * branches read it.
	 */
	java.util.ArrayList<ShuaTiBean> shuaTiBeen,sjlist,soucangList,bijiList,paichuList,cuoti;
	/**
	 * The listeners create this DAO lazily, when it is still null, before each use.
	 */
	private GetKeMuTestshowDao gongyong_kmts;
	private Chronometer chronometer_activity_answer;
	private View duoxuan_view,danxuan_view;
	/**
	 * fanhui_id and fanhui_kemu come from the intent on the home and default paths. MyDialog uses
	 * fanhui_id for its counts and fanhui_kemu to pick the tab to refresh, and timu_title and
	 * timu_tishu fill the dialog header.
	 */
	private String timu_title,timu_tishu,fanhui_kemu,qkemu,id,fanhui_id,leibie;
	/**
	 * Holds the chronometer text captured when back is pressed; the summary dialog shows it as the
	 * time used.
	 */
	private String stoptime;
	private LinearLayout activity_answerll;
	private TextView textView7;
	/**
	 * Report text built on submit in JiuCuoDialog. It is cleared before each build and again when
	 * a response succeeds.
	 */
	String newstr = "";
	private boolean zuoguo;

	/**
	 * This is a plain method named like the class, not a constructor, so it runs only if something
	 * calls it. The listeners therefore create gongyong_kmts themselves when it is still null.
	 */
	public void AnswerActivity(){
		
		if(gongyong_kmts==null){
			gongyong_kmts = new GetKeMuTestshowDao(this);
		}
	}

	@Override
	public void initView() {
		// The second call replaces the hierarchy set by the first, so the findViewById lookups
		// below resolve against the layout set there.
		setContentView(LinearLayout.inflate(this,R.layout.activity_answer,null));
		setContentView(R.layout.activity_answer);
		vp_activity_answer = (ViewPager) findViewById(R.id.vp_activity_answer);
		tv_activity_answer_this = (TextView) findViewById(R.id.tv_activity_answer_this);
		tv_activity_answer_all = (TextView) findViewById(R.id.tv_activity_answer_all);
		iv_activity_answer_back = (ImageView) findViewById(R.id.iv_activity_answer_back);
		chronometer_activity_answer = (Chronometer) findViewById(R.id.chronometer_activity_answer);
		answer_shoucang = (ImageView) findViewById(R.id.answer_shoucang);
		answer_paichu = (ImageView) findViewById(R.id.answer_paichu);
		answer_biji = (ImageView) findViewById(R.id.answer_biji);
		tv_activity_answer_lx = (TextView) findViewById(R.id.tv_activity_answer_lx);
		answer_jiucuo = (ImageView) findViewById(R.id.answer_jiucuo);
		iv_activity_answer_yichi = (ImageView) findViewById(R.id.iv_activity_answer_yichi);
		activity_answerll = (LinearLayout) findViewById(R.id.activity_answerll);
		textView7=(TextView)findViewById(R.id.textView7);
		duoxuan_view = LayoutInflater.from(this).inflate(R.layout.fragment_answer_multiselect, null);
		danxuan_view=LayoutInflater.from(this).inflate(R.layout.fragment_answer_multiplechoice, null);
	}

	@Override
	public void initData() {
		// Fetches and caches the user info asynchronously; nothing below waits for the result.
		getInfo();
		// The base is set to now, so the hour computed next is 0 and the format becomes "00:%s".
		// After 75 seconds the display therefore reads 00:01:15.
		chronometer_activity_answer.setBase(SystemClock.elapsedRealtime());
		int hour = (int) ((SystemClock.elapsedRealtime() - chronometer_activity_answer.getBase()) / 1000 / 60 / 60);
		chronometer_activity_answer.setFormat("0" + String.valueOf(hour) + ":%s");
		chronometer_activity_answer.start();
		list_view = new ArrayList<>();
		for (int j = 0; j < 5; j++) {
			View vp_view = LayoutInflater.from(this).inflate(R.layout.fragment_answer_multiplechoice, null);
			list_view.add(vp_view);
		}

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		// Each list-based branch below follows the same steps: it shows 1 of the list size,
		// attaches the adapter and the page-counter listener, and labels the question type from
		// the first item. A leibie of "1" means single choice, "2" multiple choice, and anything
		// else true/false. Of all the branches in this method, only paichu leaves the restore
		// button iv_activity_answer_yichi visible.
		if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
			sjlist = (ArrayList<ShuaTiBean>) intent.getSerializableExtra("list");
			textView7.setText("随机练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(sjlist.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),sjlist));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			iv_activity_answer_yichi.setVisibility(View.GONE);
			String leibie = sjlist.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
			cuoti = (ArrayList<ShuaTiBean>) intent.getSerializableExtra("cuoti");
			textView7.setText("错题练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(cuoti.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),cuoti));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			iv_activity_answer_yichi.setVisibility(View.GONE);
			// The exclude button is switched off for wrong-answer, note and starred practice.
			answer_paichu.setEnabled(false);
			String leibie = cuoti.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else if (!TextUtils.isEmpty(flag) && "biji".equals(flag)){
			bijiList = (ArrayList<ShuaTiBean>) intent.getSerializableExtra("biji");
			textView7.setText("笔记练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(bijiList.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),bijiList));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			iv_activity_answer_yichi.setVisibility(View.GONE);
			answer_paichu.setEnabled(false);
			String leibie = bijiList.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)){
			soucangList = (ArrayList<ShuaTiBean>) intent.getSerializableExtra("soucang");
			textView7.setText("收藏练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(soucangList.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),soucangList));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			iv_activity_answer_yichi.setVisibility(View.GONE);
			answer_paichu.setEnabled(false);
			String leibie = soucangList.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else if (!TextUtils.isEmpty(flag) && "paichu".equals(flag)){
			paichuList = (ArrayList<ShuaTiBean>) intent.getSerializableExtra("paichu");
			textView7.setText("排除练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(paichuList.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),paichuList));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			// In exclusion practice the activity_answerll container is hidden, while the yichi
			// button stays visible so an excluded question can be restored.
			activity_answerll.setVisibility(View.GONE);
			String leibie = paichuList.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else if (!TextUtils.isEmpty(flag) && "home".equals(flag)){
			String xuanke = intent.getStringExtra("xuanke");
			String is_checked = intent.getStringExtra("is_checked");
			timu_title = intent.getStringExtra("timu_title");
			timu_tishu = intent.getStringExtra("timu_tishu");
			fanhui_id = intent.getStringExtra("id");
			fanhui_kemu = intent.getStringExtra("kemu");
			iv_activity_answer_yichi.setVisibility(View.GONE);
			// The is_drop argument is always "0" from this class; ShowTiMu only logs it.
			ShowTiMu(xuanke,is_checked, "0",fanhui_id);
			
		}else if (!TextUtils.isEmpty(flag) && "tiku".equals(flag)){
			String tiku_id = intent.getStringExtra("tiku_id");
			Log.i("ywy", "tiku_id======"+tiku_id);
			// The list comes straight from the DAO by tiku_id and is also kept in shuaTiBeen.
			// Listeners keyed on the flag therefore fall through to shuaTiBeen for this mode.
			ArrayList<ShuaTiBean> show_idtm = new GetKeMuTestshowDao(this).show_IDTM(tiku_id);
			shuaTiBeen = show_idtm;
			textView7.setText("搜索练习");
			tv_activity_answer_this.setText("1");
			tv_activity_answer_all.setText(show_idtm.size()+"");
			vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),show_idtm));
			vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
			iv_activity_answer_yichi.setVisibility(View.GONE);
			activity_answerll.setVisibility(View.GONE);
			String leibie = show_idtm.get(0).leibie;
			if("1".equals(leibie)){
				tv_activity_answer_lx.setText("单选题");
			}else if("2".equals(leibie)){
				tv_activity_answer_lx.setText("多选题");
			}else{
				tv_activity_answer_lx.setText("判断题");
			}
		}else{
			String xuanke = intent.getStringExtra("xuanke");
			String is_checked = intent.getStringExtra("is_checked");
			timu_title = intent.getStringExtra("timu_title");
			timu_tishu = intent.getStringExtra("timu_tishu");
			fanhui_id = intent.getStringExtra("id");
			fanhui_kemu = intent.getStringExtra("kemu");
			iv_activity_answer_yichi.setVisibility(View.GONE);
			ShowTiMu(xuanke,is_checked, "0",fanhui_id);
			
		}
	}

	@Override
	public void initListener() {
		iv_activity_answer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The clock is stopped and its text saved first, so the summary shows the time at
				// the moment back was pressed. mRecordTime marks when the pause began, so that
				// continuing can shift the base by the paused span.
				chronometer_activity_answer.stop();
				stoptime = chronometer_activity_answer.getText().toString().trim();
				long mRecordTime = SystemClock.elapsedRealtime();
				
				// Every named mode returns result code 0 and closes. Only a missing or unknown
				// flag reaches the summary dialog.
				if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if(!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if (!TextUtils.isEmpty(flag) && "biji".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if (!TextUtils.isEmpty(flag) && "paichu".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if (!TextUtils.isEmpty(flag) && "home".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else if (!TextUtils.isEmpty(flag) && "tiku".equals(flag)){
					Intent intent = new Intent();
					setResult(0, intent);
					finish();
				}else{
					// The dialog is made non-cancelable, so the user must pick continue or stop,
					// which MyDialog wires.
					AlertDialog.Builder builder = new AlertDialog.Builder(AnswerActivity.this, R.style.RandomDialog);
					View DialogView = View.inflate(AnswerActivity.this, R.layout.unbrushdialog, null);
					builder.setView(DialogView);
					AlertDialog dialog = builder.create();
					MyDialog(DialogView,dialog,mRecordTime,timu_title,timu_tishu);
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		});
		
		// ViewPager notifies this listener as well as each MyViewPagerChangeListener added in
		// initData. A page change therefore updates the type label and star icon here and the page
		// counter there.
		vp_activity_answer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Picks the question for the new page from the mode's list. Home, tiku and the
				// default path fall through to shuaTiBeen, and that branch is the only one that
				// labels leibie "5" as an interview question.
				String idf="";
				if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					idf =sjlist.get(position).id;
					leibie = sjlist.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie)){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("判断题");
					}
				}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)) {
					idf =cuoti.get(position).id;
					leibie = cuoti.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie)){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("判断题");
					}
				}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)) {
					idf = soucangList.get(position).id;
					leibie = soucangList.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie) ){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("判断题");
					}
				}else if (!TextUtils.isEmpty(flag) && "biji".equals(flag)) {
					idf = bijiList.get(position).id;
					leibie = bijiList.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie)){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("判断题");
					}
				}else if (!TextUtils.isEmpty(flag) && "paichu".equals(flag)) {
					idf = paichuList.get(position).id;
					leibie = paichuList.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie)){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("判断题");
					}
				}else{
					idf = shuaTiBeen.get(position).id;
					leibie = shuaTiBeen.get(position).leibie;
					if("1".equals(leibie)){
						tv_activity_answer_lx.setText("单选题");
					}else if("2".equals(leibie)){
						tv_activity_answer_lx.setText("多选题");
					}else{
						tv_activity_answer_lx.setText("5".equals(leibie) ? "面试题" : "判断题");
					}
				}
				Log.i("ywy", "滑动id=="+idf);
				if (gongyong_kmts==null){
					gongyong_kmts = new GetKeMuTestshowDao(AnswerActivity.this);
				}
				// The star is filled only when the DAO reports exactly "1"; any other value shows
				// the empty icon.
				String is_Collected = gongyong_kmts.show_isShouCang(idf);
				if ("1".equals(is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect);
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		answer_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = vp_activity_answer.getCurrentItem();
				String id="";
				// Paichu, tiku, home and the default path all fall through to shuaTiBeen here.
				if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					id = sjlist.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)){
					id = soucangList.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
					id = cuoti.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "biji".equals(flag)){
					id = bijiList.get(currentItem).id;
				}else{
					id = shuaTiBeen.get(currentItem).id;
				}
				if (gongyong_kmts==null){
					gongyong_kmts = new GetKeMuTestshowDao(AnswerActivity.this);
				}
				String is_Collected = gongyong_kmts.show_isShouCang(id);
				Log.i("ywy", "currentItem.id==="+id);
				// This is a toggle. A stored "0" becomes "1" with the filled icon, and any other
				// value, null included, is written back as "0". For example, an already starred
				// question returns "1", so the click unstars it.
				if ("0".equals(is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect);
					gongyong_kmts.updateIs_Collected(id, "1");
					ToastUtil.showToast(AnswerActivity.this, "收藏成功");
					Log.i("ywy", "收藏成功");
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
					gongyong_kmts.updateIs_Collected(id, "0");
					ToastUtil.showToast(AnswerActivity.this, "取消收藏");
					Log.i("ywy", "取消成功");
				}
			}
		});
		
		answer_paichu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = vp_activity_answer.getCurrentItem();
				String id = "";
				int updateIs_Drop_xx = 0;
				// Only sj and cuoti have their own branch; every other mode reads shuaTiBeen.
				if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					id = sjlist.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
					id = cuoti.get(currentItem).id;
				}else{
					id = shuaTiBeen.get(currentItem).id;
				}
				
				Log.i("ywy", "Is_Drop_id=="+id);
				if (gongyong_kmts==null){
					gongyong_kmts = new GetKeMuTestshowDao(AnswerActivity.this);
				}
				// updateIs_Drop returns how many rows changed. A positive count is reported as
				// excluded and zero as a failure.
				updateIs_Drop_xx = gongyong_kmts.updateIs_Drop(id, "1");
				if (updateIs_Drop_xx>0){
					ToastUtil.showToast(AnswerActivity.this, "排除成功");
					Log.i("ywy", "排除了+"+updateIs_Drop_xx+"条");
				}else{
					ToastUtil.showToast(AnswerActivity.this, "排除失败");
					Log.i("ywy", "排除失败");
				}
				
				
			}
		});
		
		answer_biji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = vp_activity_answer.getCurrentItem();
				// The four list-based modes open BiJi_Activity with flag "biji" and the extras
				// bj_timu and bj_qid. The fallback sends timu and qid with no flag, so
				// BiJi_Activity receives differently named extras per mode.
				if (!TextUtils.isEmpty(flag) && "biji".equals(flag)){
					String id = bijiList.get(currentItem).id;
					String question = bijiList.get(currentItem).question;
					Intent intent2 = new Intent(AnswerActivity.this, BiJi_Activity.class);
					intent2.putExtra("flag", "biji");
					intent2.putExtra("bj_timu", question);
					intent2.putExtra("bj_qid", id);
					startActivity(intent2);
				}else if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					String id = sjlist.get(currentItem).id;
					String question = sjlist.get(currentItem).question;
					Intent intent2 = new Intent(AnswerActivity.this, BiJi_Activity.class);
					intent2.putExtra("flag", "biji");
					intent2.putExtra("bj_timu", question);
					intent2.putExtra("bj_qid", id);
					startActivity(intent2);
				}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)){
					String id = soucangList.get(currentItem).id;
					String question = soucangList.get(currentItem).question;
					Intent intent2 = new Intent(AnswerActivity.this, BiJi_Activity.class);
					intent2.putExtra("flag", "biji");
					intent2.putExtra("bj_timu", question);
					intent2.putExtra("bj_qid", id);
					startActivity(intent2);
				}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
					String id = cuoti.get(currentItem).id;
					String question = cuoti.get(currentItem).question;
					Intent intent2 = new Intent(AnswerActivity.this, BiJi_Activity.class);
					intent2.putExtra("flag", "biji");
					intent2.putExtra("bj_timu", question);
					intent2.putExtra("bj_qid", id);
					startActivity(intent2);
				}else{
					String id = shuaTiBeen.get(currentItem).id;
					String question = shuaTiBeen.get(currentItem).question;
					Log.i("ywy", "Is_biji=="+id);
					Log.i("ywy", "question=="+question);
					Intent intent2 = new Intent(AnswerActivity.this, BiJi_Activity.class);
					intent2.putExtra("timu", question);
					intent2.putExtra("qid", id);
					startActivity(intent2);
				}
				
			}
		});
		
		iv_activity_answer_yichi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured as final so that the positive button, which runs later, acts on the
				// page that was showing when the dialog opened.
				final int currentItem = vp_activity_answer.getCurrentItem();
				new com.mylhyl.circledialog.CircleDialog.Builder(AnswerActivity.this)
						.setCanceledOnTouchOutside(false)
						.setCancelable(false)
						.setTitle("提示")
						.setText("是否从排除中,移除")
						.setNegative("否", null)
						.setPositive("是", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only in paichu mode is the activity's id field set from the
								// current page before the update runs.
								if (!TextUtils.isEmpty(flag) && "paichu".equals(flag)){
									id = paichuList.get(currentItem).id;
								}
								int updateIs_Drop_xx = 0;
								if (gongyong_kmts==null){
									gongyong_kmts = new GetKeMuTestshowDao(AnswerActivity.this);
								}
								// Setting Is_Drop back to "0" returns the question to the pool;
								// the row count decides which toast appears.
								updateIs_Drop_xx = gongyong_kmts.updateIs_Drop(id, "0");
								if (updateIs_Drop_xx>0){
									ToastUtil.showToast(AnswerActivity.this, "排除成功");
									Log.i("ywy", "移除了+"+updateIs_Drop_xx+"条");
								}else{
									ToastUtil.showToast(AnswerActivity.this, "移除失败");
									Log.i("ywy", "排除失败");
								}
						}
					}).show();
			}
		});
		
		answer_jiucuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = vp_activity_answer.getCurrentItem();
				String id;
				// The fallback reads shuaTiBeen at position, the index last delivered through
				// handler, rather than at the pager's current item.
				if (!TextUtils.isEmpty(flag) && "sj".equals(flag)){
					id = sjlist.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)){
					id = cuoti.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "soucang".equals(flag)){
					id = soucangList.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "biji".equals(flag)){
					id = bijiList.get(currentItem).id;
				}else if (!TextUtils.isEmpty(flag) && "paichu".equals(flag)){
					id = paichuList.get(currentItem).id;
				}else{
					id = shuaTiBeen.get(position).id;
				}

				// Both stored values must be non-empty and are decrypted with AESUtil. A
				// decryption exception is printed and no dialog opens.
				String acode2 = SpUtils.getString(AnswerActivity.this, "acode", "");
				String username2 = SpUtils.getString(AnswerActivity.this, "username", "");
				if(!TextUtils.isEmpty(acode2)&&!TextUtils.isEmpty(username2)){
					try {
						String accode = AESUtil.decrypt("acode",acode2);
						String uid =AESUtil.decrypt("username",username2);
						Log.i("用户名==",uid);
						AlertDialog.Builder builder = new AlertDialog.Builder(AnswerActivity.this, R.style.RandomDialog);
						final View view = View.inflate(AnswerActivity.this, R.layout.jiucuodialog, null);
						builder.setView(view);
						AlertDialog alertDialog = builder.create();
						JiuCuoDialog(view,id,alertDialog,accode,uid);
						alertDialog.show();
					}catch (Exception e){
						e.printStackTrace();
					}

				}else{
					ToastUtil.showToast(AnswerActivity.this, "请登陆后再试");
				}


				
			}
		});
		
		
	}

	/**
	 * Wires the report dialog. Checkbox clicks keep bcstr in step with the ticked labels, and
	 * submit sends those labels plus the free text for question id to the jiuCuo action through
	 * NewHRUtil.
	 */
	private void JiuCuoDialog(View view, String id, final AlertDialog alertDialog, final String accode, final String uid) {
		final String jiucuo_qid = id;
		Log.i("ywy", "jiucuo_qid======"+jiucuo_qid);
		Log.i("ywy", "uid===="+uid);
		final CheckBox jc_wenti1 = (CheckBox) view.findViewById(R.id.jc_wenti1);
		final CheckBox jc_wenti2 = (CheckBox) view.findViewById(R.id.jc_wenti2);
		final CheckBox jc_wenti3 = (CheckBox) view.findViewById(R.id.jc_wenti3);
		final CheckBox jc_wenti4 = (CheckBox) view.findViewById(R.id.jc_wenti4);
		final EditText jc_wenti_qita = (EditText) view.findViewById(R.id.jc_wenti_qita);
		TextView jc_tijiao = (TextView) view.findViewById(R.id.jc_tijiao);
		final java.util.ArrayList<String> bcstr = new java.util.ArrayList<>();
		// The labels are read once here. The click listeners add or remove these same strings, and
		// remove drops only the first equal entry.
		final String wenti1 = jc_wenti1.getText().toString().trim();
		final String wenti2 = jc_wenti2.getText().toString().trim();
		final String wenti3 = jc_wenti3.getText().toString().trim();
		final String wenti4 = jc_wenti4.getText().toString().trim();
		
		jc_wenti1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jc_wenti1.isChecked()){
					bcstr.add(wenti1);
				}else{
					bcstr.remove(wenti1);
				}
			}
		});
		
		jc_wenti2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jc_wenti2.isChecked()){
					bcstr.add(wenti2);
				}else{
					bcstr.remove(wenti2);
				}
			}
		});
		
		jc_wenti3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jc_wenti3.isChecked()){
					bcstr.add(wenti3);
				}else{
					bcstr.remove(wenti3);
				}
			}
		});
		
		jc_wenti4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jc_wenti4.isChecked()){
					bcstr.add(wenti4);
				}else{
					bcstr.remove(wenti4);
				}
			}
		});
		
		jc_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The free-text field is optional; an empty value adds nothing to the report.
				String qita = jc_wenti_qita.getText().toString().trim();
				newstr = "";
				// Parts are joined with no separator, in the order they were ticked rather than
				// checkbox order. Ticking B then A and typing C sends "BAC".
				for (int i=0;i<bcstr.size();i++){
					newstr += bcstr.get(i);
				}
				if (!TextUtils.isEmpty(qita)){
					newstr += qita;
				}
				Log.i("ywy", "newstr====="+newstr);
				final String str = "jiuCuouid==="+uid+"tid==="+jiucuo_qid+"content==="+newstr;
				// The arguments after the action name are name/value pairs for the request,
				// followed by the callback.
				NewHRUtil.userGet("jiuCuo","uid", uid, "acode", accode, "tid", jiucuo_qid, "content", newstr, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						newstr="";
						Log.i("ywy", "str======"+str);
						Log.i("ywy", "success======"+result);
						JiuCuoBean ZhuCe = ParseDataUtil.parse(result,JiuCuoBean.class);
						String status = ZhuCe.result;
						// The dialog closes on any parsed response, whatever its result. onError
						// and the other callbacks do nothing, so after a network error the dialog
						// stays open with its choices intact.
						if ("success".equals(status)){
							ToastUtil.showToast(AnswerActivity.this, "提交成功");
							alertDialog.dismiss();
						}else{
							ToastUtil.showToast(AnswerActivity.this, "提交失败");
							alertDialog.dismiss();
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
				
			}
		});


		
	}

	/**
	 * This listener is added once per adapter load. It keeps the n-of-total counter in step and
	 * hands the page index to handler.
	 */
	public class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The position is posted as a boxed Integer with what 0, so the position field changes
			// only when the activity's looper handles the message, after this callback returns.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = position;
			handler.sendMessage(msg);
			// The counter is 1-based, so page index 4 shows 5.
			tv_activity_answer_this.setText(position+1+"");
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	/**
	 * Last selected page index, written only by handler; the report fallback reads it.
	 */
	private int position = 0;
	// 记录当前页码
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; other messages are ignored.
			switch (msg.what){
				case 0:
					position = (int) msg.obj;
					break;
			}

		}
	};


	/**
	 * Fills the summary dialog with progress for chapter fanhui_id, then wires continue, which
	 * resumes the clock, and stop, which refreshes the brush-topic screen and closes.
	 */
	private void MyDialog(View view, final AlertDialog alertDialog, final Long mRecordTime, String timu_title, String timu_tishu){
		TextView brushdialog_tv_title = (TextView) view.findViewById(R.id.brushdialog_tv_title);//标题
		TextView brushdialog_tv_tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);//题数
		RadioButton randomdialog_bt_stop = (RadioButton) view.findViewById(R.id.randomdialog_bt_stop);//结束
		RadioButton randomdialog_bt_nextstart = (RadioButton) view.findViewById(R.id.randomdialog_bt_nextstart);//继续
		TextView brushdialog_tv_time = (TextView) view.findViewById(R.id.brushdialog_tv_time);//所用时间
		TextView brushdialog_tv_nonumber = (TextView) view.findViewById(R.id.brushdialog_tv_nonumber);//答错的题目数
		TextView brushdialog_tv_yesnumber = (TextView) view.findViewById(R.id.brushdialog_tv_yesnumber);//答对的题目数
		TextView unbrushdialog_ydt = (TextView) view.findViewById(R.id.unbrushdialog_ydt);//已答题目数
		TextView unbrushdialog_zql = (TextView) view.findViewById(R.id.unbrushdialog_zql);//正确率
		NumberProgressBar unbrushdialog_yesnpb = (NumberProgressBar) view.findViewById(R.id.unbrushdialog_yesnpb);//正确率进度条
		NumberProgressBar unbrushdialog_npb = (NumberProgressBar) view.findViewById(R.id.unbrushdialog_npb);//答题所占比例进度条

		brushdialog_tv_title.setText(timu_title);
		brushdialog_tv_tishu.setText("共" + timu_tishu + "题");

		Log.i("ywy","fanhui_id===="+ fanhui_id);
		Log.i("ywy","fanhui_kemu===="+ fanhui_kemu);
		
		GetKeMuTestshowDao shuati = new GetKeMuTestshowDao(AnswerActivity.this);
		// A positive show_isTowAndThree result selects the show_* count queries, and otherwise the
		// show_S* ones. Both branches fill the same widgets the same way.
		int ksd = shuati.show_isTowAndThree(fanhui_id);
		if (ksd>0){
			int ydtCount = shuati.show_YDTCount(fanhui_id);//已答题目数
			int ztCount = shuati.show_ZTCount(fanhui_id);//总题数
			int yesCount = shuati.show_DTCount(fanhui_id, "1");//答对的题目数
			int noCount = shuati.show_DTCount(fanhui_id, "0");//答错的题目数
			// Accuracy is correct answers over all questions in the chapter, not over answered
			// ones, truncated to a whole percent. For example, 7 correct of 20 gives 35.
			int zqlyes = (int) (((double)yesCount* 100/ztCount));//正确率
			unbrushdialog_zql.setText(zqlyes +"%");
			brushdialog_tv_yesnumber.setText(yesCount+"");
			brushdialog_tv_nonumber.setText(noCount+"");
			unbrushdialog_yesnpb.setProgress(zqlyes);
			// Answered share, truncated the same way: 12 answered of 20 puts the bar at 60.
			int ydtnpb= (int) ((double)(ydtCount * 100)/ztCount);//已答题目与总题数比例
			unbrushdialog_npb.setProgress(ydtnpb);
			unbrushdialog_ydt.setText(ydtCount+"");
		}else{
			int ydtCount = shuati.show_SYDTCount(fanhui_id);//已答题目数
			int ztCount = shuati.show_SZTCount(fanhui_id);//总题数
			int yesCount = shuati.show_SDTCount(fanhui_id, "1");//答对的题目数
			int noCount = shuati.show_SDTCount(fanhui_id, "0");//答错的题目数
			int zqlyes = (int) (((double)yesCount* 100/ztCount));//正确率
			unbrushdialog_zql.setText(zqlyes +"%");
			brushdialog_tv_yesnumber.setText(yesCount+"");
			brushdialog_tv_nonumber.setText(noCount+"");
			unbrushdialog_yesnpb.setProgress(zqlyes);
			int ydtnpb= (int) ((double)(ydtCount * 100)/ztCount);//已答题目与总题数比例
			unbrushdialog_npb.setProgress(ydtnpb);
			unbrushdialog_ydt.setText(ydtCount+"");
		}
		
		// Shows the text saved when back was pressed, not a fresh reading.
		brushdialog_tv_time.setText(stoptime);

		randomdialog_bt_nextstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving the base forward by the pause length resumes the clock at the stopped
				// value. A 30-second pause adds 30000 ms, so a clock stopped at 01:10 still reads
				// 01:10.
				chronometer_activity_answer.setBase(chronometer_activity_answer.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));
				// This value is whole hours since the base (ms / 1000 / 60 / 60), put in front of
				// the chronometer's MM:SS. Example: 2 minutes 5 seconds elapsed gives "00:02:05".
				int hourt = (int) ((SystemClock.elapsedRealtime() - chronometer_activity_answer.getBase()) / 1000 / 60 / 60);
				chronometer_activity_answer.setFormat("0" + String.valueOf(hourt) + ":%s");
				chronometer_activity_answer.start();
				alertDialog.dismiss();
			}
		});

		randomdialog_bt_stop.setOnClickListener(new View.OnClickListener() {// 结束
			@Override
			public void onClick(View v) {
				// Refreshes BrushTopicFragment2, then selects its tab by subject code: 239 to 242
				// map to tabs 0 to 3 and 255 to tab 4. Any other code selects no tab before
				// finish.
				alertDialog.dismiss();
				BrushTopicFragment2.shuaxin();
				if(fanhui_kemu.equals("239")){
					BrushTopicFragment2.shuatiitem(0);
				}else if(fanhui_kemu.equals("240")){
					BrushTopicFragment2.shuatiitem(1);
				}else if(fanhui_kemu.equals("241")){
					BrushTopicFragment2.shuatiitem(2);
				}else if(fanhui_kemu.equals("242")){
					BrushTopicFragment2.shuatiitem(3);
				}else if(fanhui_kemu.equals("255")) {
					BrushTopicFragment2.shuatiitem(4);
				}
				finish();
			}
		});
	}


	/**
	 * Converts "MM:SS" or "HH:MM:SS" to milliseconds and subtracts that from elapsedRealtime,
	 * giving a chronometer base that displays that time. For example, "01:30" is 90000 ms, so the
	 * base is now minus 90000. Any other part count leaves 0 and returns now, and a non-numeric
	 * part throws NumberFormatException.
	 */
	protected long convertStrTimeToLong(String strTime) {
	       String[] timeArry = strTime.split(":");
	       long longTime = 0;
	       if (timeArry.length == 2) {
	           //60秒 = 1分钟
	           longTime = Integer.parseInt(timeArry[0]) * 1*1000 * 60 +Integer.parseInt(timeArry[1]) * 1*1000;
	       }else if (timeArry.length == 3) {
	           longTime = Integer.parseInt(timeArry[0]) * 1*1000* 60 * 60 +Integer.parseInt(timeArry[1]) * 1*1000 * 60 +Integer.parseInt(timeArry[2]) * 1*1000;
	       }
	       //当前系统开机到现在的时间毫秒数 - 时间字符串转化的毫秒数
        return SystemClock.elapsedRealtime() - longTime;
	}


	/**
	 * Loads the question list into shuaTiBeen, sets the star icon from the first question and
	 * labels its type. It then attaches the adapter and a counter listener, so later handlers on
	 * the home and default paths read from this list.
	 */
	public void ShowTiMu(String xuanke, String is_checked, String is_drop, String id){
		Log.i("ywy","id==="+ id);
		Log.i("ywy","xuanke==="+ xuanke);
		Log.i("ywy", "is_checked==="+ is_checked);
		Log.i("ywy", "is_drop==="+ is_drop);

		GetKeMuTestshowDao shuatishow = new GetKeMuTestshowDao(AnswerActivity.this);
		
		// A positive show_isTowAndThree result chooses the show_TM2ji queries, and otherwise
		// show_TM3ji. xuanke picks the types requested: "0" asks for types 1, 2 and 3, "1" only 1,
		// "2" only 2, and any other value only 3.
		int ksd = shuatishow.show_isTowAndThree(id);
		if (ksd>0){
			if("0".equals(xuanke)){
                // For subject 255 with all types selected, interview questions of type 5 load
                // instead.
                if ("255".equals(fanhui_kemu)) {
                    shuaTiBeen = shuatishow.show_MsTM2ji(id, is_checked, "5");
                } else {
                    shuaTiBeen = shuatishow.show_TM2ji(id, is_checked, "1", "2", "3");
                }
				// Here only "0" shows the empty star; any other value, null included, shows the
				// filled one.
				String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
				if ("0".equals(Is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect);
				}
				Log.i("ywy", "00shuaTiBeen=="+shuaTiBeen.size());
			}else if("1".equals(xuanke)){
				shuaTiBeen = shuatishow.show_TM2ji(id, is_checked, "1", "", "");
				String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
				if ("0".equals(Is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect);
				}
			}else if("2".equals(xuanke)){
				shuaTiBeen = shuatishow.show_TM2ji(id, is_checked, "2", "", "");
				String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
				if ("0".equals(Is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect);
				}
			}else{
				shuaTiBeen = shuatishow.show_TM2ji(id, is_checked, "3", "", "");
				String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
				if ("0".equals(Is_Collected)){
					answer_shoucang.setImageResource(R.mipmap.collect_kong);
				}else{
					answer_shoucang.setImageResource(R.mipmap.collect);
				}
			}
		}else{
				if("0".equals(xuanke)){
					shuaTiBeen = shuatishow.show_TM3ji(id, is_checked, "1", "2", "3");
					String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
					if ("0".equals(Is_Collected)){
						answer_shoucang.setImageResource(R.mipmap.collect_kong);
					}else{
						answer_shoucang.setImageResource(R.mipmap.collect);
					}
					Log.i("ywy", "00shuaTiBeen=="+shuaTiBeen.size());
				}else if("1".equals(xuanke)){
					shuaTiBeen = shuatishow.show_TM3ji(id, is_checked, "1", "", "");
					String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
					if ("0".equals(Is_Collected)){
						answer_shoucang.setImageResource(R.mipmap.collect_kong);
					}else{
						answer_shoucang.setImageResource(R.mipmap.collect);
					}
				}else if("2".equals(xuanke)){
					shuaTiBeen = shuatishow.show_TM3ji(id, is_checked, "2", "", "");
					String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
					if ("0".equals(Is_Collected)){
						answer_shoucang.setImageResource(R.mipmap.collect_kong);
					}else{
						answer_shoucang.setImageResource(R.mipmap.collect);
					}
				}else{
					shuaTiBeen = shuatishow.show_TM3ji(id, is_checked, "3", "", "");
					String Is_Collected = shuatishow.show_isShouCang(shuaTiBeen.get(0).id);
					if ("0".equals(Is_Collected)){
						answer_shoucang.setImageResource(R.mipmap.collect_kong);
					}else{
						answer_shoucang.setImageResource(R.mipmap.collect);
					}
				}
		}


		// A leibie outside 1, 2, 3 and 5 leaves the label as it was.
		String leibie = shuaTiBeen.get(0).leibie;
		if("1".equals(leibie)){
			tv_activity_answer_lx.setText("单选题");
		}else if("2".equals(leibie)){
			tv_activity_answer_lx.setText("多选题");
		}else if("3".equals(leibie)){
			tv_activity_answer_lx.setText("判断题");
		}else if("5".equals(leibie)){
            tv_activity_answer_lx.setText("面试题");
        }
		tv_activity_answer_this.setText("1");
		tv_activity_answer_all.setText(shuaTiBeen.size()+"");
		// Each call adds another counter listener, because addOnPageChangeListener keeps the
		// earlier ones.
		vp_activity_answer.setAdapter(new MyShuaTiViewPageAdapter(getSupportFragmentManager(),shuaTiBeen));
		vp_activity_answer.addOnPageChangeListener(new MyViewPagerChangeListener());
	}

	// RecycleView的适配器
    public static class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        /**
         * Backs one TextView per row. getItemCount reads its length, so it has to be non-null
         * before the list is shown.
         */
        public String[] datas = null;
        
        public MyRecycleviewAdapter(String[] datas) {
            this.datas = datas;
        }
        
        // 创建新的view对象
        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_address_item, parent, false);
            return new ViewHolder(view);
        }

        // 数据到控件绑定
        @Override
        public void onBindViewHolder(MyRecycleviewAdapter.ViewHolder holder, int position) {
        	holder.tv_activity_address_item_name.setText(datas[position]);
        }
        
        @Override
        public int getItemCount() {
            return datas.length;
        }


        /**
         * Caches the row's name TextView so that binding avoids a lookup per row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder{
        	public TextView tv_activity_address_item_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_activity_address_item_name = (TextView) itemView.findViewById(R.id.tv_activity_address_item_name);
            }
            
        }
    }

	/**
	 * Reads the encrypted acode and username from SpUtils, decrypts them and requests getUserInfo.
	 * On success, the yhq, tKflag and taocan values are stored in SpUtils. A decryption error is
	 * printed and skips the request, and request errors are ignored.
	 */
	public void getInfo() {

		String acode2 = SpUtils.getString(this, "acode", "");
		String username2 = SpUtils.getString(this, "username", "");
        try {
			String acode = AESUtil.decrypt("acode",acode2);
			String uid =AESUtil.decrypt("username",username2);
			Log.i("ywy", "uid==="+uid);
			NewHRUtil.userGetInfo("getUserInfo", "acode", acode, "uid", uid, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.i("ywy", "result===="+result);
					// Parsing and the getters run without a null check on the parsed bean.
					GetUserInfoBean userInfo = ParseDataUtil.parse(result,GetUserInfoBean.class);
					int TKflag = userInfo.getTKflag();
					int yhq = userInfo.getYHQ();
					String taocan = userInfo.getTaocan();
					Log.i("ywy", "tKflag==="+TKflag+ ".......taocan===="+taocan);
					SpUtils.setInt(AnswerActivity.this,"yhq",yhq);
					SpUtils.setInt(AnswerActivity.this,"tKflag",TKflag);
					SpUtils.setString(AnswerActivity.this,"taocan",taocan);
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
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
