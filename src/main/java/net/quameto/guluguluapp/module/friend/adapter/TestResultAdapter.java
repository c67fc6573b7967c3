/*
 * Lists relationship test results, each a list of RelationshipTestResult, and in select mode lets
 * the user check up to five. itemTypes holds one Default or Checked state per position;
 * selectedResults is rebuilt from it in position order. Row clicks and both checkbox callbacks
 * call toggleItem, which flips one state, redraws, rebuilds the selection and reports the whole
 * state list. setResults keeps existing states when the new list is at least as long and pads new
 * positions with Default.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.ui.traversing.TestResultView;
import net.quameto.guluguluapp.util.ToastUtil;

public class TestResultAdapter extends BaseAdapter {

    private List<List<RelationshipTestResult>> results;

    /**
     * Indexed like results; after setResults it is never shorter than the results list.
     */
    private List<TestResultView.Type> itemTypes = new ArrayList<TestResultView.Type>();

    private List<List<RelationshipTestResult>> selectedResults = new ArrayList<List<RelationshipTestResult>>();

    private TestResultSelectionListener selectionListener;
    private boolean selectMode;
    private int itemMargin;
    private String title;

    public TestResultAdapter(String title) {
        this.title = title;
    }

    /**
     * Only appends. Example: 5 results and 3 states add two Default states, leaving the first
     * three as they were.
     */
    private void padTypes() {
        if (results != null && results.size() > itemTypes.size()) {
            int nullPadding = results.size() - itemTypes.size();
            for (int i = 0; i < nullPadding; i++) {
                itemTypes.add(TestResultView.Type.Default);
            }
        }
    }

    private void resetTypes() {
        itemTypes.clear();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                itemTypes.add(TestResultView.Type.Default);
            }
        }
    }

    /**
     * When the states are empty or the first result is missing or empty, the previous selection is
     * left unchanged.
     */
    public void updateSelectedResults() {
        int size = itemTypes.size();
        if (size != 0 && results != null && results.size() != 0 && results.get(0) != null && results.get(0).size() != 0) {
            selectedResults.clear();
            for (int i = 0; i < size; ++i) {
                TestResultView.Type type = itemTypes.get(i);
                if (type == TestResultView.Type.Checked) {
                    selectedResults.add(results.get(i));
                }
            }
        }
    }

    /**
     * Example: with five selected, a click on a Default row only shows the limit toast; a Checked
     * row can still be cleared.
     */
    public void toggleItem(int position) {
        TestResultView.Type currentType = itemTypes.get(position);

        if (selectedResults.size() == 5 && currentType == TestResultView.Type.Default) {
            ToastUtil.showToast(R.string.maximum_choose_5_zhu);
        } else {
            TestResultView.Type toggleType = (currentType == TestResultView.Type.Default) ?
                    TestResultView.Type.Checked : TestResultView.Type.Default;
            itemTypes.set(position, toggleType);
            notifyDataSetChanged();
            updateSelectedResults();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(itemTypes);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void setResults(List<List<RelationshipTestResult>> results) {
        this.results = results;
        // A shorter new list resets all check states; otherwise types are only padded.
        if (results != null && results.size() < itemTypes.size()) {
            resetTypes();
            selectedResults.clear();
        } else {
            padTypes();
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(TestResultSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public List<List<RelationshipTestResult>> getSelectedResults() {
        return selectedResults;
    }

    /**
     * With nothing selected this does nothing and the listener is not called.
     */
    public void clearSelection() {
        if (selectedResults != null && !selectedResults.isEmpty()) {
            selectedResults.clear();
            resetTypes();
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(itemTypes);
            }
        }
    }

    @Override
    public int getCount() {
        return results == null ? 0 : this.results.size();
    }

    @Override
    public Object getItem(int position) {
        return this.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each bind gets
        // fresh listeners for its position.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connections_test_result_yoyo, null);
        List<RelationshipTestResult> result = results.get(position);
        TestResultView testResultView =
                (TestResultView) v.findViewById(R.id.test_connections_result_item_testResultView);

        if (itemMargin == 0) {
            itemMargin = (int) parent.getContext().getResources().getDimension(R.dimen.a_30);
        }

        TestResultView.Type type = itemTypes.get(position);
        testResultView.populate(type, result, title, R.drawable.quanziyonghu_xiao, selectMode);
        // The box stays checkable unless five are selected and this row is unchecked.
        testResultView.setCheckAble(selectedResults.size() != 5
                || type != TestResultView.Type.Default);
        // Outside select mode no toggle listeners are attached, so taps do not change the
        // selection.
        if (selectMode) {
            v.setBackgroundResource(R.drawable.list_item_selector);
            testResultView.setOnCheckedChangeListener(
                    new TestResultCheckedListener(this, position));

            testResultView.setOnNoCheckedChangeListener(
                    new TestResultUncheckedListener(this, position));

            v.setOnClickListener(new TestResultClickListener(this, position));
        } else {
            testResultView.setFocusable(true);
            testResultView.setClickable(true);
        }

        return v;
    }

}
