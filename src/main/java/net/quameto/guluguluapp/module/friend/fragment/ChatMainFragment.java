/*
 * Hosts two child panes, a temporary chat list and a contacts list, in one frame layout, and flips
 * between them with a flip animation pivoted on the layout centre. flipFragments posts a cached
 * AnimationStarter onto the layout. Each animation reports to the shared animationListener, which
 * toggles animating, and to a ChatMainSlideListener built with this fragment and the direction.
 * switchFragment hides one pane and shows the other, and showingTempChat decides which pane
 * receives count and resetStartTime calls. Both panes are created lazily, and most fragment
 * operations discard any Throwable.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.animation.FlipAnimation;

public class ChatMainFragment extends BaseFragment {
	FrameLayout contentLayout;
	private TempChatListFragment tempChatFragment;
	/**
	 * True from the start to the end of a flip, as set by animationListener.
	 */
	public boolean animating;
	FlipAnimation inAnimation;
	FlipAnimation outAnimation;
	/**
	 * Starts true because the temp chat pane is the one added at bind time. It routes count and
	 * resetStartTime.
	 */
	private boolean showingTempChat = true;
	private ContactFragment contactFragment;
	/**
	 * Set in onDestroy and cleared in onResume. While it is set, forwardToTempChat returns at
	 * once.
	 */
	private boolean destroyed;
	/**
	 * Each direction's runnable is created once and reused, so repeated flips post the same
	 * instance.
	 */
	private AnimationStarter showRunnable;
	private AnimationStarter hideRunnable;
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
        }
    };


    final FlipAnimation createFlipAnimation(boolean showing) {
        // For a 720x1280 layout the pivot is (360, 640). Before the layout is measured, both
        // values are 0.
        float centerX = contentLayout.getWidth() / 2f;
        float centerY = contentLayout.getHeight() / 2f;
        FlipAnimation rotation = new FlipAnimation(centerX, centerY, showing);
        // Keeps the final transformation after the animation ends instead of snapping back.
        rotation.setFillAfter(true);
        rotation.setAnimationListener(animationListener);
        rotation.setListener(new ChatMainSlideListener(this, showing));
        return rotation;
    }

    final void switchFragment(boolean showTempChat) {
        // When showTempChat is true, the temp chat pane is hidden and contacts are shown, so the
        // flag becomes false. It follows the pane actually made visible.
        showingTempChat = !showTempChat;
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (showTempChat) {
                transaction.hide(getTempChatFragment());
                transaction.show(getContactFragment());
            } else {
                transaction.hide(getContactFragment());
                transaction.show(getTempChatFragment());
            }

            transaction.commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Adds the temp-chat fragment only when the transaction reports isEmpty() as true; errors are
     * swallowed.
     */
    private void addTempChatFragment() {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (transaction.isEmpty()) {
                // The pane is registered under the tag "Temp" in the fragment manager.
                transaction.add(R.id.fragment_content,
                        getTempChatFragment(), "Temp");
                transaction.commit();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment must be attached to that activity or a
     * ClassCastException follows.
     */
    private void closeMainActivityMenu() {
        ((MainActivity) getActivity()).c(false);
    }

    /**
     * Created on first call, then the same instance is returned every time.
     */
    public TempChatListFragment getTempChatFragment() {
        if (tempChatFragment == null) {
            tempChatFragment = new TempChatListFragment();
        }

        return tempChatFragment;
    }

    /**
     * Hands an incoming message to the temp chat adapter's updateUserInfo. Uses the field rather
     * than the getter, so it never creates the pane, and it does nothing while destroyed, before
     * the pane or its adapter exists, or on error.
     */
    public void forwardToTempChat(String message, String messageId, String type) {
        if (destroyed) { 
            return ;
        }
        try {
            if(tempChatFragment != null) {
            	if(tempChatFragment.adapter != null) {
            		tempChatFragment.adapter.updateUserInfo(message, messageId, type);
            	}
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Creates the temp chat pane if needed, then sets its loading state.
     */
    public void setTempChatEnabled(boolean showProgress) {
        TempChatListFragment fragment = getTempChatFragment();
        if(fragment != null) {
        	fragment.setLoading(showProgress);
        }
    }

    /**
     * Closes the activity menu first, then posts the matching AnimationStarter to the layout's
     * queue, so the flip starts on a later UI-thread pass rather than inside this call.
     */
    public void flipFragments(boolean showTempChat, float x, float y) {
        closeMainActivityMenu();

        if (showTempChat) {
            if (showRunnable == null) {
                showRunnable = new AnimationStarter(this, showTempChat);
            }
            contentLayout.post(showRunnable);
        } else {
            if (hideRunnable == null) {
                hideRunnable = new AnimationStarter(this, showTempChat);
            }
            contentLayout.post(hideRunnable);
        }
    }

    public ContactFragment getContactFragment() {
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
        }
        return contactFragment;
    }

    @Override
    protected void bindData() {
        addTempChatFragment();
    }

    public void reloadTempChat() {
		getTempChatFragment().scrollToNextNewMessage();
	}

    @Override
    public void count() {
        // Sends the call to whichever pane is showing. Its getter creates that pane if it is
        // absent.
        if (showingTempChat) {
            getTempChatFragment().count();
        } else {
            getContactFragment().count();
        }
    }

    @Override
    public void count(YoYoEnum.EventType type) {
        if (showingTempChat) {
            getTempChatFragment().count(type);
        } else {
            getContactFragment().count(type);
        }
    }

    /**
     * Requires the temp chat pane to exist already, because unlike the getter-based calls it does
     * not create one.
     */
    public void clearTempChat() {
        tempChatFragment.updateTitleWithConnection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the temp chat pane has been created.
        if(tempChatFragment != null) {
            tempChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        contentLayout = (FrameLayout) inflater.inflate(R.layout.framelayout_yoyo, container, false);
        // setLayerType exists from API 11, so older versions skip the software layer.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return contentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        destroyed = false;
    }

    @Override
    public void resetStartTime() {
        if (showingTempChat) {
            getTempChatFragment().resetStartTime();
        } else {
            getContactFragment().resetStartTime();
        }
    }
}
