/*
 * Shows a fixed FAQ page: a worked-return example for product A, B or C, chosen by
 * Constants.is_a_b_c, followed by the shared regular_problem string.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.utils.Constants;

public class Regular_DetailProblemFragment extends Fragment {
	
	private View view;
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once in onCreate, and init fills the text right away, so onCreateView only
		// returns it.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_regular_detail_problem, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return view;
	}

	private void init() {
		tv = (TextView) view.findViewById(R.id.regular_fidld_tv_problem);
		String str = "";
		// The values 0, 1 and 2 select A, B and C; any other value shows A's example. The examples
		// use simple interest, e.g. 10000*(1+13%*3/12) = 10000*1.0325 = 10325.
		if (Constants.is_a_b_c==0) {
			str = "1、我有一万元，加入定期通A，3个月后能有多少回款？\n\n"
					+ "年化收益率13%，一万元在3个月后可回款10000*(1+13%*3/12)=10325元\n\n";
		}else if (Constants.is_a_b_c==1) {
			str = "1、我有一万元，加入定期通B，6个月后能有多少回款？\n\n"
					+ "年化收益率14%，一万元在6个月后可回款10000*(1+14%*6/12)=10700元\n\n";
		}else if (Constants.is_a_b_c==2) {
			str = "1、我有一万元，加入定期通C，12个月后能有多少回款？\n\n"
					+ "年化收益率15%，一万元在12个月后可回款10000*(1+15%*12/12)=11500元\n\n";
		}else {
			str = "1、我有一万元，加入定期通A，3个月后能有多少回款？\n\n"
					+ "年化收益率13%，一万元在3个月后可回款10000*(1+13%*3/12)=10325元\n\n";
		}
		// The chosen example comes before the common FAQ text from resources.
		tv.setText(str + getResources().getString(R.string.regular_problem));
	}
}
