package net.quameto.guluguluapp.ui.searchbar;

import android.text.Editable;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Fills the suggestion list from a reply and drops replies for words the user has since changed.
 */
class SearchTipResponseHandler extends ResponeHandler<SearchItemBeanList> {
    private final SearchBar searchBar;

    SearchTipResponseHandler(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    protected boolean isCancelToast() {
        // Turns off the default toast for this request.
        return true;
    }

    private void refreshListView() {
        searchBar.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(SearchItemBeanList responseModel,
                          Object responseBody) {
        refreshListView();
    }


    @Override
    public void onSuccess(SearchItemBeanList response, Object responseBody) {
        // An empty or missing reply keeps the current list and collapses only the footer.
        if (response != null && response.getData() != null
                && response.getData().size() != 0) {
            String word = getMapRequstObj(responseBody).get("word");
            Editable text = searchBar.getEditView().getText();
            // Results count only if the word this reply answers still equals the box text. For example, a
            // reply for "ab" that arrives after the user typed "abc" is dropped and the list keeps
            // what it shows.
            if (word != null && text != null && word.equals(text.toString())) {
                searchBar.searchResultList.clear();
                searchBar.searchResultList.addAll(response.getData());
                if (searchBar.searchResultList.size() > 0) {
                    searchBar.setSearchHotWordListVisible(true);
                    searchBar.updateFooterView(true);
                } else {
                    searchBar.setSearchHotWordListVisible(false);
                }
                refreshListView();
            } else {
                refreshListView();
            }

        } else {
            searchBar.updateFooterView(false);
        }
    }

}
