/*
 * Reacts to each edit of the search field once it has happened, keeping the button label, the
 * clear image and the suggestion list in step with the text and, for typed text, starting a new
 * hot-word request. Text written by handleItemClicked is marked by isItemClicked, which makes this
 * skip the clear and the request for that one change.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import net.quameto.guluguluapp.R;

class InputChangeListener implements TextWatcher {
    private final SearchBar searchBar;

    InputChangeListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable.toString())) {
            searchBar.doSearchBtn.setText(R.string.search);
            searchBar.doSearchBtn.setTextColor(searchBar.getResources().getColor(R.color.searchbar_button_select_color));
        } else {
            searchBar.setCancleType();
        }
        if (editable == null || editable.toString().length() <= 0) {
            searchBar.deleteImage.setVisibility(View.GONE);
            searchBar.setSearchHotWordListVisible(false);
        } else {
            searchBar.deleteImage.setVisibility(View.VISIBLE);
            // Decided from the rows held before the clear below, so the list stays open while a
            // new request is pending.
            searchBar.setSearchHotWordListVisible(searchBar.searchResultList.size() > 0);
        }
        if (!searchBar.isItemClicked) {
            searchBar.searchResultList.clear();
            searchBar.adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(editable.toString())) {
                // Emptying the field also counts as a delete, with the clear image passed as the
                // source view.
                if (searchBar.deleteListener != null) {
                    searchBar.deleteListener.onClick(searchBar.deleteImage);
                }
            } else if (searchBar.isNeedHotSearchWord) {
                //获取搜索结果
                searchBar.adapter.setSearchKey(editable.toString());
                searchBar.getSearchHotWordList(editable.toString());
            }
        }

        // Reset after every change so only the single setText from handleItemClicked skips the
        // refresh.
        searchBar.isItemClicked = false;
        if (searchBar.onTextChanged != null) {
            searchBar.onTextChanged.onTextChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
