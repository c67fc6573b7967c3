/*
 * Lets the user edit a list of vote options and pick single or multiple choice, then hands both
 * back to the calling screen. Intent extras seed the mode and the list, and bindData gives an
 * empty list two blank options before showing it. voteList is the shared state: the adapter, each
 * row's text watcher and the add and delete handlers all change it directly. Options can be added
 * up to ten and deleted only while more than two exist. The complete button checks every option
 * and returns the mode and list with result code 10003.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.topic.bean.Item;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * 添加投票选项
 */
public class AddVoteActivity extends TitleBarActivity
{
	private ListViewWithoutScroll voteListView;
	ArrayList<Item> voteList;// 投票内容
	VoteOptionAdapter voteAdapter;
	/**
	 * Defaults to single choice, but getIntentData overwrites it with the extra, which falls back
	 * to false (multiple) when absent.
	 */
	boolean isRadio = true;// true是单选 默认是单选
	TextView tab01;
	TextView tab02;
	private TextView okbtn;
	private ImageView addVoteImage;
	/**
	 * Row holding the add button; hidden once the list reaches ten options and shown again after a
	 * delete.
	 */
	View addVoteItemView;

	// 投票选项adapter
	class VoteOptionAdapter extends BaseAdapter
	{
		final AddVoteActivity activity;
		private boolean showDeleteFlag = false; // 是否显示删除按钮

		public VoteOptionAdapter(AddVoteActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public int getCount()
		{
			// Sets the delete-button flag as a side effect, so getView relies on getCount having
			// run first. With two options no row shows delete; with three, every row does.
			if (activity.voteList.size() <= 2)
			{// 判断当前列表中的选项控制 adapter 是否显示 删除按钮
				showDeleteFlag = false;
			}
			else
			{
				showDeleteFlag = true;
			}
			return activity.voteList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return activity.voteList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			if (convertView == null)
			{
				convertView = View.inflate(activity.getContext(), R.layout.item_topic_vote_yoyo, null);
				holder = new ViewHolder(this, convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (showDeleteFlag)
			{
				holder.deleteImg.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.deleteImg.setVisibility(View.GONE);
			}

			// One-based number for the hint; index 0 gives the hint "投票项1".
			int i = index + 1;
			// 复用的视图先移除旧的监听，避免写入其它投票项
			if (holder.textWatcher != null)
			{
				// The old watcher must go before setText. Otherwise setText on a recycled row
				// would fire the previous row's watcher and copy this title into another option.
				holder.voteEdit.removeTextChangedListener(holder.textWatcher);
			}
			holder.voteEdit.setText(activity.voteList.get(index).title);
			// A fresh watcher bound to this index is added only after setText, so filling the
			// field does not count as a user edit.
			holder.textWatcher = new VoteTextChangeListener(this, index, holder.voteEdit);
			holder.voteEdit.addTextChangedListener(holder.textWatcher);
			holder.deleteImg.setOnClickListener(new DeleteClickListener(this, index));

			if (TextUtils.isEmpty(holder.voteEdit.getText()))
			{
				holder.voteEdit.setHint("投票项" + i);
			}
			// Moves focus to the last row only when there are more than two options, which in
			// practice follows tapping add.
			if (activity.voteList.size() > 2 && index == activity.voteList.size() - 1)
			{
				ViewUtil.focusView(holder.voteEdit);
			}

			return convertView;
		}

		class ViewHolder
		{
			final VoteOptionAdapter adapter;
			FaceEditText voteEdit;
			View deleteImg;
			TextWatcher textWatcher;

			public ViewHolder(VoteOptionAdapter adapter, View convertView)
			{
				this.adapter = adapter;
				voteEdit = (FaceEditText) convertView.findViewById(R.id.et);
				deleteImg = convertView.findViewById(R.id.voteicon);
			}
		}

		class DeleteClickListener implements OnClickListener
		{
			final VoteOptionAdapter adapter;
			private int position;

			public DeleteClickListener(VoteOptionAdapter adapter, int position)
			{
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onClick(View view)
			{
				// Removes by the index captured when the row was bound; notifyDataSetChanged
				// rebinds all rows, so every listener gets the shifted indexes.
				adapter.activity.voteList.remove(position);
				adapter.notifyDataSetChanged();
				// Deleting from ten options brings back the add row that was hidden when the tenth
				// was added.
				if (adapter.activity.voteList.size() < 10 && adapter.activity.addVoteItemView.getVisibility() == View.GONE)
			    {
			    	adapter.activity.addVoteItemView.setVisibility(View.VISIBLE);
			    }
			}
		}

		// 投票内容监听
		class VoteTextChangeListener implements TextWatcher
		{
			final VoteOptionAdapter adapter;
			private int position;
			private View view;

			public VoteTextChangeListener(VoteOptionAdapter adapter, int position, View view)
			{
				this.adapter = adapter;
				this.position = position;
				this.view = view;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String text = s.toString();
				// Writes every keystroke straight into the shared item, so voteList always matches
				// what is typed and needs no collecting when the user taps complete.
				adapter.activity.voteList.get(position).title = text;
			}
		}
	}


	@Override
	protected void getIntentData(Intent intent)
	{
		super.getIntentData(intent);
		// Reads the mode passed by the caller; setChoiceOption later paints the tabs from this
		// value.
		isRadio = intent.getBooleanExtra("isRadio", false);
		// May be null when the caller sends no list; bindData replaces null with an empty list.
		voteList = (ArrayList<Item>) intent.getSerializableExtra("vote_list");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_topic_addvote_yoyo);

	}

	@Override
	protected void findView()
	{
		super.findView();
		// The list view is not scrollable, so every option row is laid out together.
		voteListView = (ListViewWithoutScroll) findViewById(R.id.vote_list);
		voteListView.setDividerAble(false);
		tab01 = (TextView) findViewById(R.id.tab01);
		tab02 = (TextView) findViewById(R.id.tab02);
		okbtn = (TextView) findViewById(R.id.complete_textview);
		addVoteImage = (ImageView) findViewById(R.id.img_add_vote);
		addVoteItemView = findViewById(R.id.add_vote_item_view);

	}

	@Override
	protected void setListener()
	{
		super.setListener();
		tab01.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tab01.setBackgroundResource(R.drawable.bg_vote_normal_leftcorner_xml);
				tab01.setTextColor(Color.WHITE);
				tab02.setBackgroundResource(R.drawable.bg_gray_normal_rightcorner_xml);
				tab02.setTextColor(Color.BLACK);
				// Only the flag and the tab look change here; the options are left as they are.
				isRadio = true;
			}
		});
		tab02.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tab01.setBackgroundResource(R.drawable.bg_gray_normal_leftcorner_xml);
				tab01.setTextColor(Color.BLACK);
				tab02.setBackgroundResource(R.drawable.bg_vote_normal_rightcorner_xml);
				tab02.setTextColor(Color.WHITE);
				isRadio = false;
			}
		});


		okbtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
		        //判断是否输入够了
		        if (isInputEnough())
		        {
		        	// Clears focus and hides the keyboard before the activity closes.
		        	ViewUtil.unfocusView(getCurrentFocus());
		        	ViewUtil.hideSoftInput(getCurrentFocus());
		            Intent intent = new Intent();
		            Bundle bundle = new Bundle();
		            bundle.putBoolean("isRadio", isRadio);
		            bundle.putSerializable("vote_list", voteList);
		            intent.putExtras(bundle);
		            // The caller reads isRadio and vote_list from this result, which uses code
		            // 10003.
		            setResult(10003, intent);
		            finish();
		        }		
			}
			
			/** 判断投票项是否都输入了字 */
		    private boolean isInputEnough()
		    {
		        // Stops at the first invalid option, so only one toast is shown per tap.
		        for (Item item : voteList)
		        {
                    int inputlen = ContentTextUtils.getDisplayLength(item.title.trim());
		            
		            // A blank or spaces-only option fails. With exactly two options the toast
		            // shows the minimum-count hint; otherwise it shows the empty-item hint.
		            if (TextUtils.isEmpty(item.title.trim()))
		            {
		                if (voteList.size() == 2)
		                {
		                    ToastUtil.showLongToast(getString(R.string.vote_min_hint));
		                }
		                else
		                {
		                    ToastUtil.showLongToast(getString(R.string.vote_item_empty_hint));
		                }
		                
		                return false;
		            }
		            else if (inputlen < 4 || inputlen > 20)
		            {
		                ToastUtil.showLongToast(getString(R.string.vote_item_min_input));
		                return false;
		            }
		        }
		        return true;
		    }
		});

		addVoteImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// New options are built with Item(1), unlike the Item("") blanks made in
				// initOption.
				voteList.add(new Item(1));
				voteAdapter.notifyDataSetChanged();
				// Hides the add row at exactly ten options; since the row is hidden, a tap can't
				// add an eleventh.
				if (voteList.size() == 10)
                {
                    addVoteItemView.setVisibility(View.GONE);
                }
			}
		});
	}

	@Override
	protected void bindData()
	{
		super.bindData();
		setTitle("发起投票");
		// Keeps the adapter and initOption from hitting a null list when no list came in the
		// intent.
		if (voteList == null)
		{
			voteList = new ArrayList<Item>();
		}
		voteAdapter = new VoteOptionAdapter(this);
		voteListView.setAdapter(voteAdapter);
		// Paints the tabs from isRadio, which the intent has already set.
		setChoiceOption();
		initOption();
		setEventCode(EventCodes.fzgnTpgnA010);
	}

	/**
	 * 设置 单选还是多选的UI
	 */
	private void setChoiceOption()
	{
		if (isRadio)
		{
			tab01.setBackgroundResource(R.drawable.bg_vote_normal_leftcorner_xml);
			tab01.setTextColor(Color.WHITE);
			tab02.setBackgroundResource(R.drawable.bg_gray_normal_rightcorner_xml);
			tab02.setTextColor(getResources().getColor(R.color.cl_1a));
		}
		else
		{
			tab01.setBackgroundResource(R.drawable.bg_gray_normal_leftcorner_xml);
			tab01.setTextColor(getResources().getColor(R.color.cl_1a));
			tab02.setBackgroundResource(R.drawable.bg_vote_normal_rightcorner_xml);
			tab02.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 初始化投票项
	 */
	private void initOption()
	{
		// Only an empty list gets two blank options, the minimum a vote needs; a list passed in is
		// kept as it is.
		if (voteList.size() == 0)
		{
			voteList.add(new Item(""));
			voteList.add(new Item(""));
			voteAdapter.notifyDataSetChanged();
		}
	}

}
