/*
 * Displays the static comment rules layout. back(View) finishes the activity without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.altavel.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.altavel.consumer.R;

public class ActivityCommentRules extends Activity
{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_rules);
	}

	public void back(View view)
	{
		finish();
	}
}
