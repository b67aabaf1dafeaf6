/*
 * Dropdown of the phone numbers of accounts kept by LocalAccountManager. Tapping a row, or the
 * other-account entry with a new empty LocalAccount, dismisses the window and then hands the
 * account to the listener. Each row's delete button removes its account through the manager, takes
 * the list the manager returns as the shown list and refreshes the rows.
 */
package com.meldevel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.manager.LocalAccountManager;

import java.util.List;

/**
 * 登录界面的账号列表：列出本机登录过的账号，点击选中，点击“删除”从本机移除该账号，
 * 点击“使用其他账号登录”选中一个空账号（清空输入框）
 */
public class LocalAccountPopupWindow extends PopupWindow {

	/**
	 * 选中账号的回调
	 */
	public interface AccountSelectedListener {
		public void onAccountSelected(LocalAccount account);
	}

	private Context context;
	private AccountSelectedListener listener;
	private LocalAccountManager accountManager;
	/**
	 * Read by both the adapter and the row click handler; a delete replaces it with the manager's
	 * returned list.
	 */
	private List<LocalAccount> accounts;
	private AccountAdapter adapter;

	public LocalAccountPopupWindow(Context context, AccountSelectedListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		accountManager = LocalAccountManager.getInstance(context);
		accounts = accountManager.getAccounts();

		View view = LayoutInflater.from(context).inflate(R.layout.window_account, null);
		ListView lvAccounts = (ListView) view.findViewById(R.id.lv_accounts);
		adapter = new AccountAdapter();
		lvAccounts.setAdapter(adapter);
		lvAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes the same accounts field the adapter reads, so it matches the
				// row that was tapped.
				select(accounts.get(position));
			}
		});
		view.findViewById(R.id.wa_tv_other_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes a newly created LocalAccount rather than null, so the listener always
				// receives an object.
				select(new LocalAccount());
			}
		});

		setContentView(view);
		setFocusable(true);
		// Outside touches dismiss the window; the background drawable below is what lets them take
		// effect.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	private void select(LocalAccount account) {
		// Dismissing first closes the list before the listener reacts, for example by filling the
		// login fields.
		dismiss();
		if (listener != null) {
			listener.onAccountSelected(account);
		}
	}

	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused when possible; the text and delete listener are set on every
				// call so a reused row acts on the account it now shows.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_account, parent,
						false);
			}
			final LocalAccount account = accounts.get(position);
			((TextView) convertView.findViewById(R.id.ia_tv_phone)).setText(account.getPhone());
			convertView.findViewById(R.id.ia_tv_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The manager's returned list becomes the source, so after
							// notifyDataSetChanged the count and rows reflect the deletion.
							accounts = accountManager.removeAccount(account);
							notifyDataSetChanged();
						}
					});
			return convertView;
		}
	}
}
