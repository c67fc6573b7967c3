/*
 * Builds a form row in code: a label on the left, a single-line byte-limited edit field filling
 * the rest, a clear button on the right, and a hairline divider along the bottom. RelativeLayout
 * rules place the children using fixed ids. setDeleteViewVisible chooses the clear button's
 * visibility from editFocused and the text. Both are package-private, and the focus, text-change
 * and clear listeners attached in setupViews each get this view. The remaining public methods pass
 * settings on to the child views.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class LabelEditView extends RelativeLayout {
    /**
     * Fixed ids let the edit field's RIGHT_OF rule point at the label, so the three values must
     * differ.
     */
    private static int labelId = 0x00000010;
    private static int editId = 0x00000011;
    private static int deleteId = 0x00000012;
    private View divider;
    private ImageView deleteButton;
    private TextView labelView;
    /**
     * Inflated from a layout and cast, so that layout's root must be a MaxByteLengthEditText or
     * setupViews throws ClassCastException.
     */
    MaxByteLengthEditText editText;
    /**
     * Read by setDeleteViewVisible; no method in this class ever sets it.
     */
    boolean editFocused;

    public LabelEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public LabelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public LabelEditView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The view sets its own layout params, with a height taken from a dimension resource, so
        // params passed in by a parent can replace them.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.edit_view_height)));
        setFocusable(true);
        setFocusableInTouchMode(true);

        int margin = ScreenUtils.dpToPx(10);
        int leftPadding = ScreenUtils.dpToPx(15);

        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.cl_4c));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.t_30));
        labelView.setId(LabelEditView.labelId);
        labelView.setGravity(Gravity.BOTTOM);
        labelView.setPadding(0, 0, leftPadding, 0);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The label is bottom-aligned with a bottom margin, so its text sits just above the
        // divider.
        labelParams.bottomMargin = margin;
        addView(labelView, labelParams);

        editText = (MaxByteLengthEditText) View.inflate(getContext(), R.layout.editview_custom_cursor, null);
        editText.setId(LabelEditView.editId);
        editText.setBackgroundColor(getResources().getColor(R.color.transparent));
        editText.setTextColor(getResources().getColor(R.color.cl_4d));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.t_26));
        editText.setHintTextColor(getResources().getColor(R.color.cl_99));

        int bottomPadding = ScreenUtils.dpToPx(12);
        int rightPadding = ScreenUtils.dpToPx(30);
        // The 30dp right padding keeps typed text out from under the clear button, which is
        // aligned to the same right edge.
        editText.setPadding(0, 0, rightPadding, bottomPadding);
        editText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        editText.setSingleLine();

        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        editParams.addRule(RelativeLayout.RIGHT_OF, LabelEditView.labelId);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(editText, editParams);

        editText.setOnFocusChangeListener(new LabelEditViewFocusListener(this));
        editText.addTextChangedListener(new LabelTextWatcher(this));

        deleteButton = new ImageView(context);
        deleteButton.setId(LabelEditView.deleteId);
        // Starts hidden, and setDeleteViewVisible is the only method here that shows it.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setImageResource(R.drawable.sousuo_shanchu);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        deleteButton.setPadding(margin, margin, 0, ScreenUtils.dpToPx(11));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(deleteButton, buttonParams);

        deleteButton.setOnClickListener(new LabelEditViewClearListener(this));

        divider = new View(context);
        divider.setBackgroundResource(R.drawable.divider_line_xml);
        // Full-width divider at the bottom, DeviceUtil.hairlinePx tall; setDividerHeight and
        // setDeleteButtonRightPadding change its params later.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.hairlinePx);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    /**
     * Shows the button only while the field is focused and has text, and hides it otherwise; e.g.
     * unfocused with "abc" gives GONE. The current-visibility checks skip calls that would change
     * nothing.
     */
    final void setDeleteViewVisible(CharSequence input) {
        if (editFocused && !TextUtils.isEmpty(input)
                && deleteButton.getVisibility() == View.GONE)
            deleteButton.setVisibility(View.VISIBLE);
        else if ((!editFocused || TextUtils.isEmpty(input))
                && deleteButton.getVisibility() == View.VISIBLE)
            deleteButton.setVisibility(View.GONE);
    }

    public void requestEditFocus() {
        editText.requestFocus(View.FOCUS_RIGHT);
    }

    public void setPasswordInputType() {
        // The password variation only takes effect together with the text class, hence the
        // combined flags.
        setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setNumberInputType() {
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void clearFocus() {
        if (editText.isFocused()) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        labelView.requestFocus();
    }

    public void setWhiteTextColors() {
        labelView.setTextColor(0xFFffffff);
        editText.setHintTextColor(0xffdddddd);
        editText.setTextColor(0xFFffffff);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getLabelTV() {
        return labelView;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * The button's right padding and the divider's right margin get the same value so both end at
     * the same inset; the other paddings are reset to the 10dp and 11dp used in setupViews.
     */
    public void setDeleteButtonRightPadding(int padding) {
        int topPadding = ScreenUtils.dpToPx(10);
        deleteButton.setPadding(topPadding, topPadding, padding, ScreenUtils.dpToPx(11));

        LayoutParams dividerParams = (LayoutParams) divider.getLayoutParams();
        dividerParams.rightMargin = padding;
        divider.setLayoutParams(dividerParams);
    }

    public void setDividerHeight(int height) {
        LayoutParams dividerParams = (LayoutParams) divider.getLayoutParams();
        dividerParams.height = height;
        divider.setLayoutParams(dividerParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the edit field follows the enabled state; the label and clear button stay as they
        // are.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public final void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setLabel(CharSequence label) {
        // A null or empty label hides the label view.
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        labelView.setText(label);
    }

    public void setMaxInputByte(int maxInputByte) {
        // The byte limit is enforced by MaxByteLengthEditText.
        editText.setMaxByteLength(maxInputByte);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
