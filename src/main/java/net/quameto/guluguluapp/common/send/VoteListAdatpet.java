/*
 * Adapts a list of vote option strings to rows that show either an add icon or an editable text
 * field. Edits are written into the static saveVotes, a copy of votes taken at construction, so
 * current text is read from there and not from votes. Tapping the add icon sends message 0 to the
 * supplied handler. index remembers the last row touched, so that row's field takes focus again
 * when the list rebinds.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;

public class VoteListAdatpet extends BaseAdapter{
	List<String> votes;
	Context context;
	/**
	 * -1 means no row has been touched yet.
	 */
	int index = -1;
	/**
	 * Shared by all instances; each constructor clears it and refills it from its own list.
	 */
	public static List<String> saveVotes = new ArrayList<String>();
	Handler handler;

	public VoteListAdatpet(List<String> votes, Context context, Handler handler) {
		this.votes = votes;
		this.context = context;
		this.handler = handler;
		saveVotes.clear();
		saveVotes.addAll(votes);
	}

	@Override
	public int getCount() {
		return votes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the option string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final String voteText = votes.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_topic_vote_yoyo, null);
			viewHolder = new ViewHolder();
			viewHolder.voteicon = (ImageView)view.findViewById(R.id.voteicon);
			viewHolder.voteitem = (EditText) view.findViewById(R.id.et);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			// The old watcher must be removed before setText below; otherwise filling a recycled
			// view would trigger the previous row's watcher and overwrite that row's saved text.
			if (viewHolder.watcher != null) {
				viewHolder.voteitem.removeTextChangedListener(viewHolder.watcher);
			}
		}
		// A "+" entry marks the add button rather than an option.
		if (voteText.equals("+")) {
			viewHolder.voteicon.setVisibility(View.VISIBLE);
			viewHolder.voteitem.setVisibility(View.GONE);
			viewHolder.voteicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(0);
				}
			});
		} else {
			viewHolder.voteicon.setVisibility(View.GONE);
			viewHolder.voteitem.setVisibility(View.VISIBLE);
			viewHolder.voteitem.setText(voteText);
		}
		// Each rebind replaces the watcher on a reused EditText, so it writes only at the current
		// position.
		viewHolder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Positions past the end of saveVotes are ignored; with three saved options, an
				// edit at position 3 writes nothing.
				if (position < saveVotes.size() ) {
					saveVotes.remove(position);
					saveVotes.add(position, s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// Added after setText, so filling the field does not write back into saveVotes.
		viewHolder.voteitem.addTextChangedListener(viewHolder.watcher);
		viewHolder.voteitem.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					index = position;
				}
				// Returning false leaves the touch to the EditText, so the cursor and keyboard
				// still behave normally.
				return false;
			}
		});
		// Focus is cleared on every rebind and requested only on the last touched row, so focus
		// stays on that row when the list redraws.
		viewHolder.voteitem.clearFocus();
		
		if (index != -1 && index == position) {
			viewHolder.voteitem.requestFocus();
		}
		return view;
	}
	
	class ViewHolder {
		EditText voteitem;
		TextWatcher watcher;
		ImageView voteicon;
	}
	}
