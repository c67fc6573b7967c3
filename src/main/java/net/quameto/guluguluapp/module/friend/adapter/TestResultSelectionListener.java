/*
 * Gets the full per-position Default or Checked list after a toggle or a clear.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import java.util.List;

import net.quameto.guluguluapp.ui.traversing.TestResultView;

public interface TestResultSelectionListener {
	void onSelectionChanged(List<TestResultView.Type> types);
}
