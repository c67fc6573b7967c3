/*
 * Shows a titled screen with a single hint message. Callers launch it through start or
 * startWithFlags, which pack title, msg and code into the intent. getIntentData copies those
 * extras into fields, findView looks up the text view, and bindData writes the title and message
 * to the screen.
 */
package net.quameto.guluguluapp.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;

public class EmptyHintActivity extends TitleBarActivity {

	private TextView hintView;
	private String title;
	private String message;
	private int code;

	public static void start(Context context, String title, int code, String msg) {
		Intent intent = new Intent(context, EmptyHintActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	/**
	 * Puts the same extras as start, and adds the caller-chosen intent flags before launching.
	 */
	public static void startWithFlags(Context context, String title, int code,
			String msg, int flags) {
		Intent intent = new Intent(context, EmptyHintActivity.class);
		intent.addFlags(flags);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitle(title);
		hintView.setText(message);
	}

	@Override
	protected void findView() {
		super.findView();
		hintView = (TextView)findViewById(R.id.empty_textview);

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("msg");
		// A missing code extra falls back to 1.
		code = intent.getIntExtra("code", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emptyhint);
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

}
