/*
 * Builds the Alipay payment page in code: a centred vertical layout with the formatted amount and
 * a button whose click calls payV2 on the host activity. The host must be a PayZhiFuBaoActivity,
 * or the cast fails when the button is clicked. setPrice may run before the view exists, because
 * showPrice skips the update until priceView is created and onCreateView calls it again.
 */
package com.cyvato.tourguidepass.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 支付宝支付页面：显示支付金额和支付按钮
 */
public class ExternalFragment extends Fragment {
	private TextView priceView;
	private double price;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Converts 16dp to pixels; at density 2.0 this gives 32px of padding on each side.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		priceView = new TextView(getActivity());
		priceView.setTextSize(18);
		showPrice();
		layout.addView(priceView);
		Button payButton = new Button(getActivity());
		payButton.setText("支付宝支付");
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PayZhiFuBaoActivity) getActivity()).payV2(v);
			}
		});
		layout.addView(payButton);
		return layout;
	}

	public void setPrice(double price) {
		this.price = price;
		showPrice();
	}

	private void showPrice() {
		if (priceView != null) {
			// Always two decimals; for example, price 12.5 is shown as "支付金额：￥12.50".
			priceView.setText("支付金额：￥" + new DecimalFormat("0.00").format(price));
		}
	}
}
