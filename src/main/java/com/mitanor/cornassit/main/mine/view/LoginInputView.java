/*
 * Wraps an icon, an EditText, a clear button, a check-result image and an optional eye toggle into
 * one login field inflated from a layout. Both constructors reach initViews, which must run before
 * any setter that touches a child view, since those fields are only filled there. Focus changes
 * update the clear button and hide the check result, then forward to an optional
 * LoginFocusListener. A click on the clear button empties the text, and a click on the eye flips
 * between plain and password input types. Callers may add more TextWatchers on top of the one
 * attached at setup.
 */
package com.mitanor.cornassit.main.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

import unnamed.LoginFocusListener;
import unnamed.LoginInputWatcher;

/**
 * 封装输入框
 */
public class LoginInputView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private ImageView     icon; // 图标
	private EditText      input; // 输入框
	private ImageView     clearButton; // 清除按钮
	private ImageView     checkResult; // 校验结果
	private ImageView     eyeButton;//密码可见按钮
	/**
	 * Starts false, so the first eye click switches the field to plain, readable text.
	 */
	private boolean passwordVisible=false;
	
	private LoginFocusListener focusListener; // 焦点变化监听器
	/**
	 * Built during field initialisation, which runs after super() returns but before initViews, so
	 * it already exists when initViews attaches it to the EditText.
	 */
	private TextWatcher        textWatcher = new LoginInputWatcher(this); // TextWatcher

    public LoginInputView(Context context) {
        this(context, null);
    }

    public LoginInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 初始化界面
    private void initViews() {
        // Inflates into this FrameLayout as root, so the findViewById calls below resolve against
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.login_input_view, this);
        icon = (ImageView)findViewById(R.id.iv_icon);
        clearButton = (ImageView)findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        input = (EditText)findViewById(R.id.et_input);
        input.addTextChangedListener(textWatcher);
        input.setOnFocusChangeListener(this);
        checkResult = (ImageView)findViewById(R.id.iv_check_result);
        // The eye button gets no click listener here; it only reacts to clicks after setEyeVisible
        // has been called at least once.
        eyeButton=(ImageView)findViewById(R.id.iv_eye);
       
    }
    /**
     * eye设置是否可见
     * @param visible
     */
    public void setEyeVisible(boolean visible){
     	// GONE removes the eye from layout entirely rather than leaving an empty slot.
     	eyeButton.setVisibility(visible?View.VISIBLE:View.GONE);
     	// The listener is registered on every call, even when hiding; onClick tells eye clicks
     	// apart from clear clicks by view identity.
     	eyeButton.setOnClickListener(this);
    }
    
    // 设置焦点状态监听器
    public void setFocusListener(LoginFocusListener listener) {
        focusListener = listener;
    }

    /**
     * OnFocusChangeListener
     * 获取焦点后更新清除按钮状态
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear and check-result visibility is updated before the listener is told, so the
        // listener already sees the new state.
        updateClearState(hasFocus);
        if (focusListener != null) {
            focusListener.onFocusChanged(this, hasFocus);
        }
    }

    // 更新清除按钮状态
    private void updateClearState(boolean hasFocus) {
        // With focus, any earlier check mark is hidden and the clear button shows only when there
        // is text, e.g. "ab" gives VISIBLE and "" gives GONE. Without focus it becomes INVISIBLE,
        // keeping its space, and the check result is left alone so a caller can show one after
        // focus leaves.
        if (hasFocus) {
            checkResult.setVisibility(View.INVISIBLE);
            if (getInputText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    // 显示校验结果
    public void setCheckResult(boolean success) {
        // True picks the ok drawable and false the error drawable; either stays visible until the
        // field next gains focus.
        checkResult.setImageResource(success ? R.drawable.login_input_check_ok : R.drawable.login_input_check_error);
        checkResult.setVisibility(View.VISIBLE);
    }

    // 设置输入框内容
    public void setInputText(String text) {
        input.setText(text);
    }

    // 获取输入框内容
    public String getInputText() {
        return input.getText().toString();
    }

    // 隐藏图标
    public void hideIcon() {
        // Hides the surrounding layout_icon container rather than the image, so the icon's whole
        // space collapses.
        findViewById(R.id.layout_icon).setVisibility(View.GONE);
    }

    // 设置图标
    public void setIconResource(int resourceId) {
        icon.setImageResource(resourceId);
    }

    // 设置输入类型
    public void setInputType(int type) {
        input.setInputType(type);
    }

    // 设置输入框提示
    public void setHintResource(int resourceId) {
        input.setHint(resourceId);
    }

    // 设置输入框最大输入长度
    public void setMaxLength(int maxLength) {
        // Replaces any filters already set with this single length filter.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    // 添加TextWatcher
    public void addTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    // 设置左padding
    public void setInputPadding(int left) {
        // Only the left padding is kept; top, right and bottom are set to zero.
        input.setPadding(left, 0, 0, 0);
    }

    // 获取清除按钮
    public static ImageView getClearButton(LoginInputView loginInputView) {
        // Static accessor that lets outside code reach the clear button of a given instance.
        return loginInputView.clearButton;
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
        	 AnalyticsManager.getInstance().recordClick("mIvClear", "");
            // Clearing goes through setText, so every attached TextWatcher sees the change like a
            // normal edit.
            input.setText("");
        }else if(v == eyeButton){
        	AnalyticsManager.getInstance().recordClick("mIvEye", "");
        	passwordVisible=!passwordVisible;
        	if (passwordVisible) { 
            	// TYPE_CLASS_TEXT alone shows the characters; OR-ing in
            	// TYPE_TEXT_VARIATION_PASSWORD in the other branch masks them.
            	setInputType(InputType.TYPE_CLASS_TEXT);
            	eyeButton.setImageResource(R.drawable.register_eye_open);
            	
             } else { 
            	setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
            	eyeButton.setImageResource(R.drawable.register_eye_close);
             }
        	// After the input type changes, the cursor is placed after the last character so
        	// typing continues at the end.
        	Editable etable = input.getText(); 
        	Selection.setSelection(etable, etable.length()); 
        }
    }
}
