/*
 * A search field with a search/cancel button and a suggestion list beneath it, whose state the
 * helper classes in this package share through package-private fields. Each edit runs
 * InputChangeListener, which updates the button, clear image and list and, when hot words are
 * enabled, calls getSearchHotWordList; SearchTipResponseHandler loads a reply into
 * searchResultList only if its word still equals the field text. Picking a row goes through
 * CircleManageClickHandler to handleItemClicked. Searching, cancelling and picking all end in
 * initSearchBar, which closes the list and keyboard and later refocuses the field via MyTimerTask
 * and the handler.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewStyles;
import net.quameto.guluguluapp.util.ViewUtil;

public class SearchBar extends RelativeLayout {

    /**
     * Clear-text image, shown only while the field holds text.
     */
    ImageView deleteImage;

    private ImageView invisibleImageView;

    private Context context;

    private RelativeLayout layout;

    private LinearLayout search_layout;

    /**
     * Its label switches between the search and cancel strings, and search() chooses its action
     * from that label.
     */
    TextView doSearchBtn;

    private TextView.OnEditorActionListener onEditorActionListener;

    AutoCompleteTextView searchValueEdit;

    private View.OnClickListener searchButtonListener;

    private View.OnClickListener searchListener;

    View.OnClickListener switchListener;

    View.OnClickListener deleteListener;

    /**
     * Rows given to the adapter; listeners clear and refill this list, then call
     * notifyDataSetChanged on the adapter.
     */
    List<SearchItemBean> searchResultList = new ArrayList<SearchItemBean>();

    private List<SearchItemBean> searchedList;

    private ListView listView;

    SearchItemAdapter adapter;

    private View footerView;

    //点击条目
    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Set by handleItemClicked just before it writes the chosen text, and reset by
     * InputChangeListener after that change.
     */
    boolean isItemClicked = false;

    //是否可以进行热词搜索
    boolean isNeedHotSearchWord = false;

    private static final int FOOTERVIEW_HEIGHT = ScreenUtils.dpToPx(20.0F);

    private OnSearchHotWordViewListener hotWordViewListener;

    /**
     * Sent as the objecttype parameter of each request; only testApi changes it.
     */
    private int objectType = 1;

    int orangeColor = getResources().getColor(R.color.orange);

    OnTextChanged onTextChanged;

    /**
     * Built with the looper of the thread constructing the bar; MyTimerTask sends to it from the
     * timer thread.
     */
    Handler handler = new HideKeyboardHandler(this);

    HashMap<String, String> searchMap = new HashMap<String, String>();

    /**
     * One handler answers every request and tells replies apart by the word in each request map.
     */
    ResponeHandler<SearchItemBeanList> findSearchTipWordResponeHandler = new SearchTipResponseHandler(this);

    public SearchBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void clearAList(List<SearchItemBean> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SearchItemBean bean = list.get(i);
        }
        list.clear();
    }

    /**
     * Clears the current rows and asks ApiRequests.findHotWord for suggestions matching the key,
     * with the reply going to findSearchTipWordResponeHandler; a null or empty key sends nothing.
     */
    final void getSearchHotWordList(String currentKeyWord) {

        if (TextUtils.isEmpty(currentKeyWord)) {
            return;
        }
        searchResultList.clear();
        // Each request gets its own map, so a reply can tell which word it answers.
        searchMap = new HashMap<String, String>();
        searchMap.put("objecttype", objectType + "");
        searchMap.put("word", currentKeyWord);
        searchMap.put("defaultsize", "10");
        ApiRequests.findHotWord(searchMap, findSearchTipWordResponeHandler);

    }

    /**
     * Writes the chosen row's name into the field and closes the list; pos must index
     * searchResultList. Setting isItemClicked first keeps the setText below from clearing the rows
     * or starting a request.
     */
    final void handleItemClicked(int pos) {
        this.isItemClicked = true;

        String key = searchResultList.get(pos).getItemName();
        searchValueEdit.setText(key);
        // Moves the cursor to the end, e.g. after a five-character name the selection index is 5.
        searchValueEdit.setSelection(searchResultList.get(pos).getItemName().length());
        initSearchBar();

    }


    /**
     * Inflates the layout, finds the views and attaches the listeners; each constructor calls it
     * once.
     */
    private void initView(Context context) {
        this.context = context;
        layout = (RelativeLayout) View.inflate(this.getContext(),
                R.layout.search_bar, null);
        layout.findViewById(R.id.key_layout).setBackgroundDrawable(ViewStyles.createSearchBarBackground());
        search_layout = (LinearLayout) layout.findViewById(R.id.search_layout);
        searchValueEdit = (AutoCompleteTextView) layout
                .findViewById(R.id.search_key_edit);
        searchValueEdit.addTextChangedListener(new InputChangeListener(this));

        deleteImage = (ImageView) layout
                .findViewById(R.id.right_delete_image);

        invisibleImageView = (ImageView) layout.findViewById(R.id.invisible_imageview);

        deleteImage.setOnClickListener(new DeleteClickListener(this));
        searchValueEdit.setHintTextColor(getResources().getColor(R.color.cl_cc));

        deleteImage.setVisibility(View.GONE);
        setSearchHint(context.getResources().getString(R.string.search));

        doSearchBtn = (TextView) layout.findViewById(R.id.do_search_btn);
        setCancleType();

        doSearchBtn.setOnClickListener(new SearchButtonClickListener(this));
        searchValueEdit.setOnEditorActionListener(new SoftKeySearchListener(this));
        listView = (ListView) layout.findViewById(R.id.result_list);
        listView.setBackgroundResource(R.color.appbg);
        // The footer is added before setAdapter, as older ListView versions require, and starts at
        // height 0.
        addCommonFooterView();
        updateFooterView(false);
        adapter = new SearchItemAdapter(context, searchResultList);

        listView.setAdapter(adapter);
        adapter.setOnCircleManageClickInterface(new CircleManageClickHandler(this));

        addView(layout);
        // A view keeps one click listener, so this replaces the DeleteClickListener set above:
        // tapping the image clears the text, refocuses the field and shows the keyboard.
        deleteImage.setOnClickListener(new ClearInputClickListener(this));

    }


    /**
     * Compares the button label with a fixed string: a match runs softKeySearch, anything else
     * acts as cancel.
     */
    final void search(View v) {

        if ("\u641c\u7d22".equals(doSearchBtn.getText().toString())) {
            //搜索
            softKeySearch(v);
        } else {
            //取消
            getEditView().setText("");
            // The empty text above already ran InputChangeListener, which set cancel mode and
            // called deleteListener when set; this then closes the list and keyboard before the
            // external listener runs.
            initSearchBar();
            if (searchButtonListener != null) {
                searchButtonListener.onClick(v);
            }

        }

    }

    final void setCancleType() {
        doSearchBtn.setText(R.string.cancel);
        doSearchBtn.setTextColor(orangeColor);

    }

    /**
     * Tells the external listener first, passing the adapter and the wanted state on every call,
     * then shows or hides the bar's own list.
     */
    final void setSearchHotWordListVisible(boolean visible) {
        if (hotWordViewListener != null) {
            hotWordViewListener.onSearchHotWordViewChange(adapter, visible);
        }
        setSearchHotWordListViewVisible(visible);
    }

    /**
     * Rejects empty and all-space keys with a toast; otherwise closes the list and keyboard,
     * notifies searchListener then searchButtonListener, and leaves the button in cancel mode.
     */
    final void softKeySearch(View v) {
        String searchKey = getEditView().getText().toString();

        if (searchKey.length() < 1) {
            ToastUtil.showToast(R.string.input_search_key_toast);
        } else {
            if (searchKey.contains(" ")) {
                int length = searchKey.length();
                int index = 0;
                // Finds the first non-space character: for "   " the index reaches 3, equal to the
                // length, so the key is refused; for " a" it stops at 1.
                for (; index < length; index++) {
                    if (searchKey.charAt(index) != ' ') {
                        break;
                    }
                }
                if (index == length) {
                    ToastUtil.showToast(R.string.search_key_cannot_all_space);
                    return;
                }
            }

            initSearchBar();
            if (searchListener != null) {
                searchListener.onClick(v);

            }
            if (searchButtonListener != null) {
                searchButtonListener.onClick(v);

            }
            setCancleType();
        }
    }

    /**
     * True gives FOOTERVIEW_HEIGHT, false collapses the footer to 0.
     */
    void updateFooterView(boolean toshow) {

        updateFooterView(toshow ? FOOTERVIEW_HEIGHT : 0);

    }

    /**
     * A footer that already exists is added again as is; a new one is built with the a_40 height
     * and then collapsed to 0.
     */
    public void addCommonFooterView() {

        if (footerView != null) {
            listView.addFooterView(footerView);
            return;
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.a_40));
        footerView = new View(context);
        footerView.setClickable(true);
        footerView.setLayoutParams(lp);
        footerView.setBackgroundResource(DeviceUtil.getTransparentColor());
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footerView);
        updateFooterView(false);
    }

    public void clearAllList() {
        clearAList(searchResultList);
        clearAList(this.searchedList);
    }

    public View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public AutoCompleteTextView getEditView() {
        return searchValueEdit;
    }

    public OnTextChanged getOnTextChanged() {
        return onTextChanged;
    }

    public View getSearchButton() {
        return doSearchBtn;
    }

    public String getSearchValueEdit() {
        Editable text = this.searchValueEdit.getText();
        return null == text ? null : text.toString();
    }

    public void hideSearchButton() {
    }

    public void hideSoftKeyboard() {
        ViewUtil.hideSoftInput(getEditView());
    }

    /**
     * Hides the list, drops focus and the keyboard, then schedules MyTimerTask on a new Timer to
     * give the field focus back 500 ms later through the handler.
     */
    public void initSearchBar() {
        setSearchHotWordListVisible(false);
        ViewUtil.unfocusView(searchValueEdit);
        ViewUtil.hideSoftInput(searchValueEdit);
        new Timer().schedule(new MyTimerTask(this), 500);

    }


    /**
     * Only the ListView's adapter changes; the adapter field, which the text listener and reply
     * handler update, stays as built in initView.
     */
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);

    }

    public void setAvailableHotSearchWord(boolean enable) {
        this.isNeedHotSearchWord = enable;
    }


    public void setBackPressListener(View.OnClickListener listener) {
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDoSearchText(String text) {
        doSearchBtn.setText(text);
    }

    public void setHint(String defaultHint) {
        searchValueEdit.setHint(defaultHint);
    }

    /**
     * Attaches SwitchClickListener only when made visible; other values leave any earlier listener
     * in place.
     */
    public void setInvisibleImageVisible(int visible) {
        invisibleImageView.setVisibility(visible);
        if (visible == View.VISIBLE) {
            invisibleImageView.setOnClickListener(new SwitchClickListener(this));
        }

    }

    /**
     * Adds the watcher next to the bar's own InputChangeListener rather than replacing it.
     */
    public void setOnInputChangeListener(TextWatcher listener) {
        this.searchValueEdit.addTextChangedListener(listener);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public void setOnSearchHotWordViewListener(
            OnSearchHotWordViewListener onSearchHotWordView) {
        this.hotWordViewListener = onSearchHotWordView;

    }

    public void setOnSoftKeySearchListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;

    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;

    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        searchValueEdit.setOnTouchListener(onTouchListener);

    }

    public void setSearchBarBg(int res) {
        search_layout.setBackgroundResource(res);

    }

    public void setSearchButtonListener(View.OnClickListener listener) {
        searchButtonListener = listener;


    }

    public void setSearchHint(String defaultHint) {
        searchValueEdit.setHint(defaultHint);

    }

    /**
     * Acts only when the visibility actually changes, resizing the footer to match.
     */
    public void setSearchHotWordListViewVisible(boolean visible) {

        int visibility = visible ? View.VISIBLE : View.GONE;
        if (listView.getVisibility() != visibility) {
            listView.setVisibility(visibility);
            updateFooterView(visible);
        }


    }

    /**
     * Null or empty keys are ignored; other text goes through InputChangeListener and may start a
     * hot-word request.
     */
    public void setSearchKey(String searchKey) {
        if (null != searchKey && searchKey.length() > 0)
            searchValueEdit.setText(searchKey);
    }

    public void setSearchListener(View.OnClickListener listener) {
        searchListener = listener;

    }

    public void setSwitchListener(View.OnClickListener switchListener) {
        this.switchListener = switchListener;
    }

    public void showSoftWindow() {
        //必须先获取焦点
        ViewUtil.focusView(getEditView());
        ViewUtil.showKeyboard(getEditView());
    }

    /**
     * 针对API接口的测试方法
     *
     * @param objectType 对象类型
     * @param inputVal   输入的关键词
     */
    public void testApi(int objectType, String inputVal) {
        // The new type also applies to every later request from this bar.
        this.objectType = objectType;
        getSearchHotWordList(inputVal);
    }

    /**
     * Does nothing before the footer exists; relies on the AbsListView.LayoutParams set in
     * addCommonFooterView.
     */
    public void updateFooterView(int height) {
        if (null != footerView) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) footerView
                    .getLayoutParams();
            lp.height = height;
            footerView.setLayoutParams(lp);
        }
    }

    /**
     * Told about each show or hide of the suggestion list, even when the state has not changed.
     */
    public interface OnSearchHotWordViewListener {
        void onSearchHotWordViewChange(BaseAdapter adapter, boolean visible);
    }

    /**
     * Called at the end of each text change, after InputChangeListener has updated the bar.
     */
    public interface OnTextChanged {
        void onTextChanged();
    }
}
