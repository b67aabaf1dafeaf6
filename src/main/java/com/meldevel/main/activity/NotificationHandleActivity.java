/*
 * Registers itself through requestActivity and finishes at once, without setting any layout.
 */
package com.meldevel.main.activity;

import android.os.Bundle;

import com.meldevel.BaseActivity;

public class NotificationHandleActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestActivity(this);
		finish();
	}

}
