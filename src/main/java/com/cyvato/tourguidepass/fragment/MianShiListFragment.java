/*
 * Shows one question from a list, with its explanation hidden behind a button. The
 * list-and-position constructor stores both values and also saves the chosen ShuaTiBean in the
 * arguments. When the system recreates the fragment through the no-arg constructor, initData
 * rebuilds a one-item list from those arguments. Clicking the button has three outcomes: users
 * without a saved acode or username go to LoginActivity; users with tKflag 0 and taocan "0" get a
 * purchase dialog; everyone else sees the explanation, and the question is marked in the local
 * DAO.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.pay.JieXiPayActivity;
import com.cyvato.tourguidepass.activity.pay.MiJuanTaoCanPayActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * Lint's check against fragments with parameterized constructors is turned off here. The no-arg
 * constructor below exists for recreation.
 */
@SuppressLint("ValidFragment")
public class MianShiListFragment extends BaseFragment implements View.OnClickListener {

	private TextView tv_duoxuan_timu;
	private TextView tv_duoxuan_jiexi;
	private String answer;
	private String duicuo;
	private String jibian;
	private GetKeMuTestshowDao kmts;
	private Button button;
	private TextView tv_duoxuan_beizhu;
	private LinearLayout tv_duoxuan_ll;
	private String acode;
	private String taocan;
	private String username;
	private int tKflag;
	/**
	 * Null after recreation until initData rebuilds it from the arguments.
	 */
	private List<ShuaTiBean> stb_list;
	private int position;
	
	/**
	 * stb_list.get(position) throws if position is out of range. putSerializable requires the bean
	 * to be Serializable.
	 */
	public MianShiListFragment(List<ShuaTiBean> stb_list,int position){
		this.stb_list = stb_list;
		this.position = position;
		// 系统重建页面时只调用无参构造，本题留在参数里
		Bundle args = new Bundle();
		args.putSerializable("timu", stb_list.get(position));
		setArguments(args);
	}
	/**
	 * Leaves stb_list null and position 0, which the one-item fallback in initData relies on.
	 */
	public MianShiListFragment(){}
	@Override
	public View initView() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_answer_mianshi, null);
		tv_duoxuan_timu = (TextView) view.findViewById(R.id.tv_duoxuan_timu);
		tv_duoxuan_jiexi = (TextView) view.findViewById(R.id.tv_duoxuan_jiexi);
		tv_duoxuan_beizhu = (TextView) view.findViewById(R.id.tv_duoxuan_beizhu);
		button = (Button) view.findViewById(R.id.button);
		tv_duoxuan_ll = (LinearLayout) view.findViewById(R.id.tv_duoxuan_ll);
		return view;
	}

	@Override
	public void initData() {
		// These values are read only here, so a login or purchase made later is not seen until
		// initData runs again.
		acode = SpUtils.getString(mActivity, "acode", "");
		username = SpUtils.getString(mActivity, "username", "");
		tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
		// taocan defaults to "0" and tKflag to 0, so a user with neither saved is treated as
		// having no access.
		taocan = SpUtils.getString(mActivity, "taocan", "0");
		Log.i("ywy", "tKflag===="+tKflag+"......taocan==="+taocan);
		// After recreation, position is still 0, so get(position) lands on the single restored
		// item.
		if (stb_list == null && getArguments() != null) {
			stb_list = Collections.singletonList((ShuaTiBean) getArguments().getSerializable("timu"));
		}
		// With no list and no argument, the views stay blank and kmts stays null. onClick checks
		// stb_list before it touches kmts.
		if (stb_list == null) {
			return;
		}
		String question = stb_list.get(position).question;
		String jiexi = stb_list.get(position).JIEXI;
		String quest = H5Del.delHTMLTag(question);
		String jiexi1 = H5Del.delHTMLTag(jiexi);
		tv_duoxuan_timu.setText(quest);
		answer = stb_list.get(position).answer;
		tv_duoxuan_jiexi.setText(jiexi1);
		tv_duoxuan_beizhu.setText(stb_list.get(position).beizhu);
		duicuo = stb_list.get(position).duicuo;
		jibian = stb_list.get(position).jibian;
		kmts = new GetKeMuTestshowDao(mActivity);
	}

	@Override
	public void initListen() {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// If either value is missing, LoginActivity opens and the host activity is finished.
			if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username)) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
				getActivity().finish();
			} else {
				// The dialog shows only when both values are at their no-access defaults; either
				// one alone grants access.
				if(tKflag==0&&"0".equals(taocan)){
					ToastUtil.showToast(mActivity, "\u4f60\u6ca1\u6709\u67e5\u770b\u89e3\u6790\u7684\u6743\u9650");
					AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
					View dialogview = View.inflate(mActivity, R.layout.dialog_jiesuotiku, null);
					dialog.setView(dialogview);
					final AlertDialog show = dialog.create();
					MyDialog(dialogview,show);
					show.show();
				}else if (stb_list != null) {
					// The reveal is one-way: the button is hidden and nothing in this class shows
					// it again.
					button.setVisibility(View.GONE);
					tv_duoxuan_ll.setVisibility(View.VISIBLE);
					String quetionid = stb_list.get(position).id;
					Log.i("ywy", "id=="+quetionid);
					Log.i("ywy", "\u7b54\u6848\u9519\u8bef");
					// Both DAO updates use the question id and the value "1". Success is logged
					// only when both return a positive number.
					int dui_cuo = kmts.updateID_DuiCuo(quetionid, "1");						
					int checked = kmts.updateIs_Checked(quetionid, "1");
					if (dui_cuo > 0&&checked>0) {
						Log.i("ywy", "id"+quetionid+"\u4fee\u6539\u6210\u529f");
					}else {
						Log.i("ywy", "\u4fee\u6539\u5931\u8d25");
					}
				}
			}	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds three options of the purchase dialog to separate activities. Only the third option
	 * adds an extra to its Intent.
	 */
	private void MyDialog(View dialogview,final AlertDialog show) {
		TextView jiesuotiku_jiexi = (TextView) dialogview.findViewById(R.id.jiesuotiku_jiexi);
		TextView jiesuotiku_suoyou = (TextView) dialogview.findViewById(R.id.jiesuotiku_suoyou);
		TextView jiesuotiku_jiarujihua = (TextView) dialogview.findViewById(R.id.jiesuotiku_jiarujihua);
		TextView jiesuotiku_dialog_yuanjia = (TextView) dialogview.findViewById(R.id.jiesuotiku_dialog_yuanjia);
		// Adds the strike-through flag to this label's paint.
		jiesuotiku_dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		jiesuotiku_jiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,JieXiPayActivity.class);
				startActivity(intent);
			}
		});
		
		jiesuotiku_jiarujihua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,StudyFragmentWebViewActivity.class);
				startActivity(intent);
			}
		});
		
		jiesuotiku_suoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,MiJuanTaoCanPayActivity.class);
				// An empty "qzkemu" value is passed to the started activity.
				intent.putExtra("qzkemu", "");
				startActivity(intent);
			}
		});
	}
	
}
