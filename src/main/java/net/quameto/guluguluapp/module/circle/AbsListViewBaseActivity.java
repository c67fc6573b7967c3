/*
 * Wires an AbsListView into an activity built on LocalImageBaseActivity. findView looks the list
 * up by R.id.abslistview. bindData makes the application's shared image loader pause while the
 * list scrolls or flings. setListener attaches the item-click listener and, when an adapter
 * exists, the circle-manage listener. Both bindData and setListener use listView without a null
 * check, so findView has to run first.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.image.LocalImageBaseActivity;

public class AbsListViewBaseActivity extends LocalImageBaseActivity {
    
    private BaseCircleAdapter<?> adapter;
    private AbsListView listView;
    private HashMap<String, String> extras = new HashMap<String, String>();
    
    protected void onItemVisible(int firstVisibleItem, int visibleItemCount, View view) {
    }
    
    protected void onItemClicked(int position, AdapterView<?> parent, View view) {
    }
    
    @Override
    protected void bindData() {
        super.bindData();
        
        // The two true arguments pause image loading during both touch scrolling and flinging;
        // loading resumes once the list comes to rest.
        listView.setOnScrollListener(new PauseOnScrollListener(
                YoYoApplication.getInstance().imageLoader, true, true));
    }
    
    @Override
    protected void findView() {
        super.findView();
        
        // The cast throws ClassCastException if the view with this id is not an AbsListView.
        listView = (AbsListView) findViewById(R.id.abslistview);
    }
    
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        
        listView.setOnItemClickListener(new AbsListViewItemClickListener(this));
        
        // The adapter field is never assigned in this class, so the manage listener is only set
        // when an adapter is present.
        if (adapter != null) {
            adapter.setOnCircleManageClickInterface(new AbsListViewCircleManageListener(this));
        }
    }
}
