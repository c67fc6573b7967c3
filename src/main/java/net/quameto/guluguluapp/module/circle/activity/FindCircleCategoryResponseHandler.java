/*
 * Fills FindCircleActivity's categoryList from the category response. The loading dialog is hidden
 * on success and on failure alike. The list is rebuilt only when the response actually contains
 * categories.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;

class FindCircleCategoryResponseHandler extends ResponeHandler<CircleCategoryModelList>
{
	final FindCircleActivity activity;

	FindCircleCategoryResponseHandler(FindCircleActivity activity) {this.activity = activity;}

	public void handleCategories(CircleCategoryModelList list, Object requestObj)
	{
		LoadingDialog.hideLoading();
		// A null or empty response keeps the previous categories. This way a bad reply never
		// leaves the list blank.
		if ((list != null) && (list.getData() != null) && (list.getData().size() != 0))
		{
			this.activity.categoryList.clear();
			// When fromType is 1, the "my circle" entry is added first, so it comes before the
			// server categories. This order follows from calling it after clear and before
			// addCategories.
			if (this.activity.fromType == 1) {
				this.activity.addMyCircleCategory();
			}
			this.activity.addCategories(list);
		}
	}

	/**
	 * A failure leaves categoryList untouched. Any message shown to the user is left to the base
	 * handler, which this class does not switch off.
	 */
	public void handleCategoriesFailure(CircleCategoryModelList list, Object requestObj)
	{
		LoadingDialog.hideLoading();
	}

	protected boolean isCancelToast()
	{
		return false;
	}

	public void onSuccess(CircleCategoryModelList response, Object requestObj)
	{
		handleCategories(response, requestObj);
	}

	public void onFailure(CircleCategoryModelList response, Object requestObj)
	{
		handleCategoriesFailure(response, requestObj);
	}
}
